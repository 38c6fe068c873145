// Stand-in for Firestore's Executors holder: a direct executor that runs work on the calling thread.
package i.j.d.x.k0;

import java.util.concurrent.Executor;

public class m_2 {
    public static final Executor b = Runnable::run;
}
