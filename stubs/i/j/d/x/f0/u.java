// Stand-in for the runnable Firestore queues for a write: runs it and completes the task with the outcome.
package i.j.d.x.f0;

import java.util.List;

import i.j.b.b.o.k_2;
import i.j.d.x.h0.p.j_2;

public class u implements Runnable {
    private final a0 client;
    private final List<j_2> mutations;
    private final k_2<Void> taskSource;

    public u(a0 client, List<j_2> mutations, k_2<Void> taskSource) {
        this.client = client;
        this.mutations = mutations;
        this.taskSource = taskSource;
    }

    @Override
    public void run() {
        try {
            client.write(mutations);
            taskSource.setResult(null);
        } catch (RuntimeException e) {
            taskSource.setException(e);
        }
    }
}
