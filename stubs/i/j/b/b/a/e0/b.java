// Stand-in for the ad SDK's rewarded ad: showing it grants the reward, then dismisses it.
package i.j.b.b.a.e0;

import android.app.Activity;
import android.util.Log;

import i.j.b.b.a.l_2;
import i.j.b.b.a.p_2;

public class b {
    private final String adUnitId;
    private l_2 callback;
    private boolean shown;

    public b(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the full-screen content callback. */
    public void a(l_2 callback) {
        this.callback = callback;
    }

    /** Shows the ad: the reward is earned, then the dismissal runs. An ad is shown only once. */
    public void b(Activity activity, p_2 rewardListener) {
        if (shown) {
            Log.w("Ads", "Rewarded ad " + adUnitId + " was already shown.");
            return;
        }
        shown = true;
        if (rewardListener != null) rewardListener.onUserEarnedReward(new a());
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
