/*
 * Hosts the background selection screen: two tabs in a ViewPager, a gallery button that imports a
 * picture, and a menu button for the random background mode. setupViews builds the pager and tabs,
 * then opens the first tab when a network is available and the second otherwise. Each page change
 * goes through refreshFragment, which shows the menu button only on the second page and refreshes
 * that page's fragment. A gallery pick returns through onActivityResult under request code 109; it
 * is decoded, written by saveBitmap as a new JPEG under the external image folder, and announced
 * with a "refresh" broadcast.
 */
package com.ixnotix.applock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.adapter.ThemePagerAdapter;
import com.app.fragment.InstallBackgroundFragment;
import com.app.util.AdConfig;
import com.app.util.AppLogger;
import com.app.util.AppUtils;
import com.app.util.BitmapLoader;
import com.app.util.PrefKeys;
import com.app.util.UriUtils;
import com.fashion.applock.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Background Theme selection  Screen
 */
public class BackgroundThemeActivity extends BaseActivity {

    private ImageView galleryButton;
    private ImageView moreButton;
    private TabLayout tabLayout;
    private ViewPager themePager;
    private ThemePagerAdapter pagerAdapter;

    private String className = BackgroundThemeActivity.class.getSimpleName();

    /**
     * Passed to ThemePagerAdapter; setupViews fills it with the download title first and the
     * downloaded title second.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * Opens a dialog for the random background setting. When the BACKGROUND_TYPE preference is "3"
     * (it defaults to "1" when unset), the dialog only explains that the setting does not apply
     * and offers OK. Otherwise it shows a single-choice list whose preselected index is the stored
     * random mode, so that value must parse as an int.
     */
    View.OnClickListener moreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(R.string.random_back);

            if (AppUtils.getStringPref(getActivity(), PrefKeys.BACKGROUND_TYPE, "1").equals("3")) {
                builder.content(R.string.not_applied_to_picture).positiveText(R.string.ok)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialogInterface) {

                                try {
                                    dialogInterface.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNegative(MaterialDialog dialogInterface) {
                                try {
                                    dialogInterface.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                builder.items(R.array.random_back_items);
                builder.itemsCallbackSingleChoice(
                        Integer.parseInt(AppUtils.getRandomBackMode(getActivity())), new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView,
                                             int which, CharSequence text) {
                                AppLogger.log("which", "which " + which);
                                // The chosen index is stored as its own digit string, so item 2
                                // saves "2". Only item 2 also sets RANDOM_BACKGROUND_FLAG;
                                // choosing 0 or 1 leaves that flag as it was.
                                if (which == 0) {
                                    AppUtils.putStringPref(getActivity(), PrefKeys.RANDOM_BACKGROUND, "0");
                                } else if (which == 1) {
                                    AppUtils.putStringPref(getActivity(), PrefKeys.RANDOM_BACKGROUND, "1");
                                } else if (which == 2) {
                                    AppUtils.putStringPref(getActivity(), PrefKeys.RANDOM_BACKGROUND, "2");
                                    AppUtils.putBooleanPref(getActivity(), PrefKeys.RANDOM_BACKGROUND_FLAG, true);
                                }
                                return true;
                            }
                        });
            }
            builder.show();
        }
    };

    /**
     * Asks the system for any image through ACTION_GET_CONTENT; the result arrives in
     * onActivityResult under request code 109.
     */
    View.OnClickListener galleryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The picker is kept out of recent apps; this replaces any flags set before.
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivityForResult(intent, 109);

        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // on change of page
            refreshFragment(position);
        }

    };

    /**
     * Waits 150 ms on a new Handler before acting on the selected page. Page 1 shows the menu
     * button and refreshes its fragment, found by the "android:switcher:<pager id>:<position>"
     * tag; the cast means that page must be an InstallBackgroundFragment. Any other page hides the
     * button but keeps its space (INVISIBLE, not GONE).
     */
    private void refreshFragment(final int position) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (position == 1) {
                    moreButton.setVisibility(View.VISIBLE);
                    InstallBackgroundFragment fragment = (InstallBackgroundFragment) getSupportFragmentManager()
                            .findFragmentByTag(
                                    "android:switcher:"
                                            + R.id.pager_theme + ":" + position);
                    if (fragment != null) // could be null if not instantiated yet
                    {
                        fragment.refresh();
                    } else {
                        AppLogger.log("InstallBackgroundFragment",
                                "InstallBackgroundFragment null");
                    }
                } else {
                    moreButton.setVisibility(View.INVISIBLE);
                }

            }
        }, 150);
    }

    /**
     * Writes the bitmap to a new file named by the current time in milliseconds, e.g. <external
     * storage>/<IMAGE_FOLDER>/<millis>.jpg, creating the folder first if it is missing. A file
     * already at that name is deleted and replaced, and any exception is printed and rethrown to
     * the caller.
     */
    private void saveBitmap(Bitmap bitmap) throws IOException {

        String path = Environment.getExternalStorageDirectory()
                + File.separator + AdConfig.IMAGE_FOLDER;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator + AdConfig.IMAGE_FOLDER + File.separator
                + new Date().getTime() + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90; a failed write is thrown on, so the caller shows its failure toast.
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("Could not write " + file);
                }
                out.flush();
            } finally {
                out.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Must run after setContentView, since every view is looked up here. It loads the banner
     * through BaseActivity first, then wires the tabs to the pager and the buttons to their
     * listeners.
     */
    private void setupViews() {

        refreshBannerAd();

        AppUtils.logFlurryEvent(getString(R.string.backgrounds));

        tabTitles.add(getString(R.string.download));
        tabTitles.add(getString(R.string.downloaded));

        moreButton = (ImageView) findViewById(R.id.imgmore);
        moreButton.setOnClickListener(moreClickListener);

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        themePager = (ViewPager) findViewById(R.id.pager_theme);
        pagerAdapter = new ThemePagerAdapter(getSupportFragmentManager(), tabTitles);
        themePager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page stays attached once created, and
        // refreshFragment can still find page 1 by its tag after the user moves away.
        themePager.setOffscreenPageLimit(pagerAdapter.getCount());
        themePager.addOnPageChangeListener(pageChangeListener);
        tabLayout.setupWithViewPager(themePager);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width_px = metrics.widthPixels;

        // Each tab gets a custom view whose title is at least half the screen wide, e.g. 540 px on
        // a 1080 px display, so the two tabs span the width.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            LinearLayout tabView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_layout, tabLayout, false);
            TextView tabTextView = (TextView) tabView.findViewById(R.id.tab_title);
            tabTextView.setMinWidth(width_px / 2);
            tabTextView.setText(tab.getText());
            tab.setCustomView(tabView);
        }

        galleryButton = (ImageView) findViewById(R.id.imggallery);
        galleryButton.setOnClickListener(galleryClickListener);

        // When online, the screen starts on tab 0 and hides the menu button directly, because
        // staying on page 0 fires no onPageSelected. When offline, it jumps to tab 1, and the tab
        // selection is posted so it runs after this method returns.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            themePager.setCurrentItem(0, true);
            moreButton.setVisibility(View.INVISIBLE);
            AppLogger.log("pager_theme", "0");
        } else {
            AppLogger.log("pager_theme", "1");
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.getTabAt(1).select();
                }
            });
            themePager.setCurrentItem(1, true);
            moreButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 109, the gallery pick, is handled; other codes fall through to the
        // default break.
        switch (requestCode) {

            case 109:
                if (resultCode == Activity.RESULT_OK && data != null) {

                    // UriUtils turns the content Uri into a file path. Decoding, saving and the
                    // "refresh" broadcast run in order inside one try, so any failure shows the
                    // failed_to_load toast and sends no broadcast.
                    Uri selectedImage = data.getData();
                    String imagePath = UriUtils.getPath(getActivity(), selectedImage);
                    File file = new File(imagePath);
                    // An unresolvable path shows the failure toast and stops here.
                    if (!file.exists()) {
                        AppUtils.showToast(getActivity(), R.string.failed_to_load);
                        return;
                    }

                    AppLogger.log("Gallery", "getAbsolutePath" + file.getAbsolutePath());
                    try {
                        Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(getActivity(), imagePath);
                        saveBitmap(bitmap);
                        sendBroadcast(new Intent("refresh"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(getActivity(), R.string.failed_to_load);
                    }

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    AppLogger.log(className, "Gallery Cancel");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The layout is set before setupViews because setupViews finds its views in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backgroundthemeactivity);
        setupViews();
    }
}
