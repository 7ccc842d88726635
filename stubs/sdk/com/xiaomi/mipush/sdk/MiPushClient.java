/*
 * Stand-in for the Xiaomi push SDK's client (no push service can be reached here): it keeps the
 * registered and paused state, the alias and the topics, so that the push setting and the login
 * can be seen to take effect.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class MiPushClient {
	static String appId;
	static boolean paused;
	static String alias;
	static final Set<String> topics = new LinkedHashSet<>();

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
		alias = name;
	}

	public static void subscribe(Context context, String topic, String category) {
		topics.add(topic);
	}

	public static boolean isRegistered() {
		return appId != null;
	}

	public static boolean isPaused() {
		return paused;
	}

	public static String getAlias() {
		return alias;
	}

	public static Set<String> getTopics() {
		return topics;
	}
}
