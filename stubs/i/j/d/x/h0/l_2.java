// Stand-in for Firestore's ObjectValue builder: the values an update sets, by field path.
package i.j.d.x.h0;

import java.util.LinkedHashMap;
import java.util.Map;

import i.j.e.a.s_2;

public class l_2 {
    private final Map<j_2, Object> values = new LinkedHashMap<>();

    public void j(j_2 path, s_2 value) {
        values.put(path, value.value);
    }

    public boolean contains(j_2 path) {
        return values.containsKey(path);
    }

    public Object get(j_2 path) {
        return values.get(path);
    }
}
