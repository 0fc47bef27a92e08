/*
 * Shows a grid of downloadable lock themes fetched as JSON from a remote feed and filtered to the
 * user's current lock type. loadInitialData starts a request only when the list is empty and the
 * network is up. On success, DownloadResponseHandler builds excludedPackages from the
 * installed-app snapshot, stores the feed's "data" array and rebuilds themes through loadThemes.
 * onFinish then hands the list to the adapter and shows or hides the empty message. A
 * "Refresh_Theme" broadcast clears the list, re-reads installed apps and fetches again. Tapping a
 * tile opens the store details page for that item's id.
 */
package com.app.fragment;

import cz.msebera.android.httpclient.Header;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.app.adapter.ThemeAdapter;
import com.app.model.ThemeParser;
import com.app.util.ApiUrls;
import com.app.util.AppLogger;
import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.app.views.LoadingView;
import com.fashion.applock.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadThemeFragment extends Fragment {

    private String tag = DownloadThemeFragment.class.getSimpleName();
    private GridView gridView;
    private ThemeAdapter adapter;
    /**
     * Grid positions index straight into this list in the click listener, so it must hold the same
     * items the adapter was last given.
     */
    private ArrayList<ThemeParser.ThemeItem> themes = new ArrayList<ThemeParser.ThemeItem>();
    private LoadingView progressView;
    private TextView emptyMessage;
    /**
     * Raw "data" array from the last successful response; loadThemes reads only this, so it is
     * null until a response has been parsed.
     */
    private JSONArray themeArray;
    private List<ApplicationInfo> installedApps = new ArrayList<ApplicationInfo>();
    /**
     * Rebuilt on every successful response just before themeArray is set, so loadThemes always
     * sees the exclusions that belong to the current feed.
     */
    private ArrayList<String> excludedPackages;
    private AsyncHttpClient client;
    private String lockType;
    private RefreshThemeReceiver refreshReceiver;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
            try {
                // Builds a store details link from the tapped item's id; any exception, such as no
                // app able to open the link, is caught and printed rather than crashing.
                Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + themes.get(position).id));
                startActivity(app);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private boolean destroyed = false;

    /**
     * Does nothing while themes already has items, so repeated calls never refetch; the refresh
     * receiver clears the list first to force a new request.
     */
    public void loadInitialData() {
        AppLogger.log("LoadInitialData", "LoadInitialData");
        if (themes.size() == 0) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                // Cancels the previous client's requests, so only the newest handler fills the
                // list.
                if (client != null)
                    client.cancelRequests(getActivity(), true);
                client = new AsyncHttpClient();
                client.get(getActivity(), ApiUrls.themesUrl(), new DownloadResponseHandler());
            } else {
                // Offline path: no request is made and the list stays empty until a later refresh
                // broadcast.
                emptyMessage.setText(getString(R.string.check_internet_connection_download_theme));
                emptyMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps the stored lock-type code to the feed's type string and keeps matching items. For
     * example, "1" becomes "pattern", and an item survives only if its type is "pattern", its id
     * is not in excludedPackages and AppUtils does not ignore it. Any code outside "0" to "4"
     * leaves type empty, so only items with an empty type match.
     */
    public void loadThemes(String selectedType, boolean setAdapter) {
        themes.clear();
        // The adapter gets the emptied list before the rebuild, so stale tiles disappear even if
        // parsing fails.
        adapter.setItems(themes);
        String type = "";
        if (selectedType.equals("0"))
            type = "pin";
        else if (selectedType.equals("1"))
            type = "pattern";
        else if (selectedType.equals("2"))
            type = "password";
        else if (selectedType.equals("3"))
            type = "picture";
        else if (selectedType.equals("4"))
            type = "paint";

        // A JSONException on any item, such as a missing key, ends the loop, but items added
        // before it are kept.
        try {
            for (int i = 0; i < themeArray.length(); i++) {
                ThemeParser themeParser = new ThemeParser();
                // ThemeItem is an inner class, so each item needs an enclosing ThemeParser
                // instance.
                ThemeParser.ThemeItem item = themeParser.new ThemeItem();
                item.image = themeArray.getJSONObject(i).getString("image");
                item.name = themeArray.getJSONObject(i).getString("name");
                item.id = themeArray.getJSONObject(i).getString("id");
                item.type = themeArray.getJSONObject(i).getString("type");
                if (!excludedPackages.contains(item.id)
                        && item.type.equals(type)
                        && (!AppUtils.isIgnoredThemePackage(getActivity(), item.id)))
                    themes.add(item);
                else
                    AppLogger.log(tag, "1");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onSuccess passes false because onFinish pushes the list to the adapter after every
        // request.
        if (setAdapter) {
            adapter.setItems(themes);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Snapshot of installed apps that onSuccess scans for theme packages; the refresh receiver
        // takes it again.
        installedApps = getActivity().getPackageManager().getInstalledApplications(0);
        // Defaults to "1", which loadThemes maps to "pattern".
        lockType = AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE,
                "1");
        // Each new view starts with an empty list, so loadInitialData's size check lets a
        // recreated view fetch again.
        themes = new ArrayList<ThemeParser.ThemeItem>();
        emptyMessage = (TextView) view.findViewById(R.id.txtnothememsg);
        emptyMessage.setVisibility(View.GONE);
        gridView = (GridView) view.findViewById(R.id.gridview);
        adapter = new ThemeAdapter(getActivity());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        adapter.setItems(themes);
        progressView = new LoadingView(getActivity(), true);
        refreshReceiver = new RefreshThemeReceiver();
        // Registered on the activity each time the view is built; onDestroyView unregisters it.
        getActivity().registerReceiver(refreshReceiver, new IntentFilter("Refresh_Theme"));
        loadInitialData();

    }

    /**
     * The library calls onStart, then onSuccess or onFailure, then onFinish. The list is filled in
     * onSuccess and shown in onFinish.
     */
    public class DownloadResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            AppLogger.log("onStart", "onStart");
            progressView.run();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                AppLogger.log(tag, "1");
                String result = new String(responseBody, "UTF-8");
                AppLogger.log(tag, "2");
                // An empty body leaves themes untouched, so onFinish shows the no-theme message.
                if (result.length() > 0) {
                    AppLogger.log(tag, "3 " + result);
                    try {
                        // Without an attached activity, the package checks below could not run, so
                        // parsing is skipped.
                        if (getActivity() == null)
                            return;
                        excludedPackages = new ArrayList<String>();
                        for (ApplicationInfo pi : installedApps) {
                            // Installed theme packages go into the exclusion list, so themes the
                            // user already has are not offered again.
                            if (AppUtils.isThemePackage(getActivity(), pi.packageName))
                                excludedPackages.add(pi.packageName);
                        }
                        JSONObject json = new JSONObject(result);
                        themeArray = json.getJSONArray("data");
                        loadThemes(lockType, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AppLogger.log(tag, "4");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Failure is only logged; onFinish still runs and shows the no-theme message if the
            // list is empty.
            AppLogger.log(tag, "error " + error.getMessage());
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after both success and failure, so the grid and empty message are refreshed
            // exactly once per request.
            adapter.setItems(themes);
            AppLogger.log("onFinish", "onFinish");
            progressView.hide();
            if (themes.size() == 0) {
                emptyMessage.setText(getString(R.string.no_theme_msg));
                emptyMessage.setVisibility(View.VISIBLE);
            } else {
                emptyMessage.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Unregisters the receiver and cancels any in-flight request, so no callback reaches
            // the views being torn down.
            getActivity().unregisterReceiver(refreshReceiver);
            try {
                destroyed = true;
                if (client != null) {
                    client.cancelRequests(getActivity(), true);
                    client = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class RefreshThemeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Clearing first makes loadInitialData's empty-list check pass. Re-reading installed
            // apps lets newly installed themes be excluded on the next response.
            themes.clear();
            installedApps = getActivity().getPackageManager().getInstalledApplications(0);
            loadInitialData();
        }
    }
}
