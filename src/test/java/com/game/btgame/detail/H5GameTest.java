/*
 * Takes user 1001 through the H5 hall. The first game of the first group opens its page, and the
 * play button loads the game in a web view whose URL carries the user's id. The page's first tag
 * opens a tag list sized by the server's h_tag reply. The group's more link opens the full group
 * list, whose first game opens its own page. The steps share the hall, the page and the row view,
 * so they must run in this order.
 */
package com.game.btgame.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.activity.AppContentPagerActivityH5;
import com.game.btgame.activity.H5ListActivity;
import com.game.btgame.activity.H5ListTagActivity;
import com.game.btgame.activity.SDKWebViewActivity;
import com.game.btgame.entity.H5Game;
import com.game.btgame.entity.H5GameInfo;
import com.game.btgame.fragment.appcontent.ContenDetailsFragment;

import org.junit.Test;

/** The H5 games: a game of a group opens its page and plays in the web view; a group's and a tag's lists. */
public class H5GameTest extends DetailTestBase {

	@Test
	public void anH5GameOpensAndPlays() {
		loginAs("1001");
		H5ListActivity hall = open(H5ListActivity.class);
		ListView groups = (ListView) hall.findViewById(R.id.pull_refresh_list);
		waitRows(groups, 1);
		// The first data row sits after any headers, so its position is getHeaderViewsCount rather
		// than 0.
		H5Game group = (H5Game) groups.getItemAtPosition(groups.getHeaderViewsCount());
		// Builds the group's row from the adapter to reach its inner grid; the same row view is
		// used again for the more link at the end.
		View row = groups.getAdapter().getView(groups.getHeaderViewsCount(), null, groups);
		GridView games = (GridView) row.findViewById(R.id.h5_item_gridview);
		H5GameInfo game = group.getList().get(0);
		games.performItemClick(null, 0, 0);

		AppContentPagerActivityH5 page = (AppContentPagerActivityH5) follow(hall);
		assertTrue(waitFor(() -> game.getTitle().equals(text(page, R.id.home_item_TitleTv))));
		page.findViewById(R.id.down_progresBar).performClick();
		SDKWebViewActivity play = (SDKWebViewActivity) follow(page);
		String url = shadowOf((WebView) play.findViewById(R.id.sdk_webview)).getLastLoadedUrl();
		// The URL must start with the game's address followed by /pid/1001/key/, where 1001 is the
		// logged-in uid; what follows key is not checked.
		assertTrue(url, url.startsWith(game.getYouxidizhi() + "/pid/1001/key/"));

		// a tag of the game's page lists the H5 games of that tag
		JSONObject show = server("game", "h_show", "id", game.getAppID()).getJSONObject("data");
		JSONObject tag = show.getJSONArray("foot_tag").getJSONObject(0);
		View details = fragment(page, ContenDetailsFragment.class).getView();
		// The first child of tag_all is tapped only after the wait sees at least one child.
		assertTrue(waitFor(() -> ((ViewGroup) details.findViewById(R.id.tag_all)).getChildCount() > 0));
		((ViewGroup) details.findViewById(R.id.tag_all)).getChildAt(0).performClick();
		H5ListTagActivity tagged = (H5ListTagActivity) follow(page);
		ListView tagRows = (ListView) tagged.findViewById(R.id.pull_refresh_list);
		int count = server("game", "h_tag", "tag_id", tag.getString("id")).getJSONArray("data").size();
		waitRows(tagRows, count);
		assertEquals(count, items(tagRows));

		// "more" of a group lists all its games
		row.findViewById(R.id.h5_item_check_more_tv).performClick();
		H5ListActivity more = (H5ListActivity) follow(hall);
		ListView all = (ListView) more.findViewById(R.id.pull_refresh_list);
		int inGroup = server("game", "h_item", "type", group.getType()).getJSONArray("data").size();
		waitRows(all, inGroup);
		H5GameInfo other = tapRow(all, H5GameInfo.class, g -> true);
		AppContentPagerActivityH5 otherPage = (AppContentPagerActivityH5) follow(more);
		assertTrue(waitFor(() -> other.getTitle().equals(text(otherPage, R.id.home_item_TitleTv))));
	}
}
