/* Stand-in for the umeng share SDK's logger: hands on to Android's log. */
package com.umeng.socialize.utils;

public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}
}
