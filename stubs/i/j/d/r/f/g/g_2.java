// Stand-in for the runnable Crashlytics' worker wraps a submitted task in: runs the task.
package i.j.d.r.f.g;

public class g_2 implements Runnable {
    private final Runnable task;

    public g_2(f_2 worker, Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
