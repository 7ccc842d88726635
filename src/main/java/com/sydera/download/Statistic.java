/*
 * Logs, at info level under the tag Statistic, a download the user deleted, giving its label,
 * reason and URL.
 */
package com.sydera.download;

import android.util.Log;

/**
 * Notes a download the user deleted before it finished (no endpoint takes it, so it is logged).
 */
public class Statistic {

	public static void StatisticErrorDel(String label, String url, String reason, boolean isOnCallback) {
		Log.i("Statistic", "delete " + label + " " + reason + " " + url);
	}
}
