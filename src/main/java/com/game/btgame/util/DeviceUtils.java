/*
 * Reads device identity for requests: model and brand from Build, an identifier that prefers the
 * IMEI and falls back to ANDROID_ID, and the Wi-Fi MAC. Each reader catches failures and returns
 * "" instead of null, so callers can join the results directly.
 */
package com.game.btgame.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device model and identifiers, as Android gives them.
 */
public class DeviceUtils {

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	/**
	 * The IMEI. Android 10 and later refuse it to apps (SecurityException) and older ones need
	 * READ_PHONE_STATE; then the device's ANDROID_ID stands in, so each device still differs.
	 */
	@SuppressWarnings("deprecation")
	public static String getDeviceIMEI(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				// getDeviceId can also return null, for example on devices without telephony,
				// which leads to the fallback below.
				id = tm.getDeviceId();
			}
		} catch (Exception e) {
			id = null;
		}
		// An empty IMEI also goes to the fallback, not only a null one.
		if (OtherUtils.isEmpty(id)) {
			try {
				id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				id = null;
			}
		}
		return id == null ? "" : id;
	}

	/** The Wi-Fi MAC; Android 6 and later give 02:00:00:00:00:00. "" when there is none. */
	@SuppressWarnings("deprecation")
	public static String getDeviceMac(Context context) {
		try {
			// The application context is used because getting WifiManager from an activity context
			// can keep that activity alive on older Android.
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wm != null && wm.getConnectionInfo() != null) {
				String mac = wm.getConnectionInfo().getMacAddress();
				return mac == null ? "" : mac;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
