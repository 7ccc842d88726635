/*
 * Reads the active network from ConnectivityManager and classifies it; every check treats a null
 * context, a missing service or no active network as not connected.
 */
package com.game.btgame.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the active network.
 */
public class NetWorkUtils {

	public enum NetState {
		NET_NO, NET_WIFI, NET_MOBILE, NET_UNKNOWN
	}

	private static NetworkInfo active(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isHaveNetwork(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Returns a state rather than a boolean: disconnected gives NET_NO, and a connected type other
	 * than Wi-Fi or mobile, such as Ethernet, gives NET_UNKNOWN.
	 */
	public static NetState isConnected(Context context) {
		NetworkInfo info = active(context);
		if (info == null || !info.isConnected()) {
			return NetState.NET_NO;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetState.NET_WIFI;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return NetState.NET_MOBILE;
		}
		return NetState.NET_UNKNOWN;
	}
}
