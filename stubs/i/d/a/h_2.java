// Stand-in for the image-loading library's request builder: fetches an image off the main thread and shows it.
package i.d.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class h_2 {
    private final Context appContext;
    private final Activity activity;
    private i.d.a.m.v.k_2 cacheStrategy;
    private String url;

    h_2(Context appContext, Activity activity) {
        this.appContext = appContext;
        this.activity = activity;
    }

    public h_2 diskCacheStrategy(i.d.a.m.v.k_2 strategy) {
        this.cacheStrategy = strategy;
        return this;
    }

    public h_2 load(String url) {
        this.url = url;
        return this;
    }

    /** Fetches and decodes off the main thread; shows the image on the main thread. A failure leaves the view as it is. */
    public void into(final ImageView view) {
        final String source = url;
        final i.d.a.m.v.k_2 strategy = cacheStrategy;
        if (source == null || view == null) return;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    byte[] bytes = read(source, strategy);
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (IOException | RuntimeException e) {
                    Log.w("ImageLoader", "Cannot load " + source, e);
                    return;
                }
                if (bitmap == null) return;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isDestroyed()) view.setImageBitmap(bitmap);
                    }
                });
            }
        }, "image " + source);
        worker.setDaemon(true);
        worker.start();
    }

    private byte[] read(String source, i.d.a.m.v.k_2 strategy) throws IOException {
        File cached = null;
        if (strategy != null && strategy.a) {
            cached = new File(new File(appContext.getCacheDir(), "image_cache"), Integer.toHexString(source.hashCode()));
            if (cached.isFile()) return FileUtils.readFileToByteArray(cached);
        }
        byte[] bytes;
        try (InputStream in = i.m.a.c.a.open(source)) {
            bytes = IOUtils.toByteArray(in);
        }
        if (cached != null) FileUtils.writeByteArrayToFile(cached, bytes);
        return bytes;
    }
}
