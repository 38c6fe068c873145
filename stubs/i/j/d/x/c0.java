// Stand-in for Firestore's UserDataReader: turns a value into a stored value, or records an increment transform.
package i.j.d.x;

import i.j.d.x.f0.v0;
import i.j.d.x.h0.p.e;
import i.j.e.a.s_2;

public class c0 {
    /** Returns the parsed value, or null after adding an increment on the context's path to its accumulator. */
    public s_2 a(Object value, v0 context) {
        if (value instanceof k_2.d) {
            if (context.c || context.b == null) {
                throw new IllegalArgumentException("FieldValue.increment() must be used with a field name");
            }
            context.a_4.c.add(new e((i.j.d.x.h0.j_2) context.b, ((k_2.d) value).a));
            return null;
        }
        return new s_2(plain(value));
    }

    // Whole numbers are stored as longs, as the JSON file reads them back.
    private Object plain(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value;
    }
}
