package com.game.btgame.weixinhb;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * 微信抢红包的辅助功能服务: 微信的"[微信红包]"通知按开关打开(jump)并响铃(sound),
 * 微信窗口里点最新的"领取红包"。开关由WeiXinHongBaoActivity写在HongBaoProvider里。
 */
public class WeiXinHongBao extends AccessibilityService {
	private static final Uri QUERY_URI = Uri.parse("content://com.game.btgame.hongbao/query");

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

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		switch (event.getEventType()) {
			case AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED:
				if (!TextUtils.join("", event.getText()).contains("[微信红包]")) {
					return;
				}
				if (isOn("sound")) {
					Ringtone ringtone = RingtoneManager.getRingtone(this,
							RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
					if (ringtone != null) {
						ringtone.play();
					}
				}
				if (isOn("jump") && event.getParcelableData() instanceof Notification) {
					PendingIntent intent = ((Notification) event.getParcelableData()).contentIntent;
					try {
						if (intent != null) {
							intent.send();
						}
					} catch (PendingIntent.CanceledException e) {
						e.printStackTrace();
					}
				}
				break;
			case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
			case AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED:
				AccessibilityNodeInfo root = getRootInActiveWindow();
				AccessibilityNodeInfo newest = root == null ? null : lastWithText(root, "领取红包");
				// 红包条目里的文字本身常不可点, 点它可点的上层
				while (newest != null && !newest.isClickable()) {
					newest = newest.getParent();
				}
				if (newest != null) {
					newest.performAction(AccessibilityNodeInfo.ACTION_CLICK);
				}
				break;
		}
	}

	@Override
	public void onInterrupt() {
	}

	/**
	 * 按树的顺序最后一个文字含text的节点(聊天里最新的那条)
	 */
	private static AccessibilityNodeInfo lastWithText(AccessibilityNodeInfo node, String text) {
		for (int i = node.getChildCount() - 1; i >= 0; i--) {
			AccessibilityNodeInfo child = node.getChild(i);
			AccessibilityNodeInfo found = child == null ? null : lastWithText(child, text);
			if (found != null) {
				return found;
			}
		}
		CharSequence own = node.getText();
		return own != null && own.toString().contains(text) ? node : null;
	}

	/**
	 * HongBaoProvider里key行的value是否为"yes"
	 */
	private boolean isOn(String key) {
		Cursor cursor = getContentResolver().query(QUERY_URI, null, "key=?", new String[]{key}, null);
		if (cursor == null) {
			return false;
		}
		try {
			return cursor.moveToFirst() && "yes".equals(cursor.getString(cursor.getColumnIndex("value")));
		} finally {
			cursor.close();
		}
	}
}
