// Stand-in for the ad SDK's banner view: a grey box reading "Ad" that appears once a load completes.
package i.j.b.b.a;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class i_2 extends TextView {
    private String adUnitId;
    private g_2 adSize;
    private c listener;
    private boolean paused;
    private boolean destroyed;
    // A load that finished while the view was paused; it is shown on resume.
    private boolean pendingLoad;

    public i_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the banner's height in pixels from the size's dp height. */
    public void setAdSize(g_2 size) {
        this.adSize = size;
        float density = getResources().getDisplayMetrics().density;
        int height = Math.round(size.b * density);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        setLayoutParams(params);
    }

    public void setAdListener(c listener) {
        this.listener = listener;
    }

    /** Loads an ad; the result arrives on the main looper, after the caller has set its listener. */
    public void b(f_2 request) {
        if (adUnitId == null || adSize == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loading an ad.");
        }
        if (destroyed || request == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (paused) pendingLoad = true;
                else showAd();
            }
        });
    }

    /** Destroy: drops the listener; later loads and pending results are ignored. */
    public void a() {
        destroyed = true;
        pendingLoad = false;
        listener = null;
    }

    /** Pause: a load finishing now is held until resume. */
    public void c() {
        paused = true;
    }

    /** Resume: shows a load that finished while paused. */
    public void d() {
        paused = false;
        if (pendingLoad && !destroyed) {
            pendingLoad = false;
            showAd();
        }
    }

    private void showAd() {
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
        if (listener != null) listener.onAdLoaded();
    }
}
