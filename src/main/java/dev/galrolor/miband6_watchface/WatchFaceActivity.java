/*
 * Shows one watch face loaded from preferences, with its feature chips, preview, download count
 * and favorite state, and installs or saves its bin, preview and infos.xml. onCreate runs
 * initData, initView, fillAllOptions, showTutorial and loadRewardedAds in that order, since later
 * steps read fields the earlier ones set. Install clicks branch on API level: below 30 the code
 * writes straight to File paths under Android/data, and from 30 on it writes through the tree
 * grant that openDirectory and onActivityResult obtain. The new-face flows fetch the bin first and
 * request the preview only from the bin's callback. The alertDialog field is shared by the
 * progress and done dialogs.
 */
package dev.galrolor.miband6_watchface;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.DocumentsContract;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import com.github.ivbaranov.mfb.MaterialFavoriteButton;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.jetradarmobile.snowfall.SnowfallView;

import i.j.b.b.a.l_2;
import i.j.b.b.a.p_2;
import i.j.b.b.i.a.aj;
import i.j.b.b.i.a.cr2;
import i.j.b.b.i.a.ej;
import i.j.b.b.i.a.h1;
import i.j.b.b.i.a.i1;
import i.j.b.b.i.a.ri;
import i.j.d.r.f.g.r_2;
import i.j.d.r.f.g.t;
import i.j.d.x.c0;
import i.j.d.x.f0.a0;
import i.j.d.x.f0.u0;
import i.j.d.x.f0.v0;
import i.j.d.x.f0.w0;
import i.j.d.x.f_2;
import i.j.d.x.h0.g_2;
import i.j.d.x.h0.p.c;
import i.j.d.x.j_2;
import i.j.d.x.k0.d;
import i.j.d.x.k0.m_2;
import i.j.d.x.k0.u;
import i.j.e.a.s_2;

import io.husaynhakeem.tradur.TradurTextView;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import widget.dismiss.DismissMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class WatchFaceActivity extends AppCompatActivity implements View.OnClickListener, MaterialFavoriteButton.OnFavoriteChangeListener {
    /**
     * Set once in initData from preferences. Every view, install path, link handler and the count
     * update read it, so it must be non-null before initView runs.
     */
    private WatchFace watchFace;
    private TextView count, langFlag, binSizeTextView, userScoreTextView;
    private ImageView imageView3, donateLinkImg, srcLinkImg;
    private Chip batteryChip, weatherChip, caloriesChip, pulseChip, stepsChip, digitalChip, analogChip, hour12hChip, hour24hChip,
            otherChip, whiteChip, blackChip, secondsChip, dateChip, distanceChip, dayOfWeekChip, paiChip;
    private MaterialButton downloadBtn, newFavoriteBtn, sharedBtn, helpBtn, downloadFileBtn, installBtn, pathTextView, getBonusScore;
    private ImageButton reportImg;
    private FloatingActionButton fabBtn;
    private FirebaseFirestore db;
    private i.j.d.x.b watchFacesCollection;
    private i.n.a.a alertDialog;
    private BottomAppBar bottomAppBar;
    private ContentResolver contentResolver;
    /**
     * Tree URI for the Android folder on primary storage. initData presets it and onActivityResult
     * replaces it with the identical granted URI. Every document path below is built as the tree's
     * document id plus a relative suffix starting at data/.
     */
    private Uri permUri;
    /**
     * Holds face ids. Both the favorite button handler and onFavoriteChanged rewrite the whole
     * list to FAVORITE_ID_LIST after each change, so the stored list always matches this one after
     * a toggle.
     */
    private LinkedList<String> favoriteIdList;
    public l_2 fullScreenContentCallback;
    private FrameLayout adContainerView;
    private i.j.b.b.a.i_2 adView;
    private Button searchAuthorBtn;
    private String TAG = "tag";
    /**
     * Extension for the saved preview file, set as a side effect by checkGifOrPngUrl. Callbacks
     * read it later to rename the preview, so it reflects whichever call ran most recently.
     */
    private String replaceFormeteString = ".gif";
    /**
     * Set true by installAndroid11WatchFace when the fixed-name face file is present. No code here
     * sets it back to false, so after one hit it stays true for the life of this activity
     * instance.
     */
    private boolean exists58Flag;
    private boolean exists59Flag;
    private SnowfallView snowView;
    /**
     * Reset at the start of each install click on API 30 and above. True means a matching
     * persisted grant was found on this click, and the permission dialog is skipped.
     */
    private boolean safFlag = false;

    /**
     * The dismiss callback is built here, before onCreate calls loadRewardedAds, so each loaded ad
     * can be handed it at once. When a shown ad is dismissed, rewardedAd is cleared and a new one
     * requested, so any one ad object is shown at most once.
     */
    public WatchFaceActivity() {
        this.fullScreenContentCallback = new l_2() {
            @Override
            public void onAdDismissedFullScreenContent() {
                rewardedAd = null;
                loadRewardedAds();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData must run first: initView reads watchFace and favoriteIdList, fillAllOptions
        // sets chips that initView looked up, and showTutorial anchors its tips on buttons
        // initView assigned.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_face);

        db = FirebaseFirestore.b();
        // watchFacesCollection is the reference incrementCount uses to address this face's
        // document by its id.
        watchFacesCollection = db.a("MiBand6_WatchFaces");

        initData();
        initView();
        fillAllOptions();
        showTutorial();
        loadRewardedAds();

        // The preview view always loads getGifUrl here, even when a PNG URL exists;
        // checkGifOrPngUrl only affects the files written on install or save.
        i.d.a.c.b(this)
                .l
                .c(this)
                .asGif()
                .diskCacheStrategy(i.d.a.m.v.k_2.b)
                .load(watchFace.getGifUrl())
                .into(imageView3);

        count.setText(String.valueOf(watchFace.getCount()));
        chooseLanguage(watchFace, langFlag);
    }

    /**
     * Opens the system folder-tree picker at the Android folder on primary storage. Request code
     * 555 is the one onActivityResult matches, so the two must change together.
     */
    public void openDirectory() {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                    .putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                            DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Android"));
            startActivityForResult(intent, 555);
        } catch (Exception e) {
            // Report the failure to Crashlytics
            i.j.d.d firebaseApp = i.j.d.d.c();
            firebaseApp.a();
            i.j.d.r.e crashlytics = firebaseApp.d_4.a(i.j.d.r.e.class);
            // requireNonNull throws NullPointerException with this message when the component
            // lookup returns null, and that exception leaves the catch block before the toast is
            // shown.
            Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.");
            r_2 controller = crashlytics.a.f;
            Thread thread = Thread.currentThread();
            Objects.requireNonNull(controller);
            Date date = new Date();
            i.j.d.r.f.g.f_2 backgroundWorker = controller.d_4;
            // The exception is queued with the current date and thread on a background worker, so
            // the picker failure is recorded without blocking the UI thread before error_3033 is
            // shown.
            t task = new t(controller, date, e, thread);
            backgroundWorker.b(new i.j.d.r.f.g.g_2(backgroundWorker, task));
            Toast.makeText(this,getString(R.string.error_3033), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks the preview URL and records its extension in replaceFormeteString. A null or empty PNG
     * URL falls back to the GIF: pngUrl "" gives getGifUrl() and ".gif", while a non-empty pngUrl
     * gives that URL and ".png".
     */
    private String checkGifOrPngUrl(WatchFace watchFace) {
        if (watchFace.getPngUrl() != null && !watchFace.getPngUrl().equals("")) {
            replaceFormeteString = ".png";
            return watchFace.getPngUrl();
        } else {
            replaceFormeteString = ".gif";
            return watchFace.getGifUrl();
        }
    }

    /**
     * The first true flag in the listed order wins, so a face marked both russian and english
     * shows the russian label. When all_language is false and no flag is set, the text view keeps
     * whatever text it already held.
     */
    private void chooseLanguage(WatchFace watchFace, TextView text) {
        if (!watchFace.getAll_language()) {
            if (watchFace.getRussian()) text.setText(R.string.russian);
            else if (watchFace.getEnglish()) text.setText(R.string.english);
            else if (watchFace.getSpanish()) text.setText(R.string.spanish);
            else if (watchFace.getDeutsch()) text.setText(R.string.deutsch);
            else if (watchFace.getItalian()) text.setText(R.string.italian);
            else if (watchFace.getFrench()) text.setText(R.string.french);
            else if (watchFace.getPortuguese()) text.setText(R.string.portuguese);
            else if (watchFace.getPolish()) text.setText(R.string.polish);
        } else {
            text.setText(R.string.multilingual);
        }
    }

    /**
     * Dismisses whatever dialog alertDialog holds, not only the progress one; downloadWatchFace
     * stores its done dialog in the same field.
     */
    private void closeProgressDialog() {
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }

    /**
     * Saves the bin and preview under the Downloads directory in a folder named after the face id.
     * The preview request starts only from the bin's onLoad, because it needs earlyPath to name
     * the preview after the bin. Either onError closes the progress dialog and shows error_label;
     * the count rises only when both files arrive.
     */
    private void downloadWatchFace() {
        showProgressDialog();

        i.m.a.c.a binRequest = new i.m.a.c.a(this);
        binRequest.h = true;
        binRequest.b_3 = watchFace.getBinUrl();
        binRequest.c = Environment.DIRECTORY_DOWNLOADS + "/MiBand6/" + watchFace.getId();
        binRequest.d = 4;
        binRequest.a(new i.m.a.d.a<File>() {
            @Override
            public void onLoad(i.m.a.g.a call, i.m.a.f.b<File> response) {
                File file = response.a;
                String path = file.toString();
                // Removes every occurrence of the literal prefix from the delivered path before
                // renaming, so a path ending in that prefix plus abc.bin becomes one ending in
                // abc.bin. earlyPath keeps this cleaned path for naming the preview later.
                String late = path.replace("MIBAND6%2F", "");
                File newFile = new File(late);
                String earlyPath = newFile.getPath();
                file.renameTo(newFile);

                i.m.a.c.a previewRequest = new i.m.a.c.a(WatchFaceActivity.this);
                String previewUrl = checkGifOrPngUrl(watchFace);
                previewRequest.h = true;
                previewRequest.b_3 = previewUrl;
                previewRequest.c = Environment.DIRECTORY_DOWNLOADS + "/MiBand6/" + watchFace.getId();
                previewRequest.d = 4;
                previewRequest.a(new i.m.a.d.a<File>() {
                    @Override
                    public void onLoad(i.m.a.g.a call, i.m.a.f.b<File> response) {
                        File file = response.a;
                        // Renames the preview after the bin: earlyPath ending in abc/abc.bin with
                        // a PNG preview becomes abc/abc.png, with a GIF one abc/abc.gif. The
                        // extension comes from the checkGifOrPngUrl call made just before this
                        // request.
                        file.renameTo(new File(earlyPath.replace(".bin", replaceFormeteString)));
                        closeProgressDialog();
                        incrementCount();
                        // A done dialog is built only when nothing is showing. Unlike the progress
                        // dialog it is cancelable, and it takes the progress dialog's place in
                        // alertDialog.
                        if (alertDialog == null || !alertDialog.isShowing()) {
                            alertDialog = new i.n.a.a(WatchFaceActivity.this, 1, getString(R.string.download_done), getString(R.string.download_notify),
                                    null, null, null, null, null, null, null, null, null, null, null, null, null);
                            alertDialog.setCancelable(true);
                            alertDialog.show();
                        }
                    }

                    @Override
                    public void onError(i.m.a.g.a call, Throwable t) {
                        closeProgressDialog();
                        Toast.makeText(WatchFaceActivity.this, getText(R.string.error_label), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(i.m.a.g.a call, Throwable t) {
                closeProgressDialog();
                Toast.makeText(WatchFaceActivity.this, getText(R.string.error_label), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Install on API 30 and above through the persisted tree grant. It first makes sure files and
     * files/watch_skin_local exist under the data folder, then fetches the bin and, from its
     * onLoad, the preview, so the writes run in order: patched bin, preview, infos.xml. The count
     * is incremented and openDialogNew shown only after all three succeed; each IOException shows
     * something_wrong and stops.
     */
    private void installAndroid11WatchFaceTest() {
        showProgressDialog();

        Uri resultsUri = DocumentsContract.buildDocumentUriUsingTree(permUri,DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health");
        // Existence is tested on a single-document URI, but the folder is created through
        // fromTreeUri on the parent, since creating a child needs a tree-backed DocumentFile.
        // Testing first lets an existing folder be reused.
        if (!DocumentFile.fromSingleUri(this, DocumentsContract.buildDocumentUriUsingTree(permUri,DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health/files")).exists()) {
            DocumentFile pickedDir = DocumentFile.fromTreeUri(this, resultsUri);
            pickedDir.createDirectory("files");
        }
        Uri resultsUri1 = DocumentsContract.buildDocumentUriUsingTree(permUri,DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health/files");
        if (!DocumentFile.fromSingleUri(this, DocumentsContract.buildDocumentUriUsingTree(permUri,DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health/files/watch_skin_local")).exists()) {
            DocumentFile pickedDir1 = DocumentFile.fromTreeUri(this, resultsUri1);
            pickedDir1.createDirectory("watch_skin_local");
        }

        i.m.a.c.a binRequest = new i.m.a.c.a(this);
        binRequest.h = true;
        binRequest.b_3 = watchFace.getBinUrl();
        binRequest.a(new i.m.a.d.a<File>() {
            @Override
            public void onLoad(i.m.a.g.a call, i.m.a.f.b<File> response) {
                File file = response.a;
                try {
                    Uri resultsUri2 = DocumentsContract.buildDocumentUriUsingTree(permUri,
                            DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health/files/watch_skin_local/");
                    DocumentFile pickedDir2 = DocumentFile.fromTreeUri(WatchFaceActivity.this, resultsUri2);

                    // Если не существует папки циферблата, создайте папку
                    Uri resultsUri3 = DocumentsContract.buildDocumentUriUsingTree(permUri,
                            DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health/files/watch_skin_local/" + watchFace.getId());
                    // The face folder and its bin document are created only when absent, so
                    // reinstalling the same id writes into the existing documents.
                    if (!DocumentFile.fromSingleUri(WatchFaceActivity.this, resultsUri3).exists())
                        pickedDir2.createDirectory(watchFace.getId());
                    DocumentFile pickedDir3 = DocumentFile.fromTreeUri(WatchFaceActivity.this, resultsUri3);

                    // Если не существует bin файла, создаём его
                    Uri resultsUri4 = DocumentsContract.buildDocumentUriUsingTree(permUri,
                            DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health/files/watch_skin_local/" + watchFace.getId() + "/" + watchFace.getId() + ".bin");
                    if (!DocumentFile.fromSingleUri(WatchFaceActivity.this, resultsUri4).exists())
                        pickedDir3.createFile("*/bin", watchFace.getId() + ".bin");

                    // Перезапись байтового файла
                    RandomAccessFile raf = new RandomAccessFile(file, "rw");
                    // The whole bin is read into memory and bytes 12 through 25, fourteen in all,
                    // are overwritten with the fixed values below before writing; installWatchFace
                    // uses the same table. The file must be at least 26 bytes long, since index 25
                    // is written.
                    byte[] b = new byte[(int) raf.length()];
                    raf.readFully(b);
                    raf.close();
                    b[12] = 82;
                    b[13] = 79;
                    b[14] = 62;
                    b[15] = 0;
                    b[16] = 62;
                    b[17] = 0;
                    b[18] = 75;
                    b[19] = 73;
                    b[20] = 0;
                    b[21] = 0;
                    b[22] = 31;
                    b[23] = 34;
                    b[24] = 17;
                    b[25] = 0;
                    // Mode rwt truncates the target before writing, so a shorter new bin leaves no
                    // tail of an older, longer one.
                    try (OutputStream mosRes1 = getContentResolver().openOutputStream(resultsUri4, "rwt")) {
                        mosRes1.write(b);
                    }

                    // Загрузка/вставка превью (png, or the GIF when there is none)
                    i.m.a.c.a pngRequest = new i.m.a.c.a(WatchFaceActivity.this);
                    pngRequest.h = true;
                    // Whichever URL checkGifOrPngUrl returns here, the copy below is written under
                    // the name id plus .png.
                    pngRequest.b_3 = checkGifOrPngUrl(watchFace);
                    pngRequest.a(new i.m.a.d.a<File>() {
                        @Override
                        public void onLoad(i.m.a.g.a call, i.m.a.f.b<File> response) {
                            File file = response.a;
                            try {
                                Uri resultsUri5 = DocumentsContract.buildDocumentUriUsingTree(permUri,
                                        DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health/files/watch_skin_local/" + watchFace.getId() + "/" + watchFace.getId() + ".png");
                                if (!DocumentFile.fromSingleUri(WatchFaceActivity.this, resultsUri5).exists())
                                    pickedDir3.createFile("*/png", watchFace.getId() + ".png");

                                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                                byte[] b = new byte[(int) raf.length()];
                                raf.readFully(b);
                                raf.close();
                                try (OutputStream mosRes2 = getContentResolver().openOutputStream(resultsUri5, "rwt")) {
                                    mosRes2.write(b);
                                }
                            } catch (IOException e) {
                                Toast.makeText(WatchFaceActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                                closeProgressDialog();
                                return;
                            }
                            // infos.xml comes from the raw resource named infos, looked up by name
                            // at run time, and is copied byte for byte into the face folder beside
                            // the bin and preview.
                            try (InputStream isRes = getResources().openRawResource(getResources().getIdentifier("infos", "raw", getPackageName()))) {
                                Uri resultsUri6 = DocumentsContract.buildDocumentUriUsingTree(permUri,
                                        DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health/files/watch_skin_local/" + watchFace.getId() + "/infos.xml");
                                if (!DocumentFile.fromSingleUri(WatchFaceActivity.this, resultsUri6).exists())
                                    pickedDir3.createFile("*/xml", "infos.xml");

                                try (OutputStream mosRes3 = getContentResolver().openOutputStream(resultsUri6, "rwt")) {
                                    mosRes3.write(IOUtils.toByteArray(isRes));
                                }
                            } catch (IOException e) {
                                Toast.makeText(WatchFaceActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                                closeProgressDialog();
                                return;
                            }
                            // Reached only when both writes succeeded, since each catch above
                            // returns first.
                            closeProgressDialog();
                            incrementCount();
                            openDialogNew();
                        }

                        @Override
                        public void onError(i.m.a.g.a call, Throwable t) {
                            closeProgressDialog();
                            Toast.makeText(WatchFaceActivity.this, R.string.error_label, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (IOException e) {
                    Toast.makeText(WatchFaceActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    closeProgressDialog();
                }

            }

            @Override
            public void onError(i.m.a.g.a call, Throwable t) {
                closeProgressDialog();
                Toast.makeText(WatchFaceActivity.this, R.string.error_label, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replace-style install on API 30 and above. It proceeds only when the fixed-name face's bin
     * already exists under watch_skin_local; otherwise firstDialogReplace explains the setup. It
     * then queries that document, confirms its display name, creates the id folder with empty bin,
     * png and infos.xml documents, and writes the fetched bin into the bin document without
     * changing any bytes.
     */
    private void installAndroid11WatchFace() {

        // Проверка на наличие файла циферблата 58
        Uri contentUri58 = DocumentsContract.buildDocumentUriUsingTree(permUri, DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health/files/watch_skin_local/d4161cf02773732662fc5bb82f5566aa/d4161cf02773732662fc5bb82f5566aa.bin");
        if (DocumentFile.fromSingleUri(this, contentUri58).exists()) {
            exists58Flag = true;
        }

        if (exists58Flag) {
            showProgressDialog();

            i.m.a.c.a binRequest = new i.m.a.c.a(this);
            binRequest.h = true;
            binRequest.b_3 = watchFace.getBinUrl();
            binRequest.a(new i.m.a.d.a<File>() {
                @Override
                public void onLoad(i.m.a.g.a call, i.m.a.f.b<File> response) {
                    File file = response.a;
                    try {
                        if (exists58Flag) {
                            // The cursor rows are scanned for the expected display name; a
                            // zero-row result or a miss shows something_wrong instead of creating
                            // anything.
                            Cursor cur = getContentResolver().query(contentUri58, null, null, null, null);
                            Uri binUri = null;

                            if (cur.getCount() != 0) {
                                while (cur.moveToNext()) {
                                    if (cur.getString(cur.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)).equals("d4161cf02773732662fc5bb82f5566aa.bin")) {
                                        binUri = contentUri58;
                                        break;
                                    }
                                }

                                if (binUri != null) {

                                    // Create path watch_skin_local/ID
                                    Uri resultsUri2 = DocumentsContract.buildDocumentUriUsingTree(permUri,
                                            DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health/files/watch_skin_local/");
                                    DocumentFile pickedDir2 = DocumentFile.fromTreeUri(WatchFaceActivity.this, resultsUri2);
                                    pickedDir2.createDirectory(watchFace.getId());

                                    // Create files
                                    Uri resultsUri3 = DocumentsContract.buildDocumentUriUsingTree(permUri,
                                            DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health/files/watch_skin_local/" + watchFace.getId());
                                    DocumentFile pickedDir3 = DocumentFile.fromTreeUri(WatchFaceActivity.this, resultsUri3);
                                    // Three empty documents are made here; of these only the bin
                                    // document is filled below.
                                    pickedDir3.createFile("*/bin", watchFace.getId() + ".bin");
                                    pickedDir3.createFile("*/png", watchFace.getId() + ".png");
                                    pickedDir3.createFile("*/xml", "infos.xml");

                                    // Перезапись байтового файла
                                    Uri resultsUri4 = DocumentsContract.buildDocumentUriUsingTree(permUri,
                                            DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health/files/watch_skin_local/" + watchFace.getId() + "/" + watchFace.getId() + ".bin");

                                    Uri resultsUri5 = DocumentsContract.buildDocumentUriUsingTree(permUri,
                                            DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health/files/watch_skin_local/" + watchFace.getId() + "/" + watchFace.getId() + ".png");
                                    Uri resultsUri6 = DocumentsContract.buildDocumentUriUsingTree(permUri,
                                            DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health/files/watch_skin_local/" + watchFace.getId() + "/infos.xml");

                                    RandomAccessFile raf = new RandomAccessFile(file, "rw");

                                    byte[] b = new byte[(int) raf.length()];
                                    raf.readFully(b);
                                    OutputStream mosRes1 = getContentResolver().openOutputStream(resultsUri4, "rwt");
                                    mosRes1.write(b);
                                    mosRes1.close();
                                } else {
                                    Toast.makeText(WatchFaceActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                                    closeProgressDialog();
                                }
                            } else {
                                Toast.makeText(WatchFaceActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                                closeProgressDialog();
                            }
                        }
                    } catch (IOException e) {
                        Toast.makeText(WatchFaceActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                        closeProgressDialog();
                    }

                    // Runs after every path through the try, including the toast branches and the
                    // caught IOException, so the count is incremented and openDialogReplace shown
                    // in each of those cases.
                    closeProgressDialog();
                    incrementCount();
                    openDialogReplace();
                }

                @Override
                public void onError(i.m.a.g.a call, Throwable t) {
                    closeProgressDialog();
                    Toast.makeText(WatchFaceActivity.this, getText(R.string.error_label), Toast.LENGTH_SHORT).show();
                }
            });

        } else
            firstDialogReplace();
    }

    /**
     * Writes the face files with plain File paths under Android/data, choosing the package folder
     * from SELECT_APPLICATION: the first folder at the default value, the second otherwise. It
     * neither shows nor closes a progress dialog; installWatchFaceReplace calls it right after
     * opening one and closes that dialog from its own callback. The bin is renamed but left
     * unpatched, then the preview and infos.xml follow.
     */
    private void installWatchFaceBackground() {
        String localPath;
        if (Preferences.getInstance().getString("SELECT_APPLICATION", "MI_FIT").equals("MI_FIT")) localPath = "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/";
        else localPath = "/Android/data/com.huami.watch.hmwatchmanager/files/watch_skin_local/";

        i.m.a.c.a binRequest = new i.m.a.c.a(this);
        binRequest.h = true;
        binRequest.b_3 = watchFace.getBinUrl();
        binRequest.c = localPath + watchFace.getId();
        binRequest.d = 4;
        binRequest.a(new i.m.a.d.a<File>() {
            @Override
            public void onLoad(i.m.a.g.a call, i.m.a.f.b<File> response) {
                File file = response.a;
                String path = file.toString();
                String late = path.replace("MIBAND6%2F", "");
                File newFile = new File(late);
                String earlyPath = newFile.getPath();
                file.renameTo(newFile);

                try {
                    RandomAccessFile raf = new RandomAccessFile(newFile, "rw");

                    byte[] b = new byte[(int) raf.length()];
                    raf.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                i.m.a.c.a previewRequest = new i.m.a.c.a(WatchFaceActivity.this);
                String previewUrl = checkGifOrPngUrl(watchFace);
                previewRequest.h = true;
                previewRequest.b_3 = previewUrl;
                previewRequest.c = localPath + watchFace.getId();
                previewRequest.d = 4;
                previewRequest.a(new i.m.a.d.a<File>() {
                    @Override
                    public void onLoad(i.m.a.g.a call, i.m.a.f.b<File> response) {
                        File file = response.a;
                        // Same naming rule as in downloadWatchFace: the bin path with .bin swapped
                        // for the preview extension.
                        String finByName = earlyPath.replace(".bin", replaceFormeteString);
                        File newFile = new File(finByName);
                        file.renameTo(newFile);

                        // Запись инфо
                        InputStream in_s = getResources().openRawResource(getResources().getIdentifier("infos", "raw", getPackageName()));
                        // Builds infos.xml's path by swapping the preview's file name: a preview
                        // at abc/abc.png gives abc/infos.xml in the same folder.
                        File source = new File(finByName.replace(newFile.getName(), "infos.xml"));
                        // Listing in_s in the resource list closes the raw stream as well as the
                        // output stream, on success and on failure.
                        try (in_s; FileOutputStream fileOutputStream = new FileOutputStream(source)) {
                            IOUtils.copy(in_s, fileOutputStream);
                        } catch (IOException e) {
                            Toast.makeText(WatchFaceActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(i.m.a.g.a call, Throwable t) {
                        Toast.makeText(WatchFaceActivity.this, R.string.error_label, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(i.m.a.g.a call, Throwable t) {
                closeProgressDialog();
                Toast.makeText(WatchFaceActivity.this, R.string.error_label, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Install below API 30 for a new face, always into the first package folder regardless of
     * SELECT_APPLICATION. Order: fetch the bin, clean its path, patch bytes 12 to 25 in place,
     * then fetch the preview into the same folder and write infos.xml. A failure on the bin side
     * returns before the preview is requested; an infos.xml failure is only printed, and the count
     * and openDialogNew still follow.
     */
    private void installWatchFace() {
        showProgressDialog();
        String localPath = "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/";

        i.m.a.c.a binRequest = new i.m.a.c.a(this);
        binRequest.h = true;
        binRequest.b_3 = watchFace.getBinUrl();
        binRequest.c = localPath + watchFace.getId();
        binRequest.d = 4;
        binRequest.a(new i.m.a.d.a<File>() {
            @Override
            public void onLoad(i.m.a.g.a call, i.m.a.f.b<File> response) {
                File oldFile = response.a;
                String path = oldFile.toString();
                String late = path.replace("MIBAND6%2F", "");
                File file = new File(late);
                String earlyPath = file.getPath();
                oldFile.renameTo(file);

                // Перезапись байтового файла
                try {
                    RandomAccessFile raf = new RandomAccessFile(file, "rw");

                    byte[] b = new byte[(int) raf.length()];
                    raf.readFully(b);
                    raf.close();
                    b[12] = 82; // R
                    b[13] = 79; // O
                    b[14] = 62; // >
                    b[15] = 0;
                    b[16] = 62; // >
                    b[17] = 0;
                    b[18] = 75; // K
                    b[19] = 73; // I
                    b[20] = 0;
                    b[21] = 0;
                    b[22] = 31;
                    b[23] = 34;
                    b[24] = 17;
                    b[25] = 0;
                    // The file is rewritten from the start with the full patched array, so only
                    // the fourteen patched bytes differ and the length stays the same.
                    FileOutputStream os = new FileOutputStream(file);
                    os.write(b);
                    os.flush();
                    os.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(WatchFaceActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    closeProgressDialog();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(WatchFaceActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    closeProgressDialog();
                    return;
                }

                // Загрузка превью (GIF or PNG)
                i.m.a.c.a previewRequest = new i.m.a.c.a(WatchFaceActivity.this);
                String previewUrl = checkGifOrPngUrl(watchFace);
                previewRequest.h = true;
                previewRequest.b_3 = previewUrl;
                previewRequest.c = localPath + watchFace.getId();
                previewRequest.d = 4;
                previewRequest.a(new i.m.a.d.a<File>() {
                    @Override
                    public void onLoad(i.m.a.g.a call, i.m.a.f.b<File> response) {
                        File file2 = response.a;
                        String finByName = earlyPath.replace(".bin", replaceFormeteString);
                        File newFile = new File(finByName);
                        file2.renameTo(newFile);

                        // Запись инфо
                        InputStream in_s = getResources().openRawResource(getResources().getIdentifier("infos", "raw", getPackageName()));

                        File source = new File(finByName.replace(newFile.getName(), "infos.xml"));
                        try (in_s; FileOutputStream fileOutputStream = new FileOutputStream(source)) {
                            IOUtils.copy(in_s, fileOutputStream);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        closeProgressDialog();
                        incrementCount();
                        openDialogNew();
                    }

                    @Override
                    public void onError(i.m.a.g.a call, Throwable t) {
                        closeProgressDialog();
                        Toast.makeText(WatchFaceActivity.this, R.string.error_label, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(i.m.a.g.a call, Throwable t) {
                closeProgressDialog();
                Toast.makeText(WatchFaceActivity.this, R.string.error_label, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Puts one fetched bin over four fixed face files. The bin lands in a folder under a fixed
     * name, is renamed to that name, and is then copied to each of four fixed paths under external
     * storage. It neither shows nor closes a progress dialog; failures are only logged or toasted.
     */
    private void installWatchFaceReplaceBackground() {
        String localPath;
        if (Preferences.getInstance().getString("SELECT_APPLICATION", "MI_FIT").equals("MI_FIT")) localPath = "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/";
        else localPath = "/Android/data/com.huami.watch.hmwatchmanager/files/watch_skin_local/";

        i.m.a.c.a binRequest = new i.m.a.c.a(this);
        binRequest.h = true;
        binRequest.b_3 = watchFace.getBinUrl();
        binRequest.c = localPath + "aVHlV5MoVT63QtaH7VyxG4yQzE8kzFvht86D99uC";
        binRequest.d = 4;
        binRequest.a(new i.m.a.d.a<File>() {
            @Override
            public void onLoad(i.m.a.g.a call, i.m.a.f.b<File> response) {
                File file = response.a;
                String path = file.toString();
                // Replaces every occurrence of the file's base name in the full path with the
                // fixed name: with base name abc and a path ending in X/abc.bin, where X is that
                // fixed name, the result ends in X/X.bin.
                String late = path.replace(file.getName().replace(".bin", ""), "aVHlV5MoVT63QtaH7VyxG4yQzE8kzFvht86D99uC");
                File file2 = new File(late);
                file.renameTo(file2);

                String path1 = Environment.getExternalStorageDirectory().toString() + localPath + "YpI8zaGa6MdZ4O5BM18MzXs3eQR3LF6XDA4OlNsK/" + "YpI8zaGa6MdZ4O5BM18MzXs3eQR3LF6XDA4OlNsK.bin";
                File file3 = new File(path1);
                String path2 = Environment.getExternalStorageDirectory().toString() + localPath + "9R2VP5XsvyRRljgmYTwpj6dOZvkA7Wp4kwKOEGbA/" + "9R2VP5XsvyRRljgmYTwpj6dOZvkA7Wp4kwKOEGbA.bin";
                File file4 = new File(path2);
                String path3 = Environment.getExternalStorageDirectory().toString() + localPath + "37tz9D5raKBdcrc8dvfBci8BUzwySKbLzqLUKd3F/" + "37tz9D5raKBdcrc8dvfBci8BUzwySKbLzqLUKd3F.bin";
                File file5 = new File(path3);
                String path4 = Environment.getExternalStorageDirectory().toString() + localPath + "VcgZbBCEv30oHPUZSUxGI6X6Nc4wLErzd52vbJ3j/" + "VcgZbBCEv30oHPUZSUxGI6X6Nc4wLErzd52vbJ3j.bin";
                File file6 = new File(path4);
                // All four copies share one try, so an IOException on any copy skips every copy
                // after it.
                try {
                    FileUtils.copyFile(file2, file3);
                    FileUtils.copyFile(file2, file4);
                    FileUtils.copyFile(file2, file5);
                    FileUtils.copyFile(file2, file6);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(i.m.a.g.a call, Throwable t) {
                Log.d(TAG, "onError: " + t.getMessage());
                Toast.makeText(WatchFaceActivity.this, R.string.error_label, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Install below API 30 for the online method. It starts installWatchFaceBackground, which
     * saves the face under its own id, then runs the same fixed-name fetch and four-way copy as
     * installWatchFaceReplaceBackground and, on success, closes the dialog, bumps the count and
     * opens openDialogReplace. This method does not wait for the save started by
     * installWatchFaceBackground before issuing its own request.
     */
    private void installWatchFaceReplace() {
        showProgressDialog();
        installWatchFaceBackground();

        String localPath;
        if (Preferences.getInstance().getString("SELECT_APPLICATION", "MI_FIT").equals("MI_FIT")) localPath = "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/";
        else localPath = "/Android/data/com.huami.watch.hmwatchmanager/files/watch_skin_local/";

        // Скачиваем бинарник
        i.m.a.c.a binRequest = new i.m.a.c.a(this);
        binRequest.h = true;
        binRequest.b_3 = watchFace.getBinUrl();
        binRequest.c = localPath + "aVHlV5MoVT63QtaH7VyxG4yQzE8kzFvht86D99uC";
        binRequest.d = 4;
        binRequest.a(new i.m.a.d.a<File>() {
            @Override
            public void onLoad(i.m.a.g.a call, i.m.a.f.b<File> response) {
                File file = response.a;
                String path = file.toString();
                String late = path.replace(file.getName().replace(".bin", ""), "aVHlV5MoVT63QtaH7VyxG4yQzE8kzFvht86D99uC");
                File file2 = new File(late);
                file.renameTo(file2);

                String path1 = Environment.getExternalStorageDirectory().toString() + localPath + "YpI8zaGa6MdZ4O5BM18MzXs3eQR3LF6XDA4OlNsK/" + "YpI8zaGa6MdZ4O5BM18MzXs3eQR3LF6XDA4OlNsK.bin";
                File file3 = new File(path1);
                String path2 = Environment.getExternalStorageDirectory().toString() + localPath + "9R2VP5XsvyRRljgmYTwpj6dOZvkA7Wp4kwKOEGbA/" + "9R2VP5XsvyRRljgmYTwpj6dOZvkA7Wp4kwKOEGbA.bin";
                File file4 = new File(path2);
                String path3 = Environment.getExternalStorageDirectory().toString() + localPath + "37tz9D5raKBdcrc8dvfBci8BUzwySKbLzqLUKd3F/" + "37tz9D5raKBdcrc8dvfBci8BUzwySKbLzqLUKd3F.bin";
                File file5 = new File(path3);
                String path4 = Environment.getExternalStorageDirectory().toString() + localPath + "VcgZbBCEv30oHPUZSUxGI6X6Nc4wLErzd52vbJ3j/" + "VcgZbBCEv30oHPUZSUxGI6X6Nc4wLErzd52vbJ3j.bin";
                File file6 = new File(path4);
                try {
                    FileUtils.copyFile(file2, file3);
                    FileUtils.copyFile(file2, file4);
                    FileUtils.copyFile(file2, file5);
                    FileUtils.copyFile(file2, file6);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(WatchFaceActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    closeProgressDialog();
                    return;
                }
                closeProgressDialog();
                incrementCount();
                openDialogReplace();
            }

            @Override
            public void onError(i.m.a.g.a call, Throwable t) {
                closeProgressDialog();
                Log.d(TAG, "onError: " + t.getMessage());
                Toast.makeText(WatchFaceActivity.this, R.string.error_label, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds to the count field of the document whose id is the face id. Fields are collected as
     * alternating name and value pairs, here "count" and the value built from 1L. Each name is
     * checked, the list length must be even, and each pair is parsed into update data and a field
     * mask. One mutation is handed to the client's queue; callers run this only after a successful
     * install or save.
     */
    private void incrementCount() {
        Log.d(TAG, "incrementCount: ");
        i.j.d.x.k_2.d increment = new i.j.d.x.k_2.d(1L);
        f_2 tempRef = watchFacesCollection.k(watchFace.getId());

        // Firestore update of the "count" field with the increment
        Object[] moreFieldsAndValues = new Object[0];
        c0 dataReader = tempRef.b.f;
        ArrayList fieldsAndValues = new ArrayList<>();
        fieldsAndValues.add("count");
        fieldsAndValues.add(increment);
        Collections.addAll(fieldsAndValues, moreFieldsAndValues);
        // Checks only the even positions, which hold names. The reported position is index plus 2,
        // so a bad name at index 0 is reported as argument 2; with the single pair here the loop
        // runs once.
        for (int index = 0; index < fieldsAndValues.size(); index += 2) {
            Object fieldName = fieldsAndValues.get(index);
            if (!(fieldName instanceof String) && !(fieldName instanceof j_2)) {
                throw new IllegalArgumentException("Excepted field name at argument position " + (index + 1 + 1)
                        + " but got " + fieldName
                        + " in call to update.  The arguments to update should alternate between field names and values");
            }
        }
        Objects.requireNonNull(dataReader);
        // With the one pair added above the size is 2, so the check passes; moreFieldsAndValues is
        // empty and adds nothing.
        i.j.d.x.k0.a.c(fieldsAndValues.size() % 2 == 0, "Expected fieldAndValues to contain an even number of elements");
        u0 accumulator = new u0(w0.Update);
        v0 rootContext = accumulator.a();
        i.j.d.x.h0.l_2 updateData = new i.j.d.x.h0.l_2();
        Iterator iterator = fieldsAndValues.iterator();
        // Each pass consumes two elements, a name then its value, which is why the even-length
        // check has to come first.
        while (iterator.hasNext()) {
            Object fieldName = iterator.next();
            Object fieldValue = iterator.next();
            boolean isString = fieldName instanceof String;
            i.j.d.x.k0.a.c(isString || fieldName instanceof j_2, "Expected argument to be String or FieldPath.");
            i.j.d.x.h0.j_2 fieldPath = (isString ? j_2.a((String) fieldName) : (j_2) fieldName).a_4;
            // A value of type k_2.c records only its path in the mask and contributes no data,
            // then the loop moves to the next pair.
            if (fieldValue instanceof i.j.d.x.k_2.c) {
                rootContext.a(fieldPath);
                continue;
            }
            i.j.d.x.h0.a basePath = rootContext.b;
            i.j.d.x.h0.j_2 childPath;
            if (basePath == null) {
                childPath = null;
            } else {
                childPath = (i.j.d.x.h0.j_2) basePath.d(fieldPath);
            }
            v0 childContext = new v0(rootContext.a_4, childPath, false);
            if (childPath != null) {
                for (int index = 0; index < childContext.b.E(); index++) {
                    childContext.e(childContext.b.B(index));
                }
            }
            // A null parse result leaves the path out of both the mask and the update data.
            s_2 parsedValue = dataReader.a(fieldValue, childContext);
            if (parsedValue != null) {
                rootContext.a(fieldPath);
                updateData.j(fieldPath, parsedValue);
            }
        }
        Set<i.j.d.x.h0.j_2> maskPaths = accumulator.b;
        c fieldMask = new c(maskPaths);
        List fieldTransforms = Collections.unmodifiableList(accumulator.c);
        a0 client = tempRef.b.h;
        g_2 documentKey = tempRef.a_4;
        i.j.d.x.h0.p.k_2 precondition = i.j.d.x.h0.p.k_2.a(true);
        // The single mutation carries the document key, the data, the mask built from the
        // accumulator's paths, the precondition and the accumulator's transform list.
        List mutations = Collections.singletonList(new i.j.d.x.h0.p.j_2(documentKey, updateData, fieldMask, precondition, fieldTransforms));
        client.b();
        i.j.b.b.o.k_2 taskSource = new i.j.b.b.o.k_2<>();
        d asyncQueue = client.c;
        i.j.d.x.f0.u writeTask = new i.j.d.x.f0.u(client, mutations, taskSource);
        // The write is queued rather than run on this thread, and no task is returned, so the
        // caller learns nothing of whether the update succeeded.
        asyncQueue.a(new i.j.d.x.k0.b(writeTask));
        taskSource.a_4.i(m_2.b, u.b);
    }

    /**
     * Builds the grant-explanation dialog from permission_dialog, wires its two buttons and picks
     * its image, then calls d(). The confirm button calls openDirectory before a(), so the
     * picker's result arrives later in onActivityResult, not here.
     */
    private void openDialogPermission() {
        i.i.a.b dialogPerm = new i.i.a.b(this, i.i.a.a.NO_BUTTON);

        dialogPerm.c(R.layout.permission_dialog);

        dialogPerm.g = true;
        for (View v : dialogPerm.f) {
            switch (v.getId()) {
                case R.id.doPermissionBtn:
                    Button doPermissionBtn = v.findViewById(R.id.doPermissionBtn);
                    doPermissionBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDirectory();
                            dialogPerm.a();
                        }
                    });
                    break;
                case R.id.cancelBtn:
                    Button cancelBtn = v.findViewById(R.id.cancelBtn);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogPerm.a();
                        }
                    });
                    break;
                case R.id.permImg:
                    ImageView permImg = v.findViewById(R.id.permImg);
                    // Chooses the image by comparing a resource string with its English text: any
                    // locale whose error_3033 reads differently gets permission_img_ru.
                    if (getString(R.string.error_3033).equals("Error #3033"))
                        permImg.setImageResource(R.drawable.permission_img_en);
                    else permImg.setImageResource(R.drawable.permission_img_ru);
                    break;
            }
        }
        dialogPerm.d();
    }

    /**
     * Shown after a new-face install. Views in dialog.f are matched by id; the button label, the
     * explanatory text and the launch target follow SELECT_APPLICATION, and views without a case
     * are left as inflated.
     */
    private void openDialogNew() {
        i.i.a.b dialog = new i.i.a.b(this, i.i.a.a.NO_BUTTON);

        dialog.c(R.layout.splash_screen_new);

        dialog.g = true;
        for (View v : dialog.f) {
            switch (v.getId()) {
                case R.id.openMiFitBtn1:
                    Button openMiFitBtn1 = v.findViewById(R.id.openMiFitBtn1);
                    if (Preferences.getInstance().getString("SELECT_APPLICATION", "MI_FIT").equals("MI_FIT")) {
                        openMiFitBtn1.setText(R.string.open_mifit);
                        openMiFitBtn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PackageManager pm = getPackageManager();
                                Intent launchIntent;
                                try {
                                    launchIntent = pm.getLaunchIntentForPackage("com.xiaomi.hm.health");
                                    // A null launch intent is turned into NameNotFoundException so
                                    // the not-installed toast covers both a missing package and a
                                    // package with no launcher activity.
                                    if (launchIntent == null) throw new PackageManager.NameNotFoundException();
                                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    startActivity(launchIntent);
                                } catch (PackageManager.NameNotFoundException e) {
                                    Toast.makeText(WatchFaceActivity.this, getString(R.string.mifit_is_not_installed), Toast.LENGTH_SHORT).show();
                                }
                                dialog.a();
                            }
                        });
                    } else {
                        openMiFitBtn1.setText(R.string.open_amazfit);
                        openMiFitBtn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PackageManager pm = getPackageManager();
                                Intent launchIntent;
                                try {
                                    launchIntent = pm.getLaunchIntentForPackage("com.huami.watch.hmwatchmanager");
                                    if (launchIntent == null)
                                        throw new PackageManager.NameNotFoundException();
                                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    startActivity(launchIntent);
                                } catch (PackageManager.NameNotFoundException e) {
                                    Toast.makeText(WatchFaceActivity.this, getString(R.string.amazfit_is_not_installed), Toast.LENGTH_SHORT).show();
                                }
                                dialog.a();
                            }
                        });
                    }
                    break;
                case R.id.text:
                    TextView text = v.findViewById(R.id.text);
                    int textId = (Preferences.getInstance().getString("SELECT_APPLICATION", "MI_FIT").equals("MI_FIT")) ? R.string.mifit_replace_local : R.string.amazfit_replace_local;
                    text.setText(getString(textId));
                    break;
                case R.id.tradurTextView:
                    TradurTextView tradurtextview = v.findViewById(R.id.tradurTextView);
                    // Hidden when the russian label resolves to Русский, that is, when the active
                    // resources carry that text.
                    if (getString(R.string.russian).equals("Русский"))
                        tradurtextview.setVisibility(View.GONE);
                    break;
                case R.id.cancelBtn1:
                    Button cancelBtn = v.findViewById(R.id.cancelBtn1);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.a();
                        }
                    });
                    break;
                case R.id.faceImage:
                    ImageView img = v.findViewById(R.id.faceImage);
                    // The image depends only on the russian-label comparison; both branches of the
                    // SELECT_APPLICATION test run the same check.
                    boolean russian = true;
                    if (Preferences.getInstance().getString("SELECT_APPLICATION", "MI_FIT").equals("MI_FIT")) {
                        if (!getString(R.string.russian).equals("Русский")) russian = false;
                    } else {
                        if (!getString(R.string.russian).equals("Русский")) russian = false;
                    }

                    if (russian)
                        img.setImageResource(R.drawable.local_splash_ru);
                    else img.setImageResource(R.drawable.local_splash_en);
                    break;
            }
        }
        dialog.d();
    }

    /**
     * Same wiring as openDialogNew for the replace flows, using splash_screen_replace and the
     * online text strings; it has no image or translation view case.
     */
    private void openDialogReplace() {
        i.i.a.b dialog = new i.i.a.b(this, i.i.a.a.NO_BUTTON);

        dialog.c(R.layout.splash_screen_replace);

        dialog.g = true;
        for (View v : dialog.f) {
            switch (v.getId()) {
                case R.id.openMiFitBtn1:
                    Button openMiFitBtn1 = v.findViewById(R.id.openMiFitBtn1);
                    if (Preferences.getInstance().getString("SELECT_APPLICATION", "MI_FIT").equals("MI_FIT")) {
                        openMiFitBtn1.setText(R.string.open_mifit);
                        openMiFitBtn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PackageManager pm = getPackageManager();
                                Intent launchIntent;
                                try {
                                    launchIntent = pm.getLaunchIntentForPackage("com.xiaomi.hm.health");
                                    if (launchIntent == null) throw new PackageManager.NameNotFoundException();
                                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    startActivity(launchIntent);
                                } catch (PackageManager.NameNotFoundException e) {
                                    Toast.makeText(WatchFaceActivity.this, getString(R.string.mifit_is_not_installed), Toast.LENGTH_SHORT).show();
                                }
                                dialog.a();
                            }
                        });
                    } else {
                        openMiFitBtn1.setText(R.string.open_amazfit);
                        openMiFitBtn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PackageManager pm = getPackageManager();
                                Intent launchIntent;
                                try {
                                    launchIntent = pm.getLaunchIntentForPackage("com.huami.watch.hmwatchmanager");
                                    if (launchIntent == null)
                                        throw new PackageManager.NameNotFoundException();
                                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    startActivity(launchIntent);
                                } catch (PackageManager.NameNotFoundException e) {
                                    Toast.makeText(WatchFaceActivity.this, getString(R.string.amazfit_is_not_installed), Toast.LENGTH_SHORT).show();
                                }
                                dialog.a();
                            }
                        });
                    }
                    break;
                case R.id.text:
                    TextView text = v.findViewById(R.id.text);
                    int textId = (Preferences.getInstance().getString("SELECT_APPLICATION", "MI_FIT").equals("MI_FIT")) ? R.string.mifit_replace_online : R.string.amazfit_replace_online;
                    text.setText(getString(textId));
                    break;
                case R.id.cancelBtn1:
                    Button cancelBtn = v.findViewById(R.id.cancelBtn1);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.a();
                        }
                    });
                    break;
            }
        }
        dialog.d();
    }

    /**
     * Shown by installAndroid11WatchFace when the fixed-name face file is absent. Its launch
     * button also opens the store page when the target app is not installed.
     */
    private void firstDialogReplace() {
        i.i.a.b dialog = new i.i.a.b(this, i.i.a.a.NO_BUTTON);

        dialog.c(R.layout.first_setting_dilog);

        dialog.g = true;
        for (View v : dialog.f) {
            switch (v.getId()) {
                case R.id.openMiFitBtn1:
                    Button openMiFitBtn1 = v.findViewById(R.id.openMiFitBtn1);
                    if (Preferences.getInstance().getString("SELECT_APPLICATION", "MI_FIT").equals("MI_FIT")) {
                        openMiFitBtn1.setText(R.string.open_mifit);
                        openMiFitBtn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PackageManager pm = getPackageManager();
                                Intent launchIntent;
                                try {
                                    launchIntent = pm.getLaunchIntentForPackage("com.xiaomi.hm.health");
                                    if (launchIntent == null) throw new PackageManager.NameNotFoundException();
                                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    startActivity(launchIntent);
                                } catch (PackageManager.NameNotFoundException e) {
                                    Toast.makeText(WatchFaceActivity.this, getString(R.string.mifit_is_not_installed), Toast.LENGTH_SHORT).show();
                                    try {
                                        // The market scheme goes to an installed store app; when
                                        // no activity handles it, ActivityNotFoundException falls
                                        // back to the https store page.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.xiaomi.hm.health")));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.xiaomi.hm.health")));
                                    }
                                }
                                dialog.a();
                            }
                        });
                    } else {
                        openMiFitBtn1.setText(R.string.open_amazfit);
                        openMiFitBtn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PackageManager pm = getPackageManager();
                                Intent launchIntent;
                                try {
                                    launchIntent = pm.getLaunchIntentForPackage("com.huami.watch.hmwatchmanager");
                                    if (launchIntent == null)
                                        throw new PackageManager.NameNotFoundException();
                                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    startActivity(launchIntent);
                                } catch (PackageManager.NameNotFoundException e) {
                                    Log.d(TAG, "onClick: " + e.getMessage());
                                    Toast.makeText(WatchFaceActivity.this, getString(R.string.amazfit_is_not_installed), Toast.LENGTH_SHORT).show();
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.huami.watch.hmwatchmanager")));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.huami.watch.hmwatchmanager")));
                                    }
                                }
                                dialog.a();
                            }
                        });
                    }
                    break;
                case R.id.cancelBtn1:
                    Button cancelBtn = v.findViewById(R.id.cancelBtn1);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.a();
                        }
                    });
                    break;
            }
        }
        dialog.d();
    }

    /**
     * Looks up views and wires listeners; the activity itself handles fab, install, download,
     * share, help, source, donate and report clicks in onClick. It reads watchFace and
     * favoriteIdList, so initData must already have loaded both and favoriteIdList must be
     * non-null.
     */
    private void initView() {
        bottomAppBar = findViewById(R.id.bottom_app_bar);
        setSupportActionBar(bottomAppBar);

        imageView3 = findViewById(R.id.imageView3);
        count = findViewById(R.id.count);
        langFlag = findViewById(R.id.langFlag);
        fabBtn = findViewById(R.id.fabBtn);
        fabBtn.setOnClickListener(this);
        installBtn = findViewById(R.id.installBtn);
        installBtn.setOnClickListener(this);
        downloadBtn = findViewById(R.id.downloadBtn);
        downloadBtn.setOnClickListener(this);
        batteryChip = findViewById(R.id.batteryChip);
        weatherChip = findViewById(R.id.weatherChip);
        caloriesChip = findViewById(R.id.coloriesChip);
        pulseChip = findViewById(R.id.pulseChip);
        paiChip = findViewById(R.id.paiChip);
        stepsChip = findViewById(R.id.stepsChip);
        distanceChip = findViewById(R.id.distanceChip);
        dayOfWeekChip = findViewById(R.id.dayOfWeekChip);
        dateChip = findViewById(R.id.dateChip);
        secondsChip = findViewById(R.id.secondsChip);
        blackChip = findViewById(R.id.blackChip);
        whiteChip = findViewById(R.id.whiteChip);
        otherChip = findViewById(R.id.otherChip);
        digitalChip = findViewById(R.id.digitalChip);
        analogChip = findViewById(R.id.analogChip);
        hour12hChip = findViewById(R.id.hour12hChip);
        hour24hChip = findViewById(R.id.hour24hChip);

        adContainerView = findViewById(R.id.adContainerView);
        // The banner view is made and added in every case, but an ad is requested only when
        // PAY_STATUS is false; the container becomes visible only after onAdLoaded fires.
        adView = new i.j.b.b.a.i_2(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        adContainerView.addView(adView);

        // Check status PRO
        boolean proStatus = Preferences.getInstance().getBoolean("PAY_STATUS", false);
        if (!proStatus) {
            i.j.b.b.a.f_2.a adRequest = new i.j.b.b.a.f_2.a();
            i.j.b.b.a.f_2 admobRequest = new i.j.b.b.a.f_2(adRequest);
            i.j.b.b.a.g_2 adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.b(admobRequest);

            adView.setAdListener(new i.j.b.b.a.c() {
                @Override
                public void onAdLoaded() {
                    adContainerView.setVisibility(View.VISIBLE);
                }
            });
        }

        searchAuthorBtn = findViewById(R.id.searchAuthorBtn);
        // A null author gives an empty label. The click stores the label text as AUTHOR_NAME
        // before opening the author search screen, then finishes this one.
        searchAuthorBtn.setText((watchFace.getAuthor() != null) ? watchFace.getAuthor() : "");
        searchAuthorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.getInstance().saveString("AUTHOR_NAME", searchAuthorBtn.getText().toString());
                Intent intent = new Intent(WatchFaceActivity.this, SearchAuthorActivity.class);
                startActivity(intent);
                finish();
            }});
        sharedBtn = findViewById(R.id.sharedBtn);
        helpBtn = findViewById(R.id.helpBtn);
        sharedBtn.setOnClickListener(this);
        helpBtn.setOnClickListener(this);
        boolean onlineStatus = Preferences.getInstance().getBoolean("online_method", false);
        // The help link is offered only when online_method is set, matching the install branch
        // that preference selects below API 30.
        if (onlineStatus) helpBtn.setVisibility(View.VISIBLE);
        else helpBtn.setVisibility(View.GONE);

        newFavoriteBtn = findViewById(R.id.newFavoriteBtn);
        // The button's tag holds its state, IS_FAVORITE or NOT_FAVORITE, and the click handler
        // below flips on the tag rather than searching the list again.
        if (favoriteIdList.contains(watchFace.getId())) {
            newFavoriteBtn.setTag("IS_FAVORITE");
            newFavoriteBtn.setIcon(getResources().getDrawable(R.drawable.ic_favorite_24dp));
        } else {
            newFavoriteBtn.setTag("NOT_FAVORITE");
            newFavoriteBtn.setIcon(getResources().getDrawable(R.drawable.ic_not_favorite_24dp));
        }

        newFavoriteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag().equals("NOT_FAVORITE")) {
                    favoriteIdList.add(watchFace.getId());
                    v.setTag("IS_FAVORITE");
                    ((MaterialButton) v).setIcon(getResources().getDrawable(R.drawable.ic_favorite_24dp));
                    Toast.makeText(WatchFaceActivity.this, R.string.add_favorite, Toast.LENGTH_SHORT).show();
                } else {
                    favoriteIdList.remove(watchFace.getId());
                    v.setTag("NOT_FAVORITE");
                    ((MaterialButton) v).setIcon(getResources().getDrawable(R.drawable.ic_not_favorite_24dp));
                }
                Preferences.getInstance().saveObject("FAVORITE_ID_LIST", favoriteIdList);
            }
        });

        binSizeTextView = findViewById(R.id.binSizeTextView);
        srcLinkImg = findViewById(R.id.srcLinkImg);
        donateLinkImg = findViewById(R.id.donateLinkImg);
        srcLinkImg.setOnClickListener(this);
        donateLinkImg.setOnClickListener(this);

        // Both flags and the source link must be non-null before either logo appears; when both
        // flags are true, the aw logo, set second, is the one shown.
        if (watchFace.getPdaFlag() != null && watchFace.getAwFlag() != null && watchFace.getSrcLink() != null) {
            if (watchFace.getPdaFlag()) {
                srcLinkImg.setImageResource(R.drawable.pda_logo);
                srcLinkImg.setVisibility(View.VISIBLE);
            }
            if (watchFace.getAwFlag()) {
                srcLinkImg.setImageResource(R.drawable.aw_logo);
                srcLinkImg.setVisibility(View.VISIBLE);
            }
        }

        reportImg = findViewById(R.id.reportImg);
        reportImg.setOnClickListener(this);

        snowView = findViewById(R.id.snowView);
        // Snow shows unless the SNOW preference has been saved as false.
        if (Preferences.getInstance().getBoolean("SNOW", true))
            snowView.setVisibility(View.VISIBLE);
        else snowView.setVisibility(View.GONE);
    }

    /**
     * Accepts only the exact tree URI of the Android folder on primary storage, where %3A is the
     * encoded colon. Any other chosen folder shows something_wrong and leaves permUri unchanged. A
     * match is made persistable for read and write, which is what the install click later finds in
     * getPersistedUriPermissions. Other request codes and cancelled results pass silently.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String result = "";
        if ((requestCode == 555) && (resultCode == RESULT_OK)) {
            if (data.getData().toString().equals("content://com.android.externalstorage.documents/tree/primary%3AAndroid")) {
                permUri = data.getData();
                contentResolver.takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                result = getString(R.string.access_granted);
            } else result = getString(R.string.something_wrong);
            Toast.makeText(this,result,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each chip mirrors one boolean getter. A null or zero bin size blanks the size label, while
     * 250 shows as 250 followed by kb_label. The donate icon appears only when the donate flag is
     * true and the link is non-empty, and nothing here hides it again.
     */
    private void fillAllOptions() {
        batteryChip.setChecked(watchFace.getBattery());
        weatherChip.setChecked(watchFace.getWeather());
        caloriesChip.setChecked(watchFace.getCalories());
        pulseChip.setChecked(watchFace.getPulse());
        paiChip.setChecked(watchFace.getPai());
        stepsChip.setChecked(watchFace.getSteps());
        distanceChip.setChecked(watchFace.getDistance());
        dayOfWeekChip.setChecked(watchFace.getDayOfWeek());
        dateChip.setChecked(watchFace.getDate());
        secondsChip.setChecked(watchFace.getSeconds());
        blackChip.setChecked(watchFace.getBg_black());
        whiteChip.setChecked(watchFace.getBg_white());
        otherChip.setChecked(watchFace.getBg_other());
        digitalChip.setChecked(watchFace.getDigital());
        analogChip.setChecked(watchFace.getAnalog());
        hour12hChip.setChecked(watchFace.getHour_12());
        hour24hChip.setChecked(watchFace.getHour_24());

        if (watchFace.getBinSize() == null || watchFace.getBinSize() == 0) {
            binSizeTextView.setText("");
        } else {
            binSizeTextView.setText(watchFace.getBinSize() + " " + getResources().getString(R.string.kb_label));
        }

        if (watchFace.getDonate() != null && watchFace.getDonate() && watchFace.getDonateLink() != null && !watchFace.getDonateLink().equals("")) {
            donateLinkImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ad width in dp is pixels over density, truncated: 1080 px at density 2.75 gives 392.7, so
     * 392.
     */
    private i.j.b.b.a.g_2 getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return i.j.b.b.a.g_2.a(this, adWidth);
    }

    /**
     * Formats epoch milliseconds as day.month in the default time zone and locale; 5 March becomes
     * 05.03.
     */
    private String getStringDate(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return sdf.format(calendar.getTime());
    }

    /**
     * Preferences.init must run before any Preferences.getInstance call. permUri is preset to the
     * same tree URI that onActivityResult accepts, so a grant from an earlier session matches
     * without choosing the folder again.
     */
    private void initData() {
        Preferences.init(getApplicationContext());
        contentResolver = getContentResolver();
        permUri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid");
        watchFace = Preferences.getInstance().getObject("WATCH_FACE", WatchFace.class);
        favoriteIdList = Preferences.getInstance().getObject("FAVORITE_ID_LIST", LinkedList.class);
    }

    /**
     * Any exception while building or starting the view intent, such as no activity able to handle
     * the URI, ends in the cant_open_link toast.
     */
    private void openDonateLink() {
        try {
            Intent results = new Intent(Intent.ACTION_VIEW, Uri.parse(watchFace.getDonateLink()));
            startActivity(results);
        } catch (Exception e) {
            Toast.makeText(this, R.string.cant_open_link, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null source link does nothing at all; other failures show cant_open_link.
     */
    private void openSrcLink() {
        if (watchFace.getSrcLink() != null)
            try {
                Intent results = new Intent(Intent.ACTION_VIEW, Uri.parse(watchFace.getSrcLink()));
                startActivity(results);
            } catch (Exception e) {
                Toast.makeText(this, R.string.cant_open_link, Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * True on API 30 and later; this is the split between direct File writes and tree-grant
     * writes.
     */
    private boolean returnAndroid11() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Built only when nothing is showing, so overlapping flows share one dialog. It is not
     * cancelable, so closeProgressDialog is the way it goes away.
     */
    private void showProgressDialog() {
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = new i.n.a.a(this, 0, getString(R.string.loading_title), getString(R.string.loading_text),
                    null, null, null, null, null, null, null, null, null, null, null, null, null);
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * ACTION_SENDTO with a bare mailto URI limits handlers to email apps, and the recipient,
     * subject and body travel as extras. The body begins with four blank lines to leave room for
     * the user's text above the face id, app version and Android release. With no email app the
     * start fails and none_email_toast is shown.
     */
    private void sendReport() {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL,new String[]{"support@watchfaces.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT,"Report: " + watchFace.getId());
            intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n" + "WF: " + watchFace.getId() +
                    "\n" + "MiBand6: " + "v1.2.0"
                    + "\n" + "Android "  + Build.VERSION.RELEASE);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, R.string.none_email_toast, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabBtn:
                onBackPressed();
                break;
            case R.id.donateLinkImg:
                openDonateLink();
                break;
            case R.id.srcLinkImg:
                openSrcLink();
                break;
            case R.id.helpBtn:
                try {
                    // Both ternary branches build the same intent from tutorial_video_link.
                    Intent results = (Preferences.getInstance().getString("SELECT_APPLICATION", "MI_FIT").equals("MI_FIT")) ?
                            new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.tutorial_video_link))) :
                            new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.tutorial_video_link)));
                    startActivity(results);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.cant_open_link, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.installBtn:
                    // Below API 30 the online_method preference chooses between overwriting the
                    // fixed faces and adding a new face folder.
                    if (!returnAndroid11()) {
                        if (Preferences.getInstance().getBoolean("online_method", false))
                            installWatchFaceReplace();
                        else installWatchFace();
                    } else {
                        safFlag = false;
                        // Each persisted grant whose URI equals permUri is taken again and starts
                        // installAndroid11WatchFaceTest. With no match the loop ends with safFlag
                        // still false and the permission dialog opens instead.
                        if (contentResolver.getPersistedUriPermissions() != null) {
                            int row = 0;
                            while (row < contentResolver.getPersistedUriPermissions().size()) {
                                if ((contentResolver.getPersistedUriPermissions().get(row)).getUri().equals(permUri)) {

                                    contentResolver.takePersistableUriPermission(permUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    safFlag = true;

                                    installAndroid11WatchFaceTest();
                                }
                                row++;
                            }
                            // Exits the switch when a matching grant was found on this click.
                            if (safFlag) break;
                        }
                        openDialogPermission();
                    }
                    break;
            case R.id.downloadBtn:
                // Paying users save at once. Others must watch the rewarded ad, and the save runs
                // only from onUserEarnedReward; with no ad loaded yet the toast asks them to try
                // later, and the constructor's dismiss callback loads the next ad.
                if (Preferences.getInstance().getBoolean("PAY_STATUS", false)) downloadWatchFace();
                else {
                    if (rewardedAd != null) {
                            rewardedAd.b(this, new p_2() {
                                @Override
                                public void onUserEarnedReward(i.j.b.b.a.e0.a rewardItem) {
                                    downloadWatchFace();
                                }
                            });
                        } else {
                            Toast.makeText(this,R.string.try_again_later,Toast.LENGTH_SHORT).show();
                        }
                    }
                break;
            case R.id.reportImg:
                sendReport();
                break;
            case R.id.sharedBtn:
                // Sends a plain-text message with the face id appended to the share link, through
                // a chooser so the target is picked each time.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.search_message) + " https://watchfaces.example/wf/" + watchFace.getId());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getString(R.string.search_title)));
                break;
        }
    }

    /**
     * Adds or removes the id and saves the whole list, the same update the favorite button handler
     * in initView performs.
     */
    @Override
    public void onFavoriteChanged(MaterialFavoriteButton item, boolean isFavorite) {
        if (isFavorite) {
            favoriteIdList.add(watchFace.getId());
            Toast.makeText(this, R.string.add_favorite,Toast.LENGTH_SHORT).show();
        } else {
            favoriteIdList.remove(watchFace.getId());
        }
        Preferences.getInstance().saveObject("FAVORITE_ID_LIST", favoriteIdList);
    }

    /**
     * Runs a three-step tip chain over installBtn, newFavoriteBtn and reportImg, where each tip's
     * dismiss listener builds and shows the next. The first-start flag is cleared only when the
     * third tip is dismissed, so leaving midway shows the whole chain again on the next visit.
     */
    private void showTutorial() {
        if (Preferences.getInstance().getBoolean("FIRST_START_WATCHFACEACTIVITY_NEW", true)) {
            String firstTitle = getString(R.string.install);
            String firstDescription = getString(R.string.install_tutorial);
            DismissMode firstDismissMode = DismissMode.anywhere;

            // Each tip shows the next one when it is dismissed
            s.a.a.a.h.a listenerSecond = new s.a.a.a.h.a() {
                @Override
                public void onDismiss(View clickedView) {
                    String secondTitle = getString(R.string.favorites);
                    String secondDescription = getString(R.string.download_favorite);
                    DismissMode secondDismissMode = DismissMode.anywhere;

                    s.a.a.a.h.a listenerThird = new s.a.a.a.h.a() {
                        @Override
                        public void onDismiss(View secondView) {
                            String thirdTitle = getString(R.string.report);
                            String thirdDescription = getString(R.string.report_tutorial);
                            DismissMode thirdDismissMode = DismissMode.anywhere;

                            s.a.a.a.h.a listenerLast = new s.a.a.a.h.a() {
                                @Override
                                public void onDismiss(View thirdView) {
                                    Preferences.getInstance().saveBoolean("FIRST_START_WATCHFACEACTIVITY_NEW", false);
                                }
                            };

                            s.a.a.a.f_2 thirdTip = new s.a.a.a.f_2(WatchFaceActivity.this, reportImg, null);
                            thirdTip.E = s.a.a.a.g.b.auto;
                            thirdTip.F = thirdDismissMode;
                            thirdTip.setTitle(thirdTitle);
                            if (thirdDescription != null) thirdTip.setContentText(thirdDescription);
                            thirdTip.D = listenerLast;
                            thirdTip.d();
                        }
                    };

                    s.a.a.a.f_2 secondTip = new s.a.a.a.f_2(WatchFaceActivity.this, newFavoriteBtn, null);
                    secondTip.E = s.a.a.a.g.b.auto;
                    secondTip.F = secondDismissMode;
                    secondTip.setTitle(secondTitle);
                    if (secondDescription != null) secondTip.setContentText(secondDescription);
                    secondTip.D = listenerThird;
                    secondTip.d();
                }
            };

            s.a.a.a.f_2 firstTip = new s.a.a.a.f_2(this, installBtn, null);
            firstTip.E = s.a.a.a.g.b.auto;
            firstTip.F = firstDismissMode;
            firstTip.setTitle(firstTitle);
            if (firstDescription != null) firstTip.setContentText(firstDescription);
            firstTip.D = listenerSecond;
            firstTip.d();
        }
    }

    /**
     * Null until onAdLoaded stores an ad, and null again after each dismissal; the download click
     * checks it before showing.
     */
    private i.j.b.b.a.e0.b rewardedAd;

    /**
     * Requests a rewarded ad with the unit id from banner_donate. The request and callback go to
     * the loader's service only when that service is non-null; otherwise nothing is requested and
     * no message appears, and a RemoteException is only logged. onAdLoaded stores the ad and
     * attaches fullScreenContentCallback so that dismissal triggers the next load.
     */
    private void loadRewardedAds() {
        String adUnitId = getString(R.string.banner_donate);
        h1 requestBuilder = new h1();
        requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        i1 adRequest = new i1(requestBuilder);

        i.j.b.b.a.e0.c loadCallback = new i.j.b.b.a.e0.c() {
            @Override
            public void onAdLoaded(i.j.b.b.a.e0.b rewardedAd) {
                WatchFaceActivity.this.rewardedAd = rewardedAd;
                WatchFaceActivity.this.rewardedAd.a(fullScreenContentCallback);
            }
        };
        i.j.b.b.c.a.i(this, "Context cannot be null.");
        i.j.b.b.c.a.i(adUnitId, "AdUnitId cannot be null.");
        i.j.b.b.c.a.i(loadCallback, "LoadCallback cannot be null.");
        aj adLoader = new aj(this, adUnitId);
        try {
            ri adService = adLoader.a_4;
            if (adService != null) {
                adService.K3(cr2.a.a(adLoader.b, adRequest), new ej(loadCallback, adLoader));
            }
        } catch (RemoteException remoteException) {
            i.j.b.b.c.a.l4("#007 Could not call remote method.", remoteException);
        }
    }

    @Override
    public void onPause() {
        // adView is created in initView, which onCreate runs, so these lifecycle calls rely on
        // onCreate having completed.
        adView.c();
        super.onPause();
    }

    @Override
    public void onResume() {
        adView.d();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        adView.a();
        super.onDestroy();
    }
}
