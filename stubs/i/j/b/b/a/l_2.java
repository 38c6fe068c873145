// Stand-in for the ad SDK's full-screen content callback; the app overrides the dismissal.
package i.j.b.b.a;

public abstract class l_2 {
    public void onAdDismissedFullScreenContent() {
    }
}
