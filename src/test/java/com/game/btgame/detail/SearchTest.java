/*
 * Covers the search screen. The hot word grid holds eight games that change on the regroup link.
 * Suggestions for a typed word match the server's tip reply row by row and open the tapped game.
 * Enter hides the suggestions behind the results. A search awards coins and loads page 2 at the
 * end of the list. An empty keyword searches nothing unless a hint word was passed in. Keywords
 * come from the server's own game titles and tags.
 */
package com.game.btgame.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.game.btgame.R;
import com.game.btgame.activity.SearchActivity;
import com.game.btgame.entity.VqsAppInfo;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Hot words, suggestions while typing, results with the coin toast and page 2, the empty keyword. */
public class SearchTest extends DetailTestBase {

	/** A word of a game's title, as a user would type it. */
	static String word() {
		// Takes the first two characters of game 103's title; a title shorter than two characters
		// throws.
		return server("content", "see", "id", "103").getJSONObject("app").getString("title").substring(0, 2);
	}

	/** A tag word that finds more than one page of games. */
	static String wordOfTwoPages() {
		// Tries the tags of four fixed games in order and returns the first tag name whose second
		// results page is not empty, failing the test when there is none.
		for (String id : new String[] {"101", "104", "105", "110"}) {
			for (Object tag : server("content", "see", "id", id).getJSONObject("app").getJSONArray("foot_tag")) {
				String w = ((com.alibaba.fastjson.JSONObject) tag).getString("name");
				if (!server("search", "items", "keyword", w, "page", "2").getJSONArray("data").isEmpty()) {
					return w;
				}
			}
		}
		throw new AssertionError("no word of two pages");
	}

	static void enter(SearchActivity search) {
		search.findViewById(R.id.search_main_search_tv).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void typingShowsTheMatchingSuggestions() {
		SearchActivity search = open(SearchActivity.class);
		GridView hot = (GridView) search.findViewById(R.id.search_pager_hot_word_gridview);
		// Waits for the grid to hold eight games, then remembers the first title to prove that the
		// regroup link replaced them.
		assertTrue(waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 8));
		String firstWord = ((VqsAppInfo) hot.getAdapter().getItem(0)).getTitle();
		search.findViewById(R.id.search_pager_hot_word_in_a_group_tv).performClick();
		assertTrue(waitFor(() -> !firstWord.equals(((VqsAppInfo) hot.getAdapter().getItem(0)).getTitle())));

		String word = word();
		((EditText) search.findViewById(R.id.search_main_search_tv)).setText(word);
		ListView tips = (ListView) search.findViewById(R.id.search_quick_result_listview);
		JSONArray expected = server("search", "tip", "keywords", word).getJSONArray("data");
		assertTrue(waitFor(() -> tips.getVisibility() == View.VISIBLE && tips.getAdapter() != null));
		// Each suggestion row must show the server's title in the same order, so a changed order
		// fails as well.
		assertEquals(expected.size(), tips.getAdapter().getCount());
		for (int i = 0; i < expected.size(); i++) {
			TextView row = (TextView) tips.getAdapter().getView(i, null, tips).findViewById(R.id.search_quick_result_item_icon_text);
			assertEquals(expected.getJSONObject(i).getString("title"), row.getText().toString());
		}
		tips.performItemClick(null, 0, 0);
		assertEquals(expected.getJSONObject(0).getString("gameid"),
				Shadows.shadowOf(search).getNextStartedActivity().getStringExtra("appId"));

		// Enter: the results show, no longer covered by the suggestions
		enter(search);
		waitRows((ListView) search.findViewById(R.id.pull_refresh_list), 1);
		assertEquals(View.GONE, tips.getVisibility());
	}

	@Test
	public void searchingShowsTheMatchesAndPage2() {
		loginAs("1002");
		String word = wordOfTwoPages();
		SearchActivity search = open(SearchActivity.class);
		((EditText) search.findViewById(R.id.search_main_search_tv)).setText(word);
		enter(search);
		ListView results = (ListView) search.findViewById(R.id.pull_refresh_list);
		JSONArray page1 = server("search", "items", "keyword", word, "page", "1").getJSONArray("data");
		waitRows(results, page1.size());
		assertEquals(page1.getJSONObject(0).getString("title"), ((VqsAppInfo) results.getItemAtPosition(results.getHeaderViewsCount())).getTitle());
		// showedToast looks through all toasts shown, not only the latest, so the coin toast
		// passes even if another toast followed it.
		assertTrue(ShadowToast.showedToast("完成搜索任务,金币+5"));

		// scrolling to the last row loads page 2 below page 1
		JSONArray page2 = server("search", "items", "keyword", word, "page", "2").getJSONArray("data");
		runFor(500);
		// Targets the last data row: with 20 results, one header and one footer, getCount is 22
		// and position 20 is selected.
		results.setSelection(results.getCount() - 1 - results.getFooterViewsCount());
		runFor(500);
		waitRows(results, page1.size() + page2.size());
		// Page 2's first title must sit right after page 1's rows, which shows page 2 was appended
		// and did not replace page 1.
		assertEquals(page2.getJSONObject(0).getString("title"),
				((VqsAppInfo) results.getItemAtPosition(results.getHeaderViewsCount() + page1.size())).getTitle());
	}

	@Test
	public void anEmptyKeywordSendsNothing() {
		SearchActivity search = open(SearchActivity.class);
		assertEquals("取消", search.<TextView>findViewById(R.id.search_head_text_tv).getText().toString());
		enter(search);
		runFor(500);
		// a search would have filled the result list
		assertNull(((ListView) search.findViewById(R.id.pull_refresh_list)).getAdapter());
		assertEquals(View.GONE, search.findViewById(R.id.search_result_listview).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_hot).getVisibility());
		// the button then reads "cancel" and leaves the screen
		search.findViewById(R.id.search_head_text_tv).performClick();
		assertTrue(search.isFinishing());

		// with the header's hint word an empty box searches the hint
		String word = word();
		SearchActivity hinted = open(SearchActivity.class, "searchHintName", word);
		// Given a hint word, the header button reads as search instead of cancel.
		assertEquals("搜索", hinted.<TextView>findViewById(R.id.search_head_text_tv).getText().toString());
		enter(hinted);
		waitRows((ListView) hinted.findViewById(R.id.pull_refresh_list), 1);
		assertEquals(word, hinted.<EditText>findViewById(R.id.search_main_search_tv).getText().toString());
	}
}
