/*
 * Adds a single-choice theme list to the pattern page. The list is rebuilt on each refresh from
 * every installed package that AppUtils.isThemePackage accepts, with a default entry at the top.
 * Two parallel lists hold the package names and the labels shown, so one row position indexes
 * both. Tapping a row saves that package as the THEME_PACKAGE preference.
 */
package com.app.fragment;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.fashion.applock.R;
import com.ixnotix.applock.CreatePatternActivity;

import java.util.ArrayList;

/** The pattern page also picks the pattern theme: the default ("") or an installed theme package. */
public class PatternLockFragment extends LockTypeFragment {
    /**
     * Index-aligned with the adapter's labels; entry 0 is the empty string that stands for the
     * default theme.
     */
    private final ArrayList<String> themePackages = new ArrayList<>();
    private ListView themeList;

    public PatternLockFragment() {
        super("1", R.string.pattern, CreatePatternActivity.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        themeList = (ListView) view.findViewById(R.id.lstthemes);
        // Only this subclass makes the list visible; the other lock-type pages leave it as the
        // layout sets it.
        themeList.setVisibility(View.VISIBLE);
        themeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        themeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                AppUtils.putStringPref(getActivity(), PrefKeys.THEME_PACKAGE, themePackages.get(position));
            }
        });
        return view;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Rebuilt from scratch each time, so an uninstalled theme drops out and a newly installed
        // one appears.
        themePackages.clear();
        themePackages.add("");
        ArrayList<String> names = new ArrayList<>();
        names.add(getString(R.string.default_theme));
        for (PackageInfo info : getActivity().getPackageManager().getInstalledPackages(0)) {
            if (AppUtils.isThemePackage(getActivity(), info.packageName)) {
                themePackages.add(info.packageName);
                names.add(AppUtils.getAppLabel(getActivity(), info.packageName));
            }
        }
        themeList.setAdapter(new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_single_choice, names));
        // a theme no longer installed falls back to the default, as LockActivity does
        int chosen = themePackages.indexOf(AppUtils.getThemePackage(getActivity()));
        // For example, with two themes installed and the second one saved, chosen is 2 and the
        // third row is checked.
        themeList.setItemChecked(Math.max(chosen, 0), true);
    }
}
