// Stand-in for the ad SDK's banner size: a width in dp and a fixed 50 dp height.
package i.j.b.b.a;

import android.content.Context;

public class g_2 {
    final int a;
    final int b;

    private g_2(int widthDp, int heightDp) {
        this.a = widthDp;
        this.b = heightDp;
    }

    /** Adaptive banner size for the given width in dp. */
    public static g_2 a(Context context, int widthDp) {
        if (context == null) throw new NullPointerException("Context cannot be null.");
        return new g_2(widthDp, 50);
    }
}
