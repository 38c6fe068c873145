// Stand-in for the ad SDK's rewarded-ad load callback; the app overrides onAdLoaded.
package i.j.b.b.a.e0;

public abstract class c {
    public void onAdLoaded(b rewardedAd) {
    }
}
