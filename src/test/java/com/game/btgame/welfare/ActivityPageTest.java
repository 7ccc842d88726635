/*
 * Logs in a new user, reaches the activity page with id 2 through the hot list, then checks two
 * actions there against the server: a share to QQ zone that must add 5 coins, and a comment with a
 * picture that must reach the server's page as an upload. The picture is handed over as the picker
 * hands it, by adding an ImageBean to the static BaseUtil.tempSelectBitmap, so the send finds it
 * there.
 */
package com.game.btgame.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.ListView;

import com.game.btgame.R;
import com.game.btgame.activity.HotActivityActivity;
import com.game.btgame.activity.SysActivityActivity;
import com.game.btgame.constant.Constant;
import com.game.btgame.emoji.PostdetailEmojiLayout;
import com.game.btgame.entity.HotActivity;
import com.game.btgame.imgscann.ImageBean;
import com.game.btgame.util.BaseUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Hot activities → an activity's page; share it for coins; a comment with a picture, after which the page reloads. */
public class ActivityPageTest extends WelfareTestBase {

	@Test
	public void aCommentIsSentWithItsPictureAndThePageReloads() throws Exception {
		String me = login();
		int coins = coins(me);
		HotActivityActivity hot = open(HotActivityActivity.class);
		ListView rows = (ListView) hot.findViewById(R.id.pull_refresh_list);
		// The list fills asynchronously, so the row is polled for; row gives -1 until an item with
		// id 2 is shown, and the index is looked up again once it is.
		assertTrue(waitFor(() -> row(rows, a -> a instanceof HotActivity && "2".equals(((HotActivity) a).getId())) >= 0));
		int i = row(rows, a -> a instanceof HotActivity && "2".equals(((HotActivity) a).getId()));
		rows.performItemClick(null, i, i);
		SysActivityActivity page = (SysActivityActivity) follow(hot);
		WebView web = (WebView) page.findViewById(R.id.sys_activity_webwiew);
		assertEquals(Constant.ACTIVITY_LOAD_URL + "2", Shadows.shadowOf(web).getLastLoadedUrl());

		// share: the reward comes with the toast
		runFor(500);
		page.findViewById(R.id.title_layout_share_iv).performClick();
		shown(R.id.share_to_qq_zone).performClick();
		assertTrue(waitFor(() -> "分享成功，金币+5".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(coins + 5, coins(me));

		// a comment with a picture the picker handed over
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "score.png");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
		ImageBean chosen = new ImageBean();
		chosen.imagePath = picture.getPath();
		BaseUtil.tempSelectBitmap.add(chosen);
		// Loading a blank page first makes the later URL check prove a reload: without it, the
		// activity URL from the first load would still be the last one.
		web.loadUrl("about:blank");
		PostdetailEmojiLayout input = (PostdetailEmojiLayout) page.findViewById(R.id.sys_activity_emojiLayout);
		input.getSendContentEt().setText("本周截图，求抽中");
		page.findViewById(R.id.emoji_content_sendBtn).performClick();
		assertTrue(waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(Constant.ACTIVITY_LOAD_URL + "2", Shadows.shadowOf(web).getLastLoadedUrl());
		assertEquals("", input.getSendContentEt().getText().toString());
		assertTrue(BaseUtil.tempSelectBitmap.isEmpty());

		String html = page("/index.php?m=vqsNew&c=activity&a=show&id=2");
		String comment = html.substring(html.indexOf("本周截图，求抽中"));
		// Only the text up to the comment's first closing div is searched, so an upload path
		// elsewhere on the page does not count; if the comment text is missing, indexOf gives -1
		// and substring throws.
		assertTrue(comment, comment.substring(0, comment.indexOf("</div>")).contains("/upload/"));
	}
}
