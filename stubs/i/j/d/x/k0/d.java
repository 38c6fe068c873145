// Stand-in for Firestore's AsyncQueue: runs each task at once on the calling thread, so a write is done when enqueue returns.
package i.j.d.x.k0;

public class d {
    public void a(Runnable task) {
        task.run();
    }
}
