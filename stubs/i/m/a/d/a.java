// Stand-in for the download library's callback: one of the two methods runs on the main thread.
package i.m.a.d;

public interface a<T> {
    void onLoad(i.m.a.g.a call, i.m.a.f.b<T> response);

    void onError(i.m.a.g.a call, Throwable t);
}
