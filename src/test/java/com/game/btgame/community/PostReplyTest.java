/*
 * Holds openPost and reply, which other community tests use, plus a test that sends a reply with
 * text and one picture to post 3 of user 1001. openPost opens user 1001's post list in
 * PostTrendsActivity with "other" set to "2", taps the wanted post, and returns the detail screen
 * once its reply list has an adapter. The test checks the new reply's writer fields against the
 * server and that the picker's list was emptied. It then checks that the reply, with its image,
 * appears under my replies and in the post reopened from there.
 */
package com.game.btgame.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.activity.MyReplyActivity;
import com.game.btgame.activity.PersonalActivity;
import com.game.btgame.activity.PostTrendsActivity;
import com.game.btgame.activity.PostsDetailActivity;
import com.game.btgame.emoji.PostdetailEmojiLayout;
import com.game.btgame.entity.PostInfo;
import com.game.btgame.entity.ReplyInfo;
import com.game.btgame.util.BaseUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** A reply with a picture appears in the post and in my replies. */
public class PostReplyTest extends CommunityTestBase {

	/** The detail screen of a post, opened by tapping it in a user's post list ("TA的帖子"). */
	static PostsDetailActivity openPost(String author, String postId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostTrendsActivity.class)
				.putExtra("userId", author).putExtra("other", "2");
		PostTrendsActivity trends = launch(PostTrendsActivity.class, intent);
		ListView list = (ListView) trends.findViewById(R.id.post_trends_listview);
		// Waits for an adapter with more than one row before searching. If postId is still
		// missing, position is -1.
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getCount() > 1));
		// Clicks the post's row so the list itself starts the detail screen.
		list.performItemClick(null, position(list, PostInfo.class, p -> postId.equals(p.getId())), 0);
		PostsDetailActivity detail = (PostsDetailActivity) follow(trends);
		ListView replies = (ListView) detail.findViewById(R.id.posts_detail_listview);
		// Only the adapter is awaited, not any reply, so callers wait for the rows they need
		// themselves.
		assertTrue(waitFor(() -> replies.getAdapter() != null));
		return detail;
	}

	/** The reply of a list with that text. */
	static ReplyInfo reply(ListView list, String content) {
		// Matches the stored content, which for face replies is the text code rather than the
		// picture. Returns the first match or null.
		return item(list, ReplyInfo.class, r -> content.equals(r.getReplyContent()));
	}

	@Test
	public void aReplyWithAPictureShowsInThePostAndInMyReplies() throws Exception {
		PostsDetailActivity detail = openPost("1001", "3");
		ListView replies = (ListView) detail.findViewById(R.id.posts_detail_listview);

		// the picker hands the chosen picture over in BaseUtil.tempSelectBitmap
		BaseUtil.tempSelectBitmap.add(photo("shot.png"));

		// The reply box is reached through the emoji layout that holds it.
		PostdetailEmojiLayout input = (PostdetailEmojiLayout) detail.findViewById(R.id.postdetail_emojilayout);
		input.getSendContentEt().setText("三区见，附上截图");
		detail.findViewById(R.id.emoji_content_sendBtn).performClick();
		// Waits for the success toast before reading the list.
		assertTrue(waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast())));

		// Read without a wait: the test expects the row to be in the list once the toast has
		// shown.
		ReplyInfo mine = reply(replies, "三区见，附上截图");
		assertEquals(uid(), mine.getReplyUserid());
		// the writer's name and avatar, kept at login
		JSONObject me = server("user", "info", "userId", uid()).getJSONObject("data");
		assertEquals(me.getString("nickname"), mine.getReplyUserName());
		assertEquals(me.getString("avatar"), mine.getReplyUserIcon());
		// One image for the one photo added before sending.
		assertEquals(1, mine.getImages().size());
		assertTrue("the picker's choice is cleared", BaseUtil.tempSelectBitmap.isEmpty());

		// my page → my replies, and from there back into the post as the server now has it
		PersonalActivity page = launch(PersonalActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
		// Opens my replies from my page.
		page.findViewById(R.id.personal_pinglun).performClick();
		MyReplyActivity myReplies = (MyReplyActivity) follow(page);
		ListView list = (ListView) myReplies.findViewById(R.id.my_reply_listview);
		assertTrue(waitFor(() -> reply(list, "三区见，附上截图") != null));
		ReplyInfo row = reply(list, "三区见，附上截图");
		// The row carries post id "3" and one image URL as the server returned them. The reply on
		// the detail screen was checked through getImages instead.
		assertEquals("3", row.getPostsId());
		assertEquals(1, row.getImageurls().size());

		// Clicks the row found by identity, as in the messages test.
		list.performItemClick(null, position(list, ReplyInfo.class, r -> r == row), 0);
		PostsDetailActivity again = (PostsDetailActivity) follow(myReplies);
		ListView stored = (ListView) again.findViewById(R.id.posts_detail_listview);
		assertTrue(waitFor(() -> reply(stored, "三区见，附上截图") != null));
		// The reopened post's reply must still carry one image URL from the server.
		assertEquals(1, reply(stored, "三区见，附上截图").getImageurls().size());
		assertEquals("我的消息", text(again, R.id.title_layout_backtv));
	}
}
