/*
 * Checks that each of the ranking page's four sub-tabs lists exactly the titles that the matching
 * ranking URL returns for page 1, in the same order. The check is repeated on a second launch of
 * the main screen to confirm a fresh start loads the lists again.
 */
package com.game.btgame.main;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TabHost;

import com.game.btgame.activity.MainActivity;
import com.game.btgame.constant.Constant;
import com.game.btgame.view.FragmentTabHost;

import org.junit.Test;

import java.util.List;

/** The ranking tab's four lists (online, crack, soaring, total) each show the stand-in's ranking, at each start. */
public class RankingTabTest extends MainTestBase {

	@Test
	public void fourRankings() throws Exception {
		String[] urls = {Constant.RANK_WANGYOU, Constant.RANK_POJIE, Constant.RANK_BIAOSHENG, Constant.RANK_ZONGBANG};
		for (int start = 1; start <= 2; start++) {
			MainActivity a = main();
			((FragmentTabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(1);
			runFor(300);
			Fragment ranking = tab(a, "1");
			TabHost tabs = (TabHost) ranking.getView().findViewById(android.R.id.tabhost);
			for (int i = 0; i < urls.length; i++) {
				// The expected titles are fetched before switching tabs. The equals check below
				// compares order as well as content.
				final List<String> rows = titles(api(urls[i], "page", 1).getJSONArray("data"));
				tabs.setCurrentTab(i);
				runFor(300);
				// Sub-tab i's list lives in the pager child whose tag ends in ":i".
				final ListView lv = list(page(ranking.getChildFragmentManager().getFragments(), i));
				// The message names the start and the ranking index, so a failure shows which list
				// differed.
				assertTrue("start " + start + ", ranking " + i, waitFor(() -> titles(lv).equals(rows)));
			}
		}
	}
}
