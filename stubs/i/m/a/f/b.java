// Stand-in for the download library's response: the downloaded result.
package i.m.a.f;

public class b<T> {
    public final T a;

    public b(T result) {
        this.a = result;
    }
}
