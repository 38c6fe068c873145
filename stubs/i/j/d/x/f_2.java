// Stand-in for Firestore's DocumentReference: the document key and the database it belongs to.
package i.j.d.x;

import com.google.firebase.firestore.FirebaseFirestore;

import i.j.d.x.h0.g_2;

public class f_2 {
    public final g_2 a_4;
    public final FirebaseFirestore b;

    public f_2(g_2 key, FirebaseFirestore firestore) {
        this.a_4 = key;
        this.b = firestore;
    }
}
