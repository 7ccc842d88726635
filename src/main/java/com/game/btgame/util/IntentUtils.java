/*
 * Starts activities for the app: goTo fills the intent from a Bundle and flags, and the row helper
 * decides where a tapped VqsAppInfo leads. is_down is checked before islink, so a row with both
 * set starts a download. Detail screens are chosen by apkid and then modelid, each with its own
 * extras that the target screens read.
 */
package com.game.btgame.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.btgame.activity.AppContentPagerActivity;
import com.game.btgame.activity.AppContentPagerActivityH5;
import com.game.btgame.activity.AppContentPagerActivityorWandou;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.view.WebH5ViewActivity;
import com.sydera.download.DownloadManager;

/**
 * Starting screens. A context that is no Activity (the application, say) starts them in a new task.
 */
public class IntentUtils {

	public static void goTo(Context context, Class<?> cls) {
		goTo(context, cls, null, 0);
	}

	public static void goTo(Context context, Class<?> cls, Bundle bundle) {
		goTo(context, cls, bundle, 0);
	}

	public static void goTo(Context context, Class<?> cls, Bundle bundle, int flags) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// 0 means no extra flags; the caller's flags are added rather than set, so the NEW_TASK
		// below is kept.
		if (flags != 0) {
			intent.addFlags(flags);
		}
		// Starting an activity from a non-Activity context without NEW_TASK throws
		// AndroidRuntimeException.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Opens what a tapped row stands for, as the splash ad does: with is_down and islink empty or
	 * "0" the detail screen of its kind, with another islink its web page, and with another is_down
	 * it starts the download.
	 */
	public static void goToAppContentPagerOrCompilationsPager(VqsAppInfo app, Context context) {
		if (app == null) {
			return;
		}
		// For example, is_down "0" with islink "1" opens the url in WebH5ViewActivity, while
		// is_down "1" starts the download whatever islink holds.
		if (OtherUtils.isEmpty(app.getIs_down()) || "0".equals(app.getIs_down())) {
			if (OtherUtils.isEmpty(app.getIslink()) || "0".equals(app.getIslink())) {
				goToContentPager(app, context);
			} else {
				Bundle bd = new Bundle();
				bd.putString("url", app.getUrl());
				goTo(context, WebH5ViewActivity.class, bd);
			}
		} else {
			ToastUtil.showToast(context, app.getTitle() + "正在下载");
			DownloadManager.getInstance().DownloadVqsInfo(app, null);
		}
	}

	/** The detail screen by the row's source: an H5 game, an outside ("wandou"/360) app, or our own. */
	private static void goToContentPager(VqsAppInfo app, Context context) {
		Bundle bundle = new Bundle();
		// apkid "H5" is checked first, so an H5 row with modelid "12" still goes to the H5 screen.
		if ("H5".equals(app.getApkid())) {
			bundle.putString("appId", app.getAppID());
			bundle.putString("other", "3");
			goTo(context, AppContentPagerActivityH5.class, bundle);
		} else if ("wandou".equals(app.getApkid()) || "12".equals(app.getModelid())) {
			// This screen gets the whole row as a Serializable rather than an id, so VqsAppInfo
			// must stay Serializable.
			bundle.putSerializable("app", app);
			bundle.putString("other", "4");
			goTo(context, AppContentPagerActivityorWandou.class, bundle);
		} else {
			// Our own apps are identified by appId and package name; "other" is "4", as for
			// outside apps, and "3" only for H5.
			bundle.putString("appId", app.getAppID());
			bundle.putString("packageName", app.getPackName());
			bundle.putString("other", "4");
			goTo(context, AppContentPagerActivity.class, bundle);
		}
	}
}
