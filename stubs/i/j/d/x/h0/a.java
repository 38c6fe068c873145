// Stand-in for Firestore's BasePath: an immutable list of segments.
package i.j.d.x.h0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class a {
    protected final List<String> segments;

    protected a(List<String> segments) {
        this.segments = Collections.unmodifiableList(new ArrayList<>(segments));
    }

    protected abstract a create(List<String> segments);

    /** A new path: this one followed by the other's segments. */
    public a d(a other) {
        List<String> joined = new ArrayList<>(segments);
        joined.addAll(other.segments);
        return create(joined);
    }

    public int E() {
        return segments.size();
    }

    public String B(int index) {
        return segments.get(index);
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && ((a) other).segments.equals(segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }
}
