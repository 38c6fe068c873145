// Stand-in for Firestore's ParseContext: the path being parsed and the accumulator it reports to.
package i.j.d.x.f0;

import i.j.d.x.h0.j_2;

public class v0 {
    public final u0 a_4;
    public final i.j.d.x.h0.a b;
    /** True for the root context, which has no field name of its own. */
    public final boolean c;

    public v0(u0 accumulator, j_2 path, boolean root) {
        this.a_4 = accumulator;
        this.b = path;
        this.c = root;
    }

    /** Adds the path to the accumulator's field mask. */
    public void a(j_2 path) {
        a_4.b.add(path);
    }

    public void e(String segment) {
        if (segment.isEmpty()) {
            throw new IllegalArgumentException("Invalid field path: a field name must not be empty");
        }
        if (segment.startsWith("__") && segment.endsWith("__")) {
            throw new IllegalArgumentException("Document fields cannot begin and end with \"__\": " + segment);
        }
    }
}
