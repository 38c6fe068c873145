// Stand-in for the ad SDK's reward listener.
package i.j.b.b.a;

public interface p_2 {
    void onUserEarnedReward(i.j.b.b.a.e0.a rewardItem);
}
