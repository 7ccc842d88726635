/*
 * Opens the new-games ranking screen and waits for its first ten rows. It then keeps scrolling to
 * the last row and waiting for more rows, until the footer hides after a short page. After that it
 * counts the screen's log lines under the tag "____" and checks that one more scroll adds neither
 * a request nor a row. The second test checks that a footer click dropped during the screen's 1 s
 * pause does not block the next click.
 */
package com.game.btgame.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.game.btgame.AppTestBase;
import com.game.btgame.R;
import com.game.btgame.activity.NewGameRankActivity;
import com.game.btgame.view.refresh.RefreshListview;
import com.game.btgame.view.refresh.RefreshListviewFooter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * RefreshListview on the new-games ranking: showing the last row asks for the next page, and
 * once a short page has hidden the footer, reaching the end asks for nothing more.
 */
public class ListLoadMoreTest extends AppTestBase {

	static int rows(RefreshListview list) {
		// Counts data rows only: the total minus header and footer views. It is 0 before an
		// adapter is set.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Brings the last row on screen, after the screen's 1 s pause between loads. */
	static void scrollToEnd(RefreshListview list) throws InterruptedException {
		// A real sleep, so the screen's 1 s pause between loads has passed before the next load is
		// triggered.
		Thread.sleep(1100);
		// Selects the last data row. With 10 rows, one header and one footer, the count is 12, so
		// position 12 - 1 - 1 = 10, the tenth row after the header.
		list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
		runFor(200);
	}

	/** The new-games ranking with its first page of ten. */
	static RefreshListview firstPage() {
		NewGameRankActivity screen = launch(NewGameRankActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewGameRankActivity.class));
		RefreshListview list = (RefreshListview) screen.findViewById(R.id.pull_refresh_list);
		assertTrue(waitFor(() -> rows(list) == 10));
		return list;
	}

	@Test
	public void theLastRowAsksForTheNextPageUntilAShortPageEndsIt() throws Exception {
		RefreshListview list = firstPage();
		RefreshListviewFooter footer = list.getFrooterLayout();
		assertFalse(footer.isHidden());

		int pages = 1;
		// Capped at 10 pages, so a footer that never hides ends the loop and fails the assertion
		// below instead of looping forever.
		while (!footer.isHidden() && pages < 10) {
			int before = rows(list);
			scrollToEnd(list);
			assertTrue("page " + (pages + 1) + " arrives", waitFor(() -> rows(list) > before));
			assertTrue("ready for the next page, or no more", waitFor(() -> footer.isHidden()
					|| footer.getState() == RefreshListviewFooter.STATE_NORMAL));
			pages++;
		}
		assertTrue(footer.isHidden());
		// A short page has fewer than ten rows, so the total is not a multiple of ten. For
		// example, 10 + 10 + 7 = 27.
		assertTrue("the last page is short", rows(list) % 10 != 0);
		int all = rows(list);
		// the screen logs every page it receives
		int answers = ShadowLog.getLogsForTag("____").size();

		scrollToEnd(list);
		// 1.5 s covers the pause between loads and time for any answer to arrive.
		runFor(1500);
		assertEquals("no more requests", answers, ShadowLog.getLogsForTag("____").size());
		assertEquals(all, rows(list));
		assertTrue(footer.isHidden());
	}

	/** A load-more call that the screen drops leaves the next tap working. */
	@Test
	public void aCallTheScreenDropsLeavesTheNextTapWorking() throws Exception {
		RefreshListview list = firstPage();
		RefreshListviewFooter footer = list.getFrooterLayout();
		footer.performClick();
		// The first footer click loads page 2, which brings the list to 20 rows.
		assertTrue(waitFor(() -> rows(list) == 20));
		footer.performClick(); // within the screen's 1 s pause: dropped
		Thread.sleep(1100);
		footer.performClick();
		// After the pause, the third click must still load. If the dropped call had left loading
		// stuck, the list would stay at 20 rows.
		assertTrue(waitFor(() -> rows(list) > 20));
	}
}
