// Stand-in for the Tasks API's Task: a result or an exception, with continuations run on completion.
package i.j.b.b.o;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class j0<T> {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    /** Runs the continuation on the executor now if complete, otherwise when the task completes. */
    public void i(Executor executor, a<T> continuation) {
        Runnable call = () -> executor.execute(() -> continuation.a(this));
        synchronized (this) {
            if (!complete) {
                pending.add(call);
                return;
            }
        }
        call.run();
    }

    public synchronized Exception getException() {
        return exception;
    }

    void complete(T result, Exception exception) {
        List<Runnable> toRun;
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            this.result = result;
            this.exception = exception;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable call : toRun) call.run();
    }
}
