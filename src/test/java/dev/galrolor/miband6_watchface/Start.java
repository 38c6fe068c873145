/*
 * Runs one screen under Robolectric on a fixed 360×640 dp xhdpi configuration and saves a picture
 * of it. Each method starts a screen: sample() first serves the three sample faces' files on
 * loopback and writes the Firestore data. The screen is then built through the app's own path, and
 * picture() draws its window into target/. The author and face position come from system
 * properties, so other faces can be pictured without edits.
 */
package dev.galrolor.miband6_watchface;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts one screen under Robolectric, with the sample data of stubs/sample served on loopback,
 * and writes a picture of it to target/. Not a test: run it by name, as README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    /**
     * This screen needs no served files or Firestore data.
     */
    @Test
    public void userAdd() throws Exception {
        picture(Robolectric.buildActivity(UserAddActivity.class).setup().get(), "user_add");
    }

    @Test
    public void searchAuthor() throws Exception {
        sample();
        Host.settings();
        // The "author" system property overrides the default author, so another author's list can
        // be pictured.
        Preferences.getInstance().saveString("AUTHOR_NAME", System.getProperty("author", "Galrolor"));
        picture(Robolectric.buildActivity(SearchAuthorActivity.class).setup().get(), "search_author");
    }

    @Test
    public void watchFace() throws Exception {
        sample();
        // The "face" property picks the list position to open; 0, the first face, is the default.
        WatchFaceActivity activity = Host.openFace(System.getProperty("author", "Galrolor"), Integer.getInteger("face", 0));
        ImageView preview = activity.findViewById(R.id.imageView3);
        // The preview image comes from the loopback server on another thread, so the picture waits
        // for it to load; otherwise it would show an empty image.
        Host.await(() -> preview.getDrawable() != null);
        picture(activity, "watch_face");
    }

    /** The sample faces, their files served on loopback, and the documents provider. */
    private static void sample() throws Exception {
        byte[] preview = Files.readAllBytes(Paths.get("stubs/sample/preview.png"));
        // Each face gets the same 64-byte bin; only its presence on the server matters for the
        // picture.
        byte[] bin = new byte[64];
        Map<String, byte[]> files = new HashMap<>();
        // The keys are raw paths, with the slash encoded as %2F, because Host.serve looks files up
        // by getRawPath, which excludes the ?alt=media query.
        for (String id : new String[]{"face1", "face2", "face3"}) {
            files.put("/o/MIBAND6%2F" + id + ".bin", bin);
            files.put("/o/MIBAND6%2F" + id + ".png", preview);
            files.put("/o/MIBAND6%2F" + id + ".gif", preview);
        }
        // The port is chosen freely, so the base URL is only known now and must be put into
        // faces.json before it is stored.
        String base = Host.serve(files);
        String json = new String(Files.readAllBytes(Paths.get("stubs/sample/faces.json")), StandardCharsets.UTF_8);
        Host.store(json.replace("{base}", base));
        // Registers the documents provider, matching the test classes.
        Host.documentsProvider();
    }

    private static void picture(Activity activity, String name) throws Exception {
        // The decor view is sized once setup() has laid it out, and the bitmap takes that size.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target/ must already exist.
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getAbsolutePath());
    }
}
