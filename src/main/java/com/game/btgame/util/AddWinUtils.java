/*
 * Builds a home-screen shortcut whose icon is a composite of up to four installed apps' icons, and
 * installs it only if the launcher does not already list it. apkInfo collects each app's icon,
 * pads the list to four with bundled images, and has BitmapChange.addBitmap draw the composite. It
 * then passes the result to createShortCut. createShortCut first asks isExist, which queries the
 * launcher's favorites provider for a row with the shortcut's title, and broadcasts an install
 * request only when none is found.
 */
package com.game.btgame.util;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.game.btgame.R;
import com.game.btgame.activity.WinActivity;
import com.game.btgame.entity.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: AddWinUtils
 * @Description: 快捷方式
 */
public class AddWinUtils {

	public static void apkInfo(List<AppInfo> setAppInfo, Context context) {

		List<Bitmap> bitmaps = new ArrayList<Bitmap>();

		try {

			Bitmap bitmap;
			BitmapDrawable bd;

			for (int i = 0; i < setAppInfo.size(); i++) {
				// Throws if the package icon is not a BitmapDrawable or is null; the catch below
				// then pads whatever bitmaps were already collected with the default image up to
				// four.
				bd = (BitmapDrawable) BitmapChange.getIconFromPackageName(setAppInfo.get(i).getPkgName(), context);
				bitmap = bd.getBitmap();
				bitmaps.add(bitmap);
			}

			// 不足四个图标时用默认图补齐
			if (setAppInfo.size() < 4) {

				// Pads the list to exactly four entries. For example, with one app the list
				// becomes that app's icon, icon, ccc and ccc. With zero apps it becomes icon
				// followed by three ccc. The default icon image is added only when fewer than two
				// apps were given.
				switch (setAppInfo.size()) {
					case 0:
						bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
						bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.ccc));
						bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.ccc));
						bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.ccc));
						break;
					case 1:
						bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
						bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.ccc));
						bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.ccc));
						break;
					case 2:
						bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.ccc));
						bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.ccc));
						break;
					case 3:
						bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.ccc));
						break;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			// The exception can occur partway through the loop, so the list may hold fewer bitmaps
			// than there are apps. For example, a failure on the third app leaves two bitmaps, and
			// two ccc images are added.
			while (bitmaps.size() < 4) {
				bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.ccc));
			}
		}
		// Runs even after a caught exception; the catch has then filled the list up to four.
		BitmapDrawable bimImg = new BitmapDrawable(BitmapChange.addBitmap(bitmaps, context));
		createShortCut(bimImg, context);
	}


	/**
	 * 判断是否存在快捷方式
	 */
	public static boolean isExist(Context ctx) {

		Uri uri = null;

		try {
			ContentResolver cr = ctx.getContentResolver();

			StringBuilder uriStr = new StringBuilder();
			// Resolves the launcher provider authority in three stages. It first tries a default
			// permission lookup, then the current launcher's package plus
			// ".permission.READ_SETTINGS", and finally a fixed name chosen by SDK level.
			String authority = LauncherUtil.getAuthorityFromPermissionDefault(ctx);
			if (authority == null || authority.trim().equals("")) {
				String localClassName = LauncherUtil.getCurrentLauncherPackageName(ctx) + ".permission.READ_SETTINGS";
				authority = LauncherUtil.getAuthorityFromPermission(ctx, localClassName);
			}
			uriStr.append("content://");
			if (TextUtils.isEmpty(authority)) {
				int sdkInt = getSDKVersion();
				if (sdkInt < 8) {
					uriStr.append("com.android.launcher.settings");
				} else if (sdkInt < 19) {
					uriStr.append("com.android.launcher2.settings");
				} else {
					uriStr.append("com.android.launcher3.settings");
				}
			} else {
				uriStr.append(authority);
			}
			uriStr.append("/favorites?notify=true");
			uri = Uri.parse(uriStr.toString());

			String[] projection = new String[1];
			projection[0] = "title";
			// The title filter must equal the EXTRA_SHORTCUT_NAME set in createShortCut, or this
			// check never matches the installed shortcut.
			Cursor c = cr.query(uri, projection,
					"title=? ", new String[]{"我的游戏"}, null);

			boolean result = false;
			// A null cursor, meaning the provider was missing or refused the query, counts as "not
			// present".
			if (c != null && c.getCount() > 0) {
				result = true;
			}

			if (c != null && !c.isClosed()) {
				c.close();
			}

			return result;


		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a denied read permission, reports false, so createShortCut will
			// still send the install broadcast.
			return false;
		}

	}

	private static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static void createShortCut(BitmapDrawable db, Context context) {

		if (!isExist(context)) {
			Intent shortcut = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, db.getBitmap());
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "我的游戏");
			shortcut.putExtra("duplicate", false);// 不允许重复创建
			// Tapping the shortcut fires this intent, which explicitly targets WinActivity in this
			// app.
			Intent si = new Intent();
			si.setAction(Intent.ACTION_INSERT);
			si.addCategory(Intent.CATEGORY_DEFAULT);
			ComponentName cn = new ComponentName(context, WinActivity.class);
			si.setComponent(cn);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, si);
			context.sendBroadcast(shortcut);
		}

	}

}
