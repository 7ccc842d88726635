/*
 * Checks the update screen. An installed game older than the server's version is listed with both
 * versions and an update label. The one-key button downloads it to FINISHED, and the same row then
 * reads "安装". An installed version with a non-numeric suffix is still compared and still offered
 * the update.
 */
package com.game.btgame.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.activity.UpdateAppActivity;
import com.sydera.download.DownloadState;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The updatable apps (CAN_UPDATA) and the one-key update. */
public class UpdateAppTest extends DownloadTestBase {

	@Test
	public void anInstalledGameWithANewerVersionIsListedAndOneKeyUpdatesIt() {
		// the phone has 剑影游侠 (stand-in game 101) at 1.0.0; the stand-in has 1.4.2
		install("com.btdemo.g101", "剑影游侠", "1.0.0");
		UpdateAppActivity activity = launch(UpdateAppActivity.class, new Intent());
		ListView list = (ListView) activity.findViewById(R.id.pull_refresh_list);
		// The list is loaded once it has more items than header views.
		assertTrue("listed", waitFor(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount()));
		View row = row(list, list.getHeaderViewsCount());
		assertEquals("剑影游侠", text(row, R.id.update_app_item_title_tv));
		assertEquals("1.0.0", text(row, R.id.update_item_version_tv));
		assertEquals("1.4.2", text(row, R.id.update_item_new_version_tv));
		// The button label before any download starts.
		assertEquals("更新", text(row, R.id.home_item_StateTextTv_and_Progress));

		// The one-key button updates every listed app; here that is only game 101.
		activity.findViewById(R.id.update_layout_onkey_update).performClick();
		assertTrue("updated", waitFor(() -> isState("101", DownloadState.FINISHED)));
		// The same row view read again: the screen must relabel the row it already shows, not only
		// new rows.
		assertEquals("安装", text(row, R.id.home_item_StateTextTv_and_Progress));
		assertTrue("reported", waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载成功")));
	}

	/**
	 * Reads the text of a view inside a list row.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** An installed version with a suffix is compared without failing: the row offers the update. */
	@Test
	public void anInstalledVersionWithASuffixOffersTheUpdate() {
		// The version "1.4.1_beta" has a suffix; it must still compare as below 1.4.2 and not
		// break the list.
		install("com.btdemo.g101", "剑影游侠", "1.4.1_beta");
		UpdateAppActivity activity = launch(UpdateAppActivity.class, new Intent());
		ListView list = (ListView) activity.findViewById(R.id.pull_refresh_list);
		assertTrue("listed", waitFor(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount()));
		// An update label here means the suffix neither hid the row nor stopped the comparison.
		assertEquals("更新", text(row(list, list.getHeaderViewsCount()), R.id.home_item_StateTextTv_and_Progress));
	}
}
