package com.game.btgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.activity.AbnormalActivity;
import com.game.btgame.activity.MainActivity;
import com.game.btgame.activity.NewGameRankActivity;
import com.game.btgame.activity.OpenServiceActivity;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The lists the home page's buttons open: BT games, the new-game ranking; the open-service list. */
public class GameListsTest extends MainTestBase {

	static android.app.Activity fromHomeButton(int button) {
		MainActivity a = main();
		Fragment home = tab(a, "0");
		Fragment select = page(home.getChildFragmentManager().getFragments(), 0);
		drain(a);
		select.getView().findViewById(button).performClick();
		return follow(a);
	}

	@Test
	public void btGames() throws Exception {
		JSONObject answer = api(Constant.HOME_BIANTAI, "page", 1);
		final List<String> rows = titles(answer.getJSONArray("data"));
		AbnormalActivity bt = (AbnormalActivity) fromHomeButton(R.id.tab_recommend_function_two);
		final ListView lv = list(bt);
		assertTrue(waitFor(() -> titles(lv).equals(rows)));
		assertEquals(answer.getString("brief"), ((TextView) bt.findViewById(R.id.bt_title_Tv)).getText().toString());
	}

	@Test
	public void newGameRanking() throws Exception {
		JSONObject answer = api(Constant.NEW_GAME, "page", 1);
		final List<String> rows = titles(answer.getJSONArray("data"));
		NewGameRankActivity rank = (NewGameRankActivity) fromHomeButton(R.id.tab_recommend_function_three);
		final ListView lv = list(rank);
		assertTrue(waitFor(() -> titles(lv).equals(rows)));
		assertEquals(answer.getString("brief"), ((TextView) rank.findViewById(R.id.text_title)).getText().toString());
	}

	/** Nothing in the program opens this list; the host starts it. Each day's first row carries the day's header. */
	@Test
	public void openService() throws Exception {
		JSONArray data = api(Constant.OPEN_SERVICE_ACTIVITY, "page", 1).getJSONArray("data");
		final List<String> rows = titles(data);
		OpenServiceActivity open = launch(OpenServiceActivity.class, new Intent(RuntimeEnvironment.getApplication(), OpenServiceActivity.class));
		final ListView lv = list(open);
		assertTrue(waitFor(() -> titles(lv).equals(rows)));
		List<VqsAppInfo> apps = items(lv, VqsAppInfo.class);
		assertEquals("1", apps.get(0).getIs_today());
		assertEquals("", apps.get(1).getIs_today());
		// the first row tells when and which server opens
		int at = lv.getHeaderViewsCount();
		String when = ((TextView) lv.getAdapter().getView(at, null, lv).findViewById(R.id.home_item_ContentInfoTV)).getText().toString();
		assertEquals(data.getJSONObject(0).getString("starttime") + " " + data.getJSONObject(0).getString("kfname"), when);
	}
}
