/*
 * Base class for the lock-type pages. Each subclass fixes a lock-type code, a title string and the
 * activity that sets up that lock. The page compares its code with the LOCK_TYPE preference to
 * show whether it is in use, and its button opens the create screen. Returning from that screen
 * makes the page ask LockTypeActivity to refresh all five pages.
 */
package com.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.fashion.applock.R;
import com.ixnotix.applock.LockTypeActivity;

/** A page of LockTypeActivity: whether its lock type is in use, and a button to its Create screen. */
public abstract class LockTypeFragment extends Fragment {
    private final String lockType;
    private final int titleId;
    private final Class<?> createScreen;
    private TextView stateText;
    private Button useButton;
    /**
     * Set when the create screen is launched, so that only a return from that screen triggers the
     * refresh in onResume.
     */
    private boolean creating;

    protected LockTypeFragment(String lockType, int titleId, Class<?> createScreen) {
        this.lockType = lockType;
        this.titleId = titleId;
        this.createScreen = createScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock_type, container, false);
        stateText = (TextView) view.findViewById(R.id.txtlockstate);
        useButton = (Button) view.findViewById(R.id.btnuselock);
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creating = true;
                startActivity(new Intent(getActivity(), createScreen));
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has found the views that refresh writes to.
        refresh();
    }

    /** Back from the Create screen: the lock type may have changed, so all five pages refresh. */
    @Override
    public void onResume() {
        super.onResume();
        if (creating) {
            // Cleared first so that a later resume without a new launch does nothing.
            creating = false;
            LockTypeActivity activity = (LockTypeActivity) getActivity();
            activity.refreshPatternLockFragment();
            activity.refreshPinLockFragment();
            activity.refreshPasswordLockFragment();
            activity.refreshPictureLockFragment();
            activity.refreshPaintLockFragment();
        }
    }

    public void refresh() {
        String title = getString(titleId);
        // A missing preference counts as "1", so the pattern page reads as in use until another
        // type is chosen.
        if (AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE, "1").equals(lockType)) {
            stateText.setText(getString(R.string.lock_type_in_use, title));
            useButton.setText(getString(R.string.lock_type_change, title));
        } else {
            stateText.setText(getString(R.string.lock_type_not_in_use, title));
            useButton.setText(getString(R.string.lock_type_use, title));
        }
    }
}
