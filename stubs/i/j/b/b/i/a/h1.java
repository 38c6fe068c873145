// Stand-in for the ad SDK's internal request builder: collects test device ids.
package i.j.b.b.i.a;

import java.util.LinkedHashSet;
import java.util.Set;

public class h1 {
    public final Set<String> d = new LinkedHashSet<>();
}
