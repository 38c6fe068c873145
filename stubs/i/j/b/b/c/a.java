// Stand-in for the ad SDK's helper: argument null checks and error logging.
package i.j.b.b.c;

import android.util.Log;

public class a {
    public static <T> T i(T reference, String message) {
        if (reference == null) throw new NullPointerException(message);
        return reference;
    }

    public static void l4(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
