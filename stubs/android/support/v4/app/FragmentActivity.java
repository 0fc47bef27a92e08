// Stand-in for the support library's FragmentActivity: a plain Activity using the framework fragment manager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    @SuppressWarnings("deprecation")
    public android.app.FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
