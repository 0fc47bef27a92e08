/*
 * Lists every app that has a launcher entry, except this app, sorted by display name, and marks
 * each as locked or not from the locked-apps database. A tap flips the lock through setLocked,
 * which writes the database row and updates AppLockService. The handler then mirrors the change in
 * the lockedPackages list that the rows are drawn from. loadApps must run before the adapter is
 * set, since the adapter reads both lists.
 */
package com.app.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.database.LockAppColumns;
import com.app.database.LockAppDatabase;
import com.app.receiver.AppLockService;
import com.fashion.applock.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/** The privacy page: the launchable apps, each with a lock toggle. */
public class PrivacyFragment extends Fragment {
    private final ArrayList<ResolveInfo> apps = new ArrayList<>();
    /**
     * A copy of the database's package names, kept in step by the click handler instead of being
     * read again after each toggle.
     */
    private ArrayList<String> lockedPackages;
    private AppListAdapter adapter;

    /** Locks or unlocks one app: its row in the database and the service's list. */
    public static void setLocked(Context context, String packageName, boolean lock) {
        LockAppDatabase lockAppDatabase = new LockAppDatabase(context);
        // Opened and closed within this call, so each toggle uses its own connection.
        lockAppDatabase.open();
        if (lock) {
            ContentValues values = new ContentValues();
            values.put(LockAppColumns.PACKAGE_NAME, packageName);
            // Locking an app that is already in the table is ignored because of the unique column.
            lockAppDatabase.insert(LockAppDatabase.TABLE_LOCKED_APPS, values);
        } else {
            // Unlocking an app that is not in the table deletes nothing.
            lockAppDatabase.delete(LockAppDatabase.TABLE_LOCKED_APPS,
                    LockAppColumns.PACKAGE_NAME + " = ?", new String[]{packageName});
        }
        // The second argument is the negation of lock, so locking passes false and unlocking
        // passes true; the full reload follows.
        AppLockService.updateLockedPackage(packageName, !lock);
        AppLockService.reloadLockedApps();
        lockAppDatabase.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy, container, false);
        loadApps();
        adapter = new AppListAdapter();
        ListView appList = (ListView) view.findViewById(R.id.lstapps);
        appList.setAdapter(adapter);
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                String packageName = apps.get(position).activityInfo.packageName;
                // The current state comes from the in-memory list, so tapping a locked app unlocks
                // it and tapping an unlocked app locks it.
                boolean lock = !lockedPackages.contains(packageName);
                setLocked(getActivity(), packageName, lock);
                if (lock) {
                    lockedPackages.add(packageName);
                } else {
                    lockedPackages.remove(packageName);
                }
                // Redraws the rows so that each lock icon's selected state follows the list.
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    private void loadApps() {
        PackageManager pm = getActivity().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Seeded with this app's own package so that it never appears. add returns false for a
        // package already seen, so only the first launcher activity of each package is kept.
        HashSet<String> seen = new HashSet<>();
        seen.add(getActivity().getPackageName());
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            if (seen.add(info.activityInfo.packageName)) {
                apps.add(info);
            }
        }
        // Sorting happens after filtering, so labels are looked up only for the apps that were
        // kept.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        LockAppDatabase lockAppDatabase = new LockAppDatabase(getActivity());
        lockAppDatabase.open();
        lockedPackages = lockAppDatabase.getLockedPackages();
        lockAppDatabase.close();
    }

    private class AppListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.row_app, parent, false);
            }
            ResolveInfo info = apps.get(position);
            ((TextView) convertView.findViewById(R.id.txtappname))
                    .setText(info.loadLabel(getActivity().getPackageManager()));
            // The lock icon's selected state shows whether the app is locked.
            convertView.findViewById(R.id.imglock)
                    .setSelected(lockedPackages.contains(info.activityInfo.packageName));
            return convertView;
        }
    }
}
