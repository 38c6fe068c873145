/*
 * Drives the author list and the face screen opened from it against three faces that setUp writes:
 * two by Ann and one by Bob. Most tests open a face through Host.openFace, which saves
 * AUTHOR_NAME, clicks a list position and starts WatchFaceActivity with the intent that click
 * produced. The tests then check the shown details, the favorites list saved in Preferences, the
 * intents that buttons start, the first-start tips and the banner and snow flags.
 */
package dev.galrolor.miband6_watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WatchFaceActivityTest {
    @Before
    public void setUp() throws Exception {
        Host.settings();
        // The server gets an empty map, so every file request answers 404; these tests check text
        // and intents, not images.
        String base = Host.serve(new java.util.HashMap<>());
        Map<String, Object> first = Host.face(base, "f1", "Ann");
        // Each key put here overrides or adds to what Host.face set, so f1 carries most optional
        // fields and f2 few.
        first.put("count", 7);
        first.put("english", true);
        first.put("spanish", true);
        first.put("battery", true);
        first.put("hour_24", true);
        first.put("binSize", 148);
        first.put("srcLink", "https://example.org/src");
        first.put("pdaFlag", true);
        first.put("awFlag", false);
        first.put("donate", true);
        first.put("donateLink", "https://example.org/donate");
        Map<String, Object> second = Host.face(base, "f2", "Ann");
        second.put("all_language", true);
        // Bob's face g1 is stored so the list can be seen to leave it out.
        Host.store(first, second, Host.face(base, "g1", "Bob"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    private static String[] favorites() {
        // Favorites are stored as a JSON array; the "[]" default gives an empty array when nothing
        // is saved yet.
        return new Gson().fromJson(Preferences.getInstance().getString("FAVORITE_ID_LIST", "[]"), String[].class);
    }

    private static Intent clicked(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is matched to its
        // own intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void searchListsTheAuthorsFacesAndTheChosenOneShowsItsDetails() {
        Preferences.getInstance().saveString("AUTHOR_NAME", "Ann");
        SearchAuthorActivity search = Robolectric.buildActivity(SearchAuthorActivity.class).setup().get();
        ListView list = search.findViewById(R.id.faceList);
        // Two rows, not three: Bob's g1 is filtered out.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Arrays.asList("f1", "f2"), Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));

        WatchFaceActivity face = Host.openFace("Ann", 0);
        assertEquals("7", text(face, R.id.count));
        assertEquals("English", text(face, R.id.langFlag));
        // binSize 148 is shown as "148 KB".
        assertEquals("148 KB", text(face, R.id.binSizeTextView));
        assertEquals("Ann", text(face, R.id.searchAuthorBtn));
        assertTrue(checked(face, R.id.batteryChip));
        assertTrue(checked(face, R.id.hour24hChip));
        assertFalse(checked(face, R.id.weatherChip));
        assertFalse(checked(face, R.id.hour12hChip));

        WatchFaceActivity multilingual = Host.openFace("Ann", 1);
        assertEquals("Multilingual", text(multilingual, R.id.langFlag));
        // f2 has no binSize, so the size text is empty; with no donate or source link, both link
        // icons are hidden.
        assertEquals("", text(multilingual, R.id.binSizeTextView));
        assertEquals(View.GONE, multilingual.findViewById(R.id.donateLinkImg).getVisibility());
        assertEquals(View.GONE, multilingual.findViewById(R.id.srcLinkImg).getVisibility());
    }

    @Test
    public void authorButtonOpensTheAuthorsListInPlaceOfTheFace() {
        WatchFaceActivity face = Host.openFace("Ann", 0);
        Intent next = clicked(face, R.id.searchAuthorBtn);
        assertEquals(SearchAuthorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ann", Preferences.getInstance().getString("AUTHOR_NAME", null));
        assertTrue(face.isFinishing());
    }

    @Test
    public void favouriteButtonTogglesTheSavedListAndTheStateSurvivesReopening() {
        WatchFaceActivity face = Host.openFace("Ann", 0);
        MaterialButton favorite = face.findViewById(R.id.newFavoriteBtn);
        assertEquals("NOT_FAVORITE", favorite.getTag());
        favorite.performClick();
        assertEquals("IS_FAVORITE", favorite.getTag());
        assertEquals(R.drawable.ic_favorite_24dp, shadowOf(favorite.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals("Added to favorites", Host.toast());
        assertEquals(Arrays.asList("f1"), Arrays.asList(favorites()));

        // A newly opened screen reads the saved list, so the button starts as IS_FAVORITE.
        favorite = Host.openFace("Ann", 0).findViewById(R.id.newFavoriteBtn);
        assertEquals("IS_FAVORITE", favorite.getTag());
        favorite.performClick();
        assertEquals("NOT_FAVORITE", favorite.getTag());
        assertEquals(R.drawable.ic_not_favorite_24dp, shadowOf(favorite.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(0, favorites().length);
    }

    @Test
    public void favouriteCallbackUpdatesAndSavesTheSameList() {
        WatchFaceActivity face = Host.openFace("Ann", 0);
        // The callback is passed null for its first argument, so only the boolean decides whether
        // f1 is added or removed.
        face.onFavoriteChanged(null, true);
        assertEquals(Arrays.asList("f1"), Arrays.asList(favorites()));
        face.onFavoriteChanged(null, false);
        assertEquals(0, favorites().length);
    }

    @Test
    public void shareReportHelpAndLinksOpenTheirPages() {
        Preferences.getInstance().saveBoolean("online_method", true);
        WatchFaceActivity face = Host.openFace("Ann", 0);

        // The share button starts a chooser; the ACTION_SEND intent is inside it as EXTRA_INTENT.
        Intent share = clicked(face, R.id.sharedBtn).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/wf/f1"));
        Intent report = clicked(face, R.id.reportImg);
        assertEquals(Intent.ACTION_SENDTO, report.getAction());
        assertEquals("Report: f1", report.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(View.VISIBLE, face.findViewById(R.id.helpBtn).getVisibility());
        // The help button is shown only when online_method is true, as the reopened screen below
        // confirms.
        assertEquals(face.getString(R.string.tutorial_video_link), clicked(face, R.id.helpBtn).getDataString());
        assertEquals(View.VISIBLE, face.findViewById(R.id.donateLinkImg).getVisibility());
        assertEquals("https://example.org/donate", clicked(face, R.id.donateLinkImg).getDataString());
        assertEquals(View.VISIBLE, face.findViewById(R.id.srcLinkImg).getVisibility());
        // With pdaFlag true, the source link icon is pda_logo.
        assertEquals(R.drawable.pda_logo, shadowOf(((android.widget.ImageView) face.findViewById(R.id.srcLinkImg)).getDrawable()).getCreatedFromResId());
        assertEquals("https://example.org/src", clicked(face, R.id.srcLinkImg).getDataString());

        Preferences.getInstance().saveBoolean("online_method", false);
        assertEquals(View.GONE, Host.openFace("Ann", 0).findViewById(R.id.helpBtn).getVisibility());
    }

    @Test
    public void aLinkOrMailThatNoAppOpensShowsItsToast() {
        WatchFaceActivity face = Host.openFace("Ann", 0);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents
        // nothing resolves, so the screen's error toasts appear.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        face.findViewById(R.id.donateLinkImg).performClick();
        assertEquals("Can't open the link", Host.toast());
        face.findViewById(R.id.reportImg).performClick();
        assertEquals("No email app is installed", Host.toast());
    }

    /**
     * Returns the content view's last child when it is of type s.a.a.a.f_2, and null otherwise.
     */
    private static View overlay(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof s.a.a.a.f_2 ? last : null;
    }

    @Test
    public void threeTipsShowOnTheFirstStartOnlyAndTheLastOneSavesTheFlag() {
        WatchFaceActivity face = Host.openFace("Ann", 0);
        for (String title : new String[]{"Install", "Favorites", "Report"}) {
            // The flag stays true while each of the first two tips is showing, and turns false
            // only after the third is clicked.
            assertTrue(Preferences.getInstance().getBoolean("FIRST_START_WATCHFACEACTIVITY_NEW", true));
            View tip = overlay(face);
            // The title is read two levels down: the tip's first child, then that view's first
            // child.
            assertTrue(title, ((TextView) ((ViewGroup) ((ViewGroup) tip).getChildAt(0)).getChildAt(0)).getText().toString().equals(title));
            tip.performClick();
        }
        assertNull(overlay(face));
        assertFalse(Preferences.getInstance().getBoolean("FIRST_START_WATCHFACEACTIVITY_NEW", true));
        // After the flag is saved, a newly opened screen shows no tip.
        assertNull(overlay(Host.openFace("Ann", 0)));
    }

    @Test
    public void unpaidScreensShowTheBannerAndSnowCanBeTurnedOff() throws Exception {
        Preferences.getInstance().saveBoolean("SNOW", false);
        Activity[] screens = {Host.openFace("Ann", 0), Robolectric.buildActivity(UserAddActivity.class).setup().get()};
        for (Activity screen : screens) {
            // The banner appears after work on another thread, so the test idles the looper until
            // it becomes visible.
            Host.await(() -> screen.findViewById(R.id.adContainerView).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, screen.findViewById(R.id.snowView).getVisibility());
        }

        // PAY_STATUS true hides the banner, and SNOW true shows the snow view.
        Preferences.getInstance().saveBoolean("PAY_STATUS", true);
        Preferences.getInstance().saveBoolean("SNOW", true);
        WatchFaceActivity paid = Host.openFace("Ann", 0);
        Host.await(() -> true);
        assertEquals(View.GONE, paid.findViewById(R.id.adContainerView).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.snowView).getVisibility());
    }

    @Test
    public void aFolderPickerThatCannotStartIsReportedAndToasted() {
        WatchFaceActivity face = Host.openFace("Ann", 0);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Install first shows the permission dialog; its button tries to start the folder picker,
        // which nothing can handle here.
        face.findViewById(R.id.installBtn).performClick();
        Host.dialog().findViewById(R.id.doPermissionBtn).performClick();
        assertEquals("Error #3033", Host.toast());
        // The failure is both shown as a toast and logged with its ActivityNotFoundException under
        // the FirebaseCrashlytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").stream()
                .anyMatch(log -> log.throwable instanceof android.content.ActivityNotFoundException));
    }
}
