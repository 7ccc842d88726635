/*
 * Checks four list paths against the server's replies. A details-tab tag opens its game list, and
 * a row there starts the game's detail screen. The search screen's crack zone lists its posts, and
 * a tap starts the post screen with the post's id. A post written in zone 4 shows at the top of
 * the list once PublishActivity finishes and the zone receives its result. The crack page shows
 * five sections, and see all starts GameCrackActivity with the section's type.
 */
package com.game.btgame.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.activity.AppContentPagerActivity;
import com.game.btgame.activity.CrackGameActivity;
import com.game.btgame.activity.PublishActivity;
import com.game.btgame.activity.SearchActivity;
import com.game.btgame.activity.TagGameActivity;
import com.game.btgame.activity.ZoneDetailActivity;
import com.game.btgame.entity.PostInfo;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.fragment.appcontent.ContenDetailsFragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The games of a tag, a zone with its posts (and a post published into it), and the crack sections with "see all". */
public class TagZoneCrackTest extends DetailTestBase {

	@Test
	public void aTagOfTheDetailsTabListsItsGames() {
		AppContentPagerActivity detail = detail("101");
		View page = fragment(detail, ContenDetailsFragment.class).getView();
		ViewGroup tags = (ViewGroup) page.findViewById(R.id.tag_all);
		assertTrue(waitFor(() -> tags.getChildCount() > 0));
		JSONObject tag = server("content", "see", "id", "101").getJSONObject("app").getJSONArray("foot_tag").getJSONObject(0);
		// The first tag view's text must be the first foot_tag of the game's app data, so the tags
		// keep the server's order.
		assertEquals(tag.getString("name"), ((TextView) tags.getChildAt(0)).getText().toString());
		tags.getChildAt(0).performClick();

		TagGameActivity games = (TagGameActivity) follow(detail);
		ListView rows = (ListView) games.findViewById(R.id.app_common_load_listview);
		JSONArray expected = server("game", "TagGame", "tag_id", tag.getString("id"), "page", "1").getJSONArray("data");
		waitRows(rows, expected.size());
		assertEquals(expected.getJSONObject(0).getString("title"), ((VqsAppInfo) rows.getItemAtPosition(rows.getHeaderViewsCount())).getTitle());
		VqsAppInfo game = tapRow(rows, VqsAppInfo.class, a -> true);
		// The tap only records the next intent, and the appId it carries must be the tapped
		// game's.
		assertEquals(game.getAppID(), Shadows.shadowOf(games).getNextStartedActivity().getStringExtra("appId"));
	}

	@Test
	public void aZoneOfTheSearchScreenShowsItsPosts() {
		SearchActivity search = open(SearchActivity.class);
		search.findViewById(R.id.pojie_zoneTv).performClick();
		ZoneDetailActivity zone = (ZoneDetailActivity) follow(search);
		assertTrue(waitFor(() -> "破解游戏".equals(text(zone, R.id.zone_detail_name_tv))));
		ListView rows = (ListView) zone.findViewById(R.id.app_common_load_listview);
		// The zone opened from the search screen is category 2 on the server, and its first page
		// sets the row count.
		JSONArray posts = server("card", "item", "catid", "2", "page", "1").getJSONArray("data");
		waitRows(rows, posts.size());
		PostInfo post = tapRow(rows, PostInfo.class, p -> true);
		// tapRow takes the first data row, which must hold the server's first post.
		assertEquals(posts.getJSONObject(0).getString("content"), post.getContent());
		assertEquals(post.getId(), Shadows.shadowOf(zone).getNextStartedActivity().getStringExtra("postid"));
	}

	@Test
	public void aPostPublishedFromAZoneShowsInItsList() {
		loginAs("1002");
		ZoneDetailActivity zone = open(ZoneDetailActivity.class, "catid", "4", "name", "热门网游");
		ListView rows = (ListView) zone.findViewById(R.id.app_common_load_listview);
		waitRows(rows, 1);
		zone.findViewById(R.id.zone_detail_publish_tv).performClick();
		// Publishing is started for a result; the test takes the request from the shadow and
		// launches it by hand so it can type into it.
		ShadowActivity.IntentForResult request = Shadows.shadowOf(zone).getNextStartedActivityForResult();
		PublishActivity publish = launch(PublishActivity.class, request.intent);
		((EditText) publish.findViewById(R.id.public_contentEt)).setText("三区今晚八点攻城，大家准时上线");
		publish.findViewById(R.id.title_layout_send_iv).performClick();
		assertTrue(waitFor(publish::isFinishing));
		// The test feeds back RESULT_CANCELED with no data and still expects the new post to be
		// first in the list.
		Shadows.shadowOf(zone).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertTrue(waitFor(() -> "三区今晚八点攻城，大家准时上线".equals(((PostInfo) rows.getItemAtPosition(rows.getHeaderViewsCount())).getContent())));
	}

	@Test
	public void aCrackSectionSeesAll() {
		CrackGameActivity crack = open(CrackGameActivity.class);
		ListView sections = (ListView) crack.findViewById(R.id.pull_refresh_list);
		JSONObject first = server("crack", "index").getJSONArray("data").getJSONObject(0);
		// Exactly five section rows are expected, with headers and footers excluded.
		assertTrue(waitFor(() -> items(sections) == 5));
		View row = sections.getAdapter().getView(sections.getHeaderViewsCount(), null, sections);
		assertEquals(first.getString("name"), ((TextView) row.findViewById(R.id.title)).getText().toString());
		// The section row's grid must hold as many games as the server's list for that section.
		assertEquals(first.getJSONArray("list").size(), ((android.widget.GridView) row.findViewById(R.id.pojie_gridview)).getAdapter().getCount());
		row.findViewById(R.id.getall_tv).performClick();
		Intent all = Shadows.shadowOf(crack).getNextStartedActivity();
		assertEquals("com.game.btgame.activity.GameCrackActivity", all.getComponent().getClassName());
		assertEquals(first.getString("type"), all.getStringExtra("type"));
		assertEquals("2", all.getStringExtra("other"));
	}
}
