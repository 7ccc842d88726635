/*
 * Finds which app is the home screen and which content provider holds its settings.
 * getAuthorityFromPermissionDefault searches with the stock launcher's read permission.
 * getAuthorityFromPermission scans every installed package's providers and returns the first
 * authority whose read or write permission matches, so when two providers match, the order the
 * packages are listed in decides.
 */
package com.game.btgame.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Finding the home screen's favourites provider, for AddWinUtils' shortcut.
 */
public class LauncherUtil {

	public static String getAuthorityFromPermissionDefault(Context context) {
		return getAuthorityFromPermission(context, "com.android.launcher.permission.READ_SETTINGS");
	}

	/** Package of the current home screen app, or "" when none is set. */
	public static String getCurrentLauncherPackageName(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
		// When no default home is chosen, resolveActivity returns the system chooser from package
		// "android", which is treated as none.
		if (res == null || res.activityInfo == null || "android".equals(res.activityInfo.packageName)) {
			return "";
		}
		return res.activityInfo.packageName;
	}

	/** Authority of the installed provider read or written under the permission, or null. */
	public static String getAuthorityFromPermission(Context context, String permission) {
		if (OtherUtils.isEmpty(permission)) {
			return null;
		}
		// GET_PROVIDERS fills each PackageInfo.providers; without it the arrays would be null and
		// nothing would match.
		List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
		if (packs == null) {
			return null;
		}
		for (PackageInfo pack : packs) {
			if (pack.providers == null) {
				continue;
			}
			for (ProviderInfo provider : pack.providers) {
				// permission is non-empty here, so calling equals on it never hits a null
				// receiver; a provider whose permission is null simply doesn't match.
				if (permission.equals(provider.readPermission) || permission.equals(provider.writePermission)) {
					return provider.authority;
				}
			}
		}
		return null;
	}
}
