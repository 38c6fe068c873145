// Stand-in for Firestore's public FieldPath: built from a dotted field name.
package i.j.d.x;

import java.util.Arrays;

public class j_2 {
    public final i.j.d.x.h0.j_2 a_4;

    private j_2(i.j.d.x.h0.j_2 path) {
        this.a_4 = path;
    }

    public static j_2 a(String dottedName) {
        // Unlike Firestore, a null name gives IllegalArgumentException here, not
        // NullPointerException.
        String[] segments = dottedName == null ? new String[] {""} : dottedName.split("\\.", -1);
        for (String segment : segments) {
            if (segment.isEmpty()) {
                throw new IllegalArgumentException("Invalid field path (" + dottedName
                        + "). Paths must not be empty, begin with '.', end with '.', or contain '..'");
            }
        }
        return new j_2(new i.j.d.x.h0.j_2(Arrays.asList(segments)));
    }
}
