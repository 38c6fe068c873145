// Stand-in for the ad SDK's internal ad request, made from a builder.
package i.j.b.b.i.a;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class i1 {
    /** Test device ids, copied from the builder. */
    public final Set<String> a;
    /** Context the request was bound to by cr2; null until then. */
    Context b;

    public i1(h1 builder) {
        this.a = Collections.unmodifiableSet(new LinkedHashSet<>(builder.d));
    }
}
