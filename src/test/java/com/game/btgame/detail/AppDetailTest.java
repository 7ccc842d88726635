/*
 * Opens the first row of AbnormalActivity's list and checks the game's detail page against the
 * server's record for that app id. The checks cover the header title and size, the comment tab's
 * count, the intro text, one tag view per foot_tag entry, and a grid of four games. A second test
 * logs in two fresh users in turn and opens game 106 twice for each, expecting coins and a
 * matching toast only the first time.
 */
package com.game.btgame.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.activity.AbnormalActivity;
import com.game.btgame.activity.AppContentPagerActivity;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.fragment.appcontent.ContenDetailsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A game row opens its detail page: header, the details tab and the games everyone downloads. */
public class AppDetailTest extends DetailTestBase {

	@Test
	public void aRowOpensTheGamesDetail() {
		AbnormalActivity list = open(AbnormalActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.pull_refresh_list);
		waitRows(rows, 1);
		// The predicate a -> true takes whichever row comes first.
		VqsAppInfo row = tapRow(rows, VqsAppInfo.class, a -> true);

		AppContentPagerActivity detail = (AppContentPagerActivity) follow(list);
		assertTrue(waitFor(() -> row.getTitle().equals(text(detail, R.id.home_item_TitleTv))));
		JSONObject app = server("content", "see", "id", row.getAppID()).getJSONObject("app");
		// The tab label embeds the server's commentTotal: a total of 12 reads "评论(12)".
		assertEquals("评论(" + app.getString("commentTotal") + ")", text(detail, R.id.tv_guid2));
		assertEquals(app.getString("showFileSize"), text(detail, R.id.home_item_app_file_size_tv));

		View page = fragment(detail, ContenDetailsFragment.class).getView();
		TextView intro = (TextView) page.findViewById(R.id.content_tv);
		// Uses contains, so the intro may hold more text than briefContent.
		assertTrue(waitFor(() -> intro.getText().toString().contains(app.getString("briefContent"))));
		assertEquals(app.getJSONArray("foot_tag").size(), ((ViewGroup) page.findViewById(R.id.tag_all)).getChildCount());
		GridView everyone = (GridView) page.findViewById(R.id.download_gridview);
		// The grid must settle at exactly four games.
		assertTrue(waitFor(() -> everyone.getAdapter().getCount() == 4));
		assertEquals(View.VISIBLE, page.findViewById(R.id.download_gridview_lv).getVisibility());
	}

	/** A user's first look at a game brings coins ("金币+N"), once; another user gets them too. */
	@Test
	public void theFirstViewOfAGameBringsEachUserCoinsOnce() {
		for (String device : new String[] {"detail-coins-a", "detail-coins-b"}) {
			// Each device string gives its own login, and the returned userid is passed to
			// loginAs.
			String uid = server("user", "login", "imie", device, "models", device).getJSONObject("data").getString("userid");
			loginAs(uid);
			int coins = coins(uid);
			detail("106");
			assertTrue(coins(uid) > coins);
			// The toast names the exact gain: 100 coins before and 110 after must read "金币+10".
			assertEquals("金币+" + (coins(uid) - coins), ShadowToast.getTextOfLatestToast());
			// Clears the toast record, so a count of zero below means the second view showed no
			// toast at all.
			ShadowToast.reset();
			detail("106");
			// The second view of the same game shows no toast.
			assertEquals(0, ShadowToast.shownToastCount());
		}
	}
}
