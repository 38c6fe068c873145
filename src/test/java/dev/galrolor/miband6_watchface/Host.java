package dev.galrolor.miband6_watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.android.externalstorage.ExternalStorageProvider;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The host's part for the tests and the start: loopback files, the Firestore data, the documents provider. */
final class Host {
    static final String AUTHORITY = "com.android.externalstorage.documents";
    static final String TREE = "content://com.android.externalstorage.documents/tree/primary%3AAndroid";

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

    /** A face by the author whose files the test serves under base. */
    static Map<String, Object> face(String base, String id, String author) {
        Map<String, Object> face = new LinkedHashMap<>();
        face.put("id", id);
        face.put("author", author);
        face.put("count", 5);
        face.put("binUrl", base + "/o/MIBAND6%2F" + id + ".bin?alt=media");
        face.put("pngUrl", base + "/o/MIBAND6%2F" + id + ".png?alt=media");
        face.put("gifUrl", base + "/o/MIBAND6%2F" + id + ".gif?alt=media");
        return face;
    }

    @SafeVarargs
    static File store(Map<String, Object>... faces) throws Exception {
        Map<String, Object> documents = new LinkedHashMap<>();
        for (Map<String, Object> face : faces) documents.put((String) face.get("id"), face);
        return store(new Gson().toJson(Collections.singletonMap("MiBand6_WatchFaces", documents)));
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

    static long count(File store, String id) throws Exception {
        return ((Number) document(store, id).get("count")).longValue();
    }

    /** The bin as the installs write it: bytes 12 to 25 set to the companion app's header. */
    static byte[] patched(byte[] bin) {
        byte[] header = {82, 79, 62, 0, 62, 0, 75, 73, 0, 0, 31, 34, 17, 0};
        byte[] result = bin.clone();
        System.arraycopy(header, 0, result, 12, header.length);
        return result;
    }

    static byte[] bytes(int length, int seed) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) bytes[i] = (byte) (seed + i);
        return bytes;
    }

    static byte[] read(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    static byte[] infos() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.infos)) {
            return in.readAllBytes();
        }
    }

    /** The dialog shown last, if it is still showing. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Presses the permission dialog's button and gives the folder picker's intent (request 555). */
    static Intent folderPicker(Activity activity) {
        assertNotNull(dialog().findViewById(R.id.permImg));
        dialog().findViewById(R.id.doPermissionBtn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(555, started.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, started.intent.getAction());
        return started.intent;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void documentsProvider() {
        Robolectric.setupContentProvider(ExternalStorageProvider.class, AUTHORITY);
    }

    static void settings() {
        Preferences.init(RuntimeEnvironment.getApplication());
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
        Preferences.getInstance().saveString("AUTHOR_NAME", author);
        SearchAuthorActivity search = Robolectric.buildActivity(SearchAuthorActivity.class).setup().get();
        ListView list = search.findViewById(R.id.faceList);
        list.performItemClick(null, position, position);
        Intent next = shadowOf(search).getNextStartedActivity();
        return Robolectric.buildActivity(WatchFaceActivity.class, next).setup().get();
    }
}
