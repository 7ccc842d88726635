/*
 * Shares game 105 as user 1004 twice through the detail screen's share sheet. The first share adds
 * five coins on the server; the second only confirms the share and leaves the balance unchanged.
 */
package com.game.btgame.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.game.btgame.R;
import com.game.btgame.activity.AppContentPagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a game through the share sheet earns the share coins once. */
public class ShareTest extends DetailTestBase {

	/**
	 * Returns the view from the first showing dialog that contains the id, and the gift tests use
	 * it too. It fails at once instead of waiting for a dialog.
	 */
	static View shown(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) {
				return d.findViewById(id);
			}
		}
		throw new AssertionError("no dialog shows it");
	}

	@Test
	public void sharingAGameEarnsCoins() {
		loginAs("1004");
		AppContentPagerActivity detail = detail("105");
		int before = coins("1004"); // with the coins of a first view
		detail.findViewById(R.id.content_pager_share_layou).performClick();
		shown(R.id.share_to_weixin).performClick();
		assertTrue(waitFor(() -> "分享获得+5金币".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(before + 5, coins("1004"));

		// the reward comes once a game
		detail.findViewById(R.id.content_pager_share_layou).performClick();
		shown(R.id.share_to_qq).performClick();
		assertTrue(waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(before + 5, coins("1004"));
	}
}
