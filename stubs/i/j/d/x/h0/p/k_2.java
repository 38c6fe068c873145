// Stand-in for Firestore's Precondition: the document must (or must not) exist.
package i.j.d.x.h0.p;

public class k_2 {
    private final boolean exists;

    private k_2(boolean exists) {
        this.exists = exists;
    }

    public static k_2 a(boolean exists) {
        return new k_2(exists);
    }

    public boolean isValidFor(Object document) {
        return (document != null) == exists;
    }
}
