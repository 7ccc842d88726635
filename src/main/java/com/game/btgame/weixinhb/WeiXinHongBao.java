package com.game.btgame.weixinhb;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 微信抢红包的辅助功能服务状态
 */
public class WeiXinHongBao {

	/**
	 * 系统设置里是否已打开本应用的"微信抢红包"辅助功能服务
	 */
	public static boolean isAccessibilitySettingsOn(Context context) {
		int enabled = Settings.Secure.getInt(context.getContentResolver(),
				Settings.Secure.ACCESSIBILITY_ENABLED, 0);
		if (enabled != 1) {
			return false;
		}
		String services = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
		if (TextUtils.isEmpty(services)) {
			return false;
		}
		ComponentName self = new ComponentName(context, WeiXinHongBao.class);
		for (String service : services.split(":")) {
			if (self.equals(ComponentName.unflattenFromString(service))) {
				return true;
			}
		}
		return false;
	}
}
