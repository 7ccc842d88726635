package com.game.btgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.activity.AbnormalActivity;
import com.game.btgame.activity.CrackGameActivity;
import com.game.btgame.activity.GameCrackActivity;
import com.game.btgame.activity.GetMoneyActivity;
import com.game.btgame.activity.HotActivityActivity;
import com.game.btgame.activity.MainActivity;
import com.game.btgame.activity.NewGameRankActivity;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.Category;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.fragment.crackgame.GameNewestFragment;
import com.game.btgame.fragment.home.NewFragment;
import com.game.btgame.fragment.home.SelectFragment;
import com.game.btgame.view.HomeAdGallery;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The home tab: featured, new games, categories and crack sections. */
public class HomeTabsTest extends MainTestBase {

	static List<String> titles(HomeAdGallery banner) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < banner.getAdapter().getCount(); i++) {
			l.add(((VqsAppInfo) banner.getAdapter().getItem(i)).getTitle());
		}
		return l;
	}

	/** The home page's pager page with the given index, shown by tapping its top tab. */
	static Fragment homePage(MainActivity a, int index) {
		Fragment home = tab(a, "0");
		((TabHost) home.getView().findViewById(android.R.id.tabhost)).setCurrentTab(index);
		runFor(500);
		return page(home.getChildFragmentManager().getFragments(), index);
	}

	/** Banner, broadcast bar and the groups of page 1, load more adds page 2's groups; the function buttons open their lists. */
	@Test
	public void featuredShowsPagesAndOpensItsFunctions() throws Exception {
		JSONObject p1 = api(Constant.HOME_URL, "page", 1).getJSONObject("data");
		JSONObject p2 = api(Constant.HOME_URL, "page", 2).getJSONObject("data");
		List<String> first = new ArrayList<String>(), second = new ArrayList<String>();
		for (int k = 1; k <= p1.size() - 2; k++) first.addAll(titles(p1.getJSONArray("" + k)));
		for (int k = 3; k <= p2.size() + 1; k++) second.addAll(titles(p2.getJSONArray("" + k)));

		MainActivity a = main();
		final SelectFragment select = (SelectFragment) homePage(a, 0);
		final ListView lv = list(select);
		assertTrue(waitFor(() -> titles(lv).containsAll(first)));
		HomeAdGallery banner = (HomeAdGallery) select.getView().findViewById(R.id.home_ad_gallery);
		assertEquals(titles(p1.getJSONArray("focus")), titles(banner));
		View bar = select.getView().findViewById(R.id.relative_xx);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(p1.getJSONArray("huodong").getJSONObject(0).getString("content"),
				((TextView) bar.findViewById(R.id.tz_home_text)).getText().toString());

		select.onLoadMore();
		assertTrue(waitFor(() -> titles(lv).containsAll(second)));

		Class<?>[] opens = {HotActivityActivity.class, AbnormalActivity.class, NewGameRankActivity.class, CrackGameActivity.class, GetMoneyActivity.class};
		int[] buttons = {R.id.tab_recommend_function_one, R.id.tab_recommend_function_two, R.id.tab_recommend_function_three,
				R.id.tab_recommend_function_four, R.id.tab_recommend_function_five};
		for (int i = 0; i < buttons.length; i++) {
			drain(a);
			select.getView().findViewById(buttons[i]).performClick();
			assertEquals(opens[i].getName(), started(a));
		}

		// the program started again in this process shows page 1 and its banner again
		SelectFragment again = (SelectFragment) homePage(main(), 0);
		assertTrue(waitFor(() -> titles(list(again)).containsAll(first)));
		assertEquals(titles(p1.getJSONArray("focus")), titles((HomeAdGallery) again.getView().findViewById(R.id.home_ad_gallery)));
	}

	/** New games of page 1 under their date headers (a date shown once per day), the three ad rows first; load more adds page 2. */
	@Test
	public void newGamesShowPagesUnderDates() throws Exception {
		JSONArray page1 = api(Constant.NEW_URL, "page", 1).getJSONArray("data");
		final List<String> first = titles(page1);
		final List<String> second = titles(api(Constant.NEW_URL, "page", 2).getJSONArray("data"));
		List<String> headers = new ArrayList<String>();
		String last = "";
		for (int i = -3; i < page1.size(); i++) {
			String day = page1.getJSONObject(Math.max(i, 0)).getString("inputtime");
			headers.add(day.equals(last) ? "" : day);
			last = day;
		}

		MainActivity a = main();
		final NewFragment news = (NewFragment) homePage(a, 1);
		final ListView lv = list(news);
		assertTrue(waitFor(() -> titles(lv).containsAll(first)));
		List<String> shown = titles(lv);
		List<VqsAppInfo> rows = items(lv, VqsAppInfo.class);
		assertEquals(first, titles(lv).subList(3, 3 + first.size()));
		for (int i = 0; i < headers.size(); i++) {
			if (i < 3) {
				assertEquals("wandou", rows.get(i).getApkid());
			}
			assertEquals(headers.get(i), rows.get(i).getInputtime());
		}

		news.onLoadMore();
		assertTrue(waitFor(() -> titles(lv).containsAll(second)));

		// the reload button shows page 1 again, alone
		ListAdapter before = lv.getAdapter();
		news.clickRefresh();
		assertTrue(waitFor(() -> lv.getAdapter() != before));
		assertEquals(shown, titles(lv));
	}

	/** The categories are listed, and one opens GameCrackActivity with its games by popularity and by date. */
	@Test
	public void categoryOpensItsGames() throws Exception {
		JSONArray cats = api(Constant.CATEGORY_URL).getJSONObject("data").getJSONArray("youxileixing");

		MainActivity a = main();
		Fragment categories = homePage(a, 2);
		final ListView lv = list(categories);
		assertTrue(waitFor(() -> items(lv, Category.class).size() == cats.size()));

		int pos = 0;
		while (!(lv.getItemAtPosition(pos) instanceof Category)) pos++;
		Category c = (Category) lv.getItemAtPosition(pos);
		assertEquals(cats.getJSONObject(0).getString("name"), c.getName());
		drain(a);
		lv.performItemClick(lv.getChildAt(pos), pos, pos);
		GameCrackActivity games = (GameCrackActivity) follow(a);

		final List<String> hot = titles(api(Constant.HOME_CATEGORY_ITEM, "page", 1, "id", c.getId(), "order", 1).getJSONArray("data"));
		final List<String> newest = titles(api(Constant.HOME_CATEGORY_ITEM, "page", 1, "id", c.getId(), "order", 2).getJSONArray("data"));
		List<Fragment> pages = games.getSupportFragmentManager().getFragments();
		final ListView hotList = list(page(pages, 0)), newList = list(page(pages, 1));
		assertTrue(waitFor(() -> titles(hotList).equals(hot)));
		assertTrue(waitFor(() -> titles(newList).equals(newest)));
	}

	/**
	 * A crack section's newest tab, as its "see all" opens it: page 2 is of the section too (the section
	 * fits on page 1, so page 2 brings none; the unfiltered page 2 would bring other sections' games).
	 */
	@Test
	public void newestTabKeepsItsSectionOnPageTwo() throws Exception {
		final List<String> section = titles(api(Constant.HOME_CRACK_ITEM, "page", 1, "type", 1, "order", 2).getJSONArray("data"));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GameCrackActivity.class);
		GameCrackActivity games = launch(GameCrackActivity.class, i.putExtra("name", "破解单机").putExtra("type", "1").putExtra("other", "2"));
		final GameNewestFragment newest = (GameNewestFragment) page(games.getSupportFragmentManager().getFragments(), 1);
		final ListView lv = list(newest);
		assertTrue(waitFor(() -> titles(lv).equals(section)));
		Field pageNum = GameNewestFragment.class.getDeclaredField("pageNum");
		pageNum.setAccessible(true);
		newest.onLoadMore();
		assertTrue(waitFor(() -> 3 == (int) get(pageNum, newest))); // page 2 answered
		assertTrue(section.containsAll(titles(lv)));
	}

	static Object get(Field f, Object o) {
		try {
			return f.get(o);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
