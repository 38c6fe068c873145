// Stand-in for FirebaseCrashlytics: holds the core, whose controller records non-fatal exceptions.
package i.j.d.r;

import i.j.d.r.f.g.r_2;

public class e {
    public final Core a = new Core();

    public static class Core {
        public final r_2 f = new r_2();
    }
}
