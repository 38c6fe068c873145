// Stand-in for Crashlytics' non-fatal report task: logs the exception with its thread and date.
package i.j.d.r.f.g;

import android.util.Log;

import java.util.Date;

public class t implements Runnable {
    private final Date date;
    private final Throwable throwable;
    private final Thread thread;

    public t(r_2 controller, Date date, Throwable throwable, Thread thread) {
        this.date = date;
        this.throwable = throwable;
        this.thread = thread;
    }

    @Override
    public void run() {
        Log.e("FirebaseCrashlytics", "Non-fatal exception on " + thread.getName() + " at " + date, throwable);
    }
}
