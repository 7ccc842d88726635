package com.game.btgame.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.game.btgame.R;
import com.game.btgame.activity.GameGiftDetailsActivity;
import com.game.btgame.activity.MyGiftActivity;
import com.game.btgame.activity.PersonalActivity;
import com.game.btgame.activity.WelfareContentActivity;
import com.game.btgame.adapter.MyGiftAdapter;
import com.game.btgame.entity.LiBao;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** J35: my page → my gifts → a gift's detail; copying its code. */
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
		String code = server("content", "giftget", "userid", me, "haoid", "201").getJSONObject("data").getString("code");
		MyGiftActivity gifts = myGifts();
		ListView list = (ListView) gifts.findViewById(R.id.mygift_comment_listview);
		int i = row(list, g -> g instanceof LiBao && "201".equals(((LiBao) g).getHaoid()));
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
		for (int id = 201; id <= 212; id++) {
			server("content", "giftget", "userid", "1006", "haoid", "" + id);
		}
		MyGiftActivity gifts = myGifts();
		ListView list = (ListView) gifts.findViewById(R.id.mygift_comment_listview);
		gifts.onLoadMore();
		assertTrue(waitFor(() -> count(list, LiBao.class) == 11));
		gifts.clickRefresh();
		assertTrue(waitFor(() -> count(list, LiBao.class) == 10));
		Thread.sleep(1000); // load more waits a second (of the wall clock) after the last one
		gifts.onLoadMore();
		assertTrue(waitFor(() -> count(list, LiBao.class) == 11));
	}

	@Test
	public void aWelfareRowOpensTheWelfareDetail() {
		String me = login();
		server("content", "giftget", "userid", me, "haoid", "203");
		MyGiftActivity gifts = myGifts();
		ListView list = (ListView) gifts.findViewById(R.id.mygift_comment_listview);
		LiBao goods = new LiBao();
		goods.setHaoid("302");
		goods.setHaoname("视频会员月卡");
		goods.setContent("");
		goods.setExchangeCode("激活码:KM0");
		goods.setIsGift("0");
		((MyGiftAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).loadMore(Collections.singletonList(goods));
		int i = row(list, g -> g == goods);
		list.performItemClick(null, i, i);
		WelfareContentActivity detail = (WelfareContentActivity) follow(gifts);
		assertTrue(waitFor(() -> "视频会员月卡".equals(text(detail, R.id.libao_name))));
	}
}
