// Stand-in for Firestore's internal FieldPath: reads, sets and deletes the value at this path in a document's fields.
package i.j.d.x.h0;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class j_2 extends a {
    public j_2(List<String> segments) {
        super(segments);
    }

    @Override
    protected a create(List<String> segments) {
        return new j_2(segments);
    }

    public Object get(Map<String, Object> fields) {
        Object current = fields;
        for (String segment : segments) {
            if (!(current instanceof Map)) return null;
            current = ((Map<?, ?>) current).get(segment);
        }
        return current;
    }

    /** Sets the value, making (or replacing non-map values by) the maps on the way. */
    @SuppressWarnings("unchecked")
    public void set(Map<String, Object> fields, Object value) {
        Map<String, Object> parent = fields;
        for (String segment : segments.subList(0, segments.size() - 1)) {
            Object child = parent.get(segment);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                parent.put(segment, child);
            }
            parent = (Map<String, Object>) child;
        }
        parent.put(segments.get(segments.size() - 1), value);
    }

    public void delete(Map<String, Object> fields) {
        Object parent = fields;
        for (String segment : segments.subList(0, segments.size() - 1)) {
            if (!(parent instanceof Map)) return;
            parent = ((Map<?, ?>) parent).get(segment);
        }
        if (parent instanceof Map) ((Map<?, ?>) parent).remove(segments.get(segments.size() - 1));
    }
}
