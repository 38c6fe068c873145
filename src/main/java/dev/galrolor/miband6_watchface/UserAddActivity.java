/*
 * Lets the user pick a watch-face .bin file and, outside online mode, an image, then writes them
 * into a watch_skin_local folder under another app's data directory in shared storage. Each pick
 * returns through onActivityResult, which stores binPath or gifPath and calls checkFiles to
 * refresh the check icons and the install button. On API 30 and up, the install button writes
 * through a persisted tree URI for the shared Android folder, and asks for access through
 * openDialogPermission and openDirectory when no matching grant is held. Below API 30 it copies by
 * plain file path, through replaceFileOnline or replaceFileTest depending on the online_method
 * preference. The three replace methods clear both selections after success and after the failures
 * they catch.
 */
package dev.galrolor.miband6_watchface;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jetradarmobile.snowfall.SnowfallView;
import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import i.j.b.b.a.c;
import i.j.b.b.a.f_2;
import i.j.b.b.a.g_2;

import io.husaynhakeem.tradur.TradurTextView;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener for the back FAB, both pickers and the install button, so all
 * four arrive in onClick and are told apart by view id.
 */
public class UserAddActivity extends AppCompatActivity implements View.OnClickListener {

    private BottomAppBar bottomAppBar;
    private FloatingActionButton fabBtn;
    private Button chooseBin, chooseGif, addWatchFaceBtn;
    private ImageView chekBin, chekGif;
    private FrameLayout adContainerView;
    /**
     * Created in initView and added to adContainerView whatever PAY_STATUS holds, so onDestroy,
     * onPause and onResume can call it without a null check, provided onCreate has run initView.
     */
    private i.j.b.b.a.i_2 adView;
    private SnowfallView snowView;

    /**
     * On API 30 and up this holds the string form of the content URI returned by the document
     * picker; below that it holds a plain file-system path from the legacy picker. Null means
     * nothing is chosen.
     */
    private String binPath;
    /**
     * Same forms as binPath. In online mode the image picker is hidden, so this stays null and the
     * SAF install writes no image.
     */
    private String gifPath;

    /**
     * Reset to false at the start of each install click and set to true only when a persisted
     * grant matches permUri, so an earlier success cannot skip the permission check.
     */
    private boolean safFlag = false;

    /**
     * Cached in onCreate, so it is non-null before any click or activity result reads it.
     */
    private ContentResolver contentResolver;
    /**
     * Tree URI for the shared Android folder. onCreate sets it to a fixed value, and
     * onActivityResult overwrites it only when the returned tree has that same string. Every
     * document URI built below starts from it.
     */
    private Uri permUri;
    /**
     * installAndroid11WatchFace sets exists58Flag to true when its target document exists; nothing
     * in this class sets it back to false.
     */
    private boolean exists58Flag, exists59Flag;


    /**
     * Builds a dialog from first_setting_dilog and wires its buttons by walking installDialog.f
     * and matching each view's id. The open button targets the package fixed for the
     * SELECT_APPLICATION value. If that package has no launch intent, it shows a toast and opens
     * the package's store listing instead, which the other dialogs here do not do.
     */
    private void firstDialogReplace() {
        i.i.a.b installDialog = new i.i.a.b(UserAddActivity.this, i.i.a.a.NO_BUTTON);
        installDialog.c(R.layout.first_setting_dilog);
        installDialog.g = true;
        // Views whose ids are not named in the switch are left as the layout built them.
        for (final View view : installDialog.f) {
            switch (view.getId()) {
                case R.id.cancelBtn1:
                    Button cancelBtn = view.findViewById(R.id.cancelBtn1);

                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            installDialog.a();

                        }
                    });
                    break;
                case R.id.openMiFitBtn1:

                    Button openBtn = view.findViewById(R.id.openMiFitBtn1);
                    // The default MI_FIT applies when the preference is unset. Any other stored
                    // value, expected or not, takes the else branch.
                    if (Preferences.getInstance().getString("SELECT_APPLICATION", "MI_FIT").equals("MI_FIT")) {
                        openBtn.setText(R.string.open_mifit);
                        openBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PackageManager manager = getPackageManager();
                                try {
                                    // Check if MI Fit app is installed
                                    Intent i = manager.getLaunchIntentForPackage("com.xiaomi.hm.health");
                                    // getLaunchIntentForPackage returns null when the package is
                                    // absent or has no launcher entry, rather than throwing. The
                                    // null is turned into NameNotFoundException so both cases
                                    // share the catch path.
                                    if (i == null)
                                        throw new PackageManager.NameNotFoundException();
                                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                                    startActivity(i);
                                } catch (PackageManager.NameNotFoundException e) {
                                    // If MI Fit is not installed, open proper app store
                                    Toast.makeText(UserAddActivity.this, getString(R.string.mifit_is_not_installed), Toast.LENGTH_SHORT).show();

                                    // The store-scheme intent throws ActivityNotFoundException
                                    // when no installed app handles that scheme, and that is what
                                    // moves control to the https listing below.
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.xiaomi.hm.health")));
                                    } catch (ActivityNotFoundException anfe) {
                                        // No store app available, fall back to the web page
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.xiaomi.hm.health")));
                                    }
                                }
                                // Reached after both the launch path and the store path, so
                                // installDialog.a() runs whichever branch was taken.
                                installDialog.a();
                            }
                        });
                    } else {
                        openBtn.setText(R.string.open_amazfit);
                        openBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same flow as the branch above, with the other package name and
                                // the matching string resources for the toast and the button
                                // label.
                                PackageManager manager = getPackageManager();
                                try {
                                    // Check if Amazfit app is installed
                                    Intent i = manager.getLaunchIntentForPackage("com.huami.watch.hmwatchmanager");
                                    if (i == null)
                                        throw new PackageManager.NameNotFoundException();
                                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                                    startActivity(i);
                                } catch (PackageManager.NameNotFoundException e) {
                                    // If Amazfit is not installed, open proper app store
                                    Toast.makeText(UserAddActivity.this, getString(R.string.amazfit_is_not_installed), Toast.LENGTH_SHORT).show();


                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.huami.watch.hmwatchmanager")));
                                    } catch (ActivityNotFoundException anfe) {
                                        // No store app available, fall back to the web page
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.huami.watch.hmwatchmanager")));
                                    }
                                }

                                installDialog.a();
                            }
                        });
                    }


                    break;
            }
        }
        // Called only after the loop has attached every listener, so the handlers are in place
        // before d() runs.
        installDialog.d();
    }


    /**
     * Looks up the views, makes this activity their click listener and sets up adView. It must run
     * after setContentView, because every findViewById here reads the inflated layout, and before
     * any lifecycle method that touches adView.
     */
    private void initView() {
        //BottomAppBar
        bottomAppBar = findViewById(R.id.bottom_app_bar);
        // The bottom bar is made the support action bar, so action bar calls such as menu
        // inflation apply to it.
        setSupportActionBar(bottomAppBar);

        //FAB
        fabBtn = findViewById(R.id.fabBtn);
        fabBtn.setOnClickListener(this);

        //Choose Bin and GiF
        chooseBin = findViewById(R.id.chooseBin);
        chooseBin.setOnClickListener(this);
        chooseGif = findViewById(R.id.chooseGif);
        chooseGif.setOnClickListener(this);

        chekBin = findViewById(R.id.chek_bin);
        chekGif = findViewById(R.id.chek_gif);

        addWatchFaceBtn = findViewById(R.id.addWatchFaceBtn);
        addWatchFaceBtn.setOnClickListener(this);

        adContainerView = findViewById(R.id.adContainerView);
        // adView is built in code rather than inflated, and it gets its unit id from a string
        // resource before it is added to the container.
        adView = new i.j.b.b.a.i_2(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);

        // When PAY_STATUS is true, no size is set, b() is never called and no listener is
        // attached, so adContainerView keeps the visibility the layout gives it.
        if (!Preferences.getInstance().getBoolean("PAY_STATUS", false)) {


            f_2.a builder = new f_2.a();

            f_2 adRequest = new f_2(builder);


            // The size is set before b(adRequest) is called. It comes from getAdSize, which
            // derives it from the screen width.
            g_2 adSize = getAdSize();
            adView.setAdSize(adSize);


            adView.b(adRequest);
            // The listener is attached after b(adRequest). onAdLoaded is the only callback
            // overridden, and it makes the container visible.
            adView.setAdListener(new c() {
                @Override
                public void onAdLoaded() {
                    adContainerView.setVisibility(View.VISIBLE);
                }

            });
        }



        snowView = findViewById(R.id.snowView);
        // SNOW defaults to true, so the snowfall view shows unless the user has stored false.
        if (Preferences.getInstance().getBoolean("SNOW", true)) {
            snowView.setVisibility(View.VISIBLE);
        } else {
            snowView.setVisibility(View.GONE);
        }
    }


    /**
     * Shown after a successful local install. Besides the cancel and open buttons it fills the
     * text and image views from SELECT_APPLICATION and from the language of the resources in use.
     * When the target package is missing, the open button only shows a toast; no store page is
     * opened.
     */
    private void openDialogNew() {
        i.i.a.b installDialog = new i.i.a.b(UserAddActivity.this, i.i.a.a.NO_BUTTON);
        installDialog.c(R.layout.splash_screen_new);
        installDialog.g = true;
        for (final View view : installDialog.f) {
            switch (view.getId()) {
                case R.id.cancelBtn1:
                    Button cancelBtn = view.findViewById(R.id.cancelBtn1);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            installDialog.a();

                        }
                    });

                    break;
                case R.id.openMiFitBtn1:

                    Button openBtn = view.findViewById(R.id.openMiFitBtn1);
                    if (Preferences.getInstance().getString("SELECT_APPLICATION", "MI_FIT").equals("MI_FIT")) {
                        openBtn.setText(R.string.open_mifit);
                        openBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PackageManager manager = getPackageManager();
                                try {
                                    // Check if MI Fit app is installed
                                    Intent i = manager.getLaunchIntentForPackage("com.xiaomi.hm.health");
                                    if (i == null)
                                        throw new PackageManager.NameNotFoundException();
                                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                                    startActivity(i);
                                } catch (PackageManager.NameNotFoundException e) {
                                    // If MI Fit is not installed, show a message
                                    Toast.makeText(UserAddActivity.this, getString(R.string.mifit_is_not_installed), Toast.LENGTH_SHORT).show();


                                }
                                installDialog.a();
                            }
                        });
                    } else {
                        openBtn.setText(R.string.open_amazfit);
                        openBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PackageManager manager = getPackageManager();
                                try {
                                    // Check if Amazfit app is installed
                                    Intent i = manager.getLaunchIntentForPackage("com.huami.watch.hmwatchmanager");
                                    if (i == null)
                                        throw new PackageManager.NameNotFoundException();
                                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                                    startActivity(i);
                                } catch (PackageManager.NameNotFoundException e) {
                                    // If Amazfit is not installed, show a message
                                    Toast.makeText(UserAddActivity.this, getString(R.string.amazfit_is_not_installed), Toast.LENGTH_SHORT).show();


                                }

                                installDialog.a();
                            }
                        });
                    }


                    break;

                // The view is hidden only when R.string.russian resolves to exactly the literal
                // compared here, which makes the check depend on the locale's string resources.
                case R.id.tradurTextView:
                    TradurTextView textView = view.findViewById(R.id.tradurTextView);
                    if (getString(R.string.russian).equals("Русский")) {
                        textView.setVisibility(View.GONE);
                    }
                    break;
                case R.id.text:
                    TextView textView1 = view.findViewById(R.id.text);
                    // The message resource is picked by the same MI_FIT test the buttons use.
                    textView1.setText(Preferences.getInstance().getString("SELECT_APPLICATION", "MI_FIT").equals("MI_FIT") ? getString(R.string.mifit_replace_local) : getString(R.string.amazfit_replace_local));

                    break;
                // Under MI_FIT the image is chosen by the same resource-text test as the view
                // above, and the other choice always gets new_splash. This is the last case, so no
                // break is needed.
                case R.id.faceImage:
                    ImageView imageView = view.findViewById(R.id.faceImage);
                    if (Preferences.getInstance().getString("SELECT_APPLICATION", "MI_FIT").equals("MI_FIT")) {
                        if (getString(R.string.russian).equals("Русский")) {
                            imageView.setImageResource(R.drawable.local_splash_ru);
                        } else {
                            imageView.setImageResource(R.drawable.local_splash_en);
                        }
                    } else {
                        imageView.setImageResource(R.drawable.new_splash);
                    }
            }
        }
        installDialog.d();
    }

    /**
     * Shown after replaceFileOnline succeeds. It uses the splash_screen_replace layout with the
     * online message for the selected app. A missing package only produces a toast.
     */
    private void openDialogOnline() {
        i.i.a.b installDialog = new i.i.a.b(UserAddActivity.this, i.i.a.a.NO_BUTTON);
        installDialog.c(R.layout.splash_screen_replace);
        installDialog.g = true;
        for (final View view : installDialog.f) {
            switch (view.getId()) {
                case R.id.cancelBtn1:
                    Button cancelBtn = view.findViewById(R.id.cancelBtn1);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            installDialog.a();

                        }
                    });

                    break;
                case R.id.openMiFitBtn1:

                    Button openBtn = view.findViewById(R.id.openMiFitBtn1);
                    if (Preferences.getInstance().getString("SELECT_APPLICATION", "MI_FIT").equals("MI_FIT")) {
                        openBtn.setText(R.string.open_mifit);
                        openBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PackageManager manager = getPackageManager();
                                try {
                                    // Check if MI Fit app is installed
                                    Intent i = manager.getLaunchIntentForPackage("com.xiaomi.hm.health");
                                    if (i == null)
                                        throw new PackageManager.NameNotFoundException();
                                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                                    startActivity(i);
                                } catch (PackageManager.NameNotFoundException e) {
                                    // If MI Fit is not installed, show a message
                                    Toast.makeText(UserAddActivity.this, getString(R.string.mifit_is_not_installed), Toast.LENGTH_SHORT).show();

                                }

                                installDialog.a();
                            }
                        });
                    } else {
                        openBtn.setText(R.string.open_amazfit);
                        openBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PackageManager manager = getPackageManager();
                                try {
                                    // Check if Amazfit app is installed
                                    Intent i = manager.getLaunchIntentForPackage("com.huami.watch.hmwatchmanager");
                                    if (i == null)
                                        throw new PackageManager.NameNotFoundException();
                                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                                    startActivity(i);
                                } catch (PackageManager.NameNotFoundException e) {
                                    // If Amazfit is not installed, show a message
                                    Toast.makeText(UserAddActivity.this, getString(R.string.amazfit_is_not_installed), Toast.LENGTH_SHORT).show();

                                }

                                installDialog.a();
                            }
                        });
                    }


                    break;

                case R.id.text:
                    TextView textView = view.findViewById(R.id.text);
                    // MI_FIT selects mifit_replace_online; any other SELECT_APPLICATION value
                    // selects amazfit_replace_online.
                    textView.setText(Preferences.getInstance().getString("SELECT_APPLICATION", "MI_FIT").equals("MI_FIT") ? getString(R.string.mifit_replace_online) : getString(R.string.amazfit_replace_online));

                    break;
            }
        }
        installDialog.d();
    }

    /**
     * Builds the same layout, buttons and online message as openDialogOnline.
     * installAndroid11WatchFace calls it after a write attempt, whether the write succeeded or
     * not.
     */
    private void openDialogReplace() {
        i.i.a.b installDialog = new i.i.a.b(UserAddActivity.this, i.i.a.a.NO_BUTTON);
        installDialog.c(R.layout.splash_screen_replace);
        installDialog.g = true;
        for (final View view : installDialog.f) {
            switch (view.getId()) {
                case R.id.cancelBtn1:
                    Button cancelBtn = view.findViewById(R.id.cancelBtn1);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            installDialog.a();

                        }
                    });

                    break;
                case R.id.openMiFitBtn1:

                    Button openBtn = view.findViewById(R.id.openMiFitBtn1);
                    if (Preferences.getInstance().getString("SELECT_APPLICATION", "MI_FIT").equals("MI_FIT")) {
                        openBtn.setText(R.string.open_mifit);
                        openBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PackageManager manager = getPackageManager();
                                try {
                                    // Check if MI Fit app is installed
                                    Intent i = manager.getLaunchIntentForPackage("com.xiaomi.hm.health");
                                    if (i == null)
                                        throw new PackageManager.NameNotFoundException();
                                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                                    startActivity(i);
                                } catch (PackageManager.NameNotFoundException e) {
                                    // If MI Fit is not installed, show a message
                                    Toast.makeText(UserAddActivity.this, getString(R.string.mifit_is_not_installed), Toast.LENGTH_SHORT).show();

                                }

                                installDialog.a();
                            }
                        });
                    } else {
                        openBtn.setText(R.string.open_amazfit);
                        openBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PackageManager manager = getPackageManager();
                                try {
                                    // Check if Amazfit app is installed
                                    Intent i = manager.getLaunchIntentForPackage("com.huami.watch.hmwatchmanager");
                                    if (i == null)
                                        throw new PackageManager.NameNotFoundException();
                                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                                    startActivity(i);
                                } catch (PackageManager.NameNotFoundException e) {
                                    // If Amazfit is not installed, show a message
                                    Toast.makeText(UserAddActivity.this, getString(R.string.amazfit_is_not_installed), Toast.LENGTH_SHORT).show();

                                }

                                installDialog.a();
                            }
                        });
                    }


                    break;

                case R.id.text:
                    TextView textView = view.findViewById(R.id.text);
                    textView.setText(Preferences.getInstance().getString("SELECT_APPLICATION", "MI_FIT").equals("MI_FIT") ? getString(R.string.mifit_replace_online) : getString(R.string.amazfit_replace_online));

                    break;
            }
        }
        installDialog.d();
    }


    /**
     * Explains folder access and offers a button that starts the tree picker through
     * openDirectory. The answer arrives later in onActivityResult under request code 555, not in
     * this method.
     */
    private void openDialogPermission() {
        i.i.a.b permissionDialog = new i.i.a.b(UserAddActivity.this, i.i.a.a.NO_BUTTON);
        permissionDialog.c(R.layout.permission_dialog);
        permissionDialog.g = true;
        for (final View view : permissionDialog.f) {
            switch (view.getId()) {
                case R.id.cancelBtn:
                    Button cancelBtn = view.findViewById(R.id.cancelBtn);

                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            permissionDialog.a();
                        }
                    });
                    break;
                case R.id.doPermissionBtn:
                    Button doBtn = view.findViewById(R.id.doPermissionBtn);

                    doBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // openDirectory only starts the picker and returns at once, so the
                            // dialog's a() runs before the user has chosen a folder.
                            openDirectory();
                            permissionDialog.a();
                        }
                    });
                    break;
                case R.id.permImg:
                    ImageView permissionImg = view.findViewById(R.id.permImg);

                    // This comparison works as a language test. The _en image is used only when
                    // error_3033 holds exactly this text; every other locale gets the _ru image.
                    if (getString(R.string.error_3033).equals("Error #3033")) {
                        permissionImg.setImageResource(R.drawable.permission_img_en);
                    } else {
                        permissionImg.setImageResource(R.drawable.permission_img_ru);
                    }

                    break;
            }
        }
        permissionDialog.d();
    }


    /**
     * intent and requestCode are filled only by the legacy picker branches. The SAF branches use
     * their own local intents.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        Integer requestCode = null;

        switch (v.getId()) {
            case R.id.fabBtn:
                // The FAB acts as a back button.
                onBackPressed();
                break;
            case R.id.chooseBin:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Intent binDocumentIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    binDocumentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    binDocumentIntent.setType("*/*");
                    // This value must equal the constant declared again in onActivityResult; if
                    // one changes, that branch no longer recognises the result.
                    int RESULT_BIN_DOCUMENT_FILES = 100;
                    startActivityForResult(binDocumentIntent, RESULT_BIN_DOCUMENT_FILES);
                } else {
                    // Legacy file picker
                    intent = new Intent(UserAddActivity.this, FilePickerActivity.class);
                    requestCode = 1;
                    // The name must end in .bin: face.bin matches, face.bin.txt does not.
                    Pattern sPattern = Pattern.compile(".*\\.bin$");
                    if (requestCode == null) {
                        throw new RuntimeException("You must pass request code by calling withRequestCode method");
                    } else {
                        ArrayList<FileFilter> filters = new ArrayList<>();
                        // Both filters are wrapped in i.p.a.b.a and passed under arg_filter; the
                        // second is built from sPattern.
                        filters.add(new i.p.a.b.b());
                        if (sPattern != null) {
                            filters.add(new i.p.a.b.c(sPattern, false));
                        }
                        intent.putExtra("arg_filter", new i.p.a.b.a(filters));
                        intent.putExtra("arg_closeable", Boolean.TRUE);
                    }
                    // Request code 1 is also the signal that makes onActivityResult clear gifPath,
                    // so choosing a new bin means choosing the image again.
                    startActivityForResult(intent, requestCode.intValue());
                }
                break;
            case R.id.chooseGif:
                // Same split as the bin picker: SAF with any type from API 30, the legacy filtered
                // picker below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Intent gifDocumentIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    gifDocumentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    gifDocumentIntent.setType("*/*");
                    // Must match the 200 declared in onActivityResult, which stores the returned
                    // URI string in gifPath.
                    int RESULT_GIF_DOCUMENT_FILES = 200;
                    startActivityForResult(gifDocumentIntent, RESULT_GIF_DOCUMENT_FILES);
                }else{
                    // Legacy file picker
                    intent = new Intent(this, FilePickerActivity.class);
                    requestCode = 2;
                    // The name must end in .gif, .png or .jpg: watch.png matches, watch.jpeg does
                    // not.
                    Pattern sPattern = Pattern.compile(".*\\.(gif|png|jpg)$");
                    if (requestCode == null) {
                        throw new RuntimeException("You must pass request code by calling withRequestCode method");
                    } else {
                        ArrayList<FileFilter> filters = new ArrayList<>();
                        filters.add(new i.p.a.b.b());
                        if (sPattern != null) {
                            filters.add(new i.p.a.b.c(sPattern, false));
                        }
                        intent.putExtra("arg_filter", new i.p.a.b.a(filters));
                        intent.putExtra("arg_closeable", Boolean.TRUE);
                    }
                    startActivityForResult(intent, requestCode.intValue());
                }
                break;
            case R.id.addWatchFaceBtn:
                // With no bin selected the button does nothing. On API 30+ gifPath is passed on as
                // well; in online mode it is null, and the install then writes no image.
                if (binPath != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                        // Cleared on every press so a grant found on an earlier press is not
                        // assumed now.
                        safFlag = false;
                        if (contentResolver.getPersistedUriPermissions() != null) {
                            // Each persisted grant is compared with permUri, and the list is
                            // fetched again on every pass. On a match the grant is taken again and
                            // replaceFileTestNew runs. From API 30 this path runs regardless of
                            // online_method.
                            for (int i = 0; i < contentResolver.getPersistedUriPermissions().size(); i++) {
                                if (contentResolver.getPersistedUriPermissions().get(i).getUri().equals(permUri)) {
                                    contentResolver.takePersistableUriPermission(permUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    safFlag = true;
                                    replaceFileTestNew(binPath, gifPath);
                                }
                            }

                            // Returning here keeps the permission dialog from appearing after an
                            // install has already run.
                            if (safFlag) {
                                return;
                            }
                        }
                        // Reached when no persisted grant matches permUri. binPath and gifPath are
                        // left as they are, so pressing the button again after access is granted
                        // installs the same selection.
                        openDialogPermission();

                    } else {
                        // Below API 30, online mode copies only the bin through replaceFileOnline.
                        // Otherwise replaceFileTest needs gifPath as well; in offline mode
                        // checkFiles keeps this button disabled until gifPath is set.
                        if (Preferences.getInstance().getBoolean("online_method", false)) {
                            replaceFileOnline(binPath);
                        } else {
                            replaceFileTest(binPath, gifPath);
                        }
                    }
                }
                break;
        }
    }


    /**
     * Recomputes the check icons and the enabled state of the image picker and install button from
     * binPath, gifPath and online_method. It runs after each selection result and after each
     * replace attempt. Offline, a bin with no image gives a green bin icon, a red image icon, an
     * enabled image picker and a disabled install button. With both set, both icons are green and
     * the button is enabled.
     */
    private void checkFiles() {
        if (Preferences.getInstance().getBoolean("online_method", false)) {
            // In online mode the image picker stays disabled in both branches, and only binPath
            // decides the install button.
            if (binPath == null) {
                chooseGif.setEnabled(false);
                chekBin.setImageResource(R.drawable.ic_check_red_24dp);
                chekGif.setImageResource(R.drawable.ic_check_red_24dp);
                addWatchFaceBtn.setEnabled(false);
                return;
            } else {
                chekGif.setImageResource(R.drawable.ic_check_green_24dp);
                chekBin.setImageResource(R.drawable.ic_check_green_24dp);
                chooseGif.setEnabled(false);
            }
        } else {
            if (binPath != null) {
                chekBin.setImageResource(R.drawable.ic_check_green_24dp);
                chekGif.setImageResource(R.drawable.ic_check_red_24dp);
                chooseGif.setEnabled(true);
            } else {
                chooseGif.setEnabled(false);
                chekBin.setImageResource(R.drawable.ic_check_red_24dp);
                chekGif.setImageResource(R.drawable.ic_check_red_24dp);
            }

            // In offline mode the image check has the last word: a non-null gifPath turns both
            // icons green and falls through to enable the button.
            if (gifPath == null) {
                addWatchFaceBtn.setEnabled(false);
                chekGif.setImageResource(R.drawable.ic_check_red_24dp);

                return;
            } else {
                chekGif.setImageResource(R.drawable.ic_check_green_24dp);
                chekBin.setImageResource(R.drawable.ic_check_green_24dp);
            }
        }
        // Reached in online mode with a bin chosen, or in offline mode with an image chosen.
        addWatchFaceBtn.setEnabled(true);
    }

    /**
     * Converts the screen width from pixels to density-independent units before passing it to
     * g_2.a. For example, 1080 pixels at density 2.75 gives 392.7, and the int cast makes it 392.
     */
    private g_2 getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return g_2.a(this, adWidth);
    }

    /**
     * Checks for a fixed .bin document in watch_skin_local under the permUri tree. If the document
     * exists and its display name matches, it overwrites the document with the bytes of binPath
     * and then shows openDialogReplace. If the document does not exist, it shows
     * firstDialogReplace and writes nothing.
     */
    private void installAndroid11WatchFace(String binPath) {

        Uri uri1 = DocumentsContract.buildDocumentUriUsingTree(permUri,
                DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health/files/watch_skin_local/d4161cf02773732662fc5bb82f5566aa/d4161cf02773732662fc5bb82f5566aa.bin");

        DocumentFile pickedDir58 = DocumentFile.fromSingleUri(this, uri1);
        if (pickedDir58.exists()) {
            exists58Flag = true;
        }

        if (exists58Flag) {
            Uri uri = null;
            if (exists58Flag) {
                ContentResolver cr = getContentResolver();
                // The loop accepts the first row whose display name equals the fixed file name.
                // With no rows, uri stays null and the else branch shows a toast.
                Cursor c = cr.query(uri1, null, null, null, null);
                if (c.getCount() != 0) {
                    while (c.moveToNext()) {
                        String name = c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME));
                        if (name.equals("d4161cf02773732662fc5bb82f5566aa.bin")) {
                            uri = uri1;
                            break;
                        }
                    }

                }

                if (uri != null) {

                    try {
                        // The picked file is read fully into memory before the target is opened,
                        // so a failing read leaves the target untouched.
                        byte[] bytesBin = IOUtils.toByteArray(getContentResolver().openInputStream(Uri.parse(binPath)));
                        // Mode rwt truncates the target, so a new file shorter than the old one
                        // leaves none of the old trailing bytes.
                        OutputStream out = getContentResolver().openOutputStream(uri, "rwt");
                        out.write(bytesBin);
                        out.close();
                        openDialogReplace();

                    } catch (IOException e) {
                        // A failed write still ends with openDialogReplace, shown after the toast.
                        Toast.makeText(UserAddActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                        openDialogReplace();


                    }

                } else {
                    Toast.makeText(UserAddActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    openDialogReplace();

                }
            } else {
                openDialogReplace();
            }
        } else {
            firstDialogReplace();
        }
    }

    /**
     * Copies the same bin to five fixed folders under the selected app's watch_skin_local; each
     * target is folder/folder.bin. On success it shows openDialogOnline; on any exception it shows
     * a toast. Either way it then clears both selections and refreshes the view.
     */
    private void replaceFileOnline(String binPath) {

        String miFolder;
        File binFile = new File(binPath);
        // The SELECT_APPLICATION value picks which package's data folder receives the copies; any
        // value other than MI_FIT uses the second package.
        if (Preferences.getInstance().getString("SELECT_APPLICATION", "MI_FIT").equals("MI_FIT")) {
            miFolder = "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/";
        } else {
            miFolder = "/Android/data/com.huami.watch.hmwatchmanager/files/watch_skin_local/";
        }

        // Environment.getExternalStorageDirectory gives the root of primary shared storage, and
        // the five targets are built under it.
        String fileTarget1 = Environment.getExternalStorageDirectory().toString()
                + miFolder
                + "aVHlV5MoVT63QtaH7VyxG4yQzE8kzFvht86D99uC/"
                + "aVHlV5MoVT63QtaH7VyxG4yQzE8kzFvht86D99uC.bin";
        File file1 = new File(fileTarget1);

        String fileTarget2 = Environment.getExternalStorageDirectory().toString()
                + miFolder
                + "YpI8zaGa6MdZ4O5BM18MzXs3eQR3LF6XDA4OlNsK/"
                + "YpI8zaGa6MdZ4O5BM18MzXs3eQR3LF6XDA4OlNsK.bin";
        File file2 = new File(fileTarget2);


        String fileTarget3 = Environment.getExternalStorageDirectory().toString()
                + miFolder
                + "9R2VP5XsvyRRljgmYTwpj6dOZvkA7Wp4kwKOEGbA/"
                + "9R2VP5XsvyRRljgmYTwpj6dOZvkA7Wp4kwKOEGbA.bin";
        File file3 = new File(fileTarget3);

        String fileTarget4 = Environment.getExternalStorageDirectory().toString()
                + miFolder
                + "37tz9D5raKBdcrc8dvfBci8BUzwySKbLzqLUKd3F/"
                + "37tz9D5raKBdcrc8dvfBci8BUzwySKbLzqLUKd3F.bin";
        File file4 = new File(fileTarget4);

        String fileTarget5 = Environment.getExternalStorageDirectory().toString()
                + miFolder
                + "VcgZbBCEv30oHPUZSUxGI6X6Nc4wLErzd52vbJ3j/"
                + "VcgZbBCEv30oHPUZSUxGI6X6Nc4wLErzd52vbJ3j.bin";
        File file5 = new File(fileTarget5);
        // FileUtils.copyFile creates missing parent folders. The copies run in order, so if one
        // throws, the targets already written stay in place and the later ones are skipped.
        try {
            FileUtils.copyFile(binFile, file1);
            FileUtils.copyFile(binFile, file2);
            FileUtils.copyFile(binFile, file3);
            FileUtils.copyFile(binFile, file4);
            FileUtils.copyFile(binFile, file5);

            openDialogOnline();
            this.binPath = null;
            gifPath = null;
            checkFiles();


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(UserAddActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
            this.binPath = null;
            gifPath = null;
            checkFiles();
        }
    }


    /**
     * Copies the bin and the image into a watch_skin_local folder named after the bin, patches
     * bytes in the copied bin and adds infos.xml from the raw resources. For example, /x/face.bin
     * with /y/shot.png produces face/face.bin and face/shot.png. Any exception aborts with a
     * toast, and both selections are cleared in both outcomes.
     */
    private void replaceFileTest(String binPath, String gifPath) {
        String miFolder = "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/";
        File binFile = new File(binPath);
        // gifPath must be non-null here. In offline mode checkFiles keeps the install button
        // disabled until an image has been chosen.
        File gifFile = new File(gifPath);


        String fileTarget03 = Environment.getExternalStorageDirectory().toString()
                + miFolder
                + binFile.getName().replace(".bin", "")
                + "/"
                + binFile.getName();

        String fileTarget04 = Environment.getExternalStorageDirectory().toString()
                + miFolder
                + binFile.getName().replace(".bin", "")
                + "/"
                + gifFile.getName();
        File file03 = new File(fileTarget03);
        File file04 = new File(fileTarget04);

        try {
            // The files are copied first and only the copy is patched below, so the picked source
            // file is never modified.
            FileUtils.copyFile(binFile, file03);
            FileUtils.copyFile(gifFile, file04);

            try {
                // The whole copy is read into memory, with its length cast to int. A file shorter
                // than 26 bytes makes the writes below throw, and the outer catch turns that into
                // a toast.
                RandomAccessFile f = new RandomAccessFile(file03, "rw");
                byte[] data = new byte[(int) f.length()];
                f.readFully(data);
                f.close();

                // Fourteen bytes, at offsets 12 through 25, are set to fixed values. All other
                // bytes keep what the source file held.
                data[12] = 82;
                data[13] = 79;
                data[14] = 62;
                data[15] = 0x00;
                data[16] = 62;
                data[17] = 0x00;
                data[18] = 75;
                data[19] = 73;
                data[20] = 0x00;
                data[21] = 0x00;
                data[22] = 31;
                data[23] = 34;
                data[24] = 17;
                data[25] = 0x00;

                // A FileOutputStream opened without append truncates the file, so the patched
                // array replaces the whole copy.
                FileOutputStream fos = new FileOutputStream(file03);
                fos.write(data);
                fos.flush();
                fos.close();

            } catch (FileNotFoundException e) {
                // Both handlers rethrow, so failures reach the outer catch and its toast.
                throw e;
            } catch (IOException e) {
                throw e;
            }


            // getIdentifier finds the raw resource by name at run time. If it is absent,
            // openRawResource throws Resources.NotFoundException, which the inner IOException
            // handler does not catch and the outer handler does.
            InputStream fis = getResources().openRawResource(getResources().getIdentifier("infos", "raw", getPackageName()));
            String fileTarget05 = Environment.getExternalStorageDirectory().toString()
                    + miFolder
                    + binFile.getName().replace(".bin", "")
                    + "/infos.xml";
            File file05 = new File(fileTarget05);


            // Listing the existing fis in the try closes both streams. An IOException during this
            // copy is ignored, so the install still reports success.
            try (fis; OutputStream fos1 = new FileOutputStream(file05)) {
                IOUtils.copy(fis, fos1);
            } catch (IOException e) {
                // A missing infos.xml does not stop the installation
            }

            // The success dialog is shown before the selections are cleared; checkFiles then
            // disables the install button again.
            openDialogNew();

            this.binPath = null;
            this.gifPath = null;
            checkFiles();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(UserAddActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
            this.binPath = null;
            this.gifPath = null;
            checkFiles();
        }

    }

    /**
     * Writes through SAF under permUri. It creates any missing folders down to watch_skin_local,
     * then a new folder named from the current time in milliseconds. The patched bin, the optional
     * image and infos.xml go inside. If the clock read 1234, the files would be 1234/1234.bin,
     * 1234/1234.png and 1234/infos.xml. A caught IOException at any step gives a toast and clears
     * the selections.
     */
    private void replaceFileTestNew(String binPath, String gifPath) {

        // A new folder per install means earlier installs are not overwritten; the exists checks
        // below reuse a folder only if one by the same name is already there.
        String folderPath = String.valueOf(System.currentTimeMillis());

        Uri uri1 = DocumentsContract.buildDocumentUriUsingTree(permUri,
                DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health");

        Uri uri2 = DocumentsContract.buildDocumentUriUsingTree(permUri,
                DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health/files");

        Uri uri3 = DocumentsContract.buildDocumentUriUsingTree(permUri,
                DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health/files/watch_skin_local");

        // Create the "files" folder if it is missing
        DocumentFile pickedDir01 = DocumentFile.fromSingleUri(this, uri2);
        if (!pickedDir01.exists()) {
            DocumentFile.fromTreeUri(this, uri1).createDirectory("files");
        }

        // Create the "watch_skin_local" folder if it is missing
        DocumentFile pickedDir02 = DocumentFile.fromSingleUri(this, uri3);
        if (!pickedDir02.exists()) {
            DocumentFile.fromTreeUri(this, uri2).createDirectory("watch_skin_local");
        }

        try {
            // Wraps watch_skin_local as a tree document so that createDirectory can add the
            // time-named folder to it.
            DocumentFile pickedDir = DocumentFile.fromTreeUri(this, DocumentsContract.buildDocumentUriUsingTree(permUri,
                    DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health/files/watch_skin_local/"));

            Uri uri4 = DocumentsContract.buildDocumentUriUsingTree(permUri,
                    DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health/files/watch_skin_local/" + folderPath);

            DocumentFile pickedDir03 = DocumentFile.fromSingleUri(this, uri4);
            if (!pickedDir03.exists()) {
                pickedDir.createDirectory(folderPath);
            }
            // Wrapped as a tree so that createFile can add children to the new folder.
            DocumentFile pickedDir1 = DocumentFile.fromTreeUri(this, uri4);

            Uri binUri = DocumentsContract.buildDocumentUriUsingTree(permUri,
                    DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health/files/watch_skin_local/" + folderPath + "/" + folderPath + ".bin");
            DocumentFile bin = DocumentFile.fromSingleUri(this, binUri);

            if (!bin.exists()) {
                // The write below targets binUri, which is built from the expected name, and not
                // the document createFile returns. The write therefore relies on the new document
                // being named exactly folderPath.bin.
                pickedDir1.createFile("*/bin", folderPath + ".bin");
            }

            byte[] bytesBin;
            // The whole picked document is read into memory, and the try-with-resources closes the
            // stream even when the read fails.
            try (InputStream binIn = getContentResolver().openInputStream(Uri.parse(binPath))) {
                bytesBin = IOUtils.toByteArray(binIn);
            }

            // The same fourteen fixed bytes that replaceFileTest writes, at offsets 12 through 25,
            // patched here in memory before writing.
            bytesBin[12] = 82;
            bytesBin[13] = 79;
            bytesBin[14] = 62;
            bytesBin[15] = 0x00;
            bytesBin[16] = 62;
            bytesBin[17] = 0x00;
            bytesBin[18] = 75;
            bytesBin[19] = 73;
            bytesBin[20] = 0x00;
            bytesBin[21] = 0x00;
            bytesBin[22] = 31;
            bytesBin[23] = 34;
            bytesBin[24] = 17;
            bytesBin[25] = 0x00;

            // Mode rwt truncates any existing content before the patched bytes are written.
            try (OutputStream out = getContentResolver().openOutputStream(binUri, "rwt")) {
                out.write(bytesBin);
            }

            // A null gifPath, as in online mode, skips the image. Otherwise the bytes are copied
            // unchanged under a .png name, whether the source was gif, png or jpg.
            if (gifPath != null) {
                try {
                    Uri pngUri = DocumentsContract.buildDocumentUriUsingTree(permUri,
                            DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health/files/watch_skin_local/" + folderPath + "/" + folderPath + ".png");
                    DocumentFile png = DocumentFile.fromSingleUri(this, pngUri);

                    if (!png.exists()) {
                        pickedDir1.createFile("*/png", folderPath + ".png");
                    }
                    byte[] bytesGif;
                    try (InputStream gifIn = getContentResolver().openInputStream(Uri.parse(gifPath))) {
                        bytesGif = IOUtils.toByteArray(gifIn);
                    }
                    try (OutputStream outPng = getContentResolver().openOutputStream(pngUri, "rwt")) {
                        outPng.write(bytesGif);
                    }

                } catch (IOException e) {
                    // By now the bin is already written, so a failed image leaves a folder holding
                    // only the bin, and no success dialog is shown.
                    Toast.makeText(UserAddActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    this.binPath = null;
                    this.gifPath = null;
                    checkFiles();
                    return;
                }
            }

            // Unlike replaceFileTest, a failure while writing infos.xml aborts with a toast and no
            // success dialog.
            try (InputStream fis = getResources().openRawResource(getResources().getIdentifier("infos", "raw", getPackageName()))) {

                Uri infoUri = DocumentsContract.buildDocumentUriUsingTree(permUri,
                        DocumentsContract.getTreeDocumentId(permUri) + "/data/com.xiaomi.hm.health/files/watch_skin_local/" + folderPath + "/infos.xml");
                DocumentFile info = DocumentFile.fromSingleUri(this, infoUri);
                if (!info.exists()) {
                    pickedDir1.createFile("*/xml", "infos.xml");
                }
                try (OutputStream outInfol = getContentResolver().openOutputStream(infoUri, "rwt")) {
                    outInfol.write(IOUtils.toByteArray(fis));
                }

            } catch (IOException e) {
                Toast.makeText(UserAddActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                this.binPath = null;
                this.gifPath = null;
                checkFiles();
                return;
            }

            // Reached only when the bin, the image if one was chosen, and infos.xml have all been
            // written.
            openDialogNew();
            this.binPath = null;
            this.gifPath = null;
            checkFiles();
        } catch (IOException e) {
            // Catches IOExceptions from folder creation and from reading or writing the bin.
            Toast.makeText(UserAddActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
            this.binPath = null;
            this.gifPath = null;
            checkFiles();
        }
    }

    /**
     * The request codes 555, 100, 200, 1 and 2 are checked by separate ifs, and each block acts
     * only on its own code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Result of the access request for the Android folder
        if (requestCode == 555 && resultCode == Activity.RESULT_OK) {


            String messages = "";

            // Only a tree whose string equals the one onCreate parses into permUri is accepted.
            // Choosing any other folder shows something_wrong and leaves permUri and the grants as
            // they were.
            if (data.getData().toString().equals("content://com.android.externalstorage.documents/tree/primary%3AAndroid")) {
                permUri = data.getData();
                // The grant is persisted, so the loop in onClick finds it on later presses and
                // after restarts.
                contentResolver.takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                messages = getString(R.string.access_granted);

            } else {
                messages = getString(R.string.something_wrong);
            }
            Toast.makeText(this, messages, Toast.LENGTH_SHORT).show();
        }


        int RESULT_BIN_DOCUMENT_FILES = 100;
        if (requestCode == RESULT_BIN_DOCUMENT_FILES && resultCode == Activity.RESULT_OK){
            // A cancelled SAF pick leaves binPath unchanged, while a cancelled legacy pick under
            // code 1 clears it.
            binPath = data.getData().toString();
            checkFiles();
        }

        int RESULT_GIF_DOCUMENT_FILES = 200;
        if (requestCode == RESULT_GIF_DOCUMENT_FILES && resultCode == Activity.RESULT_OK){
            gifPath = data.getData().toString();
            checkFiles();
        }



        // Any legacy bin result resets gifPath, so the image must be picked again after every new
        // bin.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                binPath = data.getStringExtra("result_file_path");
            } else {
                binPath = null;
            }
            gifPath = null;
            checkFiles();
        }
        if (requestCode == 2) {
            // RESULT_OK here is the Activity constant, inherited, so this test matches the
            // Activity.RESULT_OK used elsewhere.
            if (resultCode == RESULT_OK) {
                gifPath = data.getStringExtra("result_file_path");
            } else {
                gifPath = null;
            }
            checkFiles();
        }
    }

    /**
     * Sets up the layout, preferences, resolver, tree URI and views, in an order later steps rely
     * on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_add);

        // Preferences.init runs before initView and the settings check below, all of which read
        // through Preferences.getInstance().
        Preferences.init(getApplicationContext());

        // Cached before any click can reach the persisted-permission loop.
        contentResolver = getContentResolver();

        // Preset to the expected tree, so a grant persisted in an earlier session matches in
        // onClick without opening the picker again.
        permUri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid");

        // Runs after setContentView and Preferences.init, because its lookups and preference reads
        // depend on both.
        initView();

        // In online mode the image picker and its icon are hidden; checkFiles also keeps the
        // picker disabled.
        if (Preferences.getInstance().getBoolean("online_method", false)) {
            chooseGif.setVisibility(View.GONE);
            chekGif.setVisibility(View.GONE);
        }


    }

    /**
     * Each lifecycle override calls a method on adView before the superclass call; adView is
     * non-null here because initView creates it in onCreate.
     */
    @Override
    public void onDestroy() {
        adView.a();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        adView.c();
        super.onPause();
    }

    @Override
    public void onResume() {
        adView.d();
        super.onResume();
    }


    /**
     * Starts the system folder picker with the primary Android folder as the suggested starting
     * point. The chosen tree returns under request code 555, where it is accepted only if it
     * matches permUri.
     */
    public void openDirectory() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).putExtra(DocumentsContract.EXTRA_INITIAL_URI, DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Android"));

        startActivityForResult(intent, 555);

    }

}
