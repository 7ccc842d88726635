/*
 * Toggles the collect icon of game 103 as user 1002 and reads its state from the drawable resource
 * it was built from. Each fresh detail load must show the state the previous tap left. The steps
 * therefore run in order, and the test ends with the game uncollected again.
 */
package com.game.btgame.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.game.btgame.R;
import com.game.btgame.activity.AppContentPagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The collect icon toggles, and the next load of the page shows the state the server keeps. */
public class CollectTest extends DetailTestBase {

	/**
	 * Compares by the resource id the icon's drawable was created from, because R.drawable
	 * constants are what the test can match against.
	 */
	static int icon(AppContentPagerActivity a) {
		ImageView iv = (ImageView) a.findViewById(R.id.content_layout_top_collection_icon_iv);
		return shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void collectTogglesAndTheNextLoadShowsIt() {
		loginAs("1002");
		AppContentPagerActivity first = detail("103");
		assertEquals(R.drawable.content_shoucang1, icon(first));
		first.findViewById(R.id.content_layout_top_collection_icon_iv).performClick();
		assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(R.drawable.content_shoucang2, icon(first));

		AppContentPagerActivity second = detail("103");
		assertEquals(R.drawable.content_shoucang2, icon(second));
		second.findViewById(R.id.content_layout_top_collection_icon_iv).performClick();
		assertTrue(waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast())));

		assertEquals(R.drawable.content_shoucang1, icon(detail("103")));
	}
}
