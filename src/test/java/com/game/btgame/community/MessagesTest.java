/*
 * Sets up a reply entirely at the server: the logged-in user posts in hub 1, and a second user
 * logs in and replies to that post with its crc. The test then goes from PersonalActivity to the
 * messages screen, finds the reply by its text, and checks who wrote it. Tapping the reply must
 * open the post's detail screen, where the same reply loads.
 */
package com.game.btgame.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.activity.MessageforMeActivity;
import com.game.btgame.activity.PersonalActivity;
import com.game.btgame.activity.PostsDetailActivity;
import com.game.btgame.entity.ReplyInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The messages screen lists another user's reply to my post and opens the post from it. */
public class MessagesTest extends CommunityTestBase {

	@Test
	public void theMessagesScreenListsAReplyToMyPost() {
		// The returned id belongs to the new post, and the reply below targets it through
		// commentid.
		String postId = server("card", "post", "userid", uid(), "hub_id", "1", "content", "有人一起玩三国战旗吗？来组个队").getString("id");
		JSONObject other = otherUser("messages-test-phone");
		// The reply is sent as the other user, with that user's userid and crc.
		server("card", "reply", "userid", other.getString("userid"), "crc", other.getString("crc"), "commentid", postId,
				"content", "我来了，加个好友");

		PersonalActivity me = launch(PersonalActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
		me.findViewById(R.id.personal_xiaoxi).performClick();
		MessageforMeActivity messages = (MessageforMeActivity) follow(me);
		// Waits until the list exists before casting it.
		assertTrue(waitFor(() -> messages.findViewById(R.id.my_msgf_listview) != null));
		ListView list = (ListView) messages.findViewById(R.id.my_msgf_listview);
		assertTrue(waitFor(() -> PostReplyTest.reply(list, "我来了，加个好友") != null));
		ReplyInfo row = PostReplyTest.reply(list, "我来了，加个好友");
		assertEquals(other.getString("userid"), row.getReplyUserid());

		// Clicks the row found by identity, so the index points at the exact object read above
		// even if another row has the same text.
		list.performItemClick(null, position(list, ReplyInfo.class, r -> r == row), 0);
		PostsDetailActivity post = (PostsDetailActivity) follow(messages);
		// The detail screen is opened with the new post's id as its "postid" extra.
		assertEquals(postId, post.getIntent().getStringExtra("postid"));
		ListView replies = (ListView) post.findViewById(R.id.posts_detail_listview);
		assertTrue(waitFor(() -> PostReplyTest.reply(replies, "我来了，加个好友") != null));
		assertEquals("我的消息", text(post, R.id.title_layout_backtv));
	}
}
