/*
 * Opens the hot search ranking from the search screen and checks its first row against the
 * server's first hot search entry. It then taps that row to confirm it starts the game's detail
 * screen with the game's appId.
 */
package com.game.btgame.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.game.btgame.R;
import com.game.btgame.activity.HotSearchListActivity;
import com.game.btgame.activity.SearchActivity;
import com.game.btgame.entity.VqsAppInfo;

import org.junit.Test;
import org.robolectric.Shadows;

/** The hot search ranking, from the search screen, opens a game. */
public class HotSearchListTest extends DetailTestBase {

	@Test
	public void theHotListOpensAGame() {
		SearchActivity search = open(SearchActivity.class);
		search.findViewById(R.id.hot_search).performClick();
		HotSearchListActivity hot = (HotSearchListActivity) follow(search);
		ListView rows = (ListView) hot.findViewById(R.id.pull_refresh_list);
		JSONArray expected = server("index", "hotsearch", "page", "1").getJSONArray("data");
		waitRows(rows, expected.size());
		// Data rows start after any headers, so this is the list position of the server's first
		// entry.
		int first = rows.getHeaderViewsCount();
		VqsAppInfo game = (VqsAppInfo) rows.getItemAtPosition(first);
		assertEquals(expected.getJSONObject(0).getString("title"), game.getTitle());

		// The row is built from the adapter and its layout is clicked directly, so the started
		// intent is read from the shadow instead of being launched.
		View row = rows.getAdapter().getView(first, null, rows);
		assertEquals(game.getTitle(), ((TextView) row.findViewById(R.id.home_item_TitleTv)).getText().toString());
		row.findViewById(R.id.hot_search_list_item_layout).performClick();
		Intent open = Shadows.shadowOf(hot).getNextStartedActivity();
		assertEquals("com.game.btgame.activity.AppContentPagerActivity", open.getComponent().getClassName());
		assertEquals(game.getAppID(), open.getStringExtra("appId"));
	}
}
