// Stand-in for FirebaseApp; there is no Firebase service here, so initializing only logs.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    private FirebaseApp() {
    }

    public static FirebaseApp initializeApp(Context context) {
        Log.i("FirebaseApp", "initializeApp: no Firebase service, nothing to set up");
        return new FirebaseApp();
    }
}
