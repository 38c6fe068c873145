// Stand-in for Firestore's CollectionReference: hands out document references and answers equality queries.
package i.j.d.x;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import i.j.d.x.h0.g_2;

public class b {
    private final FirebaseFirestore firestore;
    private final String collection;

    public b(FirebaseFirestore firestore, String collection) {
        this.firestore = firestore;
        this.collection = collection;
    }

    public f_2 k(String id) {
        return new f_2(new g_2(collection, id), firestore);
    }

    /** Copies of the data of every document whose field equals the value (numbers compare by value), in file order. */
    public List<Map<String, Object>> l(String field, Object value) {
        List<Map<String, Object>> matches = new ArrayList<>();
        synchronized (firestore) {
            for (Map<String, Object> document : firestore.documents(collection)) {
                Object actual = document.get(field);
                boolean equal = actual instanceof Number && value instanceof Number
                        ? ((Number) actual).doubleValue() == ((Number) value).doubleValue()
                        : Objects.equals(actual, value);
                if (document.containsKey(field) && equal) matches.add(new LinkedHashMap<>(document));
            }
        }
        return matches;
    }
}
