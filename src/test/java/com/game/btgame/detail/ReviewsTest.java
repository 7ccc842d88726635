/*
 * Exercises a game's reviews tab. The header score and rater count are checked against the
 * server's comment reply. A review written through CommentActivity must appear as the first row
 * after the tab reloads. A reply must raise a review's reply count but leave its likes. A
 * two-character review must be refused and send nothing. The installed helper registers the game's
 * package and a connected Wi-Fi network in the shadows before the detail screen opens.
 */
package com.game.btgame.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.activity.AppContentPagerActivity;
import com.game.btgame.activity.CommentActivity;
import com.game.btgame.entity.PostInfo;
import com.game.btgame.fragment.appcontent.ContentCommentFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The reviews tab with its score summary; a review written through CommentActivity shows at its top; a reply counts as one. */
public class ReviewsTest extends DetailTestBase {

	/** The phone has the game installed (reviews are for installed games) and is on Wi-Fi. */
	static void installed(String pack) {
		PackageInfo p = new PackageInfo();
		p.packageName = pack;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pack;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	static PostInfo first(ListView list) {
		// The first review is the first item after the headers, not position 0.
		return (PostInfo) list.getItemAtPosition(list.getHeaderViewsCount());
	}

	@Test
	public void aWrittenReviewShowsAtTheTop() {
		loginAs("1006");
		JSONObject app = server("content", "see", "id", "104").getJSONObject("app");
		installed(app.getString("packName"));
		JSONObject reviews = server("comment", "item", "id", "104", "catid", "12", "page", "1");

		AppContentPagerActivity detail = detail("104");
		detail.findViewById(R.id.tv_guid2).performClick();
		ContentCommentFragment tab = fragment(detail, ContentCommentFragment.class);
		ListView list = (ListView) tab.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
		int rows = reviews.getJSONArray("data").size();
		waitRows(list, rows);
		// Rounds to one decimal as the header should: 4.26 gives 42.6, Math.round makes 43, and 43
		// / 10 as a float prints 4.3.
		float score = (float) Math.round(reviews.getFloatValue("scoreTotalNum") * 10) / 10;
		assertEquals(String.valueOf(score), text(detail, R.id.comment_head_view_score_id));
		assertEquals(reviews.getString("commentPeopleNum") + "人评分", text(detail, R.id.comment_head_view_total_people_num_id));
		assertEquals(reviews.getJSONArray("data").getJSONObject(0).getString("content"), first(list).getContent());

		TextView button = (TextView) detail.findViewById(R.id.vqs_content_app_StateTextTv);
		// With the game installed, the main button reads as the comment action, and its progress
		// bar opens CommentActivity.
		assertEquals("评论", button.getText().toString());
		detail.findViewById(R.id.down_progresBar).performClick();
		CommentActivity write = (CommentActivity) follow(detail);
		((EditText) write.findViewById(R.id.comment_content_et)).setText("打击感很好，剧情也不错，推荐大家试试");
		write.findViewById(R.id.comment_send_tv).performClick();
		assertTrue(waitFor(write::isFinishing));
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

		// the "pinglun" broadcast makes the tab load its first page again
		assertTrue(waitFor(() -> "打击感很好，剧情也不错，推荐大家试试".equals(first(list).getContent())));
		assertEquals("1006", first(list).getUser_id());
	}

	@Test
	public void aReplyToAReviewRaisesItsReplyCountNotItsLikes() {
		// Gives review 1070 a reply from user 1003 first, so its reply list has a first entry
		// whose reply link can be tapped.
		server("card", "reply", "userid", "1003", "commentid", "1070", "content", "同感，操作很顺手");
		loginAs("1002");
		AppContentPagerActivity detail = detail("108");
		detail.findViewById(R.id.tv_guid2).performClick();
		ListView list = (ListView) fragment(detail, ContentCommentFragment.class).getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
		waitRows(list, 3);
		runFor(500);
		// Scanning starts after the headers and stops at review 1070, wherever the server placed
		// it.
		int row = list.getHeaderViewsCount();
		while (!"1070".equals(((PostInfo) list.getItemAtPosition(row)).getId())) row++;
		PostInfo review = (PostInfo) list.getItemAtPosition(row);
		// The expected count is the current reply count plus one, so "2" becomes "3"; the likes
		// are kept as text to compare unchanged.
		String likes = review.getSupport(), count = String.valueOf(Integer.parseInt(review.getReplyCount()) + 1);
		// Selecting the row and letting layout run makes it a child of the list, and its child
		// index is row minus the first visible position.
		list.setSelection(row);
		runFor(200);
		ViewGroup replies = (ViewGroup) list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.post_list_item_commentListview);
		replies.getChildAt(0).findViewById(R.id.youxi_item_commently_Tv).performClick();
		((EditText) detail.findViewById(R.id.emoji_content_Et)).setText("谢谢，一起玩");
		detail.findViewById(R.id.emoji_content_sendBtn).performClick();
		// The review object taken from the adapter is polled, so its reply count must change in
		// place after the send.
		assertTrue(waitFor(() -> count.equals(review.getReplyCount())));
		assertEquals(likes, review.getSupport());
		assertEquals(count, ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.post_list_item_disscuss_tv)).getText().toString());
	}

	@Test
	public void aShortReviewIsNotSent() {
		loginAs("1006");
		// Reads the rater count of game 102 before the attempt; it is compared afterwards to show
		// that nothing was posted.
		int before = server("comment", "item", "id", "102", "catid", "12").getIntValue("commentPeopleNum");
		CommentActivity write = open(CommentActivity.class, "gameId", "102");
		((EditText) write.findViewById(R.id.comment_content_et)).setText("还行");
		write.findViewById(R.id.comment_send_tv).performClick();
		assertEquals("发表的内容不能为空,且字数不少于10字", ShadowToast.getTextOfLatestToast());
		runFor(500);
		assertFalse(write.isFinishing());
		assertEquals(before, server("comment", "item", "id", "102", "catid", "12").getIntValue("commentPeopleNum"));
	}
}
