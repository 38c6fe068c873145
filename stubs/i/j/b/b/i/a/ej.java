// Stand-in for the ad SDK's internal load callback: hands a freshly loaded rewarded ad to the app's callback.
package i.j.b.b.i.a;

public class ej {
    private final i.j.b.b.a.e0.c callback;
    private final aj loader;

    public ej(i.j.b.b.a.e0.c callback, aj loader) {
        this.callback = callback;
        this.loader = loader;
    }

    /** Called when the load has finished. */
    void a() {
        callback.onAdLoaded(new i.j.b.b.a.e0.b(loader.c));
    }
}
