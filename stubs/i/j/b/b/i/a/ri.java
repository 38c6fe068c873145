// Stand-in for the ad SDK's remote load service: every load succeeds, 1000 ms later, on the main looper.
package i.j.b.b.i.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class ri {
    static final long LOAD_DELAY_MS = 1000;

    public void K3(i1 request, final ej callback) throws RemoteException {
        if (request == null || request.b == null) throw new RemoteException("Request is not bound to a context.");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.a();
            }
        }, LOAD_DELAY_MS);
    }
}
