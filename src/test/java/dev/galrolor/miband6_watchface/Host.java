package dev.galrolor.miband6_watchface;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.android.externalstorage.ExternalStorageProvider;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import j.a.a.e;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The host's part for the tests and the start: loopback files, the Firestore data, the documents provider. */
final class Host {
    static final String AUTHORITY = "com.android.externalstorage.documents";

    private Host() {
    }

    /** Serves the files by their raw path (404 for any other) and gives the base URL. */
    static String serve(Map<String, byte[]> files) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getRawPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Writes the Firestore stand-in's data to a new file and points the stand-in at it. */
    static File store(String json) throws Exception {
        File file = File.createTempFile("firestore", ".json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firestore.data", file.getPath());
        return file;
    }

    static Map<?, ?> document(File store, String id) throws Exception {
        Map<?, ?> data = new Gson().fromJson(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8), Map.class);
        return (Map<?, ?>) ((Map<?, ?>) data.get("MiBand6_WatchFaces")).get(id);
    }

    static void documentsProvider() {
        Robolectric.setupContentProvider(ExternalStorageProvider.class, AUTHORITY);
    }

    static void settings() {
        e.init(RuntimeEnvironment.getApplication());
    }

    /** Idles the main looper until the work of other threads has come back and done is true. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens a face the way the app does: the author's list, then a click on one of them. */
    static WatchFaceActivity openFace(String author, int position) {
        settings();
        e.getInstance().saveString("AUTHOR_NAME", author);
        SearchAuthorActivity search = Robolectric.buildActivity(SearchAuthorActivity.class).setup().get();
        ListView list = search.findViewById(R.id.faceList);
        list.performItemClick(null, position, position);
        Intent next = shadowOf(search).getNextStartedActivity();
        return Robolectric.buildActivity(WatchFaceActivity.class, next).setup().get();
    }
}
