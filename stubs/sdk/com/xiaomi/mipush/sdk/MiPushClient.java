/*
 * Stand-in for the Xiaomi push SDK's client (no push service can be reached here): it keeps the
 * registered and paused state, so that the push setting can be seen to take effect; the alias and
 * the topics the login sets go nowhere.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
	static String appId;
	static boolean paused;

	/**
	 * Only the id is kept and the key is ignored; the real client registers asynchronously with
	 * Xiaomi's push service.
	 */
	public static void registerPush(Context context, String id, String key) {
		appId = id;
	}

	public static void resumePush(Context context, String category) {
		paused = false;
	}

	public static void pausePush(Context context, String category) {
		paused = true;
	}

	public static void setAlias(Context context, String name, String category) {
	}

	public static void subscribe(Context context, String topic, String category) {
	}

	public static boolean isRegistered() {
		return appId != null;
	}

	public static boolean isPaused() {
		return paused;
	}
}
