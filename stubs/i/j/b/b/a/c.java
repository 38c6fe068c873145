// Stand-in for the ad SDK's banner listener; the app overrides onAdLoaded.
package i.j.b.b.a;

public abstract class c {
    public void onAdLoaded() {
    }
}
