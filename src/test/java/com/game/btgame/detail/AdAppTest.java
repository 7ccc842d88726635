/*
 * Opens the download-for-coins list in TaskDownActivity and taps the first row whose apkid marks
 * it as an ad. The page this opens is checked against the tapped row itself: the title and file
 * size come from the row, the share layout and the third tab are hidden, and both the details and
 * the comment fragment get attached.
 */
package com.game.btgame.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.game.btgame.R;
import com.game.btgame.activity.AppContentPagerActivityorWandou;
import com.game.btgame.activity.TaskDownActivity;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.fragment.appcontent.ContenDetailsFragment;
import com.game.btgame.fragment.appcontent.ContentCommentFragment;

import org.junit.Test;

/** An ad row of the download-for-coins list opens the ad app's page, built from the row. */
public class AdAppTest extends DetailTestBase {

	@Test
	public void anAdRowOpensTheAdAppsPage() {
		TaskDownActivity ads = open(TaskDownActivity.class);
		ListView rows = (ListView) ads.findViewById(R.id.pull_refresh_list);
		// Waits for at least one row before tapping.
		waitRows(rows, 1);
		// tapRow returns the matched row, and the page below is compared with that object's
		// fields, not with server data.
		VqsAppInfo ad = tapRow(rows, VqsAppInfo.class, a -> "wandou".equals(a.getApkid()));

		AppContentPagerActivityorWandou page = (AppContentPagerActivityorWandou) follow(ads);
		assertEquals(ad.getTitle(), text(page, R.id.home_item_TitleTv));
		assertEquals(ad.getShowFileSize(), text(page, R.id.home_item_app_file_size_tv));
		// The share layout and the tv_guid3 tab must both be hidden on this page.
		assertEquals(View.GONE, page.findViewById(R.id.content_pager_share_layou).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.tv_guid3).getVisibility());
		// Both fragments may attach later, so the test waits until both are found.
		assertTrue(waitFor(() -> fragment(page, ContenDetailsFragment.class) != null && fragment(page, ContentCommentFragment.class) != null));
	}
}
