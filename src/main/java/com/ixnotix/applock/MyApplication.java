/*
 * Process-wide setup that records the Application as a static instance, starts Firebase, installs
 * a crash handler and starts Flurry analytics. Also offers helpers to delete a file tree and to
 * wipe the app's data folder.
 */
package com.ixnotix.applock;

import android.app.Application;
import android.util.Log;

import com.app.util.AdConfig;
import com.app.util.AppLogger;
import com.app.util.CrashHandler;
import com.flurry.android.FlurryAgent;
import com.google.firebase.FirebaseApp;

import java.io.File;

public class MyApplication extends Application {

	/**
	 * Null until onCreate runs.
	 */
	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * Deletes children depth-first and returns false at the first child that fails, leaving the
	 * rest in place. Otherwise it deletes the node itself and returns that result.
	 */
	public static boolean deleteRecursive(File fileOrDirectory) {
		boolean value = false;
		if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
			for (String child : fileOrDirectory.list()) {
				value = deleteRecursive(new File(fileOrDirectory, child));
				if (!value) {
					return false;
				}
			}
		}
		value = fileOrDirectory.delete();
		return value;
	}

	public void clearAppData() {
		// deletes everything in the app data folder except "lib"
		File cache = getCacheDir();
		// The cache directory's parent is the app's private data folder.
		File appDir = new File(cache.getParent());
		if (appDir.exists()) {
			String[] children = appDir.list();
			for (String s : children) {
				if (!s.equals("lib")) {
					deleteRecursive(new File(appDir, s));
					Log.e("TAG", "File /data/data/APP_PACKAGE/" + s
							+ " DELETED ");
				}
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		FirebaseApp.initializeApp(getApplicationContext());
		AppLogger.log("getInstance", "onCreate");
		instance = this;
		// A failure while setting up the crash handler or Flurry is printed and does not stop
		// start-up.
		try {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
			FlurryAgent.setLogEnabled(true);
			FlurryAgent.setLogLevel(Log.INFO);
			FlurryAgent.setLogEvents(true);
			FlurryAgent.init(getApplicationContext(),
					AdConfig.FLURRY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
