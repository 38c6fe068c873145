// Stand-in for Firestore's FieldMask: the field paths a patch sets or deletes.
package i.j.d.x.h0.p;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import i.j.d.x.h0.j_2;

public class c {
    public final Set<j_2> paths;

    public c(Set<j_2> paths) {
        this.paths = Collections.unmodifiableSet(new LinkedHashSet<>(paths));
    }
}
