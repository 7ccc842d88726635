/*
 * Robolectric tests of the community screens. Each test seeds the stub through server(...) calls,
 * opens an activity or an adapter, and drives it with clicks or direct load and refresh calls. It
 * then waits on the looper until a list, dialog, popup or toast shows the expected result. The
 * helpers build a post with many answers and a user with two pages of items, and check that a
 * refresh resets paging to page 1.
 */
package com.game.btgame.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.activity.GuanzhuActivity;
import com.game.btgame.activity.MessageforMeActivity;
import com.game.btgame.activity.MyReplyActivity;
import com.game.btgame.activity.PostTrendsActivity;
import com.game.btgame.activity.PostsDetailActivity;
import com.game.btgame.adapter.PostAdapter;
import com.game.btgame.adapter.PostsCommetAdapter;
import com.game.btgame.emoji.PostdetailEmojiLayout;
import com.game.btgame.entity.CommentBean;
import com.game.btgame.entity.PostInfo;
import com.game.btgame.entity.ReplyInfo;
import com.game.btgame.entity.UserInfo;
import com.game.btgame.fragment.mymsg.MyMsgFragment;
import com.game.btgame.fragment.mymsg.SysMsgFragment;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/** The rules the community jobs rest on, and their error paths. */
public class CommunityRulesTest extends CommunityTestBase {

	/** Another user's post with two replies carrying 25 and 15 answers: the answers come ten a page. */
	static String[] busyPost() {
		JSONObject other = otherUser("rules-test-phone");
		String uid = other.getString("userid");
		String post = server("card", "post", "userid", uid, "hub_id", "1", "content", "说说你们最喜欢的卡牌游戏是哪一款").getString("id");
		String[] replies = new String[2];
		// 25 answers make three pages of ten (10 + 10 + 5), and 15 make two (10 + 5); the tests
		// below expect the first ten of each to come with the post.
		int[] answers = {25, 15};
		for (int r = 0; r < 2; r++) {
			// A reply carries only commentid, the post; each answer adds comment_id, the reply,
			// and that nests it under the reply.
			replies[r] = server("card", "reply", "userid", uid, "commentid", post, "content", "回复" + r).getString("commentid");
			for (int i = 0; i < answers[r]; i++) {
				server("card", "reply", "userid", uid, "commentid", post, "comment_id", replies[r], "content", "回答" + r + "-" + i);
			}
		}
		// Order of the result: the user id, the post id, then the ids of the two replies.
		return new String[] {uid, post, replies[0], replies[1]};
	}

	static View row(ListView list, ReplyInfo reply) {
		// Asks the adapter for a new row at the reply's current position, with no view to recycle,
		// so the row reflects the reply's current state.
		return list.getAdapter().getView(position(list, ReplyInfo.class, r -> r == reply), null, list);
	}

	@Test
	public void moreAnswersAreFetchedPageByPageForEachReplyUpToTheLast() {
		String[] busy = busyPost();
		PostsDetailActivity detail = PostReplyTest.openPost(busy[0], busy[1]);
		ListView list = (ListView) detail.findViewById(R.id.posts_detail_listview);
		ReplyInfo first = PostReplyTest.reply(list, "回复0"), second = PostReplyTest.reply(list, "回复1");
		// Both rows are built before any tap; the second row's link is tapped later from this
		// early view.
		View firstRow = row(list, first), secondRow = row(list, second);
		View more = firstRow.findViewById(R.id.posts_item_checkmoreTv);
		// Only 10 of the 25 answers are shown yet, so the link to more is present.
		assertEquals(View.VISIBLE, more.getVisibility());

		more.performClick();
		// The first tap adds answers 10 to 19, which makes 20, and the link stays because five
		// remain.
		assertTrue(waitFor(() -> first.getCommentBeans().size() == 20));
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// The second tap adds the last five: index 24 holds the 25th answer, and the link hides.
		assertTrue(waitFor(() -> first.getCommentBeans().size() == 25));
		assertEquals("回答0-24", first.getCommentBeans().get(24).getCommentContent());
		assertEquals(View.GONE, more.getVisibility());

		// the other reply starts at its own second page
		secondRow.findViewById(R.id.posts_item_checkmoreTv).performClick();
		// 10 shown plus the five of page 2 makes 15; index 10 holding 回答1-10 shows that no page of
		// the first reply was mixed in.
		assertTrue(waitFor(() -> second.getCommentBeans().size() == 15));
		assertEquals("回答1-10", second.getCommentBeans().get(10).getCommentContent());
		// all loaded: redrawn, the row has no link, and a late second tap adds no row twice
		View again = row(list, second).findViewById(R.id.posts_item_checkmoreTv);
		assertEquals(View.GONE, again.getVisibility());
		again.performClick();
		// Lets any late answer arrive; a count still at 15 shows that the extra tap appended
		// nothing.
		settle(1000);
		assertEquals(15, second.getCommentBeans().size());
	}

	@Test
	public void moreAnswersWorkOutsideThePostScreen() {
		String[] busy = busyPost();
		// Built by hand as if page one had arrived: ten answers shown with a count of 25, so the
		// link has a next page to fetch.
		ReplyInfo reply = new ReplyInfo();
		reply.setReplyid(busy[2]);
		reply.setPostsId(busy[1]);
		reply.setReplyContent("回复0");
		reply.setReplyCount("25");
		List<CommentBean> shown = new ArrayList<CommentBean>();
		for (int i = 0; i < 10; i++) {
			CommentBean bean = new CommentBean();
			bean.setReplyUser(new UserInfo(busy[0], "玩家"));
			bean.setCommentContent("回答0-" + i);
			shown.add(bean);
		}
		reply.setCommentBeans(shown);
		MessageforMeActivity host = launch(MessageforMeActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageforMeActivity.class));
		// The messages screen hosts the adapter here, so paging must work from the reply's own
		// data without the post screen.
		PostsCommetAdapter adapter = new PostsCommetAdapter(host, new ArrayList<ReplyInfo>(Arrays.asList(reply)));
		adapter.getView(0, null, new FrameLayout(host)).findViewById(R.id.posts_item_checkmoreTv).performClick();
		// Watches the very list passed to setCommentBeans; a size of 20 means the second page was
		// appended to that list.
		assertTrue(waitFor(() -> shown.size() == 20));
	}

	@Test
	public void aTopLevelCommentAfterAnAnswerIsNotDropped() throws Exception {
		PostsDetailActivity detail = PostReplyTest.openPost("1001", "3");
		ListView list = (ListView) detail.findViewById(R.id.posts_detail_listview);
		PostdetailEmojiLayout input = (PostdetailEmojiLayout) detail.findViewById(R.id.postdetail_emojilayout);
		// a reply by another user
		int at = position(list, ReplyInfo.class, r -> !uid().equals(r.getReplyUserid()));
		ReplyInfo target = (ReplyInfo) list.getItemAtPosition(at);
		list.performItemClick(null, at, 0);
		// The hint naming the reply's author shows that the input is now in answer mode.
		assertEquals("回复：" + target.getReplyUserName(), input.getSendContentEt().getHint().toString());
		int answers = target.getCommentBeans().size();
		input.getSendContentEt().setText("同意楼上");
		detail.findViewById(R.id.emoji_content_sendBtn).performClick();
		// The sent text must land under the target reply, as one more answer than before.
		assertTrue(waitFor(() -> target.getCommentBeans().size() == answers + 1));
		assertEquals(View.VISIBLE, input.getEmojiPlus().getVisibility());

		Thread.sleep(2600); // sends closer than 2.5 s apart are dropped
		input.getSendContentEt().setText("顶一下这个帖子");
		detail.findViewById(R.id.emoji_content_sendBtn).performClick();
		// The second send comes after the answer, with no reply chosen, and must appear as a new
		// top-level reply rather than being lost.
		assertTrue(waitFor(() -> PostReplyTest.reply(list, "顶一下这个帖子") != null));
	}

	@Test
	public void anEmptyLaterPageAddsNoEmptyHeader() {
		PostsDetailActivity detail = PostReplyTest.openPost("1001", "3");
		ListView list = (ListView) detail.findViewById(R.id.posts_detail_listview);
		int headers = list.getHeaderViewsCount();
		// Asks for the next page of this post's replies; an empty page must not add a header.
		detail.onLoadMore();
		settle(1000);
		assertEquals(headers, list.getHeaderViewsCount());
	}

	@Test
	public void theShareIconShowsTheShareSheetAfterACancelledDelete() {
		// Opens post 6 with master set to uid(); the more menu then offers the delete item used
		// below.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostsDetailActivity.class)
				.putExtra("postid", "6").putExtra("master", uid());
		PostsDetailActivity detail = launch(PostsDetailActivity.class, intent);
		assertTrue(waitFor(() -> ((ListView) detail.findViewById(R.id.posts_detail_listview)).getAdapter() != null));
		detail.findViewById(R.id.title_layout_share_iv).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		// The share sheet is recognised by its QQ target and closed through its back link.
		assertNotNull(share.findViewById(R.id.share_to_qq));
		share.findViewById(R.id.tv_back_share).performClick();

		detail.findViewById(R.id.gyouxi_item_moreIv).performClick();
		assertTrue(waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.youxi_item_pw_delteTv).performClick();
		Dialog delete = ShadowDialog.getLatestDialog();
		// The delete confirmation is a different dialog, with no share targets.
		assertNull(delete.findViewById(R.id.share_to_qq));
		delete.findViewById(R.id.delete_posts_cancelTv).performClick();

		// After the delete is cancelled, the share icon must again show a visible share sheet, not
		// the delete dialog.
		detail.findViewById(R.id.title_layout_share_iv).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_to_qq));
	}

	/** Taps "more" and then "举报" on a post's page: the toast that answers. */
	static String report(PostsDetailActivity detail) {
		// Keeping the previous popup lets the wait tell a new popup from one left by an earlier
		// call.
		PopupWindow before = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		detail.findViewById(R.id.gyouxi_item_moreIv).performClick();
		assertTrue(waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before));
		// Cleared so that the wait below sees only the toast this report produces.
		ShadowToast.reset();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.youxi_item_pw_jubaoTv).performClick();
		assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aReportIsKeptOnceAndAPostDeletedMeanwhileIsNotReported() {
		JSONObject other = otherUser("report-test-phone");
		String post = server("card", "post", "userid", other.getString("userid"), "hub_id", "1", "content", "这个帖子先被举报，后被作者删除").getString("id");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostsDetailActivity.class).putExtra("postid", post);
		PostsDetailActivity detail = launch(PostsDetailActivity.class, intent);
		assertTrue(waitFor(() -> ((ListView) detail.findViewById(R.id.posts_detail_listview)).getAdapter() != null));
		// The first report is accepted, and the same user's second report is refused.
		assertEquals("举报成功，我们会尽快处理", report(detail));
		assertEquals("您已经举报过该帖子", report(detail));
		// Deletes the post on the stub as its author would, with is_delete set to 1, while the
		// screen stays open.
		server("card", "deleteCardComment", "card_id", post, "user_id", other.getString("userid"), "is_delete", "1");
		// The screen still shows the post, but the report must be refused because the post is
		// gone.
		assertEquals("帖子已被删除", report(detail));
	}

	@Test
	public void recycledPostRowsShowTheCountsOfNormalPosts() {
		MessageforMeActivity host = launch(MessageforMeActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageforMeActivity.class));
		PostInfo system = new PostInfo(), normal = new PostInfo();
		for (PostInfo post : Arrays.asList(system, normal)) {
			post.setContent("六月福利周开始了");
			post.setCreat_at("2025-06-20 10:00:00");
		}
		// The system message and the user post share content and date and differ in the system
		// flag, author and counts.
		system.setSystemMsg(true);
		system.setUser_id("1");
		normal.setUser_id("1003");
		normal.setSupport("7");
		normal.setReplyCount("2");
		normal.setHub_name("热门网游");
		PostAdapter adapter = new PostAdapter(host);
		adapter.setList(new ArrayList<PostInfo>(Arrays.asList(system, normal)));
		FrameLayout parent = new FrameLayout(host);
		// Row 0, the system message, hides its praise count.
		View row = adapter.getView(0, null, parent);
		assertEquals(View.GONE, row.findViewById(R.id.post_list_item_praise_tv).getVisibility());
		// Row 1 reuses row 0's view, so the praise, reply count and topic name that the system row
		// hid must be shown again.
		row = adapter.getView(1, row, parent);
		assertEquals(View.VISIBLE, row.findViewById(R.id.post_list_item_praise_tv).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.post_list_item_disscuss_tv).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.post_list_item_topicname_tv).getVisibility());
	}

	@Test
	public void aPushOpensTheMessagesOfItsUser() {
		String postId = server("card", "post", "userid", uid(), "hub_id", "1", "content", "推送消息测试用的一个帖子内容").getString("id");
		JSONObject other = otherUser("push-test-phone");
		server("card", "reply", "userid", other.getString("userid"), "commentid", postId, "content", "推送来的回复");
		MiPushMessage push = new MiPushMessage();
		// The push carries the user's id as its content; opening the messages from it must list
		// the other user's reply on that user's post.
		push.setContent(uid());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageforMeActivity.class).putExtra("key_message", push);
		MessageforMeActivity messages = launch(MessageforMeActivity.class, intent);
		// The list view may not exist until its fragment is created, so the wait checks for it
		// before searching it.
		assertTrue(waitFor(() -> messages.findViewById(R.id.my_msgf_listview) != null
				&& PostReplyTest.reply((ListView) messages.findViewById(R.id.my_msgf_listview), "推送来的回复") != null));
	}

	@Test
	public void aListThatFailsShowsTheErrorLayout() {
		// With extra 2 and the id no-such-user, the list request is expected to fail.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuanzhuActivity.class).putExtra("extra", "2").putExtra("id", "no-such-user");
		GuanzhuActivity fans = launch(GuanzhuActivity.class, intent);
		View error = fans.findViewById(R.id.guanzhu_load_data_layout);
		assertTrue(waitFor(() -> fans.findViewById(R.id.load_data_error_network_layout).getVisibility() == View.VISIBLE));
		// Both the inner network-error layout and the outer load layout must be visible.
		assertEquals(View.VISIBLE, error.getVisibility());
	}

	// ---- a refresh starts the paging again: the load-more after it brings page 2, not page 3 ----

	/** The id of the first row of page 2 of a user list of the stand-in. */
	static String page2First(String a, String userid) {
		// Asks the stub directly for page 2, so the marker row is known without relying on the
		// app's own paging.
		return server("user", a, "userid", userid, "page", "2").getJSONArray("data").getJSONObject(0).getString("id");
	}

	static <T> void refreshThenMoreBringsPage2(ListView list, Class<T> cls, Predicate<T> page2, Runnable more, Runnable refresh) {
		// Trace: load-more brings page 2 and the marker row appears; refresh goes back to page 1
		// and the row disappears; a later load-more must bring page 2 again. If refresh kept the
		// page counter, page 3 would come and the wait would time out.
		assertTrue(waitFor(() -> list.getAdapter() != null));
		more.run();
		assertTrue(waitFor(() -> position(list, cls, page2) >= 0));
		settle(1100); // a refresh or load-more within a second of the last is dropped
		refresh.run();
		assertTrue(waitFor(() -> position(list, cls, page2) < 0));
		settle(1100);
		more.run();
		assertTrue(waitFor(() -> position(list, cls, page2) >= 0));
	}

	/** A user with twelve posts, each holding one reply of the user: two pages of either. */
	static String busyUser(String device) {
		String uid = otherUser(device).getString("userid");
		// Twelve items at ten a page leave two on page 2, so page 2 has a first row for each list.
		for (int i = 0; i < 12; i++) {
			String post = server("card", "post", "userid", uid, "hub_id", "1", "content", "翻页测试用的第" + i + "个帖子内容").getString("id");
			server("card", "reply", "userid", uid, "commentid", post, "content", "翻页回复" + i);
		}
		return uid;
	}

	@Test
	public void myPostsLoadPage2AfterARefresh() {
		String uid = busyUser("trends-refresh-phone"), id = page2First("myCard", uid);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostTrendsActivity.class).putExtra("userId", uid).putExtra("other", "1");
		PostTrendsActivity trends = launch(PostTrendsActivity.class, intent);
		refreshThenMoreBringsPage2((ListView) trends.findViewById(R.id.post_trends_listview), PostInfo.class, p -> id.equals(p.getId()),
				trends::onLoadMore, trends::onRefresh);
	}

	@Test
	public void myRepliesLoadPage2AfterAReload() {
		String uid = busyUser("reply-refresh-phone"), id = page2First("myReply", uid);
		MyReplyActivity replies = launch(MyReplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyReplyActivity.class).putExtra("userId", uid));
		refreshThenMoreBringsPage2((ListView) replies.findViewById(R.id.my_reply_listview), ReplyInfo.class, r -> id.equals(r.getReplyid()),
				replies::onLoadMore, replies::clickRefresh);
	}

	@Test
	public void messagesLoadPage2AfterAReload() {
		String uid = otherUser("msg-refresh-phone").getString("userid"), other = otherUser("msg-refresh-other").getString("userid");
		String post = server("card", "post", "userid", uid, "hub_id", "1", "content", "消息翻页测试用的帖子内容").getString("id");
		for (int i = 0; i < 12; i++) {
			// Twelve replies by the other user give the user's own messages a second page; twelve
			// posts by user 1 do the same for the system messages, as page2First then shows.
			server("card", "reply", "userid", other, "commentid", post, "content", "消息回复" + i);
			server("card", "post", "userid", "1", "hub_id", "1", "content", "系统消息翻页测试第" + i + "条");
		}
		String mine = page2First("myNews", uid), sys = page2First("systemMessage", uid);
		MessageforMeActivity messages = launch(MessageforMeActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageforMeActivity.class).putExtra("uid", uid));
		// The wait for the system list's view comes before the fragments are searched.
		assertTrue(waitFor(() -> messages.findViewById(R.id.sys_msgf_listview) != null));
		MyMsgFragment my = null;
		SysMsgFragment system = null;
		// Keeps the last fragment of each type found; the two lists below are driven through these
		// fragments.
		for (android.support.v4.app.Fragment f : messages.getSupportFragmentManager().getFragments()) {
			my = f instanceof MyMsgFragment ? (MyMsgFragment) f : my;
			system = f instanceof SysMsgFragment ? (SysMsgFragment) f : system;
		}
		// Each tab is checked in turn with its own fragment's load-more and refresh, first the
		// user's messages and then the system messages.
		refreshThenMoreBringsPage2((ListView) messages.findViewById(R.id.my_msgf_listview), ReplyInfo.class, r -> mine.equals(r.getReplyid()),
				my::onLoadMore, my::clickRefresh);
		refreshThenMoreBringsPage2((ListView) messages.findViewById(R.id.sys_msgf_listview), PostInfo.class, p -> sys.equals(p.getId()),
				system::onLoadMore, system::clickRefresh);
	}
}
