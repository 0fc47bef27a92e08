/*
 * Static helpers for an app-lock app. They convert display units, crop and downsample bitmaps,
 * pick background images from external-storage folders, and format relative dates. They also group
 * vault photos and videos into albums, read resources from other installed packages, post
 * notifications, copy the database to and from external storage, and pace ads with counters.
 * Nearly every setting goes through the get/put preference helpers, which all use one private
 * SharedPreferences file named after the app's package. Static state is shared between call pairs:
 * the register methods fill the receiver fields that unregisterReceivers reads, and
 * showProgressDialog sets the dialog that dismissProgressDialog closes.
 */
package com.app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.applock.data.LockRequest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings.Secure;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateFormat;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.model.Album;
import com.app.model.ImageItems;
import com.app.model.ImageItems.ImageItem;
import com.app.model.ImageName;
import com.app.model.VaultPhoto;
import com.app.model.VaultVideo;
import com.app.model.VideoAlbum;
import com.app.receiver.AppLockService;
import com.app.receiver.InstallOrUninstallPackageReceiver;
import com.app.receiver.ScreenOnOffReceiver;
import com.fashion.applock.R;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ixnotix.applock.FingerPrintLockActivity;
import com.ixnotix.applock.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.TreeSet;

/**
 * Every member is static, so the class is used without an instance and its static fields hold
 * process-wide state.
 */
public class AppUtils {
	/**
	 * Set by registerPackageReceiver and read by unregisterReceivers; each registration replaces
	 * the reference, so only the most recent receiver can be unregistered through this field.
	 */
	static InstallOrUninstallPackageReceiver installReceiver;
	/**
	 * Set by registerScreenReceiver and read by unregisterReceivers, with the same last-one-wins
	 * rule as installReceiver.
	 */
	static ScreenOnOffReceiver screenReceiver;

	/** Convert Density Pixel to Pixel */
	public static int dpToPx(final int dp) {
		// Uses the system display metrics, so no Context is needed; the cast truncates, e.g. 10 dp
		// at density 2.75 gives 27.5 and returns 27.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/** Convert Pixel to Density Pixel */
	public static int pxToDp(final int px) {
		// Truncates the same way, e.g. 100 px at density 3.0 gives 33.33 and returns 33.
		return (int) (px / Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Read once when the class loads, so dpToPxRounded keeps this value even if the display
	 * density changes later while the process lives.
	 */
	private static final float density = Resources.getSystem()
			.getDisplayMetrics().density;
	private static final Canvas scratchCanvas = new Canvas();

	public static int dpToPxRounded(final int dps) {
		// Rounds instead of truncating, so 10 dp at density 2.75 gives 27.5 and returns 28, one
		// more than dpToPx.
		return Math.round(dps * density);
	}

	/**
	 * Returns an int in [min, max] when min is not above max, drawn from a scaled Math.random
	 * value that is rounded and then clamped.
	 */
	public static int randomInRange(final int min, final int max) {
		int result = max;
		// Math.random is in [0, 1), so the float lands in [min, max + 1); e.g. min 9, max 11 gives
		// 9.0 to 11.99, and anything from 11.5 up rounds to 12.
		int rounded = Math.round((float) (min + Math.random() * (max - min + 1)));
		// A rounded value above max leaves result at max, so for min 9, max 11 the value 12
		// becomes 11; the lower check maps anything below min up to min.
		if (rounded <= max) {
			if (rounded < min) {
				result = min;
			} else {
				result = rounded;
			}
		}
		return result;
	}

	/**
	 * Crops the centre square of the bitmap. dstWidth is the smaller side, so one ratio below is
	 * exactly 1, the other is at most 1, and scale is always 1. For a 400x300 source: dst is 300,
	 * left is (300 - 400) / 2 = -50 and top is 0. The source is drawn unscaled into -50..350 by
	 * 0..300, and the 50-pixel strips on both sides fall outside the canvas. The result uses the
	 * source's config and is a new bitmap; the input is not recycled.
	 */
	public static Bitmap centerCropBitmap(Bitmap bmp) {
		// Width/Height of the desired result, a square of the smallest side
		final float dstWidth = Math.min(bmp.getWidth(), bmp.getHeight());
		final float dstHeight = dstWidth;

		// Initial scale to fit smallest side of image.
		final float scale = Math.max(dstWidth / bmp.getWidth(),
				dstHeight / bmp.getHeight());

		// Scaled bitmap width/height = Source width/height * scale
		final float scaledWidth = bmp.getWidth() * scale;
		final float scaledHeight = bmp.getHeight() * scale;

		// Offset of scaled bitmap such it's located in the center of the
		// result
		final float left = (dstWidth - scaledWidth) / 2;
		final float top = (dstHeight - scaledHeight) / 2;

		// Make a rectangle with the original bitmap size, scaled translated so
		// it's located at negative offset coordinates.
		final RectF targetRect = new RectF(left, top, left + scaledWidth, top
				+ scaledHeight);

		// Create scaled and cropped bitmap
		final Bitmap dstBitmap = Bitmap.createBitmap((int) dstWidth,
				(int) dstHeight, bmp.getConfig());

		// Scale source bitmap into the calculated rectangle. This will return a
		// scaled, cropped instance.
		final Canvas canvas = new Canvas(dstBitmap);
		// A null source rect draws the whole bitmap into targetRect, and the canvas clips whatever
		// lies at negative offsets or beyond the square.
		canvas.drawBitmap(bmp, null, targetRect, null);

		// Return the scaled, cropped instance.
		return dstBitmap;
	}

	/**
	 * Decodes in two passes: first only the dimensions, then the pixels with a power-of-two
	 * inSampleSize that keeps both sides at or above 180. Example for 1600x1200: halving once
	 * gives 800x600 and scale 2, twice gives 400x300 and scale 4, and a third halving would make
	 * 200x150, where 150 < 180 stops the loop. The decode then uses 4 and yields about 400x300.
	 * Returns null when either open or read throws IOException, and BitmapFactory itself can
	 * return null for undecodable data.
	 */
	private static Bitmap decodeSampledBitmap(File f) {
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// With inJustDecodeBounds no pixel memory is allocated; only outWidth and outHeight
			// are filled in.
			o.inJustDecodeBounds = true;
			// A separate stream is opened for each pass because the bounds pass consumes the first
			// one.
			FileInputStream boundsStream = new FileInputStream(f);
			BitmapFactory.decodeStream(boundsStream, null, o);
			boundsStream.close();

			// The new size we want to scale to
			final int REQUIRED_SIZE = 180;

			// Find the correct scale value. It should be the power of 2.
			int scale = 1;
			// Both sides must still reach 180 after the next halving, so the narrower side
			// decides; images under 360 px on either side keep scale 1.
			while (o.outWidth / scale / 2 >= REQUIRED_SIZE
					&& o.outHeight / scale / 2 >= REQUIRED_SIZE)
				scale *= 2;

			// Decode with inSampleSize
			o.inJustDecodeBounds = false;
			// A fresh Options object carries only the sample size, so the second decode returns
			// real pixels at the default config.
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream stream = new FileInputStream(f);
			Bitmap bitmap = BitmapFactory.decodeStream(stream, null, o2);
			stream.close();
			return bitmap;
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * Returns the saved background image only while its stored path is non-empty and the file
	 * exists. In every other case, including an empty path, the preference is rewritten to "", so
	 * later calls skip the file check.
	 */
	public static BitmapDrawable getBackgroundDrawable(
			Context context) {
		if (AppUtils.getStringPref(context,
				PrefKeys.BACKGROUND_IMAGE_PATH, "").length() > 0) {

			// The preference is read a second time for the path itself; the first read only guards
			// against the empty default.
			File file = new File(AppUtils.getStringPref(
					context, PrefKeys.BACKGROUND_IMAGE_PATH, ""));

			AppLogger.log("file.getAbsolutePath",
					"file " + file.getAbsolutePath());

			if (file.exists()) {
				return new BitmapDrawable(context.getResources(),
						file.getAbsolutePath());
			}
		}
		// the stored path is missing or points to no file
		AppUtils.putStringPref(context, PrefKeys.BACKGROUND_IMAGE_PATH,
				"");
		return null;
	}
	
	/**
	 * Chooses a random background according to getRandomBackMode. Mode "0" picks on every call.
	 * Mode "1" picks only when at least 24 hours have passed since the stored
	 * RANDOM_BACKGROUND_TIME and returns null within that window. Any other value, including the
	 * default "2", returns null.
	 */
	public static BitmapDrawable getRandomBackground(Context c) {
		BitmapDrawable bitmap = null;
		String mode = AppUtils.getRandomBackMode(c);
		
		AppLogger.log("Random_Back", "Random_Back "+mode);
		
		if (mode.equalsIgnoreCase("0")) {
			bitmap = getRandomImageDrawable(c);
		} else if (mode.equalsIgnoreCase("1")) {
			Long time = AppUtils.getLongPref(c, PrefKeys.RANDOM_BACKGROUND_TIME,
					0L);
			// 24 * 60 * 60 * 1000 is 86,400,000 ms and fits in an int. A never-set time of 0
			// always passes, so the first call in mode "1" picks an image.
			if ((time + (24 * 60 * 60 * 1000)) <= new Date().getTime()) {
				// The new time is stored before the image is chosen, so the window restarts even
				// when getRandomImageDrawable returns null.
				AppUtils.putLongPref(c, PrefKeys.RANDOM_BACKGROUND_TIME,
						new Date().getTime());
				bitmap = getRandomImageDrawable(c);
			}
		} else if (mode.equalsIgnoreCase("2")) {
		}
		return bitmap;
	}

	/**
	 * Picks one random entry from the folder named by AdConfig.BACKGROUND_FOLDER under external
	 * storage. Only one attempt is made: if that entry is not an image by extension or is empty,
	 * the method returns null instead of trying another. A null listing throws inside the try and
	 * also ends in null.
	 */
	public static BitmapDrawable getRandomImageDrawable(Context context) {
		File root = new File(Environment.getExternalStorageDirectory()
				+ File.separator + AdConfig.BACKGROUND_FOLDER);

		if (root.exists()) {
			File imageDir = new File(root.getAbsolutePath());

			try {
				if (imageDir != null && imageDir.exists()
						&& imageDir.isDirectory()) {
					String[] imgArr = imageDir.list();

					if (imgArr.length > 0) {
						Random rand = new Random();

						// The length check above guarantees a positive bound for nextInt, which
						// would throw IllegalArgumentException on 0.
						int n = rand.nextInt(imgArr.length);

						String name = imgArr[n];

						File f = new File(root + File.separator + name);

						if (isImageFile(name) && f.exists()
								&& f.length() > 0) {

							return new BitmapDrawable(context.getResources(),
									f.getAbsolutePath());

						}

					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		return null;
	}

	/**
	 * Uses the default locale; an invalid pattern throws IllegalArgumentException here, while
	 * formatDateSafe returns "" instead.
	 */
	public static String formatDate(long timestamp, String f) {

		SimpleDateFormat formatter = new SimpleDateFormat(f, Locale.getDefault());
		String formattedDate = formatter.format(new Date(timestamp));

		return formattedDate;
	}

	/**
	 * Joins brand and model with one space; any exception leaves "".
	 */
	public static String getDeviceInfo(Context context) {
		String result = "";

		try {
			result = getDeviceBrand(context) + " " + getDeviceModel(context);
		} catch (Exception ex) {

		}

		return result;
	}

	public static String getOsVersion(Context context) {
		String result = "";

		try {
			result = Build.VERSION.RELEASE;
		} catch (Exception ex) {

		}

		return result;
	}

	/**
	 * Builds a label such as Today or Yesterday plus a 12-hour time, or the device's short date
	 * pattern plus time for older days. Both the moment and now are moved to midnight before the
	 * day difference is taken. Timestamps in the future give a negative difference and also get
	 * the Today label. Any exception, such as DateFormat not returning a SimpleDateFormat, makes
	 * the method return "".
	 */
	public static String formatRelativeTime(final Context c, Long date) {
		try {
			// The cast assumes the locale's date format is a SimpleDateFormat; otherwise
			// ClassCastException jumps to the outer catch and "" is returned.
			String dateFormat = ((SimpleDateFormat) DateFormat
					.getDateFormat(c)).toLocalizedPattern();
			AppLogger.log("pattern", "pattern " + dateFormat);

			// The timestamp is formatted and parsed back with the same pattern plus seconds; if
			// parsing fails, parseDate returns the current time, so the label becomes Today.
			Date relativedate = parseDate(formatDate(date.longValue(), dateFormat
					+ " HH:mm:ss"), dateFormat + " HH:mm:ss");

			Date todayDate = new Date();

			Calendar cal = Calendar.getInstance();
			cal.setTime(todayDate);

			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(relativedate);
			// Both count from the start of their day, so the label follows the calendar day.
			for (Calendar day : new Calendar[] { cal, cal1 }) {
				day.set(Calendar.HOUR_OF_DAY, 0);
				day.set(Calendar.MINUTE, 0);
				day.set(Calendar.SECOND, 0);
				day.set(Calendar.MILLISECOND, 0);
			}

			Date today = cal.getTime();
			Date thatDay = cal1.getTime();

			try {
				long diff = today.getTime() - thatDay.getTime();
				long diffHours = diff / (60 * 60 * 1000);
				// Dividing by a double and rounding absorbs daylight-saving shifts: a 23-hour day
				// gives 0.958 and a 25-hour day 1.04, and both round to 1.
				long diffDays = Math.round(diff / (24 * 60 * 60 * 1000.0));
				AppLogger.log("diffDays", "diffDays " + diffDays);

				String strRet = "";

				// Zero and negative day counts share the Today branch; exactly 1 gives Yesterday,
				// and 2 or more uses the full date, e.g. 172,800,000 ms is 2 days.
				if (diffDays <= 0) {
					strRet = c.getString(R.string.Today)
							+ " "
							+ formatDate(date.longValue(), "hh:mm a");
				} else if (diffDays <= 1) {
					strRet = c.getString(R.string.Yesterday)
							+ " "
							+ formatDate(date.longValue(), "hh:mm a");
				} else {
					strRet = formatDate(date.longValue(), dateFormat
							+ " hh:mm a");
				}

				return strRet;
			} catch (Exception exe) {
				exe.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * On ParseException the result is the current time, so a caller cannot tell a failed parse
	 * from a string that names now.
	 */
	public static Date parseDate(String strDate, String parseFormat) {
		Date date = new Date();
		SimpleDateFormat simpleDateFormatParse = new SimpleDateFormat(
				parseFormat, Locale.getDefault());

		try {
			date = simpleDateFormatParse.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * Compares the text from the last dot onward, case-insensitively, against six image
	 * extensions. "photo.JPG" is true and "pic.jpg.zip" is false. A name without a dot makes
	 * substring start at -1; the StringIndexOutOfBoundsException is caught and the result is
	 * false.
	 */
	public static boolean isImageFile(String name) {
		boolean isImageFile = false;

		try {
			String fileExtensionWithDot = name.substring(
					name.lastIndexOf("."), name.length());

			if (fileExtensionWithDot != null) {
				if (fileExtensionWithDot.equalsIgnoreCase(".jpeg")
						|| fileExtensionWithDot.equalsIgnoreCase(".jpg")
						|| fileExtensionWithDot.equalsIgnoreCase(".png")
						|| fileExtensionWithDot.equalsIgnoreCase(".gif")
						|| fileExtensionWithDot.equalsIgnoreCase(".tiff")
						|| fileExtensionWithDot.equalsIgnoreCase(".bmp")) {
					return true;
				}
			}
		} catch (StringIndexOutOfBoundsException ex) {
			ex.printStackTrace();
		}

		return isImageFile;
	}

	public static String getThemePackage(Context c) {
		// Returns "" when no theme package has been stored.
		return AppUtils.getStringPref(c, PrefKeys.THEME_PACKAGE, "");
	}

	public static boolean hasDefaultSetting(Context c) {
		// True when LOCK_NEW_APPS is ON or was never set, because ON is also the default.
		return AppUtils.getStringPref(c, PrefKeys.LOCK_NEW_APPS, PrefValues.ON)
				.equals(PrefValues.ON);
	}

	public static boolean isOptionEnabled(Context c) {
		// Missing value counts as enabled.
		return AppUtils.getBooleanPref(c,
				PrefKeys.OPTION_ENABLED, true);
	}

	/**
	 * Parses strDate with one pattern and formats the result with another, e.g. day-month-year
	 * text becomes year-month-day text. Any failure returns "", which daysBetween then fails to
	 * parse.
	 */
	private static String reformatDate(String strDate, String parseFormat,
			String reformatDate) {

		SimpleDateFormat simpleDateFormatParse = new SimpleDateFormat(
				parseFormat, Locale.getDefault());
		Date date = null;
		String reformatedDate = "";

		try {
			date = simpleDateFormatParse.parse(strDate);
			SimpleDateFormat simpleDateFormatReformat = new SimpleDateFormat(
					reformatDate, Locale.getDefault());

			reformatedDate = simpleDateFormatReformat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return reformatedDate;
	}

	/**
	 * Loads every non-empty image from the background folder, newest first by lastModified, each
	 * with a downsampled bitmap from decodeSampledBitmap. An item whose decode fails keeps a null
	 * bitmap but is still added. A null listing makes Arrays.sort throw inside the try, so the
	 * result is an empty list.
	 */
	public static ArrayList<ImageItem> loadImageFolders() {
		ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();

		File root = new File(Environment.getExternalStorageDirectory()
				+ File.separator + AdConfig.BACKGROUND_FOLDER);

		if (root.exists()) {
			File imageDir = new File(root.getAbsolutePath());

			try {
				if (imageDir != null && imageDir.exists()
						&& imageDir.isDirectory()) {
					File[] fList = imageDir.listFiles();
					File[] sortedFList = fList;

					// Sorts in place in descending modification order; comparing the longs
					// directly avoids narrowing their difference to int.
					Arrays.sort(sortedFList, new Comparator<File>() {

						@Override
						public int compare(File file, File file1) {
							if (file.lastModified() > file1.lastModified()) {
								return -1;
							} else if (file.lastModified() < file1
									.lastModified()) {
								return 1;
							} else {
								return 0;
							}

						}

					});

					for (File file : sortedFList) {

						if (isImageFile(file.getName())) {
							// The path is rebuilt from the root and the bare name, matching the
							// file just listed.
							File f = new File(root + File.separator
									+ file.getName());
							if (f.exists() && f.length() > 0) {
								ImageItems im = new ImageItems();
								ImageItem image = im.new ImageItem();
								image.path = root + File.separator
										+ file.getName();
								image.bitmap = decodeSampledBitmap(new File(
										image.path));
								imageList.add(image);

							}
						}

					}

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		return imageList;
	}

	/**
	 * Same scan as loadImageFolders but over the ".Applock" folder, and it also records each file
	 * name. File.length returns 0 for a missing file, so the single length test also filters out
	 * vanished entries. With loadAll false the list holds at most the newest image.
	 */
	public static ArrayList<ImageItem> loadVaultImages(boolean loadAll) {
		ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();

		File root = new File(Environment.getExternalStorageDirectory()
				+ File.separator + ".Applock");

		if (root.exists()) {
			File imageDir = new File(root.getAbsolutePath());

			try {
				if (imageDir.exists() && imageDir.isDirectory()) {
					File[] sortedFList = imageDir.listFiles();

					Arrays.sort(sortedFList, new Comparator<File>() {

						@Override
						public int compare(File file, File file1) {
							if (file.lastModified() > file1.lastModified()) {
								return -1;
							} else if (file.lastModified() < file1
									.lastModified()) {
								return 1;
							} else {
								return 0;
							}

						}

					});

					for (File file : sortedFList) {

						if (isImageFile(file.getName())
								&& new File(root + File.separator
										+ file.getName()).length() > 0) {
							ImageItems im = new ImageItems();
							ImageItem image = im.new ImageItem();
							image.path = root + File.separator
									+ file.getName();
							image.bitmap = decodeSampledBitmap(new File(
									image.path));
							image.name = file.getName();
							imageList.add(image);

							// only the newest image is wanted
							if (!loadAll) {
								return imageList;
							}
						}

					}

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		return imageList;
	}

	public static String getDeviceModel(Context c) {

		String result = "";
		try {
			result = Build.MODEL;
		} catch (Exception e) {

		}
		return result;
	}

	public static String getDeviceBrand(Context c) {
		String result = "";

		try {
			result = Build.BRAND;
		} catch (Exception e) {

		}

		return result;
	}

	/**
	 * Returns 0 if the own package lookup throws NameNotFoundException.
	 */
	public static int getAppVersionCode(Context c) {
		int versionCode = 0;

		try {
			PackageInfo pInfo = c.getPackageManager().getPackageInfo(
					c.getPackageName(), 0);

			versionCode = pInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	public static String getAppVersionName(Context c) {
		// Stays "Undefined" only when the package lookup fails.
		String appVersion = "Undefined";

		try {
			PackageInfo packageInfo = c.getPackageManager().getPackageInfo(
					c.getPackageName(), 0);

			appVersion = packageInfo.versionName;

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return appVersion;
	}

	/**
	 * Returns the ANDROID_ID setting, or "No DeviceId" when it is null, empty or the lookup
	 * throws; buildCrashReport sends this value.
	 */
	public static String getAndroidId(Context context) {
		String res = "";
		try {
			String android_id = Secure.getString(context.getContentResolver(),
					Secure.ANDROID_ID);

			if (android_id != null) {

				if (android_id.length() > 0) {
					res = android_id;
				}

				else {
					res = "No DeviceId";
				}
			} else {
				res = "No DeviceId";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			res = "No DeviceId";
		}

		return res;
	}

	/**
	 * Configures the Universal Image Loader singleton only on the first call; later calls return
	 * the already-initialised instance without applying these options again. Images are held as
	 * RGB_565, 2 bytes per pixel instead of 4 for ARGB_8888, and scaled exactly to their target.
	 * Up to 3 worker threads take the newest request first (LIFO). The disk cache keeps at most 3
	 * files with MD5 file names. An exception is printed and the instance obtained so far is
	 * returned.
	 */
	public static ImageLoader initImageLoader(Context context) {
		ImageLoader imageLoader = null;
		try {
			imageLoader = ImageLoader.getInstance();
			if (imageLoader != null && !imageLoader.isInited()) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.resetViewBeforeLoading(true).cacheInMemory(true).delayBeforeLoading(50).cacheOnDisk(true)
						.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
						context).defaultDisplayImageOptions(options).threadPoolSize(3)
						.tasksProcessingOrder(QueueProcessingType.LIFO).threadPriority(3)
						.denyCacheImageMultipleSizesInMemory().writeDebugLogs().diskCacheFileCount(3).diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).build();
				// Fetches the same singleton again before init, so the returned reference is
				// unchanged.
				imageLoader = ImageLoader.getInstance();
				imageLoader.init(config);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageLoader;
	}

	/**
	 * Groups file paths read from column 0 of the cursor into albums keyed by parent folder. For
	 * ".../DCIM/Camera/a.jpg" the key is ".../DCIM/Camera" and the name is "Camera". The first
	 * path seen in a folder becomes its cover, and albums keep the order of first appearance. A
	 * null cursor returns null. Every path must contain a slash, or substring throws
	 * StringIndexOutOfBoundsException.
	 */
	public static ArrayList<Album> buildAlbumsFromCursor(Cursor cursor) {
		ArrayList<Album> temp = null;
		if (cursor == null) {
			return null;
		} else {

			// Positions on the first row; the loop then advances exactly getCount times, so an
			// empty cursor yields an empty list.
			cursor.moveToFirst();

			int cursorSize = cursor.getCount();
			TreeSet<String> albumSet = new TreeSet<String>();
			temp = new ArrayList<Album>();
			HashMap<String, Album> tempAlbum = new HashMap<String, Album>();

			for (int i = 0; i < cursorSize; i++) {
				String path = cursor.getString(0);
				path = path.trim();
				String albumName = path.substring(0, path.lastIndexOf("/"));
				// TreeSet.add returns false for a folder already seen, which routes the path to
				// the existing album in tempAlbum.
				if (albumSet.add(albumName)) {
					Album album = new Album();
					album.name = albumName.substring(
							albumName.lastIndexOf("/") + 1,
							albumName.length());
					album.paths.add(path);
					album.coverPath = path;

					temp.add(album);
					tempAlbum.put(albumName, album);
				} else if (albumSet.contains(albumName)) {
					tempAlbum.get(albumName).paths.add(path);
				}

				cursor.moveToNext();

			}

			// The cursor is closed here, so the caller must not read from it afterwards.
			cursor.close();
		}
		return temp;

	}

	/**
	 * Groups vault photos by albumName, in order of first appearance. Album paths hold bare file
	 * names, while coverPath is the full photo-vault path of the album's first photo, and details
	 * come from that first photo. A null albumName makes the naturally ordered TreeSet throw
	 * NullPointerException.
	 */
	public static ArrayList<Album> buildAlbums(ArrayList<VaultPhoto> target) {
		int size = target.size();

		TreeSet<String> albumSet = new TreeSet<String>();
		ArrayList<Album> ret = new ArrayList<Album>();
		HashMap<String, Album> tempAlbum = new HashMap<String, Album>();
		for (int i = 0; i < size; i++) {
			// getPhotoVaultPath ends with a separator, so the file name is appended directly.
			File file = new File(getPhotoVaultPath()
					+ target.get(i).fileName);
			String photoName = target.get(i).fileName;
			String photoAlbum = target.get(i).albumName;

			if (albumSet.add(photoAlbum)) {

				Album album = new Album();
				album.name = photoAlbum;
				album.paths.add(photoName);
				album.details = target.get(i).details;
				album.coverPath = file.getAbsolutePath();

				ret.add(album);
				tempAlbum.put(photoAlbum, album);
			} else if (albumSet.contains(photoAlbum)) {
				Album temp = tempAlbum.get(photoAlbum);
				temp.paths.add(photoName);
			}
		}
		return ret;

	}

	/**
	 * Same grouping as buildAlbums for vault videos. It also builds a MINI_KIND thumbnail from
	 * each album's first video, which ThumbnailUtils leaves null when no frame can be extracted.
	 */
	public static ArrayList<VideoAlbum> buildVideoAlbums(
			ArrayList<VaultVideo> target) {
		int size = target.size();

		TreeSet<String> albumSet = new TreeSet<String>();
		ArrayList<VideoAlbum> ret = new ArrayList<VideoAlbum>();
		HashMap<String, VideoAlbum> tempAlbum = new HashMap<String, VideoAlbum>();
		for (int i = 0; i < size; i++) {
			File file = new File(getVideoVaultPath()
					+ target.get(i).fileName);
			String photoName = target.get(i).fileName;
			String photoAlbum = target.get(i).albumName;

			if (albumSet.add(photoAlbum)) {

				VideoAlbum album = new VideoAlbum();
				album.name = photoAlbum;
				album.paths.add(photoName);
				album.details = target.get(i).details;
				album.coverPath = file.getAbsolutePath();
				// One video frame is decoded per new album, so the cost grows with the number of
				// albums, not the number of videos.
				album.thumbnail = ThumbnailUtils.createVideoThumbnail(
						file.getAbsolutePath(),
						MediaStore.Images.Thumbnails.MINI_KIND);

				ret.add(album);
				tempAlbum.put(photoAlbum, album);
			} else if (albumSet.contains(photoAlbum)) {
				VideoAlbum temp = tempAlbum.get(photoAlbum);
				temp.paths.add(photoName);
			}
		}
		return ret;

	}

	/**
	 * Same folder grouping as buildAlbumsFromCursor, with a MINI_KIND thumbnail decoded for each
	 * album's first video. Unlike the photo version, this method leaves the cursor open, so
	 * closing it is up to the caller. A null cursor returns null.
	 */
	public static ArrayList<VideoAlbum> buildVideoAlbumsFromCursor(
			Cursor cursor) {
		ArrayList<VideoAlbum> temp = null;
		if (cursor == null) {
			return null;
		} else {

			cursor.moveToFirst();

			int cursorSize = cursor.getCount();
			TreeSet<String> albumSet = new TreeSet<String>();
			temp = new ArrayList<VideoAlbum>();
			HashMap<String, VideoAlbum> tempAlbum = new HashMap<String, VideoAlbum>();

			for (int i = 0; i < cursorSize; i++) {
				String path = cursor.getString(0);
				path = path.trim();
				String albumName = path.substring(0, path.lastIndexOf("/"));
				if (albumSet.add(albumName)) {
					VideoAlbum album = new VideoAlbum();
					album.name = albumName.substring(
							albumName.lastIndexOf("/") + 1,
							albumName.length());
					album.paths.add(path);
					album.coverPath = path;
					album.thumbnail = ThumbnailUtils.createVideoThumbnail(path,
							MediaStore.Images.Thumbnails.MINI_KIND);

					temp.add(album);
					tempAlbum.put(albumName, album);
				} else if (albumSet.contains(albumName)) {
					tempAlbum.get(albumName).paths.add(path);
				}

				cursor.moveToNext();

			}

		}
		return temp;

	}

	public static ContextThemeWrapper getThemeWrapper(Context mContext) {

		// Holo light dialog theme from API 11 on; older devices get the plain light no-title
		// theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			return new ContextThemeWrapper(mContext,
					android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		} else {

			return new ContextThemeWrapper(mContext,
					android.R.style.Theme_Light_NoTitleBar);
		}

	}

	public static String getPhotoVaultPath() {
		// The trailing separator lets callers append a file name directly, as buildAlbums does.
		return Environment.getExternalStorageDirectory() + File.separator
				+ ".Applock/PhotoVault" + File.separator;
	}

	public static String getVideoVaultPath() {
		// Same trailing-separator rule as getPhotoVaultPath, relied on by buildVideoAlbums.
		return Environment.getExternalStorageDirectory() + File.separator
				+ ".Applock/VideoVault" + File.separator;
	}

	public static boolean isDefaultDataEmpty(Context context) {
		// True when STORED_VALUE is missing or stored as "".
		if (AppUtils.getStoredValue(context).equals("")) {
			return true;
		} else {
			return false;
		}
	}

	public static String getStoredValue(Context context) {
		return AppUtils.getStringPref(context, PrefKeys.STORED_VALUE,
				"");
	}
	
	public static String getStoredExtraValue(Context context) {
		return AppUtils.getStringPref(context, PrefKeys.STORED_EXTRA_VALUE,
				"");
	}

	/**
	 * Loads a drawable by resource name from another installed package. The result is null when
	 * the package is not found or getIdentifier returns 0 for the name. Only NameNotFoundException
	 * is caught, and a null context throws here, unlike getPackageDrawableById.
	 */
	public static Drawable getPackageDrawable(Context context,
			String packageName, String resourceName) {
		Drawable dr = null;
		Context myC = null;
		int lID = 0;

		try {
			myC = context.createPackageContext(packageName,
					Context.CONTEXT_IGNORE_SECURITY);

			Resources res = myC.getPackageManager().getResourcesForApplication(packageName);
			AppLogger.log("pkgname ", "pkgname " + packageName);
			// Concatenating with "" turns a null resourceName into the text "null", which normally
			// resolves to 0 and gives a null result.
			lID = res.getIdentifier("" +
					resourceName, "drawable", packageName);
			if (lID > 0)
				dr = res.getDrawable(lID);

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return dr;
	}

	/**
	 * Same lookup as getPackageDrawable but without the string concatenation, and returns null at
	 * once for a null context.
	 */
	public static Drawable getPackageDrawableById(Context context,
			String packageName, String resourceName) {
		Drawable dr = null;

		if (context != null) {
			try {
				Context myC = context.createPackageContext(packageName,
						Context.CONTEXT_IGNORE_SECURITY);

				Resources res = myC.getPackageManager()
						.getResourcesForApplication(packageName);

				int lID = res.getIdentifier(resourceName, "drawable",
						packageName);

				if (lID > 0)
					dr = res.getDrawable(lID);

			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return dr;
	}

	/**
	 * Resolves a color by name in another package and returns it boxed, so null can mean missing
	 * while 0 stays a valid color. The package context reads the value; from API 23 the
	 * theme-aware overload is used. Returns null for a null context, an unknown package or an
	 * unresolved name.
	 */
	public static Integer getPackageColor(Context context, String packageName,
			String resourceName) {
		Integer resourceColorId = null;

		Context myC = null;

		if (context != null) {
			try {
				myC = context.createPackageContext(packageName,
						Context.CONTEXT_IGNORE_SECURITY);

				Resources res = myC.getPackageManager()
						.getResourcesForApplication(packageName);

				int lID = res.getIdentifier(resourceName, "color",
						packageName);

				AppLogger.log("GetOtherAppResourceColor ",
						"GetOtherAppResourceColor resname " + resourceName
								+ " pkgname " + packageName + " lID " + lID);

				if (lID > 0) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
						resourceColorId = myC.getResources().getColor(lID,
								myC.getTheme());
					else
						resourceColorId = myC.getResources().getColor(lID);
				}

			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return resourceColorId;
	}

	/**
	 * Returns the named dimension of another package as pixels via getDimensionPixelSize, or null
	 * when the context is null, the package is unknown or the name does not resolve.
	 */
	public static Integer getPackageDimension(Context context,
			String packageName, String resourceName) {
		Integer resourceDimensionId = null;

		Context myC = null;

		if (context != null) {
			try {
				myC = context.createPackageContext(packageName,
						Context.CONTEXT_IGNORE_SECURITY);

				Resources res = myC.getPackageManager()
						.getResourcesForApplication(packageName);

				int lID = res.getIdentifier(resourceName, "dimen",
						packageName);

				if (lID > 0)
					resourceDimensionId = myC.getResources()
							.getDimensionPixelSize(lID);

			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return resourceDimensionId;
	}

	/**
	 * Splits on commas without trimming, so "a, b" keeps " b". String.split drops trailing empty
	 * pieces: "a,b," gives [a, b] but "a,,b" keeps an empty middle entry. Null or empty input
	 * gives an empty mutable list.
	 */
	public static ArrayList<String> splitToList(String k) {
		ArrayList<String> themeList = new ArrayList<String>();
		if (k != null && k.length() != 0) {
			themeList = new ArrayList<String>(Arrays.asList(k.split(",")));
		}
		AppLogger.log("StringToArray", "" + themeList.toString());

		return themeList;
	}

	/**
	 * Substring test of the package name against each entry of the comma list in the "theme_list"
	 * preference, which has a single default entry. An empty entry, as in "a,,b", matches every
	 * name because contains("") is true. A null name throws NullPointerException.
	 */
	public static boolean isThemePackage(Context c, String name) {
		boolean result = false;

		ArrayList<String> themeList = splitToList(AppUtils
				.getStringPref(c, "theme_list",
						"com.fashion.applock.theme"));

		
			for (String themeName : themeList) {
				 if (name.contains(themeName)) {
		        result = true;
		        AppLogger.log("checkForthemePackageName", "true");
		        break;
		    }
		}

		return result;
	}
	
	/**
	 * Same substring match against "ignore_theme_list"; its default "" gives an empty list, so the
	 * result is false until the list is set.
	 */
	public static boolean isIgnoredThemePackage(Context c, String name) {
		boolean result = false;
		ArrayList<String> themeList = splitToList(AppUtils
				.getStringPref(c, "ignore_theme_list", ""));
		for (String themeName : themeList) {
		    if (name.contains(themeName)) {
		        result = true;
		        AppLogger.log("checkForIgnorethemePackageName", "true");
		        break;
		    }
		}
		return result;
	}

	/**
	 * Counts whole days from the stored "last_user_update" day to today, both as dd-MM-yyyy text
	 * converted to yyyy-MM-dd. A "show_ad_after_days" of 0 always allows the ad. Otherwise the
	 * count must be strictly greater than the setting, e.g. 4 days against the default 1 gives
	 * true and 1 day gives false. An unparsable stored day leads to a count of 0.
	 */
	public static boolean shouldShowAd(Context context) {
		boolean shouldShowAd = false;
		String lastUpdated = AppUtils.getStringPref(context,
				"last_user_update", "01-01-2016");

		String crntUpdate = formatDateSafe(new Date().getTime(), "dd-MM-yyyy");

		// If either conversion fails, reformatDate gives "", daysBetween fails to parse it and
		// returns 0.
		int diffrent = daysBetween(
				reformatDate(lastUpdated, "dd-MM-yyyy", "yyyy-MM-dd"),
				reformatDate(crntUpdate, "dd-MM-yyyy", "yyyy-MM-dd"));

		AppLogger.log("checkForAdLoad", "last_update:" + lastUpdated);
		AppLogger.log("checkForAdLoad", "current_update:" + crntUpdate);
		AppLogger.log("checkForAdLoad", "day_different:" + diffrent);

		if (AppUtils.getIntPref(context, "show_ad_after_days",
				1) == 0) {
			shouldShowAd = true;
		} else if (diffrent > AppUtils.getIntPref(context,
				"show_ad_after_days", 1)) {
			shouldShowAd = true;
		} else {
			shouldShowAd = false;
		}
		return shouldShowAd;
	}

	/**
	 * Returns d2 minus d1 in whole days and 0 when either string fails to parse. Integer division
	 * truncates toward zero, so a span under 86,400,000 ms counts as 0 and d2 before d1 gives a
	 * negative count.
	 */
	private static int daysBetween(String d1, String d2) {

		int days = 0;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		try {
			Date date1 = sdf.parse(d1);
			Date date2 = sdf.parse(d2);
			if (date1 != null && date2 != null) {
				days = (int) ((date2.getTime() - date1.getTime()) / (24 * 60 * 60 * 1000));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return days;
	}

	/**
	 * Unlike formatDate, a formatting failure inside the try prints the trace and returns ""; an
	 * invalid pattern still throws in the constructor above.
	 */
	public static String formatDateSafe(long timestamp, String f) {
		String formattedDate = "";
		SimpleDateFormat formatter = new SimpleDateFormat(f, Locale.getDefault());

		try {
			formattedDate = formatter.format(new Date(timestamp));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return formattedDate;
	}

	public static String getRandomBackMode(Context context) {
		// With the default "2", getRandomBackground returns null until another mode is saved.
		return AppUtils.getStringPref(context,
				PrefKeys.RANDOM_BACKGROUND_MODE, "2");// 0-> always 1-> once a
										// day 2-> none
	}

	public static void showToast(Context c, int msgId) {
		Toast.makeText(c, msgId, Toast.LENGTH_LONG).show();
	}

	public static void showToastText(Context c, String msg) {
		Toast.makeText(c, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * toggleSoftInputFromWindow toggles, so if the keyboard is already showing this call hides it.
	 */
	public static void showKeyboard(Context mContext, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) mContext
				.getSystemService(Activity.INPUT_METHOD_SERVICE);

		inputMethodManager.toggleSoftInputFromWindow(
				view.getApplicationWindowToken(),
				InputMethodManager.SHOW_FORCED, 0);

	}

	public static void hideKeyboard(Context mContext, View view) {
		InputMethodManager inputManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

	}

	/**
	 * Reads the framework's "status_bar_height" dimension by name; returns 0 when that identifier
	 * does not exist.
	 */
	public static int getStatusBarHeight(Context c) {
		int result = 0;
		int resourceId = c.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = c.getResources()
					.getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Sends one analytics event through logEvent. It carries the device name as
	 * MANUFACTURER:MODEL, whether the Google Play services package is installed, and the stored
	 * "screen_information" text, empty by default. Any exception is printed and nothing is sent.
	 */
	public static void sendDeviceReport(Context context, String eventName) {
		try {

			HashMap<String, String> params = new HashMap<String, String>();
			String deviceName = android.os.Build.MANUFACTURER + ": "
					+ android.os.Build.MODEL;
			try {
				// This assignment replaces the value above, so the colon form without a space is
				// what gets sent.
				deviceName = android.os.Build.MANUFACTURER + ":"
						+ android.os.Build.MODEL;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			String gms = "Google Play Service Not Available";
			if (checkPlayServicesInstalled(context)) {
				gms = "Google Play Service Available";
			} else {
				gms = "Google Play Service Not Available";
			}

			params.put("device_name", deviceName);
			params.put("play_service", gms);
			params.put("screen_information", AppUtils.getStringPref(context,
					"screen_information", ""));
			logEvent(eventName, params);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static boolean hasCustomSetting(Context c) {
		// False when CUSTOM_SETTING is missing or still equals the default value; any other stored
		// value counts as custom.
		return !AppUtils.getStringPref(c,
				PrefKeys.CUSTOM_SETTING, PrefValues.DEFAULT_CUSTOM_SETTING).equals(
				PrefValues.DEFAULT_CUSTOM_SETTING);
	}

	public static boolean isDefaultScreenPattern(Context c) {
		// A missing value counts as the default pattern.
		return AppUtils.getStringPref(c,
				PrefKeys.SCREEN_PATTERN, PrefValues.DEFAULT_SCREEN_PATTERN).equals(
				PrefValues.DEFAULT_SCREEN_PATTERN);
	}

	/**
	 * Copies in 1 KB chunks until read returns -1. Exceptions are printed and swallowed, and
	 * neither stream is closed here, so the caller owns both.
	 */
	public static void copyStream(InputStream in, OutputStream out) {
		try {
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the app database file to ".Applock/donotremove.db" on external storage, and only when
	 * external storage is writable. The ".Applock" folder must already exist, or opening the
	 * output stream throws; that exception is caught. The success log line is written whether or
	 * not the source database exists.
	 */
	public static void exportDatabase(String databaseName, Activity ctx) {
		try {
			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();
			FileChannel source = null;
			FileChannel destination = null;
			if (sd.canWrite()) {
				// File collapses the doubled slashes, so this resolves to the data directory plus
				// data/<package>/databases/<name>.
				String currentDBPath = "//data//" + ctx.getPackageName()
						+ "//databases//" + databaseName;
				File currentDB = new File(data, currentDBPath);

				File backupDir = new File(sd.getAbsolutePath() + File.separator + ".Applock"
						+ File.separator);
				File backupDB = new File(backupDir, "donotremove.db");

				AppLogger.log("backupDB",
						"backupDB " + backupDB.getAbsolutePath());

				if (currentDB.exists()) {
					source = new FileInputStream(currentDB).getChannel();
					destination = new FileOutputStream(backupDB).getChannel();
					// One transferFrom call copies the whole source channel from position 0; both
					// channels are closed only on this success path.
					destination.transferFrom(source, 0, source.size());
					source.close();
					destination.close();
				}
				AppLogger.log("exportDatabase", "Export Successfully");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies ".Applock/donotremove.db" from external storage over the app's database file, again
	 * only when external storage is writable and the backup exists. FileOutputStream truncates the
	 * target before the 1 KB copy loop. Exceptions are printed and swallowed, and the streams
	 * close only if the loop finishes.
	 */
	public static void importDatabase(String databaseName, Activity ctx) {
		try {
			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();

			if (sd.canWrite()) {
				String currentDBPath = "//data//" + ctx.getPackageName()
						+ "//databases//" + databaseName;

				File currentDB = new File(data, currentDBPath);

				// Marks the database file writable before it is overwritten; the boolean result is
				// ignored.
				currentDB.setWritable(true);
				File backupDir = new File(sd.getAbsolutePath() + File.separator + ".Applock"
						+ File.separator);
				File backupDB = new File(backupDir, "donotremove.db");
				if (backupDB.exists()) {
					AppLogger.log("backupDB",
							"backupDB " + backupDB.getAbsolutePath());

					if (backupDB.exists()) {
						FileInputStream fis = new FileInputStream(backupDB);
						FileOutputStream fos = new FileOutputStream(currentDB);
						byte[] b = new byte[1024];
						int i;
						while ((i = fis.read(b)) > 0) {
							fos.write(b, 0, i);
						}
						fis.close();
						fos.close();
					}

					AppLogger.log("importdatabase", "Import Successfully");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean hasFrontCamera(final Context context) {
		// Requires both the camera feature flag and a front-facing camera id; the feature check
		// comes first.
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)
				&& findFrontCameraId() != -1;
	}

	/**
	 * Walks every camera and keeps the last front-facing index, or -1 when there is none; one
	 * CameraInfo object is reused for each query.
	 */
	public static int findFrontCameraId() {
		int cameraId = -1;

		int numberOfCameras = Camera.getNumberOfCameras();

		Camera.CameraInfo info = new Camera.CameraInfo();

		for (int i = 0; i < numberOfCameras; i++) {

			Camera.getCameraInfo(i, info);

			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {

				cameraId = i;

			}

		}

		return cameraId;
	}

	public static Typeface getRobotoTypeface(Context context) {
		// Creates a new Typeface from the asset file on every call; no instance is cached here.
		return Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
	}

	/**
	 * Like getBackgroundDrawable but with no preference involved: returns null for an empty or
	 * missing path, and a null path throws NullPointerException.
	 */
	public static BitmapDrawable getDrawableFromPath(Context context, String path) {
		if (path.length() > 0) {
			File file = new File(path);

			AppLogger.log("file.getAbsolutePath",
					"file " + file.getAbsolutePath());

			if (file.exists()) {
				return new BitmapDrawable(context.getResources(),
						file.getAbsolutePath());
			}
		}
		return null;
	}

	/**
	 * Returns the names of non-empty .jpg files in the folder, joined by commas, with their
	 * 4-character extension removed. "a.jpg" and "b.JPG" give "a,b", in the order File.list
	 * returns them. A missing folder gives "".
	 */
	public static String joinImageNames(String path) {
		String csvData = "";

		File imgDir = new File(path);

		try {
			if (imgDir != null && imgDir.exists()
					&& imgDir.isDirectory()) {

				String[] imgArr = imgDir.list();

				for (String name : imgArr) {
					if (isJpgFile(name)) {
						File f = new File(path + File.separator + name);

						if (f.exists() && f.length() > 0) {

							if (csvData.length() == 0) {
								// isJpgFile guarantees a 4-character extension, so cutting 4
								// characters removes exactly ".jpg".
								csvData = name.substring(0, name.length() - 4);
							} else {
								csvData = csvData + "," + name.substring(0, name.length() - 4);
							}

						}

					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return csvData;
	}

	/**
	 * Case-insensitive check for ".jpg" only; ".jpeg" is false, and a name with no dot is caught
	 * and returns false.
	 */
	public static boolean isJpgFile(String name) {
		boolean isJpgFile = false;

		try {
			String fileExtensionWithDot = name.substring(
					name.lastIndexOf("."), name.length());

			if (fileExtensionWithDot != null) {
				if (fileExtensionWithDot.equalsIgnoreCase(".jpg")) {
					return true;
				}
			}
		} catch (StringIndexOutOfBoundsException ex) {
			ex.printStackTrace();
		}

		return isJpgFile;
	}

	/**
	 * Strips the extension and splits once at the last underscore. "key_part_123.jpg" gives key
	 * "key_part" and date "123". No underscore, or a trailing one as in "abc_.jpg", leaves one
	 * piece, and both fields keep the ImageName defaults. An empty piece, as the key in
	 * "_123.jpg", is also left unset. A non-empty name without a dot throws
	 * StringIndexOutOfBoundsException.
	 */
	public static ImageName parseImageName(String imageName) {
		ImageName iname = new ImageName();

		if (imageName != null && imageName.length() > 0) {
			String withOutExt = imageName.substring(0,
					imageName.lastIndexOf("."));

			// The lookahead matches only an underscore followed by no further underscores, i.e.
			// the last one.
			String[] splitter = withOutExt.split("_(?=[^_]*$)");

			if (splitter != null && splitter.length == 2) {
				String key = splitter[0];
				String crntdate = splitter[1];

				if (key != null && key.length() > 0) {
					iname.key = key;
				}

				if (crntdate != null && crntdate.length() > 0) {
					iname.date = crntdate;
				}

			}

		}
		return iname;
	}

	/**
	 * Exceptions from FlurryAgent are printed and swallowed here, while logFlurryEvent lets them
	 * propagate.
	 */
	public static void logEvent(String eventName, HashMap<String, String> params) {
		try {

			FlurryAgent.logEvent(eventName, params);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static void logFlurryEvent(String eventName) {
		FlurryAgent.logEvent(eventName);
	}

	public static String getAppLabel(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo ai;
		try {
			ai = packageManager.getApplicationInfo(packageName, 0);
		} catch (final NameNotFoundException e) {
			ai = null;
		}
		// Falls back to "(unknown)" when the package is not installed.
		final String applicationName = (String) (ai != null ? packageManager
				.getApplicationLabel(ai) : "(unknown)");
		return applicationName;
	}

	/**
	 * Posts a big-text notification that opens the given intent when tapped. If intent is null the
	 * builder is prepared but nothing is posted. Reusing a notificationId replaces the earlier
	 * notification with that id. A null title or text shows as "null" because of the "" +
	 * concatenation.
	 */
	public static void showNotification(Context c, String title,
			String contentText, Intent intent, int notificationId) {

		NotificationManager mNotificationManager = (NotificationManager) c
				.getSystemService(Context.NOTIFICATION_SERVICE);

		PendingIntent contentIntent = null;

		Bitmap largeIcon = BitmapFactory.decodeResource(c.getResources(),
				R.drawable.ic_launcher);

		if (intent != null) {
			// NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP with
			// SINGLE_TOP reuses an existing instance of the target instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Masking the time to 28 bits keeps the int request code non-negative and varies it
			// per call. A different code means FLAG_UPDATE_CURRENT does not overwrite the extras
			// of an earlier pending intent.
			contentIntent = PendingIntent.getActivity(c,
					(int) (System.currentTimeMillis() & 0xfffffff), intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(c)
				.setContentTitle("" + title)
				.setSmallIcon(R.drawable.ic_notification)
				.setLargeIcon(largeIcon).setTicker("" + title)
				.setContentText("" + contentText);

		mBuilder.setStyle(new NotificationCompat.BigTextStyle()
				.setBigContentTitle("" + title).bigText("" + contentText));

		if (intent != null) {

			mBuilder.setContentIntent(contentIntent);
			mBuilder.setAutoCancel(true);
			Notification n = mBuilder.build();
			// Auto-cancel is set on the builder and again on the built object, so tapping
			// dismisses the notification either way.
			n.flags |= Notification.FLAG_AUTO_CANCEL;

			n.priority = Notification.PRIORITY_MAX;

			mNotificationManager.notify(notificationId, n);
		}

	}

	/**
	 * Same as showNotification, also adding the default sound and vibration, with every exception
	 * printed and swallowed.
	 */
	public static void showNotificationWithSound(Context c, String title,
			String contentText, Intent intent, int notificationId) {

		try {
			NotificationManager mNotificationManager = (NotificationManager) c
					.getSystemService(Context.NOTIFICATION_SERVICE);

			PendingIntent contentIntent = null;

			Bitmap largeIcon = BitmapFactory.decodeResource(c.getResources(),
					R.drawable.ic_launcher);

			if (intent != null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				contentIntent = PendingIntent.getActivity(c,
						(int) (System.currentTimeMillis() & 0xfffffff), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);

			}

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					c).setContentTitle("" + title)
					.setSmallIcon(R.drawable.ic_notification)
					.setLargeIcon(largeIcon).setTicker("" + title)
					.setContentText("" + contentText);

			mBuilder.setStyle(new NotificationCompat.BigTextStyle()
					.setBigContentTitle("" + title).bigText("" + contentText));

			if (intent != null) {

				mBuilder.setContentIntent(contentIntent);
				mBuilder.setAutoCancel(true);
				Notification n = mBuilder.build();

				n.defaults |= Notification.DEFAULT_SOUND;

				n.defaults |= Notification.DEFAULT_VIBRATE;

				n.flags |= Notification.FLAG_AUTO_CANCEL;

				n.priority = Notification.PRIORITY_MAX;

				mNotificationManager.notify(notificationId, n);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * With a service present the fingerprint lock is shown as an activity; without one a
	 * FingerPrintLockView is built directly from the context and request.
	 */
	public static void showFingerPrintLock(AppLockService service,
			Context context, LockRequest request) {
		if (service != null) {
			FingerPrintLockActivity.show(context, request);
		} else {
			new FingerPrintLockView(context, request);
		}
	}

	/**
	 * Only checks that the Google Play services package is installed, not its version or whether
	 * it is usable; checkPlayServices performs that full check.
	 */
	public static boolean checkPlayServicesInstalled(Context c) {
		Boolean app_installed = false;
		try {
			PackageManager pm = c.getPackageManager();
			app_installed = pm.getPackageInfo("com.google.android.gms",
					PackageManager.GET_ACTIVITIES) != null;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		AppLogger.log("checkPlayServices", "app_installed:" + app_installed);
		return app_installed;
	}

	/**
	 * Any installed package counts, whether or not it is enabled; only NameNotFoundException maps
	 * to false.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(packageName,
					PackageManager.GET_META_DATA);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * From API 19 the system wipes all of this app's data. Older versions delegate to
	 * MyApplication and then empty this class's preference file.
	 */
	public static void clearAppData(Context c) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			ActivityManager m = (ActivityManager) c
					.getSystemService(Context.ACTIVITY_SERVICE);

			m.clearApplicationUserData();
		} else {

			MyApplication.getInstance().clearAppData();

			clearPreferences(c);
		}

	}

	/**
	 * Every preference helper opens the same private file named after the package. A null default
	 * here throws NullPointerException when it is unboxed.
	 */
	public static boolean getBooleanPref(Context context, String key,
			Boolean value) {
		boolean result = false;
		SharedPreferences prefs = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);

		result = prefs.getBoolean(key, value);

		return result;

	}

	public static long getLongPref(Context context, String key, long value) {
		long result = 0;
		SharedPreferences prefs = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);

		result = prefs.getLong(key, value);

		return result;

	}

	public static int getIntPref(Context context, String key, int value) {
		int result = 0;
		SharedPreferences prefs = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);

		result = prefs.getInt(key, value);

		return result;

	}

	/**
	 * Returns the default when the key is absent; a key stored with another type makes
	 * SharedPreferences throw ClassCastException.
	 */
	public static String getStringPref(Context context, String key,
			String value) {
		String result = "0";
		SharedPreferences prefs = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);

		result = prefs.getString(key, value);

		return result;

	}

	/**
	 * apply updates the in-memory map at once and writes to disk in the background, so a following
	 * get sees the new value. The other put helpers work the same way.
	 */
	public static void putBooleanPref(Context context, String key,
			Boolean value) {
		try {

			SharedPreferences prefs = context.getSharedPreferences(
					context.getPackageName(), Context.MODE_PRIVATE);
			final Editor edit = prefs.edit();
			edit.putBoolean(key, value);
			edit.apply();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public static void putIntPref(Context context, String key, int value) {
		try {

			SharedPreferences prefs = context.getSharedPreferences(
					context.getPackageName(), Context.MODE_PRIVATE);
			final Editor edit = prefs.edit();
			edit.putInt(key, value);
			edit.apply();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public static void putLongPref(Context context, String key, long value) {
		try {

			SharedPreferences prefs = context.getSharedPreferences(
					context.getPackageName(), Context.MODE_PRIVATE);
			final Editor edit = prefs.edit();
			edit.putLong(key, value);
			edit.apply();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public static void putStringPref(Context context, String key, String value) {
		try {

			SharedPreferences prefs = context.getSharedPreferences(
					context.getPackageName(), Context.MODE_PRIVATE);
			final Editor edit = prefs.edit();
			edit.putString(key, value);
			edit.apply();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Removes every key in this class's preference file, including ad counters and stored
	 * settings.
	 */
	public static void clearPreferences(Context context) {
		try {
			SharedPreferences prefs = context.getSharedPreferences(
					context.getPackageName(), Context.MODE_PRIVATE);
			final Editor edit = prefs.edit();
			edit.clear();
			edit.apply();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public static final boolean isValidEmail(CharSequence target) {
		return target != null
				&& Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	/**
	 * Returns true only for SUCCESS. For a recoverable error it also shows the Play services
	 * dialog for this activity with request code 9000. Unrecoverable errors return false with no
	 * dialog.
	 */
	public static boolean checkPlayServices(Activity ctx) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx);
		boolean hasGooglePlay = false;

		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, ctx,
						9000).show();
			}
		} else {
			hasGooglePlay = true;
		}
		return hasGooglePlay;
	}

	/**
	 * Matches the fully qualified class name against the running services the ActivityManager
	 * reports and stops at the first match.
	 */
	public static boolean isServiceRunning(Context ctx, Class<?> target) {
		boolean flag = false;
		ActivityManager manager = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (target.getName().equals(service.service.getClassName())) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	public static boolean isOneFlagSet(Context context) {
		boolean flagEnabled = false;

		// A missing value defaults to "1", so the flag counts as set until another value is
		// stored.
		String prefVal = AppUtils.getStringPref(context, PrefKeys.ONE_FLAG, "1");
		
		if(prefVal.equals("1")){
			flagEnabled = true;
		}
		
		return flagEnabled;
	}

	public static int getColorCompat(Context context, int colorId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return context.getResources().getColor(colorId,
					context.getTheme());
		} else {
			return context.getResources().getColor(colorId);
		}
	}
	
	/**
	 * Maps DISPLAY_MODE to "1" or "2" when it holds exactly those values, and to "0" for anything
	 * else, including a missing value.
	 */
	public static String getDisplayModeSetting(Context c) {

		String selectedValue = "0";

		if (AppUtils.getStringPref(c,
				PrefKeys.DISPLAY_MODE, "0").equals("1")) {
			selectedValue = "1";
		}

		else if (AppUtils
				.getStringPref(c, PrefKeys.DISPLAY_MODE,
						"0").equals("2")) {
			selectedValue = "2";
		} else {
			selectedValue = "0";
		}
		return selectedValue;
	}
	
	public static boolean hasUsageStatsPermission(Context c) {
		boolean hasUsagePermission = false;

		AppOpsManager appOps = (AppOpsManager) c
				.getSystemService(Context.APP_OPS_SERVICE);
		int mode = 0;
		// Below API 19 mode stays 0, which equals AppOpsManager.MODE_ALLOWED, so older devices
		// report the permission as granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
					android.os.Process.myUid(), c.getPackageName());
		}
		hasUsagePermission = (mode == AppOpsManager.MODE_ALLOWED);
		return hasUsagePermission;

	}

	/**
	 * Bumps both interstitial counters by one with separate read-then-write calls;
	 * canShowInterstitialAd compares and resets them.
	 */
	public static void incrementAdCounter(Context context) {
		AppUtils.putIntPref(context, "progress_ad_counter",
				AppUtils.getIntPref(context, "progress_ad_counter",
						0) + 1);
		AppUtils.putIntPref(context, "ad_counter_progress",
				AppUtils.getIntPref(context, "ad_counter_progress", 0)
						+ 1);
	}

	/**
	 * Decides whether to show an interstitial from two counters that incrementAdCounter raises
	 * together. Trace with interstitial_position 11 and the counters read after each increment. At
	 * 11 the first branch shows an ad and picks a target, say 9. At 9 the third branch shows one
	 * and resets only ad_counter_progress. At 11 progress_ad_counter triggers the second branch,
	 * which resets without showing, and the cycle repeats. Any exception returns false.
	 */
	public static boolean canShowInterstitialAd(Context context) {
		try {
			boolean canshowad = false;

			int progress_ad_counter = AppUtils.getIntPref(context,
					"progress_ad_counter", 0);
			int interstitial_position = AppUtils.getIntPref(context,
					"interstitial_position", 11);
			int ad_counter_progress = AppUtils.getIntPref(context,
					"ad_counter_progress", 0);
			int progress_ad_count = AppUtils.getIntPref(context,
					"progress_ad_count", interstitial_position);
			int pre_load_ad_count = AppUtils.getIntPref(context,
					"pre_load_ad_count", 0);

			AppLogger.log("canShowAd",
					" #######################################");
			AppLogger.log("canShowAd", "progress_ad_counter:"
					+ progress_ad_counter);
			AppLogger.log("canShowAd", "interstitial_position:"
					+ interstitial_position);
			AppLogger.log("canShowAd", "ad_counter_progress:"
					+ ad_counter_progress);
			AppLogger.log("canShowAd", "progress_ad_count:"
					+ progress_ad_count);
			AppLogger.log("canShowAd", "pre_load_ad_count:"
					+ pre_load_ad_count);

			// Exact hit on the position: both counters restart at zero, a new target is chosen,
			// and an ad is allowed.
			if (ad_counter_progress == interstitial_position) {
				AppUtils.putIntPref(context, "progress_ad_counter", 0);
				AppUtils.putIntPref(context, "ad_counter_progress", 0);

				// Above 3 the target is in [position - 2, position], e.g. 9 to 11 for 11, and
				// pre_load_ad_count becomes 8. At 3 or below it is in [1, position] with pre_load
				// 0, which avoids a range starting at or below zero.
				if(interstitial_position > 3){
				AppUtils.putIntPref(
						context,
						"progress_ad_count",
						randomInRange(interstitial_position - 2,
								interstitial_position));

				AppUtils.putIntPref(context, "pre_load_ad_count",
						interstitial_position - 3);
				} else{
					AppUtils.putIntPref(context,
							"progress_ad_count", randomInRange(1,interstitial_position) );
					AppUtils.putIntPref(context, "pre_load_ad_count",0);
				}

				AppLogger
						.log("canShowAd",
								"set after progress_ad_count:"
										+ AppUtils.getIntPref(context,
												"progress_ad_count", 0));

				canshowad = true;

			}

			else if (progress_ad_counter >= interstitial_position) {

				// The total counter reached the position without an exact hit on
				// ad_counter_progress: both counters and the target are renewed like in the first
				// branch, but no ad is allowed.
				AppUtils.putIntPref(context, "progress_ad_counter", 0);
				AppUtils.putIntPref(context, "ad_counter_progress", 0);

				if(interstitial_position > 3){
					AppUtils.putIntPref(
							context,
							"progress_ad_count",
							randomInRange(interstitial_position - 2,
									interstitial_position));

									AppUtils.putIntPref(context, "pre_load_ad_count",
											interstitial_position - 3);
									
									} else{
										AppUtils.putIntPref(context,
												"progress_ad_count", randomInRange(1,interstitial_position) );
										AppUtils.putIntPref(context, "pre_load_ad_count",0);
									}

				AppLogger
						.log("canShowAd",
								"set without progress_ad_count:"
										+ AppUtils.getIntPref(context,
												"progress_ad_count", 0));

			}

			else {
				ad_counter_progress = AppUtils.getIntPref(context,
						"ad_counter_progress", 0);
				
				AppLogger.log("canShowAd", "check ad_counter_progress:"+ad_counter_progress);
				// Earlier ad at the random target. Only ad_counter_progress resets, and the target
				// becomes position + 1. While the counters move only through incrementAdCounter,
				// progress_ad_counter reaches the position first and takes the second branch, so
				// this branch cannot fire twice in one cycle.
				if (ad_counter_progress >= progress_ad_count) {

					AppUtils.putIntPref(context, "ad_counter_progress", 0);
					AppUtils.putIntPref(context, "progress_ad_count",
							interstitial_position + 1);

					
					AppUtils.putIntPref(context, "pre_load_ad_count",
								interstitial_position);


					AppLogger
							.log("canShowAd",
									"set rotate progress_ad_count:"
											+ AppUtils.getIntPref(context,
													"progress_ad_count", 0));

					canshowad = true;
				}

			}

			return canshowad;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public static boolean isAdFeatureOn(Context context) {
		return AppUtils.getBooleanPref(context, PrefKeys.AD_FEATURE_ON,
				false);
	}

	public static boolean isAdOptionOn(Context context) {
		return AppUtils.getBooleanPref(context, PrefKeys.AD_OPTION_ON,
				false);
	}

	/**
	 * Holds only the most recent dialog; a second showProgressDialog replaces the reference, and
	 * the earlier dialog can then no longer be dismissed through dismissProgressDialog.
	 */
	private static MaterialDialog progressDialog;

	/**
	 * Shows an indeterminate please-wait dialog that the back key or an outside touch cannot
	 * close, so dismissProgressDialog must be called.
	 */
	public static void showProgressDialog(Activity activity) {
		try {
			progressDialog = new MaterialDialog.Builder(activity)
					.content(R.string.please_wait).progress(true, 0).cancelable(false).canceledOnTouchOutside(false)

					.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears the field after dismissing, so repeated calls do nothing.
	 */
	public static void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when the path does not exist or File.delete fails, e.g. for a non-empty
	 * directory.
	 */
	public static boolean deleteFile(String PATH) {
		boolean isDeleted = false;

		File file = new File(PATH);

		if (file.exists()) {

			isDeleted = file.delete();

		}

		return isDeleted;
	}

	/**
	 * Builds the form fields for a crash upload: the app name, the id from getAndroidId,
	 * manufacturer, model and build ID on three lines, and the stack trace. It also adds the app
	 * version, the OS release prefixed with "Android:", a fixed project field, the SDK level as
	 * text and the AdConfig store value. All parameters are also written to the log.
	 */
	public static RequestParams buildCrashReport(Context c,
			String stack_trace_data, String app_version) {

		RequestParams params = new RequestParams();
		params.put("application_name", c.getString(R.string.app_name));
		params.put("deviceid", getAndroidId(c));
		params.put("device_name", "MANUFACTURER:" + android.os.Build.MANUFACTURER
				+ "\n" + "MODEL:" + android.os.Build.MODEL + "\n" + "ID:"
				+ android.os.Build.ID);

		params.put("stacktrace", stack_trace_data);
		params.put("app_version", app_version);
		params.put("os", "Android:" + android.os.Build.VERSION.RELEASE);
		params.put("project_by", "Sam Doe");

		params.put("sdk", android.os.Build.VERSION.SDK_INT + "");

		params.put("app_store", AdConfig.APP_STORE);
		AppLogger.log("Utils",
				"Crash Report Parameters: " + params.toString());
		return params;

	}
	
	/**
	 * True as soon as any network reported by getAllNetworkInfo is connected. A null context, a
	 * null network array or any exception gives false.
	 */
	public static boolean isNetworkAvailable(Context c) {
		boolean isNetworkAvailable = false;

		if (c != null) {

			try {
				// Getting network connection status
				ConnectivityManager cm = (ConnectivityManager) c
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo[] info = cm.getAllNetworkInfo();
				for (int i = 0; i < info.length; i++) {
					if (info[i].isConnected()) {
						return true;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				return isNetworkAvailable;
			}
		}

		return false;
	}
	
	/**
	 * Same double increment as incrementAdCounter for the direct-ad keys
	 * "rotate_ad_direct_counter" and "ad_direct_counter_rotate".
	 */
	public static void incrementDirectAdCounter(Context context) {
		AppUtils.putIntPref(context, "rotate_ad_direct_counter",
				AppUtils.getIntPref(context, "rotate_ad_direct_counter",
						0) + 1);
	
		
			AppUtils.putIntPref(context, "ad_direct_counter_rotate",
					AppUtils.getIntPref(context, "ad_direct_counter_rotate", 0)
							+ 1);
		
	}
	
	
	/**
	 * Mirrors canShowInterstitialAd for direct ads without a preload count. The local
	 * ad_direct_counter_rotate holds the key "rotate_ad_direct_counter", and
	 * ad_direct_counter_progress holds the key "ad_direct_counter_rotate". With the default
	 * direct_position 5 and target 5, the first ad comes on the fifth increment; the next target
	 * is drawn from 3 to 5.
	 */
	public static boolean canShowDirectAd(Context context) {
		try {
			boolean canshowad = false;

			int ad_direct_counter_rotate = AppUtils.getIntPref(context,
					"rotate_ad_direct_counter", 0);
			int direct_position = AppUtils.getIntPref(context,
					"direct_position", 5);
			int ad_direct_counter_progress = AppUtils.getIntPref(context,
					"ad_direct_counter_rotate", 0);
			int direct_ad_count = AppUtils.getIntPref(context,
					"direct_ad_count", direct_position);
			
			AppLogger.log("canShowDirectAd",
					"#######################################");
			AppLogger.log("canShowDirectAd", "rotate_ad_direct_counter:"
					+ ad_direct_counter_rotate);
			AppLogger.log("canShowDirectAd", "direct_position:"
					+ direct_position);
			AppLogger.log("canShowDirectAd", "ad_direct_counter_rotate:"
					+ ad_direct_counter_progress);
			AppLogger.log("canShowDirectAd", "direct_ad_count:"
					+ direct_ad_count);

			// Exact hit on the position: both counters reset, a new target is drawn, and an ad is
			// allowed.
			if (ad_direct_counter_progress == direct_position) {
				AppUtils.putIntPref(context, "rotate_ad_direct_counter", 0);
				AppUtils.putIntPref(context, "ad_direct_counter_rotate", 0);

				if (direct_position > 3) {
					AppUtils.putIntPref(
							context,
							"direct_ad_count",
							randomInRange(direct_position - 2,
									direct_position));

				}

				else {
					AppUtils.putIntPref(context, "direct_ad_count",
							randomInRange(1, direct_position));
					
				}

				
				
				AppLogger
				.log("canShowDirectAd",
						"set after direct_ad_count:"
								+ AppUtils.getIntPref(context, "direct_ad_count", 0));
				
				
				canshowad = true;

			} else if (ad_direct_counter_rotate >= direct_position) {

				AppUtils.putIntPref(context, "rotate_ad_direct_counter", 0);

				AppUtils.putIntPref(context, "ad_direct_counter_rotate", 0);

				if (direct_position > 3) {
					AppUtils.putIntPref(
							context,
							"direct_ad_count",
							randomInRange(direct_position - 2,
									direct_position));

				}

				else {
					AppUtils.putIntPref(context, "direct_ad_count",
							randomInRange(1, direct_position));

				}
				
				
				AppLogger
				.log("canShowDirectAd",
						"set without direct_ad_count:"
								+ AppUtils.getIntPref(context, "direct_ad_count", 0));
				

			} else {

				ad_direct_counter_progress = AppUtils.getIntPref(context,
						"ad_direct_counter_rotate", 0);

				AppLogger.log("canShowDirectAd", "check ad_direct_counter_rotate:"
						+ ad_direct_counter_progress);

				// Earlier ad at the random target: only "ad_direct_counter_rotate" resets and the
				// target becomes position + 1, so it is not reached again before the other counter
				// triggers a reset.
				if (ad_direct_counter_progress >= direct_ad_count) {

					AppUtils.putIntPref(context, "ad_direct_counter_rotate", 0);

					AppUtils.putIntPref(context, "direct_ad_count",
							direct_position + 1);
					
					
					
					AppLogger
					.log("canShowDirectAd",
							"set rotate direct_ad_count:"
									+ AppUtils.getIntPref(context, "direct_ad_count", 0));

					
					canshowad = true;

				}

			}

			return canshowad;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * SCREEN_ON and SCREEN_OFF are delivered only to receivers registered in code, so this
	 * registration lasts only as long as the context. The receiver is kept in the static field so
	 * that unregisterReceivers can remove it.
	 */
	public static void registerScreenReceiver(Context context) {
		IntentFilter mIntentFilter = new IntentFilter();

		mIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
		mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenReceiver = new ScreenOnOffReceiver();
		context
		.registerReceiver(screenReceiver, mIntentFilter);
	
	}
	
	public static void registerPackageReceiver(Context context) {
	
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// Package broadcasts carry a package: URI, so without this data scheme the filter would
		// match none of them.
		filter.addDataScheme("package");
		installReceiver = new InstallOrUninstallPackageReceiver();
		context.registerReceiver(installReceiver, filter);
	}
	
	/**
	 * Must run on the same context the receivers were registered with. The fields keep their
	 * references afterwards, so a second call without registering again makes unregisterReceiver
	 * throw IllegalArgumentException.
	 */
	public static void unregisterReceivers(Context context) {
		if(installReceiver!=null){
		context.unregisterReceiver(installReceiver);
		}
		
		if(screenReceiver!=null){
		context.unregisterReceiver(screenReceiver);
		}
	}
	
	/**
	 * True when the "current_theme_version" preference, stored as text and parsed as an int, is
	 * greater than the installed version code of sPackage. A package that is not installed gives
	 * -1, so any stored version of 0 or more returns true. An empty package name returns false. A
	 * non-numeric stored value throws NumberFormatException.
	 */
	public static boolean isOldThemeInstalled(Context c, String sPackage) {
		boolean ret = false;
		if (sPackage.length() > 0) {

			int version_code = getVersionCode(c, sPackage);

			int current_theme_version = Integer.parseInt(AppUtils
					.getStringPref(c, "current_theme_version", ""
							+ PrefValues.DEFAULT_THEME_VERSION));

			AppLogger.log("IsOldThemeInstall", "version_code:" + version_code);

			AppLogger.log("IsOldThemeInstall", "current_theme_version:"
					+ current_theme_version);

			if (current_theme_version > version_code)
				ret = true;

		}

		return ret;
	}
	
	public static int getVersionCode(Context context, String packageName) {
		// Stays -1 when the package is not installed, which isOldThemeInstalled treats as older
		// than any stored version.
		int versionCode = -1;

		PackageManager packageManager = context.getPackageManager();

		try {
			PackageInfo packageinfo = packageManager.getPackageInfo(
					packageName, 0);

			versionCode = packageinfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

}
