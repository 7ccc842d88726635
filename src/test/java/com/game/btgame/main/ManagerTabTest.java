/*
 * Opens the main screen on the manager tab and clicks each entry in turn, checking the class of
 * the activity it starts. The entries and opens arrays pair up by index, so they must keep the
 * same length and order. The draw and share entries are checked for their url extras as well. The
 * share URL is built from the uid and crc the login stored.
 */
package com.game.btgame.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.game.btgame.R;
import com.game.btgame.activity.AboutActivity;
import com.game.btgame.activity.AppDownManagerActivity;
import com.game.btgame.activity.CrackAppActivity;
import com.game.btgame.activity.MainActivity;
import com.game.btgame.activity.MyWebViewActivity;
import com.game.btgame.activity.PersonalActivity;
import com.game.btgame.activity.SystemSetActivity;
import com.game.btgame.activity.UpdateAppActivity;
import com.game.btgame.activity.WebViewActivity;
import com.game.btgame.activity.WelfareActivity;
import com.game.btgame.appuninstalls.AppUnInstallManagerActivity;
import com.game.btgame.constant.Constant;
import com.game.btgame.mobilephoneclears.MobilePhoneCacheClearActivity;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.view.FragmentTabHost;
import com.game.btgame.weixinhb.WeiXinHongBaoActivity;

import org.junit.Test;
import org.robolectric.Shadows;

/** The manager tab opens each of its entries (and the downloads from its header). */
public class ManagerTabTest extends MainTestBase {

	@Test
	public void entriesOpenTheirScreens() {
		MainActivity a = main();
		((FragmentTabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Lets the tab switch commit, so the manager page's views can be found through the
		// activity.
		runFor(300);
		int[] entries = {R.id.managerf_icon_layout, R.id.managerf_setting_layout, R.id.manage_updata, R.id.manage_crack, R.id.manage_uninstall,
				R.id.manage_clear, R.id.manage_envelope, R.id.manage_benefits, R.id.manage_about, R.id.main_title_head_down_layout};
		Class<?>[] opens = {PersonalActivity.class, SystemSetActivity.class, UpdateAppActivity.class, CrackAppActivity.class,
				AppUnInstallManagerActivity.class, MobilePhoneCacheClearActivity.class, WeiXinHongBaoActivity.class, WelfareActivity.class,
				AboutActivity.class, AppDownManagerActivity.class};
		for (int i = 0; i < entries.length; i++) {
			// Drain before each click, so started() returns only the screen this entry opened.
			drain(a);
			a.findViewById(entries[i]).performClick();
			assertEquals(opens[i].getName(), started(a));
		}

		drain(a);
		a.findViewById(R.id.manage_draw).performClick();
		Intent draw = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), draw.getComponent().getClassName());
		// The draw entry passes CHOU_JIANG_URL unchanged as its "url" extra.
		assertEquals(Constant.CHOU_JIANG_URL, draw.getStringExtra("url"));

		// No drain is needed here, because the getNextStartedActivity call above already consumed
		// the draw intent.
		a.findViewById(R.id.manage_share).performClick();
		Intent share = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(MyWebViewActivity.class.getName(), share.getComponent().getClassName());
		// The expected URL is SHARE_VQS_INFO followed directly by the uid, then "&crc=" and the
		// crc, both read from shared preferences when the assertion runs.
		assertEquals(Constant.SHARE_VQS_INFO + SharedPreferencesUtils.getStringDate("uid") + "&crc=" + SharedPreferencesUtils.getStringDate("crc"),
				share.getStringExtra("url"));
	}
}
