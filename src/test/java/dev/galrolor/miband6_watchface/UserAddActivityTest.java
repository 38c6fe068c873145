/*
 * Drives UserAddActivity through its two pick paths under Robolectric. From Android 11 on, the
 * choosers start the system document picker, answered here with content URIs from the
 * external-storage documents provider. Below that, they start FilePickerActivity, answered with a
 * file path. Each test checks what the state check leaves: which buttons are enabled and which
 * ticks are green. It then checks that add writes the patched bin, the image and infos.xml into
 * the companion app's folder, directly or through a persisted tree grant.
 */
package dev.galrolor.miband6_watchface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UserAddActivityTest {
    /**
     * The emulated external storage root that the documents provider maps "primary:" document ids
     * onto.
     */
    private File storage;

    @Before
    public void setUp() {
        Host.documentsProvider();
        Host.settings();
        storage = Environment.getExternalStorageDirectory();
    }

    @After
    public void tearDown() {
        // Tests below set SDK_INT to 29 through reflection; this sets it back to 35 so the change
        // does not carry into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    private static UserAddActivity open() {
        return Robolectric.buildActivity(UserAddActivity.class).setup().get();
    }

    /**
     * Creates missing parent folders first, so any path under storage can be written.
     */
    private File file(String path, byte[] bytes) throws Exception {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * Returns the drawable resource the ImageView was built from, which tells the red tick from
     * the green one.
     */
    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Checks choose image, add and both ticks as checkFiles leaves them. */
    private static void assertState(Activity activity, boolean gifEnabled, boolean addEnabled, int binTick, int gifTick) {
        // The bin chooser stays enabled in every state checked here, so it is asserted rather than
        // passed in.
        assertTrue(activity.findViewById(R.id.chooseBin).isEnabled());
        assertEquals(gifEnabled, activity.findViewById(R.id.chooseGif).isEnabled());
        assertEquals(addEnabled, activity.findViewById(R.id.addWatchFaceBtn).isEnabled());
        assertEquals(binTick, icon(activity, R.id.chek_bin));
        assertEquals(gifTick, icon(activity, R.id.chek_gif));
    }

    /** Clicks a chooser and answers the document picker it starts with the file's content URI. */
    private static void pickDocument(Activity activity, int button, int requestCode, String path) {
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.getAction());
        // The "primary:" document id maps the relative path under storage, so the picked URI
        // points at a file the test wrote.
        Uri document = DocumentsContract.buildDocumentUri(Host.AUTHORITY, "primary:" + path);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(document));
    }

    /** Clicks a chooser below Android 11 and answers the file picker it starts. */
    private static Intent pickFile(Activity activity, int button, int requestCode, File file) {
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(FilePickerActivity.class.getName(), started.intent.getComponent().getClassName());
        // With a null file the picker is left unanswered, and the caller can run
        // FilePickerActivity itself with the returned intent.
        if (file != null) {
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("result_file_path", file.getPath()));
        }
        return started.intent;
    }

    @Test
    public void opensWithOnlyChooseBinEnabledAndBothTicksRed() {
        // Starting state: only the bin chooser is enabled and no file is chosen.
        assertState(open(), false, false, R.drawable.ic_check_red_24dp, R.drawable.ic_check_red_24dp);
    }

    @Test
    public void documentPickerAnswersFollowCheckFiles() {
        UserAddActivity activity = open();
        pickDocument(activity, R.id.chooseBin, 100, "Download/a.bin");
        // A bin alone enables the image chooser, but add stays disabled until an image is also
        // chosen.
        assertState(activity, true, false, R.drawable.ic_check_green_24dp, R.drawable.ic_check_red_24dp);
        pickDocument(activity, R.id.chooseGif, 200, "Download/a.png");
        assertState(activity, true, true, R.drawable.ic_check_green_24dp, R.drawable.ic_check_green_24dp);
    }

    @Test
    public void onlineModeHidesTheImageAndTheBinAloneEnablesAdd() throws Exception {
        // Must be saved before open(), since the screen decides what to show while it starts.
        Preferences.getInstance().saveBoolean("online_method", true);
        byte[] bin = Host.bytes(40, 1);
        file("Download/a.bin", bin);
        // Creating the companion app's data folder lets the Android 11 path find it.
        new File(storage, "Android/data/com.xiaomi.hm.health").mkdirs();
        UserAddActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.chooseGif).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.chek_gif).getVisibility());
        pickDocument(activity, R.id.chooseBin, 100, "Download/a.bin");
        // In online mode the image tick reads green even though it is hidden, and the image
        // chooser is disabled.
        assertState(activity, false, true, R.drawable.ic_check_green_24dp, R.drawable.ic_check_green_24dp);

        // On Android 11 the bin alone goes in through the grant, with no image.
        activity.findViewById(R.id.addWatchFaceBtn).performClick();
        // The first add click only shows the permission dialog; folderPicker presses its button,
        // and the tree URI answers request 555.
        shadowOf(activity).receiveResult(Host.folderPicker(activity), Activity.RESULT_OK, new Intent().setData(Uri.parse(Host.TREE)));
        activity.findViewById(R.id.addWatchFaceBtn).performClick();
        // The new folder's name is not known ahead, so the test reads it back; the bin is named
        // after that folder.
        File folder = new File(storage, "Android/data/com.xiaomi.hm.health/files/watch_skin_local").listFiles()[0];
        // The written bin must equal the source with the 14 header bytes at offsets 12 to 25
        // replaced.
        assertArrayEquals(Host.patched(bin), Host.read(new File(folder, folder.getName() + ".bin")));
        assertArrayEquals(Host.infos(), Host.read(new File(folder, "infos.xml")));
        assertFalse(new File(folder, folder.getName() + ".png").exists());
        assertNotNull(Host.dialog().findViewById(R.id.faceImage));
    }

    @Test
    public void addAsksForTheAndroidFolderThenWritesTheFaceThroughTheGrant() throws Exception {
        byte[] bin = Host.bytes(40, 1);
        byte[] image = Host.bytes(30, 100);
        file("Download/mine.bin", bin);
        file("Pictures/mine.png", image);
        new File(storage, "Android/data/com.xiaomi.hm.health").mkdirs();
        UserAddActivity activity = open();
        pickDocument(activity, R.id.chooseBin, 100, "Download/mine.bin");
        pickDocument(activity, R.id.chooseGif, 200, "Pictures/mine.png");

        activity.findViewById(R.id.addWatchFaceBtn).performClick();
        // Answering with the Android tree grants access, and a toast confirms it.
        shadowOf(activity).receiveResult(Host.folderPicker(activity), Activity.RESULT_OK, new Intent().setData(Uri.parse(Host.TREE)));
        assertEquals("Access granted", Host.toast());
        assertEquals(Uri.parse(Host.TREE), activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());

        // With the grant persisted, the second add click writes the files and does not ask again.
        activity.findViewById(R.id.addWatchFaceBtn).performClick();
        File[] folders = new File(storage, "Android/data/com.xiaomi.hm.health/files/watch_skin_local").listFiles();
        // Exactly one folder means one add made one face.
        assertEquals(1, folders.length);
        String millis = folders[0].getName();
        assertArrayEquals(Host.patched(bin), Host.read(new File(folders[0], millis + ".bin")));
        assertArrayEquals(image, Host.read(new File(folders[0], millis + ".png")));
        assertArrayEquals(Host.infos(), Host.read(new File(folders[0], "infos.xml")));
        assertNotNull(Host.dialog().findViewById(R.id.faceImage));
        // A successful add resets the screen to its opening state.
        assertState(activity, false, false, R.drawable.ic_check_red_24dp, R.drawable.ic_check_red_24dp);
    }

    @Test
    public void filePickerBelowAndroid11ListsStorageAndHandsBackThePath() throws Exception {
        // Running as API 29 switches both choosers to FilePickerActivity.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        File bin = file("Download/face.bin", Host.bytes(30, 0));
        File image = file("Download/face.png", Host.bytes(10, 0));
        file("Download/.hidden.bin", Host.bytes(30, 0));
        UserAddActivity activity = open();

        Intent pick = pickFile(activity, R.id.chooseBin, 1, null);
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick).setup().get();
        ListView list = picker.findViewById(android.R.id.list);
        // The picker starts at the storage root, so the test opens Download/ before looking for
        // files.
        list.performItemClick(null, rowOf(list, "Download/"), 0);
        // The bin request's filter hides non-.bin files and hidden files such as .hidden.bin.
        assertEquals(-1, rowOf(list, "face.png"));
        assertEquals(-1, rowOf(list, ".hidden.bin"));
        list.performItemClick(null, rowOf(list, "face.bin"), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(bin.getPath(), shadowOf(picker).getResultIntent().getStringExtra("result_file_path"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertState(activity, true, false, R.drawable.ic_check_green_24dp, R.drawable.ic_check_red_24dp);

        Intent pickImage = pickFile(activity, R.id.chooseGif, 2, image);
        // The image request passes its own filter, which accepts the image and rejects the bin.
        assertTrue(((java.io.FileFilter) pickImage.getSerializableExtra("arg_filter")).accept(image));
        assertFalse(((java.io.FileFilter) pickImage.getSerializableExtra("arg_filter")).accept(bin));
        assertState(activity, true, true, R.drawable.ic_check_green_24dp, R.drawable.ic_check_green_24dp);

        // Both pickers' intents compare equal, so the bin request is started again before it is cancelled.
        shadowOf(activity).receiveResult(pickFile(activity, R.id.chooseBin, 1, null), Activity.RESULT_CANCELED, null);
        // Cancelling the bin pick clears both selections: both ticks go red and the image chooser
        // and add are disabled again.
        assertState(activity, false, false, R.drawable.ic_check_red_24dp, R.drawable.ic_check_red_24dp);
    }

    /**
     * Compares each row's String.valueOf with the label and gives -1 when no row matches.
     */
    private static int rowOf(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) return i;
        }
        return -1;
    }

    @Test
    public void addBelowAndroid11CopiesAndPatchesTheFaceIntoMiFit() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        // 26 bytes is the shortest bin that holds the header: 12 + 14 = 26. The 25-byte bin below
        // is one byte short.
        byte[] bin = Host.bytes(26, 7);
        byte[] image = Host.bytes(20, 3);
        UserAddActivity activity = open();
        pickFile(activity, R.id.chooseBin, 1, file("Download/night.bin", bin));
        pickFile(activity, R.id.chooseGif, 2, file("Download/night.gif", image));
        activity.findViewById(R.id.addWatchFaceBtn).performClick();

        // Below Android 11 the folder is named after the bin's base name ("night"), and the image
        // keeps its own extension.
        File folder = new File(storage, "Android/data/com.xiaomi.hm.health/files/watch_skin_local/night");
        assertArrayEquals(Host.patched(bin), Host.read(new File(folder, "night.bin")));
        assertArrayEquals(image, Host.read(new File(folder, "night.gif")));
        assertArrayEquals(Host.infos(), Host.read(new File(folder, "infos.xml")));
        assertNotNull(Host.dialog().findViewById(R.id.faceImage));
        assertState(activity, false, false, R.drawable.ic_check_red_24dp, R.drawable.ic_check_red_24dp);

        // A bin too short for the header shows the error and clears the selection.
        pickFile(activity, R.id.chooseBin, 1, file("Download/short.bin", Host.bytes(25, 0)));
        pickFile(activity, R.id.chooseGif, 2, file("Download/short.png", image));
        activity.findViewById(R.id.addWatchFaceBtn).performClick();
        assertEquals("Something went wrong", Host.toast());
        assertState(activity, false, false, R.drawable.ic_check_red_24dp, R.drawable.ic_check_red_24dp);
    }

    @Test
    public void onlineAddBelowAndroid11CopiesTheBinIntoTheChosenAppsFiveFolders() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        Preferences.getInstance().saveBoolean("online_method", true);
        // AMAZFIT sends the online copy to the other app's folder, not to Mi Fit.
        Preferences.getInstance().saveString("SELECT_APPLICATION", "AMAZFIT");
        byte[] bin = Host.bytes(30, 9);
        UserAddActivity activity = open();
        pickFile(activity, R.id.chooseBin, 1, file("Download/any.bin", bin));
        activity.findViewById(R.id.addWatchFaceBtn).performClick();

        for (String id : new String[]{"aVHlV5MoVT63QtaH7VyxG4yQzE8kzFvht86D99uC", "YpI8zaGa6MdZ4O5BM18MzXs3eQR3LF6XDA4OlNsK",
                "9R2VP5XsvyRRljgmYTwpj6dOZvkA7Wp4kwKOEGbA", "37tz9D5raKBdcrc8dvfBci8BUzwySKbLzqLUKd3F", "VcgZbBCEv30oHPUZSUxGI6X6Nc4wLErzd52vbJ3j"}) {
            File copy = new File(storage, "Android/data/com.huami.watch.hmwatchmanager/files/watch_skin_local/" + id + "/" + id + ".bin");
            // In this path the bin is copied unchanged, not header-patched, into each of the five
            // id-named folders.
            assertArrayEquals(bin, Host.read(copy));
        }
        // The Mi Fit folder is never created for this choice.
        assertFalse(new File(storage, "Android/data/com.xiaomi.hm.health").exists());
        TextView text = Host.dialog().findViewById(R.id.text);
        assertEquals(activity.getString(R.string.amazfit_replace_online), text.getText().toString());
    }

    @Test
    public void roundBackButtonClosesTheScreen() {
        UserAddActivity activity = open();
        activity.findViewById(R.id.fabBtn).performClick();
        // The round button finishes the activity instead of starting another screen.
        assertTrue(activity.isFinishing());
    }
}
