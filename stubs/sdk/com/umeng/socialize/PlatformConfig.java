/* Stand-in for the umeng share SDK's PlatformConfig: no platform is reached here, so the keys the app sets go nowhere. */
package com.umeng.socialize;

public class PlatformConfig {

	public static void setWeixin(String id, String secret) {
	}

	public static void setQQZone(String id, String key) {
	}
}
