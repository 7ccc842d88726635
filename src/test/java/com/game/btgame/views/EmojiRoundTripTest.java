package com.game.btgame.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.game.btgame.AppTestBase;
import com.game.btgame.R;
import com.game.btgame.activity.PostTrendsActivity;
import com.game.btgame.activity.PostsDetailActivity;
import com.game.btgame.entity.PostInfo;
import com.game.btgame.entity.ReplyInfo;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.LoginUtils;
import com.game.btgame.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The emoji panel of a post's reply box: a tapped face shows as its picture in the box, is sent
 * as its text code, and the reply shows the picture again; the delete key takes a whole face.
 */
public class EmojiRoundTripTest extends AppTestBase {

	static PostsDetailActivity openPost(String author, String postId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostTrendsActivity.class)
				.putExtra("userId", author).putExtra("other", "2");
		PostTrendsActivity trends = launch(PostTrendsActivity.class, intent);
		ListView list = (ListView) trends.findViewById(R.id.post_trends_listview);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getCount() > 1));
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof PostInfo && postId.equals(((PostInfo) list.getItemAtPosition(i)).getId())) {
				list.performItemClick(null, i, 0);
			}
		}
		return (PostsDetailActivity) follow(trends);
	}

	/** Taps the face (or the delete key) at the given cell of the panel's first page. */
	static void tapCell(PostsDetailActivity detail, int cell) {
		ViewPager pager = (ViewPager) detail.findViewById(R.id.emoji_content_viewpager);
		GridView page = (GridView) pager.getChildAt(0);
		page.performItemClick(null, cell, cell);
	}

	static int faces(CharSequence text) {
		return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length : 0;
	}

	@Test
	public void aFaceIsSentAsItsCodeAndShownAsAPictureInTheReply() {
		LoginUtils.Login(RuntimeEnvironment.getApplication());
		assertTrue(waitFor(() -> !SharedPreferencesUtils.getStringDate("uid").isEmpty()));
		PostsDetailActivity detail = openPost("1001", "3");
		assertNotNull(detail);
		ListView replies = (ListView) detail.findViewById(R.id.posts_detail_listview);
		assertTrue(waitFor(() -> replies.getAdapter() != null));

		EditText box = (EditText) detail.findViewById(R.id.emoji_content_Et);
		box.setText("赞");
		box.setSelection(1);
		detail.findViewById(R.id.emoji_content_emojiIv).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.emoji_content_emoji_ly).getVisibility());
		runFor(100);
		tapCell(detail, 0);
		tapCell(detail, 1);
		assertEquals("赞[face_01][face_02]", box.getText().toString());
		assertEquals(2, faces(box.getText()));
		tapCell(detail, 23); // the delete key takes the last face whole
		assertEquals("赞[face_01]", box.getText().toString());
		assertEquals(1, faces(box.getText()));

		detail.findViewById(R.id.emoji_content_sendBtn).performClick();
		assertTrue(waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(waitFor(() -> row(replies, "赞[face_01]") >= 0));
		int at = row(replies, "赞[face_01]");
		View view = replies.getAdapter().getView(at, null, replies);
		CharSequence shown = ((TextView) view.findViewById(R.id.posts_item_contentTv)).getText();
		assertEquals("赞[face_01]", shown.toString());
		assertEquals(1, faces(shown));
	}

	/** 23 faces fill one page exactly, with no blank page after it. */
	@Test
	public void aFullPageOfFacesMakesNoBlankPage() {
		int[] faces = BaseUtil.faceImgs;
		String[] names = BaseUtil.faceImgNames;
		BaseUtil.faceImgs = Arrays.copyOf(faces, 23);
		BaseUtil.faceImgNames = Arrays.copyOf(names, 23);
		try {
			PostsDetailActivity detail = openPost("1001", "3");
			assertEquals(1, ((ViewPager) detail.findViewById(R.id.emoji_content_viewpager)).getAdapter().getCount());
		} finally {
			BaseUtil.faceImgs = faces;
			BaseUtil.faceImgNames = names;
		}
	}

	static int row(ListView list, String content) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof ReplyInfo && content.equals(((ReplyInfo) item).getReplyContent())) {
				return i;
			}
		}
		return -1;
	}
}
