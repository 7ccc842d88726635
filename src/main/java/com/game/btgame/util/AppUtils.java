/*
 * Answers questions about packages through PackageManager and acts on them: lookup and version,
 * launching, installing a downloaded APK, and listing or sizing user apps. The three list builders
 * share userPackages, so all of them skip system apps and this app itself, while
 * findAllInstallAppName reads the unfiltered list. Root install goes through Install.rootCommand
 * on a worker thread, and only when both a saved setting and root hold; every other case, and a
 * failed root install, ends in openInstaller, which starts the installer from x.app(). Package
 * sizes reach the caller later, as message 0 on its handler.
 */
package com.game.btgame.util;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.os.storage.StorageManager;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import com.game.btgame.appuninstalls.InstalledAppInfo;
import com.game.btgame.entity.UpdataAppInfo;
import com.game.btgame.updataandcrackutil.CrackAppInfo;
import com.sydera.download.DownloadInfo;

import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Installed packages: lookup, launch, install and sizes.
 */
public class AppUtils {

	/** Authority of the FileProvider that hands APKs to the installer (see the manifest). */
	private static final String FILE_PROVIDER = "com.game.btgame.fileprovider";

	public static boolean isPkgInstalled(String pkg, Context context) {
		// A null context counts as not installed rather than throwing.
		return context != null && isAppInstall(context.getPackageManager(), pkg);
	}

	public static boolean isAppInstall(PackageManager pm, String pkg) {
		return queryPackageInfo(pm, pkg) != null;
	}

	/** The package's info, or null when it isn't installed. */
	public static PackageInfo queryPackageInfo(PackageManager pm, String pkg) {
		if (pm == null || OtherUtils.isEmpty(pkg)) {
			return null;
		}
		// getPackageInfo throws NameNotFoundException for an unknown package; every exception
		// becomes null, so callers only test for null.
		try {
			return pm.getPackageInfo(pkg, 0);
		} catch (Exception e) {
			return null;
		}
	}

	/** The installed versionName, or "" when the package isn't installed. */
	public static String queryVersionName(PackageManager pm, String pkg) {
		PackageInfo info = queryPackageInfo(pm, pkg);
		// A package that is installed but declares no versionName also yields "", so "" cannot
		// tell the two cases apart.
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/** Opens the app's launcher screen; nothing happens when it has none. */
	public static void startAPP(String pkg) {
		if (OtherUtils.isEmpty(pkg)) {
			return;
		}
		Intent intent = x.app().getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent != null) {
			// The intent is started from the application context, which is not an Activity, so
			// NEW_TASK is required.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			x.app().startActivity(intent);
		}
	}

	/**
	 * Reads the saved path from the download record and hands it to installApps(String); a null
	 * record is ignored.
	 */
	public static void installApp(DownloadInfo info) {
		if (info != null) {
			installApps(info.getFileSavePath());
		}
	}

	/**
	 * Same as installApp(DownloadInfo); both names lead to installApps(String).
	 */
	public static void installApps(DownloadInfo info) {
		installApp(info);
	}

	/**
	 * Installs the APK at path: silently through root when the setting asks for it and the phone
	 * is rooted (falling back to the installer if that fails), otherwise through the installer.
	 */
	public static void installApps(final String path) {
		// A missing path, a directory or a file not yet written stops here, so neither the root
		// command nor the installer gets a bad path.
		if (OtherUtils.isEmpty(path) || !new File(path).isFile()) {
			return;
		}
		// Both the setting and isRoot must be true; otherwise the installer opens directly on the
		// calling thread.
		if (SharedPreferencesUtils.getBooleanDate("system_set_item_root_user_install_type") && isRoot()) {
			// rootCommand can block for up to 60 seconds waiting on the root prompt, so it runs
			// off the calling thread.
			new Thread() {
				@Override
				public void run() {
					// pm install -r replaces an existing install and keeps its data; a false
					// result (denied, timed out, or no "Success" printed) falls back to the
					// installer screen, started from this worker thread.
					if (!Install.rootCommand("pm install -r " + path)) {
						openInstaller(path);
					}
				}
			}.start();
		} else {
			openInstaller(path);
		}
	}

	private static void openInstaller(String path) {
		Context ctx = x.app();
		File file = new File(path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(ctx, FILE_PROVIDER, file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(file);
		}
		// This MIME type is what makes the system package installer take the intent.
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// ctx is the application context, not an Activity, so NEW_TASK is required.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/** The user's installed apps (system apps and this one left out), with name and icon. */
	public static List<InstalledAppInfo> getSysAllAppInfo(Context context) {
		List<InstalledAppInfo> list = new ArrayList<InstalledAppInfo>();
		PackageManager pm = context.getPackageManager();
		for (PackageInfo pi : userPackages(context)) {
			InstalledAppInfo app = new InstalledAppInfo();
			app.setPackageName(pi.packageName);
			app.setAppName(String.valueOf(pi.applicationInfo.loadLabel(pm)));
			Drawable icon = pi.applicationInfo.loadIcon(pm);
			app.setDrawIcon(icon);
			// The same icon is kept twice: the Drawable for direct display and its Base64 PNG text
			// for code that needs it as a string.
			app.setAppIcon(drawableToBase64(icon));
			list.add(app);
		}
		return list;
	}

	/**
	 * Keeps packages that have an applicationInfo, lack FLAG_SYSTEM and are not this app. Updated
	 * system apps still carry FLAG_SYSTEM, so they are left out too. All three list builders rely
	 * on this filter.
	 */
	private static List<PackageInfo> userPackages(Context context) {
		List<PackageInfo> list = new ArrayList<PackageInfo>();
		for (PackageInfo pi : context.getPackageManager().getInstalledPackages(0)) {
			if (pi.applicationInfo != null && (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
					&& !pi.packageName.equals(context.getPackageName())) {
				list.add(pi);
			}
		}
		return list;
	}

	/** The icon as Base64 PNG text, the form BitmapChange.byteToDrawable reads; "" when none. */
	private static String drawableToBase64(Drawable icon) {
		if (icon == null) {
			return "";
		}
		// Drawables without an intrinsic size, such as plain colour drawables, report -1; clamping
		// to 1 stops createBitmap from throwing on a zero or negative size.
		int w = Math.max(icon.getIntrinsicWidth(), 1);
		int h = Math.max(icon.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The bounds must be set before draw, or the drawable paints into whatever bounds it had
		// before.
		icon.setBounds(0, 0, w, h);
		icon.draw(canvas);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so quality 100 is ignored and transparency survives.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		// DEFAULT breaks the text into lines of 76 characters, unlike the NO_WRAP used by encrypt.
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Sets app's size (code, data and cache where Android tells them, else the APK's size) and
	 * sends message 0 to the handler.
	 */
	public static void queryPackageSize(InstalledAppInfo app, String pkg, Context context,
			List<InstalledAppInfo> list, Handler handler) {
		// Stays 0 below Android 8, where StorageStatsManager does not exist, so older devices
		// always fall through to the APK size.
		long size = 0;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				StorageStatsManager ssm = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
				// Reading another package's stats needs usage access granted by the user; without
				// it this throws and the size falls back below.
				StorageStats stats = ssm.queryStatsForPackage(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle());
				size = stats.getAppBytes() + stats.getDataBytes() + stats.getCacheBytes();
			}
		} catch (Exception e) {
			size = 0;
		}
		// Worked case: when the stats are missing or 0, an app whose base APK is 25 MB is given 25
		// MB here, with data and cache not counted; a package that has since gone gives 0.
		if (size <= 0) {
			try {
				size = new File(context.getPackageManager().getApplicationInfo(pkg, 0).sourceDir).length();
			} catch (Exception e) {
				size = 0;
			}
		}
		// The size is written into app before the message goes out, so the handler already sees it
		// set.
		app.setPackageSize(size);
		HandlerUtils.sendEmpty(handler, 0);
	}

	/**
	 * One entry per user-installed package with its versionName, which may be null for apps that
	 * declare none.
	 */
	public static List<UpdataAppInfo> getSysAllupdataAppInfo(Context context) {
		List<UpdataAppInfo> list = new ArrayList<UpdataAppInfo>();
		for (PackageInfo pi : userPackages(context)) {
			UpdataAppInfo info = new UpdataAppInfo();
			info.setPackagename(pi.packageName);
			info.setVersion(pi.versionName);
			list.add(info);
		}
		return list;
	}

	/**
	 * Builds rows of label and package name from the filtered package list, without loading icons.
	 */
	public static List<CrackAppInfo> getSysAllCrackAppInfo(Context context) {
		List<CrackAppInfo> list = new ArrayList<CrackAppInfo>();
		PackageManager pm = context.getPackageManager();
		for (PackageInfo pi : userPackages(context)) {
			CrackAppInfo info = new CrackAppInfo();
			info.setPackagename(pi.packageName);
			info.setName(String.valueOf(pi.applicationInfo.loadLabel(pm)));
			list.add(info);
		}
		return list;
	}

	/** Package names of every installed package, system ones included. */
	public static List<String> findAllInstallAppName(Context context) {
		List<String> names = new ArrayList<String>();
		// Nothing is filtered here, not even this app's own package.
		for (PackageInfo pi : context.getPackageManager().getInstalledPackages(0)) {
			names.add(pi.packageName);
		}
		return names;
	}

	public static String getFileMD5(File file) {
		return MD5.getFileMD5(file);
	}

	/** The device id as sent to the server: an MD5 hex digest. */
	public static String encryptData(String data) {
		// A null input is hashed as empty text, so MD5.md5sum never receives null.
		return MD5.md5sum(data == null ? "" : data);
	}

	/** Base64 of the text, for the login's device id. */
	public static String encrypt(String data) {
		// getBytes uses the platform charset, which is UTF-8 on Android; NO_WRAP keeps the result
		// on one line so it can go into a request parameter.
		return Base64.encodeToString((data == null ? "" : data).getBytes(), Base64.NO_WRAP);
	}

	public static boolean isRoot() {
		return ShellCmdUtils.isRoot();
	}

	/**
	 * Delegates to DensityUtil, which rounds to the nearest pixel.
	 */
	public static int dp2px(Context context, int dp) {
		return DensityUtil.dip2px(context, dp);
	}
}
