/*
 * Checks two web screens: the game share page opened from the invite screen's game list, including
 * the JavaScript bridge the page calls, and the help page opened from the red packet screen. The
 * bridge is fetched from the web view's shadow under the name activity, and its methods are called
 * by reflection, as the page's script would call them.
 */
package com.game.btgame.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.game.btgame.R;
import com.game.btgame.activity.InvationCodeActivity;
import com.game.btgame.activity.MyWebViewActivity;
import com.game.btgame.activity.WebViewActivity;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.H5GameInfo;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.weixinhb.WeiXinHongBaoActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** The web pages: the game share page with its card and JS bridge, and the plain web page. */
public class WebPagesTest extends WelfareTestBase {

	@Test
	public void theInviteListsSharePageShowsTheGameAndItsCopyFillsTheClipboard() throws Exception {
		String me = login();
		InvationCodeActivity invite = open(InvationCodeActivity.class);
		ListView games = (ListView) invite.findViewById(R.id.invation_friend_list);
		assertTrue(waitFor(() -> games.getAdapter() != null && games.getCount() > 0));
		H5GameInfo game = (H5GameInfo) games.getItemAtPosition(0);
		games.getAdapter().getView(0, null, games).findViewById(R.id.invatation_item_click_tv).performClick();

		MyWebViewActivity web = (MyWebViewActivity) follow(invite);
		WebView page = (WebView) web.findViewById(R.id.mwebview);
		// The expected URL joins SHARE_APP_INFO, the user's uid, the crc kept in shared
		// preferences and the game's app id.
		assertEquals(Constant.SHARE_APP_INFO + me + "&crc=" + SharedPreferencesUtils.getStringDate("crc") + "&gameid=" + game.getAppID(),
				Shadows.shadowOf(page).getLastLoadedUrl());
		assertTrue(waitFor(() -> web.findViewById(R.id.mwebview_app_rl).getVisibility() == View.VISIBLE));
		assertEquals(game.getTitle(), text(web, R.id.mwebview_game_title));

		// the page's "copy my invite code" button calls the bridge
		Object bridge = Shadows.shadowOf(page).getJavascriptInterface("activity");
		Method copy = bridge.getClass().getMethod("Copy", String.class);
		// setAccessible lets the call through even when the bridge's class is not public.
		copy.setAccessible(true);
		copy.invoke(bridge, me);
		assertEquals(me, clipboard());
		assertEquals("复制成功：" + me, ShadowToast.getTextOfLatestToast());

		// a share from the page is counted under the page's type, "1" (asking for the count counts one too)
		int shares = server("user", "share_count", "type", "1").getIntValue("count");
		Method share = bridge.getClass().getMethod("share", String.class, String.class, String.class, String.class, String.class);
		share.setAccessible(true);
		share.invoke(bridge, "2", game.getTitle(), game.getBriefContent(), "", "");
		// waitFor is used here only as a one-second pause, with its result ignored, giving the
		// share time to be counted.
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
		// Worked through: if the first read returns 7, that read and the share add one each, so
		// the second read returns 9.
		assertEquals(shares + 2, server("user", "share_count", "type", "1").getIntValue("count"));
	}

	@Test
	public void theRedPacketHelpOpensInTheWebPage() {
		WeiXinHongBaoActivity helper = open(WeiXinHongBaoActivity.class);
		helper.findViewById(R.id.found_main_attentionTv).performClick();
		WebViewActivity web = (WebViewActivity) follow(helper);
		assertEquals("http://www.helper-site.example/hb/help.html", Shadows.shadowOf((WebView) web.findViewById(R.id.mwebview)).getLastLoadedUrl());
		assertEquals("红包福利", text(web, R.id.title_layout_backtv));
	}
}
