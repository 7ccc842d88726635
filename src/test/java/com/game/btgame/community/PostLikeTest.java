/*
 * Likes post 3 of user 1001 twice in a row and expects the count to rise by one. It then loads the
 * next page of replies, likes again, and reopens the post to see that exactly one extra like was
 * kept.
 */
package com.game.btgame.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.btgame.R;
import com.game.btgame.activity.PostsDetailActivity;

import org.junit.Test;

/** A like raises the post's count once, on the screen and at the server. */
public class PostLikeTest extends CommunityTestBase {

	@Test
	public void aLikeRaisesTheCountOnce() {
		PostsDetailActivity detail = PostReplyTest.openPost("1001", "3");
		int before = Integer.parseInt(text(detail, R.id.gyouxi_item_praiseTv));

		detail.findViewById(R.id.gyouxi_item_praiseTv).performClick();
		detail.findViewById(R.id.gyouxi_item_praiseTv).performClick();
		// Two taps, one step: 7 likes before must read 8 afterwards, not 9.
		assertEquals(String.valueOf(before + 1), text(detail, R.id.gyouxi_item_praiseTv));

		// scrolling to the end loads the next page of replies; the like stays as it is
		detail.onLoadMore();
		// Lets the load of the next page run for a second before the next tap.
		settle(1000);
		detail.findViewById(R.id.gyouxi_item_praiseTv).performClick();
		assertEquals(String.valueOf(before + 1), text(detail, R.id.gyouxi_item_praiseTv));

		PostsDetailActivity again = PostReplyTest.openPost("1001", "3");
		// A fresh detail screen reads the count again, so the single like must be stored.
		assertEquals(String.valueOf(before + 1), text(again, R.id.gyouxi_item_praiseTv));
	}
}
