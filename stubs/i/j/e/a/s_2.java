// Stand-in for Firestore's protobuf Value: holds one plain value (null, boolean, long, double, string, map or list).
package i.j.e.a;

public class s_2 {
    public final Object value;

    public s_2(Object value) {
        this.value = value;
    }
}
