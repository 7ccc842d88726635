/*
 * Checks that a name inside a nested comment of a reply links to that user's page. It picks the
 * first reply on post 3 of user 1001 that has comment beans, builds its row, and reads the first
 * comment's text. It then fires the text's first ClickableSpan and launches the intent that was
 * started, to see that page load the writer's nickname.
 */
package com.game.btgame.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.activity.OtherPersonalActivity;
import com.game.btgame.activity.PostsDetailActivity;
import com.game.btgame.entity.ReplyInfo;
import com.game.btgame.entity.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Another user's page opens from a name tapped in a post's comments. */
public class NameTapTest extends CommunityTestBase {

	@Test
	public void anotherUsersPageOpensFromATappedName() {
		PostsDetailActivity detail = PostReplyTest.openPost("1001", "3");
		ListView replies = (ListView) detail.findViewById(R.id.posts_detail_listview);
		// a reply carrying an answer of another user
		int row = position(replies, ReplyInfo.class, r -> !r.getCommentBeans().isEmpty());
		UserInfo writer = ((ReplyInfo) replies.getItemAtPosition(row)).getCommentBeans().get(0).getReplyUser();
		// Builds the row through the adapter so its comment views exist without a layout pass.
		View view = replies.getAdapter().getView(row, null, replies);
		ViewGroup comments = (ViewGroup) view.findViewById(R.id.posts_item_commentListview);
		TextView comment = (TextView) comments.getChildAt(0).findViewById(R.id.youxi_item_commently_Tv);
		// The comment text starts with the writer's nickname and then " 回复", so the first span is
		// the writer's name.
		assertTrue(comment.getText().toString().startsWith(writer.getNickname() + " 回复"));

		// the writer's name, the first span of "name 回复 target: text"
		Spanned text = (Spanned) comment.getText();
		ClickableSpan[] names = text.getSpans(0, text.length(), ClickableSpan.class);
		// Calling onClick directly skips touch handling; the intent it starts is read back from
		// the application's shadow.
		names[0].onClick(comment);
		Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OtherPersonalActivity.class.getName(), started.getComponent().getClassName());

		OtherPersonalActivity page = launch(OtherPersonalActivity.class, started);
		// The page must be opened for the writer's own userid.
		assertEquals(writer.getUserid(), started.getStringExtra("userid"));
		assertTrue(waitFor(() -> writer.getNickname().equals(text(page, R.id.tv_guan_name))));
	}
}
