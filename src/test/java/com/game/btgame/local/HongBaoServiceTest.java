package com.game.btgame.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;

import com.game.btgame.AppTestBase;
import com.game.btgame.R;
import com.game.btgame.weixinhb.WeiXinHongBao;
import com.game.btgame.weixinhb.WeiXinHongBaoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The red-packet helper's accessibility service acts on WeChat's events, and the screen sees it switched on. */
public class HongBaoServiceTest extends AppTestBase {

	private static AccessibilityEvent event(int type) {
		AccessibilityEvent event = AccessibilityEvent.obtain(type);
		event.setPackageName("com.tencent.mm");
		return event;
	}

	/** A chat item: a clickable row that holds the text. */
	private static AccessibilityNodeInfo item(AccessibilityNodeInfo list, String text) {
		AccessibilityNodeInfo row = AccessibilityNodeInfo.obtain();
		row.setClickable(true);
		AccessibilityNodeInfo label = AccessibilityNodeInfo.obtain();
		label.setText(text);
		shadowOf(row).addChild(label);
		shadowOf(list).addChild(row);
		return row;
	}

	@Test
	public void aRedPacketNotificationOpensWhenJumpIsOnAndTheNewestPacketIsTapped() {
		Application app = RuntimeEnvironment.getApplication();
		WeiXinHongBaoActivity screen = launch(WeiXinHongBaoActivity.class, new Intent(app, WeiXinHongBaoActivity.class));
		CheckBox jump = (CheckBox) screen.findViewById(R.id.jump_cb);
		assertTrue(jump.isChecked());
		WeiXinHongBao service = Robolectric.setupService(WeiXinHongBao.class);

		Intent chat = new Intent(Intent.ACTION_MAIN).setPackage("com.tencent.mm");
		Notification notification = new Notification();
		notification.contentIntent = PendingIntent.getActivity(app, 0, chat, PendingIntent.FLAG_IMMUTABLE);
		AccessibilityEvent packet = event(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
		packet.getText().add("[微信红包]恭喜发财，大吉大利");
		packet.setParcelableData(notification);
		shadowOf(app).clearNextStartedActivities();
		service.onAccessibilityEvent(packet);
		assertTrue(chat.filterEquals(shadowOf(app).getNextStartedActivity()));

		jump.performClick();
		service.onAccessibilityEvent(packet);
		assertNull(shadowOf(app).getNextStartedActivity());

		AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
		AccessibilityNodeInfo older = item(root, "领取红包");
		item(root, "恭喜发财");
		AccessibilityNodeInfo newest = item(root, "领取红包");
		shadowOf(service).setRootInActiveWindow(root);
		service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED));
		assertEquals(Arrays.asList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(newest).getPerformedActions());
		assertEquals(Collections.emptyList(), shadowOf(older).getPerformedActions());
	}

	@Test
	public void theScreenShowsTheServiceOnOnceItIsEnabled() {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
				"com.example.reader/.Reader:" + new ComponentName(app, WeiXinHongBao.class).flattenToString());
		WeiXinHongBaoActivity screen = launch(WeiXinHongBaoActivity.class, new Intent(app, WeiXinHongBaoActivity.class));
		assertTrue(((CheckBox) screen.findViewById(R.id.imageView2)).isChecked());
		screen.findViewById(R.id.imageView_begin).performClick();
		assertEquals("服务已开启", ShadowToast.getTextOfLatestToast());
	}
}
