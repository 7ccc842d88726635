/*
 * Formats numbers for display and wraps a few small conversions used by views.
 */
package com.game.btgame.util;

import android.content.Context;

import java.text.DecimalFormat;

/**
 * Conversions for display: sizes, counts, dp, and view tags.
 */
public class ConvertUtils {

	/** A byte count as a short size text, such as "512B", "3.4K", "12.5M" or "1.2G". */
	public static String ByteToBig(long size) {
		// Steps are 1024; "0.#" keeps at most one decimal and drops a trailing zero, so 1536 gives
		// "1.5K" and 2048 gives "2K".
		DecimalFormat df = new DecimalFormat("0.#");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024L * 1024) {
			return df.format(size / 1024.0) + "K";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / 1024.0 / 1024) + "M";
		}
		// Gigabytes keep up to two decimals; 1288490189 bytes gives "1.2G".
		return new DecimalFormat("0.##").format(size / 1024.0 / 1024 / 1024) + "G";
	}

	/** A count as a short text: 9999 stays, 12345 is "1.2万", 123456789 is "1.2亿". */
	public static String numToString(long num) {
		DecimalFormat df = new DecimalFormat("0.#");
		if (num < 10000) {
			return String.valueOf(num);
		} else if (num < 100000000L) {
			// 12345 / 10000.0 is 1.2345, shown as "1.2万"; DecimalFormat rounds half-even by
			// default.
			return df.format(num / 10000.0) + "万";
		}
		return df.format(num / 100000000.0) + "亿";
	}

	/** An unchecked cast, for view tags. */
	@SuppressWarnings("unchecked")
	public static <T> T convertObject(Object obj) {
		// Nothing is checked here; a wrong T fails with ClassCastException where the result is
		// used.
		return (T) obj;
	}

	public static int dip2px(Context context, float dp) {
		return DensityUtil.dip2px(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return DensityUtil.dip2px(context, dp);
	}
}
