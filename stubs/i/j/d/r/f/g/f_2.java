// Stand-in for Crashlytics' background worker: runs each task at once on the calling thread.
package i.j.d.r.f.g;

public class f_2 {
    public void b(Runnable task) {
        task.run();
    }
}
