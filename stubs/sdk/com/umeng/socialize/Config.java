/* Stand-in for the umeng share SDK's Config (no such SDK is served here): the settings the app sets. */
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
	/** A dialog the app shows while a share runs; the share closes it when it is showing. */
	public static Dialog dialog;
	public static boolean dialogSwitch;
	public static boolean IsToastTip;
}
