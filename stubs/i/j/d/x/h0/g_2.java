// Stand-in for Firestore's DocumentKey: the collection name and the document id.
package i.j.d.x.h0;

public class g_2 {
    public final String collection;
    public final String id;

    public g_2(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    @Override
    public String toString() {
        return collection + "/" + id;
    }
}
