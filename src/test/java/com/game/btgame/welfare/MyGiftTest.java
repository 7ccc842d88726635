/*
 * Checks the personal page's gift list for users whose claims and exchanges the test first makes
 * through the server, so the expected rows are known. myGifts is the shared way in: it goes
 * through EarnCoinsTest.myPage and waits for at least one LiBao row, so the user must own
 * something before it is called. Rows are found by haoid with row and counted with count, since
 * positions depend on the server's order.
 */
package com.game.btgame.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.game.btgame.R;
import com.game.btgame.activity.GameGiftDetailsActivity;
import com.game.btgame.activity.MyGiftActivity;
import com.game.btgame.activity.PersonalActivity;
import com.game.btgame.activity.WelfareContentActivity;
import com.game.btgame.entity.LiBao;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My page → my gifts → a gift's detail; copying its code. */
public class MyGiftTest extends WelfareTestBase {

	static MyGiftActivity myGifts() {
		PersonalActivity me = EarnCoinsTest.myPage();
		me.findViewById(R.id.personal_libao).performClick();
		MyGiftActivity gifts = (MyGiftActivity) follow(me);
		ListView list = (ListView) gifts.findViewById(R.id.mygift_comment_listview);
		assertTrue(waitFor(() -> list.getAdapter() != null && row(list, g -> g instanceof LiBao) >= 0));
		return gifts;
	}

	@Test
	public void aClaimedGiftsCodeCopiesAndItsRowOpensTheGift() {
		String me = login();
		// The claim's code is taken from the server's answer, so the copied text can be compared
		// exactly.
		String code = server("content", "giftget", "userid", me, "haoid", "201").getJSONObject("data").getString("code");
		MyGiftActivity gifts = myGifts();
		ListView list = (ListView) gifts.findViewById(R.id.mygift_comment_listview);
		int i = row(list, g -> g instanceof LiBao && "201".equals(((LiBao) g).getHaoid()));
		// The row's view is built from the adapter, so its copy button can be clicked without
		// relying on the list's own child views.
		View row = list.getAdapter().getView(i, null, list);
		row.findViewById(R.id.my_gift_copynameTv).performClick();
		assertEquals(code, clipboard());
		assertEquals("复制成功：" + code, ShadowToast.getTextOfLatestToast());

		list.performItemClick(null, i, i);
		GameGiftDetailsActivity gift = (GameGiftDetailsActivity) follow(gifts);
		assertTrue(waitFor(() -> "已领取".equals(text(gift, R.id.tv_ling))));
		assertEquals(((LiBao) list.getItemAtPosition(i)).getHaoname(), text(gift, R.id.libao_name));
	}

	/** After a reload, load more brings page 2 again (the stand-in's user 1006 can claim 11 gifts: 10 a page). */
	@Test
	public void afterAReloadLoadMoreBringsPageTwo() throws Exception {
		loginAs("1006");
		// Twelve claims, ids 201 to 212, are asked for and their answers are not checked; the test
		// needs only that the list ends up with more than the 10 rows of one page.
		for (int id = 201; id <= 212; id++) {
			server("content", "giftget", "userid", "1006", "haoid", "" + id);
		}
		MyGiftActivity gifts = myGifts();
		ListView list = (ListView) gifts.findViewById(R.id.mygift_comment_listview);
		gifts.onLoadMore();
		assertTrue(waitFor(() -> count(list, LiBao.class) > 10));
		int all = count(list, LiBao.class);
		// The reload drops back to page 1, so the count falls to 10; the later load more must then
		// bring page 2 again and restore the same total, all.
		gifts.clickRefresh();
		assertTrue(waitFor(() -> count(list, LiBao.class) == 10));
		Thread.sleep(1000); // load more waits a second (of the wall clock) after the last one
		gifts.onLoadMore();
		assertTrue(waitFor(() -> count(list, LiBao.class) == all));
	}

	/** Two welfare exchanges come with the gift claims, newest first; a welfare row opens the welfare detail. */
	@Test
	public void exchangedWelfareIsListedAndItsRowOpensTheWelfareDetail() {
		loginAs("1007");
		// The order is exchange 305, claim 203, exchange 302, so newest first gives 302, 203, 305;
		// isGift is 0 for the exchanges and 1 for the claim, as in 0:302.
		String first = server("content", "convertfuli", "userid", "1007", "goods_id", "305").getJSONObject("data").getString("content_name");
		server("content", "giftget", "userid", "1007", "haoid", "203");
		String second = server("content", "convertfuli", "userid", "1007", "goods_id", "302").getJSONObject("data").getString("content_name");
		MyGiftActivity gifts = myGifts();
		ListView list = (ListView) gifts.findViewById(R.id.mygift_comment_listview);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof LiBao) {
				rows.add(((LiBao) list.getItemAtPosition(i)).getIsGift() + ":" + ((LiBao) list.getItemAtPosition(i)).getHaoid());
			}
		}
		assertEquals(Arrays.asList("0:302", "1:203", "0:305"), rows);
		int i = row(list, g -> g instanceof LiBao && "305".equals(((LiBao) g).getHaoid()));
		// On a welfare row the copy button copies the content_name that the exchange answered
		// with.
		list.getAdapter().getView(i, null, list).findViewById(R.id.my_gift_copynameTv).performClick();
		assertEquals(first, clipboard());
		int j = row(list, g -> g instanceof LiBao && "302".equals(((LiBao) g).getHaoid()));
		list.getAdapter().getView(j, null, list).findViewById(R.id.my_gift_copynameTv).performClick();
		assertEquals(second, clipboard());

		// The welfare row for 305 opens WelfareContentActivity, unlike a gift row, which opens
		// GameGiftDetailsActivity.
		list.performItemClick(null, i, i);
		WelfareContentActivity detail = (WelfareContentActivity) follow(gifts);
		assertTrue(waitFor(() -> ((LiBao) list.getItemAtPosition(i)).getHaoname().equals(text(detail, R.id.libao_name))));
	}
}
