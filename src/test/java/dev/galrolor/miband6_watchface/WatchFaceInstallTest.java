/*
 * Robolectric tests of the watch face screen's install, download and first-setting flows. setUp
 * serves the face files over Host and records three faces in a store file. Each test then opens
 * one face by its index, clicks a button and waits for a dialog or toast. It then checks the bytes
 * written under external storage and the face's count in the store. The expectations imply that
 * each count starts at 5 and rises by one for each completed install or download.
 */
package dev.galrolor.miband6_watchface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WatchFaceInstallTest {
    /**
     * Fixture contents are distinct, so each file written later can be matched byte for byte to
     * the file that was served.
     */
    private final byte[] bin1 = Host.bytes(30, 1);
    private final byte[] png1 = Host.bytes(12, 50);
    private final byte[] bin2 = Host.bytes(40, 2);
    private final byte[] gif2 = Host.bytes(14, 60);
    /**
     * External storage root as Robolectric reports it; every expected output path is built under
     * it.
     */
    private File storage;
    /**
     * Store file holding the three faces; Host.count reads a face's count back from it.
     */
    private File store;

    @Before
    public void setUp() throws Exception {
        Host.settings();
        Host.documentsProvider();
        storage = Environment.getExternalStorageDirectory();
        Map<String, byte[]> files = new HashMap<>();
        // Served paths are keyed with an encoded slash after MIBAND6. Nothing is served for
        // "gone", which is why its download fails in the paid test.
        files.put("/o/MIBAND6%2Ff1.bin", bin1);
        files.put("/o/MIBAND6%2Ff1.png", png1);
        files.put("/o/MIBAND6%2Ff2.bin", bin2);
        files.put("/o/MIBAND6%2Ff2.gif", gif2);
        String base = Host.serve(files);
        // Face f2 gets an empty pngUrl, so every flow must fall back to its GIF as the preview.
        Map<String, Object> gifOnly = Host.face(base, "f2", "Ann");
        gifOnly.put("pngUrl", "");
        // The order fixes the indexes passed to openFace: 0 is f1, 1 is the GIF-only f2 and 2 is
        // "gone".
        store = Host.store(Host.face(base, "f1", "Ann"), gifOnly, Host.face(base, "gone", "Ann"));
    }

    @After
    public void tearDown() {
        // Two tests lower the static SDK_INT to 29, so it is put back to 35 after every test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the given string;
     * partial matches do not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * False while no dialog is open, so it is safe as an await condition polled before the dialog
     * appears.
     */
    private static boolean dialogShows(int id) {
        Dialog dialog = Host.dialog();
        return dialog != null && dialog.findViewById(id) != null;
    }

    /**
     * Registers an activity with a MAIN/LAUNCHER filter, so the package manager reports the
     * package as installed and launchable.
     */
    private static void installed(String packageName) throws Exception {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void installOnAndroid11AsksForTheAndroidFolderThenWritesTheFaceThroughTheGrant() throws Exception {
        // The Mi Fit data folder exists beforehand, as on a phone that has the app.
        new File(storage, "Android/data/com.xiaomi.hm.health").mkdirs();
        WatchFaceActivity face = Host.openFace("Ann", 0);
        face.findViewById(R.id.installBtn).performClick();
        Intent picker = Host.folderPicker(face);
        // A grant on the data subfolder rather than the exact tree must be refused with an error
        // toast, and it leaves no persisted permission.
        shadowOf(face).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(Host.TREE + "%2Fdata")));
        assertEquals("Something went wrong", Host.toast());
        assertTrue(face.getContentResolver().getPersistedUriPermissions().isEmpty());
        shadowOf(face).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(Host.TREE)));
        assertEquals("Access granted", Host.toast());

        // The second click runs with the accepted grant, so this time it writes the files instead
        // of asking for a folder.
        face.findViewById(R.id.installBtn).performClick();
        File folder = new File(storage, "Android/data/com.xiaomi.hm.health/files/watch_skin_local/f1");
        Host.await(() -> dialogShows(R.id.faceImage));
        // The bin goes in patched, not as served; the online method below writes it unpatched.
        assertArrayEquals(Host.patched(bin1), Host.read(new File(folder, "f1.bin")));
        assertArrayEquals(png1, Host.read(new File(folder, "f1.png")));
        assertArrayEquals(Host.infos(), Host.read(new File(folder, "infos.xml")));
        // One completed install raises the count from 5 to 6.
        assertEquals(6, Host.count(store, "f1"));
        Host.dialog().findViewById(R.id.cancelBtn1).performClick();
        assertNull(Host.dialog());

        // A face with no PNG takes its GIF as the preview.
        Host.openFace("Ann", 1).findViewById(R.id.installBtn).performClick();
        Host.await(() -> dialogShows(R.id.faceImage));
        // Through the grant the GIF preview is stored under the .png name; below Android 11 it
        // keeps .gif.
        assertArrayEquals(gif2, Host.read(new File(folder.getParentFile(), "f2/f2.png")));
        assertArrayEquals(Host.infos(), Host.read(new File(folder.getParentFile(), "f2/infos.xml")));
    }

    @Test
    public void installBelowAndroid11WritesTheFaceWithItsPreviewIntoMiFit() throws Exception {
        // Level 29 takes the plain-file path with no folder picker; tearDown restores the level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        File local = new File(storage, "Android/data/com.xiaomi.hm.health/files/watch_skin_local");
        Host.openFace("Ann", 0).findViewById(R.id.installBtn).performClick();
        Host.await(() -> dialogShows(R.id.faceImage));
        assertArrayEquals(Host.patched(bin1), Host.read(new File(local, "f1/f1.bin")));
        assertArrayEquals(png1, Host.read(new File(local, "f1/f1.png")));
        assertArrayEquals(Host.infos(), Host.read(new File(local, "f1/infos.xml")));
        assertEquals(6, Host.count(store, "f1"));
        Host.dialog().findViewById(R.id.openMiFitBtn1).performClick();
        // With Mi Fit absent the button only toasts, and the dialog still closes.
        assertEquals("Mi Fit is not installed", Host.toast());
        assertNull(Host.dialog());

        // A face with no PNG takes its GIF, named after the bin.
        Host.openFace("Ann", 1).findViewById(R.id.installBtn).performClick();
        Host.await(() -> dialogShows(R.id.faceImage));
        assertArrayEquals(Host.patched(bin2), Host.read(new File(local, "f2/f2.bin")));
        assertArrayEquals(gif2, Host.read(new File(local, "f2/f2.gif")));
        assertEquals(6, Host.count(store, "f2"));
    }

    @Test
    public void onlineInstallBelowAndroid11ReplacesTheFixedFacesOfTheChosenApp() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        // The online method with AMAZFIT chosen sends the install to the Amazfit app's folder
        // instead of Mi Fit's.
        Preferences.getInstance().saveBoolean("online_method", true);
        Preferences.getInstance().saveString("SELECT_APPLICATION", "AMAZFIT");
        installed("com.huami.watch.hmwatchmanager");
        WatchFaceActivity face = Host.openFace("Ann", 0);
        face.findViewById(R.id.installBtn).performClick();
        File local = new File(storage, "Android/data/com.huami.watch.hmwatchmanager/files/watch_skin_local");
        // Waiting also for infos.xml keeps the file checks from racing the writes.
        Host.await(() -> dialogShows(R.id.text) && new File(local, "f1/infos.xml").exists());

        // Each of the five fixed face ids receives the unpatched bin1 in a folder of its own name.
        for (String id : new String[]{"aVHlV5MoVT63QtaH7VyxG4yQzE8kzFvht86D99uC", "YpI8zaGa6MdZ4O5BM18MzXs3eQR3LF6XDA4OlNsK",
                "9R2VP5XsvyRRljgmYTwpj6dOZvkA7Wp4kwKOEGbA", "37tz9D5raKBdcrc8dvfBci8BUzwySKbLzqLUKd3F", "VcgZbBCEv30oHPUZSUxGI6X6Nc4wLErzd52vbJ3j"}) {
            assertArrayEquals(bin1, Host.read(new File(local, id + "/" + id + ".bin")));
        }
        assertArrayEquals(bin1, Host.read(new File(local, "f1/f1.bin")));
        assertArrayEquals(png1, Host.read(new File(local, "f1/f1.png")));
        // This path never creates the Mi Fit folder.
        assertFalse(new File(storage, "Android/data/com.xiaomi.hm.health").exists());
        assertEquals(6, Host.count(store, "f1"));
        assertEquals(face.getString(R.string.amazfit_replace_online), ((TextView) Host.dialog().findViewById(R.id.text)).getText().toString());

        Host.dialog().findViewById(R.id.openMiFitBtn1).performClick();
        // With the chosen app registered, the dialog button launches that package.
        assertEquals("com.huami.watch.hmwatchmanager", shadowOf(face).getNextStartedActivity().getComponent().getPackageName());
        assertNull(Host.dialog());
    }

    @Test
    public void unpaidDownloadShowsTheRewardedAdFirstAndLoadsTheNextOne() throws Exception {
        WatchFaceActivity face = Host.openFace("Ann", 0);
        face.findViewById(R.id.downloadBtn).performClick();
        // The first click comes before the rewarded ad is ready, so it only toasts; one idle
        // second later the ad is available.
        assertEquals("Try again later", Host.toast());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        face.findViewById(R.id.downloadBtn).performClick();
        // Downloads land under Download/MiBand6/<id>, with the bin left unpatched.
        File folder = new File(storage, "Download/MiBand6/f1");
        Host.await(() -> Host.dialog() != null && shows(Host.dialog().getWindow().getDecorView(), "Download done"));
        assertArrayEquals(bin1, Host.read(new File(folder, "f1.bin")));
        assertArrayEquals(png1, Host.read(new File(folder, "f1.png")));
        assertEquals(6, Host.count(store, "f1"));

        // The shown ad was dismissed and a new one loads.
        Host.dialog().dismiss();
        // Clearing toasts lets the null check prove that this click raised no "Try again later".
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        face.findViewById(R.id.downloadBtn).performClick();
        assertNull(Host.toast());
        // The loading dialog shows at once, which shows the next ad was already loaded after the
        // first was dismissed.
        assertTrue(shows(Host.dialog().getWindow().getDecorView(), "Loading"));
        Host.await(() -> Host.dialog() != null && shows(Host.dialog().getWindow().getDecorView(), "Download done"));
        // The second download counts again, from 6 to 7.
        assertEquals(7, Host.count(store, "f1"));
    }

    @Test
    public void paidDownloadThatFailsShowsTheErrorAndKeepsTheCount() throws Exception {
        // A paid user skips the ad, so loading starts on the first click.
        Preferences.getInstance().saveBoolean("PAY_STATUS", true);
        WatchFaceActivity face = Host.openFace("Ann", 2);
        face.findViewById(R.id.downloadBtn).performClick();
        assertTrue(shows(Host.dialog().getWindow().getDecorView(), "Loading"));
        Host.await(() -> "Error, try again".equals(Host.toast()));
        assertNull(Host.dialog());
        // The failed download leaves the count at 5.
        assertEquals(5, Host.count(store, "gone"));
    }

    @Test
    public void firstSettingDialogOpensTheStorePageWhenTheAppIsMissing() {
        WatchFaceActivity face = Host.openFace("Ann", 0);
        // The private setup dialog is opened by reflection.
        ReflectionHelpers.callInstanceMethod(face, "firstDialogReplace");
        Host.dialog().findViewById(R.id.openMiFitBtn1).performClick();
        assertEquals("Mi Fit is not installed", Host.toast());
        // A missing app falls back to its store page.
        assertEquals("market://details?id=com.xiaomi.hm.health", shadowOf(face).getNextStartedActivity().getDataString());
        assertNull(Host.dialog());
    }
}
