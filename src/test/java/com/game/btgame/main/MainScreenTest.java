/*
 * Drives the main screen as the splash opens it. It switches bottom tabs and checks which page
 * each one shows and whether the header's search box is visible. It clicks each header icon and
 * reads which activity was started. It then checks the user the silent login stored, the red dot
 * that a download broadcast lights, and the toast shown with no network. Every tab switch is
 * followed by runFor, so the tab host's fragment change is processed before a page is looked up by
 * its tag.
 */
package com.game.btgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.activity.AppDownManagerActivity;
import com.game.btgame.activity.MainActivity;
import com.game.btgame.activity.PersonalActivity;
import com.game.btgame.activity.SearchActivity;
import com.game.btgame.activity.WinActivity;
import com.game.btgame.activity.ZxingCaptureActivity;
import com.game.btgame.app.VqsApp;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.fragment.main.HomeFragment;
import com.game.btgame.fragment.main.ManagerFragment;
import com.game.btgame.fragment.main.RankingFragment;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.view.FragmentTabHost;
import com.sydera.download.DownloadManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The main screen's bottom tabs, its header, its silent login and its broadcasts. */
public class MainScreenTest extends MainTestBase {

	@Test
	public void tabsHeaderAndLogin() throws Exception {
		// main() taps the splash's skip label, so the main screen starts at once instead of after
		// the countdown.
		MainActivity a = main();
		FragmentTabHost tabs = (FragmentTabHost) a.findViewById(android.R.id.tabhost);
		assertTrue(tab(a, "0") instanceof HomeFragment);
		// the desktop shortcut "我的游戏" opens the games window
		Intent shortcut = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		// Index 0 is the first broadcast the application sent in this run, and it must be the
		// shortcut install. The shortcut's inner intent names the window it opens.
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(WinActivity.class.getName(),
				((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
		View search = a.findViewById(R.id.main_title_head_search_layout);

		// page mode: the manager page has no search box, the game pages have it
		tabs.setCurrentTab(2);
		// 300 ms of looper time lets the tab host commit the manager page before tab() looks it up
		// by tag "2".
		runFor(300);
		assertTrue(tab(a, "2") instanceof ManagerFragment);
		assertEquals(View.INVISIBLE, search.getVisibility());
		tabs.setCurrentTab(1);
		runFor(300);
		assertTrue(tab(a, "1") instanceof RankingFragment);
		assertEquals(View.VISIBLE, search.getVisibility());
		// back on the home tab, its featured list is there again
		tabs.setCurrentTab(0);
		runFor(300);
		final Fragment home = tab(a, "0");
		// The home page's pager child at index 0 holds the featured list. waitFor polls until that
		// list has rows, because the load can answer after the tab switch.
		assertTrue(waitFor(() -> titles(list(page(home.getChildFragmentManager().getFragments(), 0))).size() > 0));

		int[] icons = {R.id.main_title_head_search_layout, R.id.main_title_head_login_layout, R.id.main_title_head_erweima_icon_iv,
				R.id.main_title_head_down_layout};
		Class<?>[] opens = {SearchActivity.class, PersonalActivity.class, ZxingCaptureActivity.class, AppDownManagerActivity.class};
		for (int i = 0; i < icons.length; i++) {
			// drain empties the started-activity queue before each click, so started() reads only
			// what this click opened. The icons and opens arrays pair up by index.
			drain(a);
			a.findViewById(icons[i]).performClick();
			assertEquals(opens[i].getName(), started(a));
		}

		// the silent login stores the user the stand-in knows this device as
		assertTrue(waitFor(() -> !SharedPreferencesUtils.getStringDate("crc").isEmpty()));
		// uid is read only after crc has been written, so it belongs to the same finished login.
		String uid = SharedPreferencesUtils.getStringDate("uid");
		assertEquals(uid, VqsApp.userInfo.getUserid());
		// The stored nickname must match what the user-info URL returns for that uid.
		assertEquals(VqsApp.userInfo.getNickname(), api(Constant.USER_OTHER_INFO, "userid", uid).getJSONObject("data").getString("nickname"));

		// a download button's broadcast lights the red dot
		View dot = a.findViewById(R.id.main_title_head_red_point_iv);
		assertEquals(View.GONE, dot.getVisibility());
		// The first row of page 1 of the new-games list is queued as a download, so one exists
		// when the DOWN_APP broadcast is received.
		JSONObject row = api(Constant.NEW_URL, "page", 1).getJSONArray("data").getJSONObject(0);
		DownloadManager.getInstance().DownloadVqsInfo(row.toJavaObject(VqsAppInfo.class), null);
		a.sendBroadcast(new Intent(Constant.DOWN_APP));
		// 200 ms lets the main looper deliver the broadcast before the dot's visibility is read.
		runFor(200);
		assertEquals(View.VISIBLE, dot.getVisibility());

		// without a network the user icon only says so
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what the connectivity check sees as no connection.
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		drain(a);
		a.findViewById(R.id.main_title_head_login_layout).performClick();
		assertEquals("没有网络了", ShadowToast.getTextOfLatestToast());
		// The queue was drained before the click, so null proves the click started nothing.
		assertEquals(null, started(a));
	}

	/** The splash's "position" extra becomes "type", the tab the main screen opens on. */
	@Test
	public void splashPositionPicksTheTab() {
		// The position values "e" and "x" lead to tabs 1 and 2. Each call launches a fresh splash
		// and main screen.
		assertTrue(tab(main("position", "e"), "1") instanceof RankingFragment);
		assertTrue(tab(main("position", "x"), "2") instanceof ManagerFragment);
	}
}
