// Stand-in for the wrapper Firestore puts around queued work: runs the wrapped runnable.
package i.j.d.x.k0;

public class b implements Runnable {
    private final Runnable task;

    public b(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
