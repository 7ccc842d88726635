/*
 * Claims gift 209 of game 120 as user 1003 from the gifts tab. It checks that the stock drops by
 * one and the coins by 15, that the code dialog copies the code, and that a reload shows the gift
 * as claimed. Other tests check that a user short of coins gets the task dialog and no claim, that
 * a game's gift list opens the tapped gift, and that a claim tapped before the gift loads is
 * refused.
 */
package com.game.btgame.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.activity.AppContentPagerActivity;
import com.game.btgame.activity.GameGiftDetailsActivity;
import com.game.btgame.activity.GiftGameActivity;
import com.game.btgame.entity.GameGiftEntity;
import com.game.btgame.fragment.appcontent.ContentGifFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import android.content.Intent;
import org.robolectric.Robolectric;

/** A gift of the gifts tab is claimed: the code shows and copies, the stock and the coins go down. */
public class GiftTest extends DetailTestBase {

	static int remain(String haoid) {
		// Reads remain from the first entry the server returns for that gift, which is the count
		// the screen shows as stock.
		return server("content", "goodsSee", "id", haoid, "is_gift", "1").getJSONArray("data").getJSONObject(0).getIntValue("remain");
	}

	@Test
	public void aClaimLowersTheStockAndTheCoins() {
		loginAs("1003");
		AppContentPagerActivity detail = detail("120");
		// Both baselines are read after the detail screen has loaded, so the later checks count
		// only the claim.
		int coins = coins("1003"), stock = remain("209"); // with the coins of a first view
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_guid3).getVisibility());
		detail.findViewById(R.id.tv_guid3).performClick();
		ListView gifts = (ListView) fragment(detail, ContentGifFragment.class).getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
		waitRows(gifts, 1);
		tapRow(gifts, GameGiftEntity.class, g -> "209".equals(g.getHaoid()));

		GameGiftDetailsActivity gift = (GameGiftDetailsActivity) follow(detail);
		assertTrue(waitFor(() -> String.valueOf(stock).equals(text(gift, R.id.tv_num))));
		assertEquals("领取", text(gift, R.id.tv_ling));
		runFor(500);
		gift.findViewById(R.id.tv_ling).performClick();
		assertTrue(waitFor(() -> "已领取".equals(text(gift, R.id.tv_ling))));
		// Before the claim the field holds the bare number, and after it a prefixed one: a stock
		// of 30 becomes the prefix followed by 29.
		assertEquals("剩余:" + (stock - 1), text(gift, R.id.tv_num));
		assertEquals(stock - 1, remain("209"));
		// A claim costs 15 coins, so a balance of 100 must read 85.
		assertEquals(coins - 15, coins("1003"));

		TextView code = (TextView) ShareTest.shown(R.id.comment_word_prompt_code);
		assertTrue(code.getText().toString().startsWith("兑换码: BT209-"));
		// Strips the label so claimed holds the bare code, which both the clipboard and the copy
		// toast must carry.
		String claimed = code.getText().toString().substring("兑换码: ".length());
		ShareTest.shown(R.id.s_prompt).performClick();
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(claimed, clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功:验证码为" + claimed, ShadowToast.getTextOfLatestToast());

		// the next load shows the gift claimed
		GameGiftDetailsActivity again = open(GameGiftDetailsActivity.class, "gifId", "209");
		assertTrue(waitFor(() -> "已领取".equals(text(again, R.id.tv_ling))));
		// On a fresh load the stock shows as a bare number again.
		assertEquals(String.valueOf(stock - 1), text(again, R.id.tv_num));
	}

	@Test
	public void aClaimWithoutEnoughCoinsAfterShareShowsTheDialogAndSendsNothing() {
		loginAs("1005");
		int coins = coins("1005"), stock = remain("207");
		GameGiftDetailsActivity gift = open(GameGiftDetailsActivity.class, "gifId", "207");
		assertTrue(waitFor(() -> String.valueOf(stock).equals(text(gift, R.id.tv_num))));
		runFor(500);
		// the share sheet opened and closed first must not keep the gold dialog from showing
		gift.findViewById(R.id.share_view).performClick();
		ShareTest.shown(R.id.tv_back_share).performClick();
		gift.findViewById(R.id.tv_ling).performClick();
		View task = ShareTest.shown(R.id.dialog_down_task);
		runFor(500);
		// Nothing reached the server: the stock, the balance and the button label are all as they
		// were before the tap.
		assertEquals(stock, remain("207"));
		assertEquals(coins, coins("1005"));
		assertEquals("领取", text(gift, R.id.tv_ling));

		task.performClick();
		// The dialog's button starts TaskDownActivity, which is checked by class name only.
		assertEquals("com.game.btgame.activity.TaskDownActivity",
				org.robolectric.Shadows.shadowOf(gift).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aGamesGiftsFromTheDownloadDialog() {
		JSONObject all = server("game", "gift", "id", "101");
		GiftGameActivity list = open(GiftGameActivity.class, "gameId", "101", "gameName", "剑影");
		ListView rows = (ListView) list.findViewById(R.id.pull_refresh_list);
		// The server's gift list for game 101 sets how many rows must show before the first row is
		// tapped.
		waitRows(rows, all.getJSONArray("data").size());
		GameGiftEntity first = tapRow(rows, GameGiftEntity.class, g -> true);
		GameGiftDetailsActivity gift = (GameGiftDetailsActivity) follow(list);
		assertTrue(waitFor(() -> first.getHaoname().equals(text(gift, R.id.libao_name))));
	}

	/** A claim tapped before the gift has loaded is refused with a message instead of failing. */
	@Test
	public void aClaimBeforeTheGiftLoadedIsRefused() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GameGiftDetailsActivity.class).putExtra("gifId", "209");
		// Only create() runs, so the gift has not loaded when the claim is tapped.
		GameGiftDetailsActivity gift = Robolectric.buildActivity(GameGiftDetailsActivity.class, i).create().get();
		gift.findViewById(R.id.tv_ling).performClick();
		assertEquals("您暂时不能领取该礼包", ShadowToast.getTextOfLatestToast());
	}
}
