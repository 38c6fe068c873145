// Stand-in for FirebaseApp: the single app instance and its component container (holding Crashlytics).
package i.j.d;

import java.util.HashMap;
import java.util.Map;

public class d {
    private static d instance;

    public final Components d_4 = new Components();

    private d() {
        d_4.components.put(i.j.d.r.e.class, new i.j.d.r.e());
    }

    public static synchronized d c() {
        if (instance == null) instance = new d();
        return instance;
    }

    /** Checks this is the set-up app instance. */
    public void a() {
        if (this != instance) throw new IllegalStateException("FirebaseApp is not initialized");
    }

    public static class Components {
        private final Map<Class<?>, Object> components = new HashMap<>();

        public <T> T a(Class<T> type) {
            return type.cast(components.get(type));
        }
    }
}
