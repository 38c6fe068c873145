// Stand-in for Firestore's Assert: fails with IllegalStateException when a condition is false.
package i.j.d.x.k0;

public class a {
    public static void c(boolean condition, String message) {
        if (!condition) throw new IllegalStateException(message);
    }
}
