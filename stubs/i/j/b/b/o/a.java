// Stand-in for the Tasks API's Continuation: called with a task once it has completed.
package i.j.b.b.o;

public interface a<T> {
    void a(j0<T> task);
}
