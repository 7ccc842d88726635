/*
 * Builds the intent that a tapped push would deliver and launches each target screen with it,
 * checking that the item whose id is the message content gets loaded.
 */
package com.game.btgame.welfare;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.game.btgame.R;
import com.game.btgame.activity.AppContentPagerActivity;
import com.game.btgame.activity.PostsDetailActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * A tapped push message: the push host starts the screen with the message in "key_message".
 * (The push to my messages is tested with the community screens: CommunityRulesTest.)
 */
public class PushTest extends WelfareTestBase {

	static Intent push(Class<?> screen, String content) {
		MiPushMessage message = new MiPushMessage();
		message.setContent(content);
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("key_message", message);
	}

	@Test
	public void eachPushOpensItsItem() {
		AppContentPagerActivity app = launch(AppContentPagerActivity.class, push(AppContentPagerActivity.class, "101"));
		// Content 101 opens the app screen for item 101, and content 3 opens the post with id 3;
		// each is polled for, since the item loads after launch.
		assertTrue(waitFor(() -> "剑影游侠".equals(text(app, R.id.home_item_TitleTv))));

		PostsDetailActivity post = launch(PostsDetailActivity.class, push(PostsDetailActivity.class, "3"));
		assertTrue(waitFor(() -> text(post, R.id.gyouxi_item_contentTv).startsWith("剑影游侠新区开了")));
	}
}
