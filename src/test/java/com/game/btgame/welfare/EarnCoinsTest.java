/*
 * Covers the coin screens reached from the personal page, comparing what they show with the
 * server's own answers for the same user. myPage is the shared way in, and MyGiftTest uses it too;
 * it returns only once the nickname from the server's user info is on screen, so later taps act on
 * a loaded page.
 */
package com.game.btgame.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.activity.GetMoneyActivity;
import com.game.btgame.activity.InvationCodeActivity;
import com.game.btgame.activity.PersonalActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My page → the ways to earn coins; the invite code, accepted once. */
public class EarnCoinsTest extends WelfareTestBase {

	static PersonalActivity myPage() {
		PersonalActivity me = launch(PersonalActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
		String nickname = server("user", "info", "userId", uid()).getJSONObject("data").getString("nickname");
		assertTrue(waitFor(() -> nickname.equals(text(me, R.id.personal_nick_name))));
		return me;
	}

	@Test
	public void theEarnCoinsScreenListsTheTasks() {
		String me = login();
		// The task list is fetched before the screen opens and then compared with the screen row
		// by row, in order, by title.
		JSONObject tasks = server("user", "task", "userid", me);
		PersonalActivity page = myPage();
		page.findViewById(R.id.personal_task_click).performClick();
		GetMoneyActivity earn = (GetMoneyActivity) follow(page);
		ListView list = (ListView) earn.findViewById(R.id.get_money_list);
		JSONArray data = tasks.getJSONArray("data");
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getCount() == data.size()));
		for (int i = 0; i < data.size(); i++) {
			assertEquals(data.getJSONObject(i).getString("title"), ((JSONObject) list.getItemAtPosition(i)).getString("title"));
		}
		assertEquals("金币：" + tasks.getString("amount"), text(earn, R.id.get_money_amount));
		// The expected point comes from the userTask call rather than the task list, so it is
		// polled until the screen shows it.
		assertTrue(waitFor(() -> ("经验：" + server("user", "userTask", "userid", me).getString("point")).equals(text(earn, R.id.get_money_point))));
	}

	@Test
	public void anInviteCodeIsAcceptedOnce() {
		String me = login();
		int coins = coins(me);
		PersonalActivity page = myPage();
		assertEquals(View.VISIBLE, page.findViewById(R.id.yaoqing_code).getVisibility());
		page.findViewById(R.id.yaoqing_code).performClick();
		InvationCodeActivity invite = (InvationCodeActivity) follow(page);
		((EditText) invite.findViewById(R.id.invation_code_et)).setText("1001");
		invite.findViewById(R.id.invation_code_submit).performClick();
		assertTrue(waitFor(invite::isFinishing));
		assertEquals("填写成功，金币+10", ShadowToast.getTextOfLatestToast());
		assertEquals(coins + 10, coins(me));
		// A fresh personal page is opened, so the hidden entry reflects the user as reloaded from
		// the server, not the old screen.
		assertEquals(View.GONE, myPage().findViewById(R.id.yaoqing_code).getVisibility());

		// The entry is gone now, so the code screen is opened directly; a second code must be
		// refused, with the screen left open and the balance still at coins + 10.
		InvationCodeActivity again = open(InvationCodeActivity.class);
		((EditText) again.findViewById(R.id.invation_code_et)).setText("1002");
		again.findViewById(R.id.invation_code_submit).performClick();
		assertTrue(waitFor(() -> "已经填写过邀请码".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(again.isFinishing());
		assertEquals(coins + 10, coins(me));
	}
}
