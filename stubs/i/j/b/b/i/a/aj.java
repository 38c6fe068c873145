// Stand-in for the ad SDK's rewarded-ad loader: holds the load service, the context and the ad unit id.
package i.j.b.b.i.a;

import android.content.Context;

public class aj {
    public final ri a_4;
    public final Context b;
    final String c;

    public aj(Context context, String adUnitId) {
        this.a_4 = new ri();
        this.b = context;
        this.c = adUnitId;
    }
}
