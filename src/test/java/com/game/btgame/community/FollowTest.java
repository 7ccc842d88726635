/*
 * Exercises following from another user's page. The test opens OtherPersonalActivity for a user
 * id, waits for the nickname to load, taps the follow button, and checks both the button's label
 * and whether the logged-in uid appears in that user's fans list. Follow state is set partly
 * through the app and partly by direct server calls. Each check reopens a page, so it reads what
 * the server now holds.
 */
package com.game.btgame.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.activity.GuanzhuActivity;
import com.game.btgame.activity.OtherPersonalActivity;
import com.game.btgame.entity.UserGuan;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Following a user puts me in their fans list, unfollowing takes me out again. */
public class FollowTest extends CommunityTestBase {

	static OtherPersonalActivity page(String userid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherPersonalActivity.class).putExtra("userid", userid);
		OtherPersonalActivity page = launch(OtherPersonalActivity.class, intent);
		// The nickname view is empty until the user's info arrives, so callers get a page whose
		// other views have loaded too.
		assertTrue(waitFor(() -> !text(page, R.id.tv_guan_name).isEmpty()));
		return page;
	}

	/** Opens the user's fans list from their page and tells whether I am in it. */
	static boolean amIAFan(OtherPersonalActivity page) {
		page.findViewById(R.id.other_personal_fans_click).performClick();
		// The fans tap opens GuanzhuActivity; the title "TA的粉丝" confirms it opened as a fans list.
		GuanzhuActivity fans = (GuanzhuActivity) follow(page);
		assertEquals("TA的粉丝", text(fans, R.id.title_layout_backtv));
		ListView list = (ListView) fans.findViewById(R.id.guanzhu_listview);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		// Membership is decided by matching the current uid against each row's userid.
		return item(list, UserGuan.class, u -> uid().equals(u.getUserid())) != null;
	}

	/** Another user's follows show, on each row's button, whether I follow that user. */
	@Test
	public void theirFollowsShowMyRelation() {
		String other = otherUser("follows-phone").getString("userid");
		// The other user follows 1004, while the next call sets the logged-in user to not follow
		// 1004. Row 1004 in the other user's list must therefore show the not-followed label.
		server("attention", "concern", "userid", other, "attention_userId", "1004");
		server("attention", "nocare", "userid", uid(), "attention_userId", "1004");
		page(other).findViewById(R.id.other_personal_guan_click).performClick();
		GuanzhuActivity follows = (GuanzhuActivity) follow(page(other));
		ListView list = (ListView) follows.findViewById(R.id.guanzhu_listview);
		assertTrue(waitFor(() -> position(list, UserGuan.class, u -> "1004".equals(u.getUserid())) >= 0));
		View row = list.getAdapter().getView(position(list, UserGuan.class, u -> "1004".equals(u.getUserid())), null, list);
		// "+关注" is the not-followed label: the row shows my relation to 1004, not the other
		// user's.
		assertEquals("+关注", ((TextView) row.findViewById(R.id.tv_guan)).getText().toString());
	}

	@Test
	public void followThenUnfollowChangesTheFansList() {
		OtherPersonalActivity page = page("1004");
		// The shown nickname must equal the one the server holds for 1004.
		assertEquals(server("user", "info", "userId", "1004").getJSONObject("data").getString("nickname"), text(page, R.id.tv_guan_name));
		assertEquals("+关注", text(page, R.id.tv_guan));
		page.findViewById(R.id.tv_guan).performClick();
		// Waiting for "√已关注" keeps amIAFan from reading the fans list before the label has
		// changed.
		assertTrue(waitFor(() -> "√已关注".equals(text(page, R.id.tv_guan))));
		assertTrue(amIAFan(page));

		// A fresh page must still show "√已关注", so the follow was stored at the server and not only
		// shown.
		OtherPersonalActivity again = page("1004");
		assertEquals("√已关注", text(again, R.id.tv_guan));
		again.findViewById(R.id.tv_guan).performClick();
		assertTrue(waitFor(() -> "+关注".equals(text(again, R.id.tv_guan))));
		// After the unfollow the uid must be gone from the fans list.
		assertFalse(amIAFan(again));
	}
}
