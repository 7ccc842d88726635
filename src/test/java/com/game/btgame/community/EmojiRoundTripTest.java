/*
 * Drives the reply box of post 3 by user 1001 through its emoji panel. It taps faces on the first
 * page, checks that the box holds their text codes with one ImageSpan each, and removes one face
 * with the delete cell. It then sends the reply and checks that the reply row draws the code back
 * as a picture. A second check cuts the face set to one page and counts the pager's pages.
 */
package com.game.btgame.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.activity.PostsDetailActivity;
import com.game.btgame.entity.ReplyInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The emoji panel of a post's reply box: a tapped face shows as its picture in the box, is sent
 * as its text code, and the reply shows the picture again; the delete key takes a whole face.
 */
public class EmojiRoundTripTest extends CommunityTestBase {

	/** Taps the face (or the delete key) at the given cell of the panel's first page. */
	static void tapCell(PostsDetailActivity detail, int cell) {
		// Cells are clicked through the first page's GridView, with both position and id set to
		// the cell index. On a full page, cell 23 is the delete key, as the first test relies on.
		ViewPager pager = (ViewPager) detail.findViewById(R.id.emoji_content_viewpager);
		GridView page = (GridView) pager.getChildAt(0);
		page.performItemClick(null, cell, cell);
	}

	static int faces(CharSequence text) {
		// Counts the ImageSpans over the whole text, each one drawing a face. Plain text without
		// spans counts as 0.
		return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length : 0;
	}

	@Test
	public void aFaceIsSentAsItsCodeAndShownAsAPictureInTheReply() {
		PostsDetailActivity detail = PostReplyTest.openPost("1001", "3");
		ListView replies = (ListView) detail.findViewById(R.id.posts_detail_listview);

		EditText box = (EditText) detail.findViewById(R.id.emoji_content_Et);
		box.setText("赞");
		// Puts the cursor after the one existing character, so tapped faces are inserted at the
		// end and the expected order is 赞 followed by the codes.
		box.setSelection(1);
		detail.findViewById(R.id.emoji_content_emojiIv).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.emoji_content_emoji_ly).getVisibility());
		// Gives the panel time to run after it is shown, before tapCell reads the pager's first
		// child.
		runFor(100);
		tapCell(detail, 0);
		tapCell(detail, 1);
		assertEquals("赞[face_01][face_02]", box.getText().toString());
		// Two spans for two faces: the codes stay in the box's string while each face is drawn by
		// its own span.
		assertEquals(2, faces(box.getText()));
		tapCell(detail, 23); // the delete key takes the last face whole
		assertEquals("赞[face_01]", box.getText().toString());
		assertEquals(1, faces(box.getText()));

		detail.findViewById(R.id.emoji_content_sendBtn).performClick();
		// Waits for the "回复成功" toast before looking for the reply in the list.
		assertTrue(waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(waitFor(() -> PostReplyTest.reply(replies, "赞[face_01]") != null));
		int at = position(replies, ReplyInfo.class, r -> "赞[face_01]".equals(r.getReplyContent()));
		// Builds the row view straight from the adapter, so the check does not depend on the row
		// being laid out on screen.
		View view = replies.getAdapter().getView(at, null, replies);
		CharSequence shown = ((TextView) view.findViewById(R.id.posts_item_contentTv)).getText();
		assertEquals("赞[face_01]", shown.toString());
		// The stored content is still the code; the single span shows that the row turned it back
		// into a picture.
		assertEquals(1, faces(shown));
	}

	/** 23 faces fill one page exactly, with no blank page after it. */
	@Test
	public void aFullPageOfFacesMakesNoBlankPage() {
		withOnePageOfFaces(() -> {
			PostsDetailActivity detail = PostReplyTest.openPost("1001", "3");
			// With exactly 23 faces the pager must report 1 page; a count of 2 would mean an empty
			// extra page.
			assertEquals(1, ((ViewPager) detail.findViewById(R.id.emoji_content_viewpager)).getAdapter().getCount());
		});
	}
}
