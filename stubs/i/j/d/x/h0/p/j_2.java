// Stand-in for Firestore's PatchMutation: sets or deletes the masked fields and applies the transforms to one document.
package i.j.d.x.h0.p;

import java.util.List;
import java.util.Map;

import i.j.d.x.h0.g_2;
import i.j.d.x.h0.l_2;

public class j_2 {
    public final g_2 key;
    public final k_2 precondition;
    private final l_2 data;
    private final c mask;
    private final List<e> transforms;

    public j_2(g_2 key, l_2 data, c mask, k_2 precondition, List<e> transforms) {
        this.key = key;
        this.data = data;
        this.mask = mask;
        this.precondition = precondition;
        this.transforms = transforms;
    }

    /** A masked path with a value in the data is set; one without (a delete) is removed. */
    public void apply(Map<String, Object> fields) {
        for (i.j.d.x.h0.j_2 path : mask.paths) {
            if (data.contains(path)) path.set(fields, data.get(path));
            else path.delete(fields);
        }
        for (e transform : transforms) transform.apply(fields);
    }
}
