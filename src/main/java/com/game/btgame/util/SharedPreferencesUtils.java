/*
 * Wraps one private preferences file held in a static field. initSharedPreferences must run first;
 * until it does, every getter returns its default and every setter does nothing. Writes go through
 * apply, so readers see them at once while they are saved to disk in the background.
 */
package com.game.btgame.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. Absent keys read as "", false or 0.
 */
public class SharedPreferencesUtils {

	private static final String NAME = "vqs_shared";
	private static SharedPreferences sp;

	public static void initSharedPreferences(Context context) {
		// Uses the application context, so any Context may be passed in.
		sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getStringDate(String key) {
		return sp == null ? "" : sp.getString(key, "");
	}

	public static void setStringDate(String key, String value) {
		if (sp != null) {
			sp.edit().putString(key, value).apply();
		}
	}

	public static boolean getBooleanDate(String key) {
		return sp != null && sp.getBoolean(key, false);
	}

	public static void setBooleanDate(String key, boolean value) {
		if (sp != null) {
			sp.edit().putBoolean(key, value).apply();
		}
	}

	/** Same store and key as getBooleanDate: the push setting is written here and read there. */
	public static boolean getBooleanDates(String key) {
		return getBooleanDate(key);
	}

	/** Same store and key as setBooleanDate. */
	public static void setBooleanDates(String key, boolean value) {
		setBooleanDate(key, value);
	}

	/**
	 * A key written with another type makes the typed getter throw ClassCastException; types are
	 * not checked here.
	 */
	public static int getIntDate(String key) {
		return sp == null ? 0 : sp.getInt(key, 0);
	}

	public static void setIntDate(String key, int value) {
		if (sp != null) {
			sp.edit().putInt(key, value).apply();
		}
	}

	public static long getLongDate(String key) {
		return sp == null ? 0L : sp.getLong(key, 0L);
	}

	public static void setLongDate(String key, long value) {
		if (sp != null) {
			sp.edit().putLong(key, value).apply();
		}
	}
}
