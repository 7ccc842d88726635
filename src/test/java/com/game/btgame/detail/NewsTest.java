/*
 * Covers two paths into an article. A game's details tab opens the full news list, counted against
 * the server's news reply, and its first row opens its article. The reviews waterfall's first cell
 * opens the article titled like the server's first review entry. An article counts as opened when
 * its title matches the tapped item's.
 */
package com.game.btgame.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.game.btgame.R;
import com.game.btgame.activity.AppContentPagerActivity;
import com.game.btgame.activity.InformationAllActivity;
import com.game.btgame.activity.InformationAvticity;
import com.game.btgame.activity.PingceActivity;
import com.game.btgame.entity.PingCe;
import com.game.btgame.fragment.appcontent.ContenDetailsFragment;

import org.junit.Test;

/** A game's news from its details tab, one article; the reviews waterfall opens an article too. */
public class NewsTest extends DetailTestBase {

	@Test
	public void aGamesNewsOpenOneArticle() {
		AppContentPagerActivity detail = detail("101");
		View page = fragment(detail, ContenDetailsFragment.class).getView();
		// The news section must be visible before its all link is tapped, so the test first waits
		// for the details tab to fill it.
		assertTrue(waitFor(() -> page.findViewById(R.id.lv_information).getVisibility() == View.VISIBLE));
		page.findViewById(R.id.zixun_all).performClick();

		InformationAllActivity news = (InformationAllActivity) follow(detail);
		ListView rows = (ListView) news.findViewById(R.id.pull_refresh_list);
		// The server's news for game 101 sets both the wait and the exact row count.
		int count = server("content", "news", "id", "101").getJSONArray("data").size();
		waitRows(rows, count);
		assertEquals(count, items(rows));
		PingCe item = tapRow(rows, PingCe.class, p -> true);

		InformationAvticity article = (InformationAvticity) follow(news);
		assertTrue(waitFor(() -> item.getTitle().equals(text(article, R.id.information_title_tv))));
		assertTrue(text(article, R.id.information_content_tv).contains(item.getTitle()));
	}

	@Test
	public void aReviewOfTheWaterfallOpensItsArticle() {
		PingceActivity reviews = open(PingceActivity.class);
		RecyclerView grid = (RecyclerView) reviews.findViewById(R.id.lv);
		// The test needs both an item and a bound holder at position 0, because the click goes to
		// that holder's image view.
		assertTrue(waitFor(() -> grid.getAdapter().getItemCount() > 0 && grid.findViewHolderForAdapterPosition(0) != null));
		String title = server("discover", "pingce", "page", "1").getJSONArray("data").getJSONObject(0).getString("title");
		grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_item).performClick();

		InformationAvticity article = (InformationAvticity) follow(reviews);
		assertTrue(waitFor(() -> title.equals(text(article, R.id.information_title_tv))));
	}
}
