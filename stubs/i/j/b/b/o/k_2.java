// Stand-in for the Tasks API's TaskCompletionSource: owns a task and completes it.
package i.j.b.b.o;

public class k_2<T> {
    public final j0<T> a_4 = new j0<>();

    public void setResult(T result) {
        a_4.complete(result, null);
    }

    public void setException(Exception exception) {
        a_4.complete(null, exception);
    }
}
