// Stand-in for Firestore's write-result continuation: logs a write that failed.
package i.j.d.x.k0;

import android.util.Log;

import i.j.b.b.o.a;
import i.j.b.b.o.j0;

public class u implements a<Void> {
    public static final u b = new u();

    @Override
    public void a(j0<Void> task) {
        if (task.getException() != null) Log.w("Firestore", "Write failed", task.getException());
    }
}
