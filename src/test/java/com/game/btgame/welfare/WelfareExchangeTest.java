/*
 * Exercises the welfare goods flow for users set with loginAs and checks the server's coins and
 * stock around each action. remain reads a good's stock straight from the server, detail reaches a
 * good's screen through the welfare list, and listedRemain reads the stock a freshly opened list
 * row shows, so the screen, the list and the server can be compared.
 */
package com.game.btgame.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.activity.WelfareActivity;
import com.game.btgame.activity.WelfareContentActivity;
import com.game.btgame.entity.Welfare;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The welfare list → a good's detail → exchange a code or claim a prize; the coin check. */
public class WelfareExchangeTest extends WelfareTestBase {

	static int remain(String goodsId) {
		// The stock is read from the first element of the goodsSee data, with is_gift 0 for
		// welfare goods; getIntValue gives 0 if remain is missing.
		return server("content", "goodsSee", "id", goodsId, "is_gift", "0").getJSONArray("data").getJSONObject(0).getIntValue("remain");
	}

	/** The welfare list, and the detail of one good tapped in it, once loaded. */
	static WelfareContentActivity detail(String goodsId) {
		WelfareActivity list = open(WelfareActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.pull_refresh_list);
		assertTrue(waitFor(() -> row(rows, w -> w instanceof Welfare && goodsId.equals(((Welfare) w).getGoods_id())) >= 0));
		// Once the row shows, its index is looked up again for the tap, because the polled lambda
		// cannot hand the index out.
		int i = row(rows, w -> w instanceof Welfare && goodsId.equals(((Welfare) w).getGoods_id()));
		rows.performItemClick(null, i, i);
		WelfareContentActivity detail = (WelfareContentActivity) follow(list);
		assertTrue(waitFor(() -> !text(detail, R.id.libao_name).isEmpty()));
		runFor(500); // the balance
		return detail;
	}

	static String listedRemain(String goodsId) {
		WelfareActivity list = open(WelfareActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.pull_refresh_list);
		assertTrue(waitFor(() -> row(rows, w -> w instanceof Welfare && goodsId.equals(((Welfare) w).getGoods_id())) >= 0));
		return ((Welfare) rows.getItemAtPosition(row(rows, w -> w instanceof Welfare && goodsId.equals(((Welfare) w).getGoods_id())))).getRemain();
	}

	/** The reload button after a load more shows the list once, not page 1 appended again. */
	@Test
	public void aReloadAfterLoadMoreShowsTheListOnce() {
		int goods = server("index", "fuli").getJSONObject("data").getJSONArray("fuli").size();
		WelfareActivity list = open(WelfareActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.pull_refresh_list);
		assertTrue(waitFor(() -> count(rows, Welfare.class) == goods));
		list.onLoadMore();
		assertTrue(waitFor(() -> rows.getEmptyView() != null)); // page 2 is empty
		// The old adapter is kept so that the wait below can tell when the reload has installed a
		// new one.
		ListAdapter before = rows.getAdapter();
		list.clickRefresh();
		assertTrue(waitFor(() -> rows.getAdapter() != before));
		// The count must equal the number of goods once; page 1 appended again would double it.
		assertEquals(goods, count(rows, Welfare.class));
	}

	@Test
	public void anExchangeLowersTheCoinsAndTheStockAndShowsTheCode() {
		loginAs("1006");
		int coins = coins("1006"), stock = remain("305");
		WelfareContentActivity detail = detail("305");
		assertEquals(String.valueOf(stock), text(detail, R.id.tv_num));

		detail.findViewById(R.id.tv_ling).performClick();
		assertTrue(waitFor(() -> showing(R.id.comment_word_prompt_code) != null));
		assertTrue(((TextView) shown(R.id.comment_word_prompt_code)).getText().toString().startsWith("兑换码:KM"));
		// The prefix is cut off, leaving the code that starts with KM for the clipboard check.
		String code = ((TextView) shown(R.id.comment_word_prompt_code)).getText().toString().substring("兑换码:".length());
		// Good 305 is expected to cost 100 coins and one unit of stock.
		assertEquals(coins - 100, coins("1006"));
		assertEquals(stock - 1, remain("305"));

		shown(R.id.s_prompt).performClick();
		assertEquals(code, clipboard());
		// This toast uses an ASCII colon, unlike the full-width colon in the gift list's toast.
		assertEquals("复制成功:" + code, ShadowToast.getTextOfLatestToast());

		// closing the result reloads the detail; the list shows the new stock too
		shown(R.id.tv_back).performClick();
		assertTrue(waitFor(() -> String.valueOf(stock - 1).equals(text(detail, R.id.tv_num))));
		assertEquals(String.valueOf(stock - 1), listedRemain("305"));
	}

	@Test
	public void aPrizeIsClaimedWithThePhoneNumber() {
		loginAs("1003");
		int coins = coins("1003"), stock = remain("303");
		WelfareContentActivity detail = detail("303");
		detail.findViewById(R.id.tv_ling).performClick();
		EditText phone = (EditText) shown(R.id.send_comment_phone);
		// This is a number the app's phone check rejects; the rejection toast shows at once and
		// the server's stock stays as it was.
		phone.setText("12800138000");
		shown(R.id.dialog_downX).performClick();
		assertEquals("手机号码不能为空,或号码输入有误", ShadowToast.getTextOfLatestToast());
		assertEquals(stock, remain("303"));

		phone.setText("13800138000");
		shown(R.id.dialog_downX).performClick();
		assertTrue(waitFor(() -> "领取成功，等待客服和您联系".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(stock - 1, remain("303"));
		// The prize claim takes one unit of stock and 800 coins.
		assertEquals(coins - 800, coins("1003"));
		assertTrue(waitFor(() -> String.valueOf(stock - 1).equals(text(detail, R.id.tv_num))));
	}

	@Test
	public void tooFewCoinsShowTheDialogAfterAShareAndSendNothing() {
		loginAs("1001");
		int coins = coins("1001");
		WelfareContentActivity detail = detail("301");
		// The price of 301 is 200 coins, as the last check shows; with 300 coins, say, one
		// exchange leaves 100 and the share adds 5, giving 105, too few for a second exchange.
		assertTrue("enough for one", coins >= 200 && coins < 400);
		detail.findViewById(R.id.tv_ling).performClick();
		assertTrue(waitFor(() -> showing(R.id.comment_word_prompt_code) != null));
		// share the result, then try again: the balance that is left is too small
		shown(R.id.dialog_down).performClick();
		shown(R.id.share_to_weixin).performClick();
		assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("分享成功")));
		// Stock is read after the first exchange, so the final check proves the second tap changed
		// nothing.
		int stock = remain("301");
		runFor(500);
		detail.findViewById(R.id.tv_ling).performClick();
		shown(R.id.dialog_down_task).performClick();
		// The no-coins dialog's task button must start TaskDownActivity; its class is compared by
		// name.
		assertEquals("com.game.btgame.activity.TaskDownActivity",
				Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		runFor(500);
		assertEquals(stock, remain("301"));
		// One exchange at 200 coins and one share at +5 are the only changes to the balance.
		assertEquals(coins - 200 + 5, coins("1001"));
	}

	@Test
	public void aTapWithoutABalanceShowsTheNoCoinsDialog() {
		// No login is made in this test, and the good is opened directly by its gifId extra;
		// closing the no-coins dialog must leave the shown stock equal to the server's.
		WelfareContentActivity detail = open(WelfareContentActivity.class, "gifId", "302");
		assertTrue(waitFor(() -> !text(detail, R.id.libao_name).isEmpty()));
		detail.findViewById(R.id.tv_ling).performClick();
		shown(R.id.tv_back_no).performClick();
		assertEquals(String.valueOf(remain("302")), text(detail, R.id.tv_num));
	}
}
