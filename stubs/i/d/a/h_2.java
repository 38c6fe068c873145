// Stand-in for the image-loading library's request builder: fetches an image off the main thread and shows it.
package i.d.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class h_2 {
    private String url;

    /** The stand-in keeps nothing on disk. */
    public h_2 diskCacheStrategy(i.d.a.m.v.k_2 strategy) {
        return this;
    }

    public h_2 load(String url) {
        this.url = url;
        return this;
    }

    /** Shows the image (a GIF's first frame) on the main thread; a failure leaves the view as it is. */
    public void into(final ImageView view) {
        final String source = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = i.m.a.c.a.open(source)) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    Log.w("ImageLoader", "Cannot load " + source, e);
                }
            }
        }).start();
    }
}
