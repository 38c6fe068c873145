// Stand-in for the download library's file request: fetches a URL over HTTP off the main thread into a folder.
package i.m.a.c;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class a {
    /** Replace a file that already exists; when false, an existing file is delivered without fetching. */
    public boolean h;
    /** The URL to fetch. */
    public String b_3;
    /** Folder relative to external storage, e.g. "Download/MiBand6/42"; null or empty: the app's cache folder. */
    public String c;
    /** Attempts for a failed connection (at least one); an HTTP error status is not retried. */
    public int d;

    private final Context context;

    public a(Context context) {
        this.context = context;
    }

    /** Starts the download; the callback runs on the main thread. */
    public void a(final i.m.a.d.a<File> callback) {
        final String url = b_3;
        final String folder = c;
        final boolean replace = h;
        final int attempts = Math.max(1, d);
        final i.m.a.g.a call = new i.m.a.g.a(url);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                Throwable error = null;
                try {
                    file = fetch(url, folder, replace, attempts);
                } catch (IOException | RuntimeException e) {
                    error = e;
                }
                deliver(callback, call, file, error);
            }
        }, "download " + url);
        worker.setDaemon(true);
        worker.start();
    }

    private File fetch(String url, String folder, boolean replace, int attempts) throws IOException {
        if (url == null) throw new IOException("No URL to download.");
        File dir = (folder == null || folder.isEmpty())
                ? context.getCacheDir()
                : new File(Environment.getExternalStorageDirectory(), folder);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create folder " + dir);
        // The name is the last segment of the raw path, still percent-encoded.
        String path = new URL(url).getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.isEmpty()) name = "download";
        File file = new File(dir, name);
        if (file.exists() && !replace) return file;

        IOException last = null;
        for (int attempt = 0; attempt < attempts; attempt++) {
            try (InputStream in = open(url); OutputStream out = new FileOutputStream(file)) {
                IOUtils.copy(in, out);
                return file;
            } catch (HttpError e) {
                throw e;
            } catch (IOException e) {
                file.delete();
                last = e;
            }
        }
        throw last;
    }

    private static void deliver(final i.m.a.d.a<File> callback, final i.m.a.g.a call,
                                final File file, final Throwable error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) callback.onLoad(call, new i.m.a.f.b<File>(file));
                else callback.onError(call, error);
            }
        });
    }

    /** Opens a URL for reading (also used by the image loader); an HTTP status of 400 or more is an IOException. */
    public static InputStream open(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (connection instanceof HttpURLConnection) {
            HttpURLConnection http = (HttpURLConnection) connection;
            int code = http.getResponseCode();
            if (code >= 400) {
                http.disconnect();
                throw new HttpError("HTTP " + code + " for " + url);
            }
        }
        return connection.getInputStream();
    }

    private static class HttpError extends IOException {
        HttpError(String message) {
            super(message);
        }
    }
}
