// Stand-in for the download library's file request: fetches a URL over HTTP off the main thread into a folder.
package i.m.a.c;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a {
    /** Replace a file that already exists (the stand-in always does). */
    public boolean h;
    /** The URL to fetch. */
    public String b_3;
    /** Folder relative to external storage, e.g. "Download/MiBand6/42"; unset: the app's cache folder. */
    public String c;
    /** Parallel connections (the stand-in uses one). */
    public int d;

    private final Context context;

    public a(Context context) {
        this.context = context;
    }

    /** Starts the download; the callback runs on the main thread. */
    public void a(final i.m.a.d.a<File> callback) {
        final i.m.a.g.a call = new i.m.a.g.a(b_3);
        final File dir = (c == null) ? context.getCacheDir() : new File(Environment.getExternalStorageDirectory(), c);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                Throwable error = null;
                try (InputStream in = open(call.a)) {
                    // The name is the last segment of the raw path, still percent-encoded.
                    String path = new URL(call.a).getPath();
                    file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
                    FileUtils.copyInputStreamToFile(in, file);
                } catch (IOException | RuntimeException e) {
                    error = e;
                }
                final File result = file;
                final Throwable failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) callback.onLoad(call, new i.m.a.f.b<File>(result));
                        else callback.onError(call, failure);
                    }
                });
            }
        }).start();
    }

    /** Opens a URL for reading (the image loader uses it too); an HTTP status of 400 or more is an IOException. */
    public static InputStream open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() >= 400) {
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        return connection.getInputStream();
    }
}
