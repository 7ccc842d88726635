/* Stand-in for the umeng share SDK's PlatformConfig: keeps the platform keys the app sets. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
	static final Map<SHARE_MEDIA, String> keys = new EnumMap<>(SHARE_MEDIA.class);

	public static void setWeixin(String id, String secret) {
		keys.put(SHARE_MEDIA.WEIXIN, id);
		keys.put(SHARE_MEDIA.WEIXIN_CIRCLE, id);
	}

	public static void setQQZone(String id, String key) {
		keys.put(SHARE_MEDIA.QQ, id);
		keys.put(SHARE_MEDIA.QZONE, id);
	}
}
