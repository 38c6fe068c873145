// Stand-in for Firestore's FirestoreClient: applies writes to the in-memory store and saves it to the file.
package i.j.d.x.f0;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import i.j.d.x.h0.p.j_2;
import i.j.d.x.k0.d;

public class a0 {
    public final d c = new d();
    private final FirebaseFirestore firestore;
    private volatile boolean terminated;

    public a0(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public void b() {
        if (terminated) throw new IllegalStateException("The client has already been terminated");
    }

    /** Called when FirebaseFirestore.b() replaces this store by another file's. */
    public void terminate() {
        terminated = true;
    }

    /** All preconditions are checked first: if one fails, nothing changes. Then the store is saved. */
    public void write(List<j_2> mutations) {
        b();
        synchronized (firestore) {
            for (j_2 mutation : mutations) {
                if (!mutation.precondition.isValidFor(firestore.document(mutation.key))) {
                    throw new IllegalStateException("Precondition failed for document " + mutation.key);
                }
            }
            for (j_2 mutation : mutations) {
                Map<String, Object> fields = firestore.document(mutation.key);
                if (fields == null) {
                    fields = new LinkedHashMap<>();
                    firestore.put(mutation.key, fields);
                }
                mutation.apply(fields);
            }
            firestore.save();
        }
    }
}
