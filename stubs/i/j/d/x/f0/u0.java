// Stand-in for Firestore's ParseAccumulator: collects the field mask and the field transforms of one update.
package i.j.d.x.f0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import i.j.d.x.h0.j_2;
import i.j.d.x.h0.p.e;

public class u0 {
    public final Set<j_2> b = new LinkedHashSet<>();
    public final List<e> c = new ArrayList<>();

    /** The stand-in parses updates only. */
    public u0(w0 source) {
    }

    /** The root parse context: an empty path. */
    public v0 a() {
        return new v0(this, new j_2(Collections.<String>emptyList()), true);
    }
}
