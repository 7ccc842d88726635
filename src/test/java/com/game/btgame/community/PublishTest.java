/*
 * Composes a post in hub "4", passed as the "catid" extra, picks a related game through the search
 * screen, sends the post, and finds it under my posts with that game's title. The search round
 * trip is driven by hand. The compose screen's pending request is read from its shadow, and the
 * search screen is launched with that intent. Its result is then taken from its shadow and fed
 * back with receiveResult. Other tests check the length rule on sending and count the emoji pages
 * in the popup that the keyboard brings up.
 */
package com.game.btgame.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.game.btgame.R;
import com.game.btgame.activity.AppSearchActivity;
import com.game.btgame.activity.PersonalActivity;
import com.game.btgame.activity.PostTrendsActivity;
import com.game.btgame.activity.PublishActivity;
import com.game.btgame.entity.PostInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A post written with a related game shows in my posts; too short a text is refused. */
public class PublishTest extends CommunityTestBase {

	/** The compose screen of a hub, as a hub's page opens it. */
	static PublishActivity compose() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("catid", "4");
		// Launched directly with only the "catid" extra.
		return launch(PublishActivity.class, intent);
	}

	static PostInfo post(ListView list, String content) {
		// Finds the first post in the list whose content equals the text.
		return item(list, PostInfo.class, p -> content.equals(p.getContent()));
	}

	@Test
	public void aPublishedPostShowsInMyPosts() {
		PublishActivity publish = compose();
		((EditText) publish.findViewById(R.id.public_contentEt)).setText("周末一起来三区组队刷副本吧，人多热闹");

		// the related game is picked on the search screen, which hands back its id and name
		publish.findViewById(R.id.public_add_gamelayout).performClick();
		// The pending request is kept so receiveResult below can match the answer to it by its
		// intent.
		ShadowActivity.IntentForResult request = Shadows.shadowOf(publish).getNextStartedActivityForResult();
		assertEquals(AppSearchActivity.class.getName(), request.intent.getComponent().getClassName());
		AppSearchActivity search = launch(AppSearchActivity.class, request.intent);
		// The title comes from the server's record for app 101, so the search text finds that
		// game.
		String title = server("content", "see", "id", "101").getJSONObject("app").getString("title");
		((EditText) search.findViewById(R.id.app_search_et)).setText(title);
		ListView games = (ListView) search.findViewById(R.id.app_search_listview);
		assertTrue(waitFor(() -> games.getAdapter() != null && games.getCount() > 0));
		// Taps the first result; the gameid check below confirms that it is game 101.
		games.performItemClick(null, 0, 0);
		// isFinishing is checked with no wait: the tap sets the result and finishes within the
		// same call.
		assertTrue(search.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(search).getResultCode());
		Intent picked = Shadows.shadowOf(search).getResultIntent();
		assertEquals("101", picked.getStringExtra("gameid"));
		// Hands the picked game back to the compose screen as its activity result.
		Shadows.shadowOf(publish).receiveResult(request.intent, Activity.RESULT_OK, picked);
		assertEquals(title, text(publish, R.id.pudlic_addgameName));

		publish.findViewById(R.id.title_layout_send_iv).performClick();
		// Sending must close the compose screen.
		assertTrue(waitFor(publish::isFinishing));

		PersonalActivity me = launch(PersonalActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
		me.findViewById(R.id.personal_tiezi).performClick();
		PostTrendsActivity mine = (PostTrendsActivity) follow(me);
		assertEquals("我的帖子", text(mine, R.id.title_layout_backtv));
		ListView list = (ListView) mine.findViewById(R.id.post_trends_listview);
		assertTrue(waitFor(() -> post(list, "周末一起来三区组队刷副本吧，人多热闹") != null));
		// The post in my list must carry the picked game's title.
		assertEquals(title, post(list, "周末一起来三区组队刷副本吧，人多热闹").getGame_title());
	}

	@Test
	public void aTextUnderTenCharactersIsRefused() {
		PublishActivity publish = compose();
		((EditText) publish.findViewById(R.id.public_contentEt)).setText("  太短了  ");
		publish.findViewById(R.id.title_layout_send_iv).performClick();
		// The text is 7 characters with its spaces and 3 without, under 10 either way, so the
		// refusal must appear.
		assertEquals("发表的内容不能为空,且字数不少于10字", ShadowToast.getTextOfLatestToast());
		// Runs the app for half a second, so a late finish would show up before isFinishing is
		// checked.
		runFor(500);
		assertFalse(publish.isFinishing());
	}

	/** 23 faces fill one page of the emoji panel, with no blank page after it. */
	@Test
	public void aFullPageOfFacesMakesNoBlankPage() {
		withOnePageOfFaces(() -> {
			PublishActivity publish = compose();
			publish.onSoftKeyboardOpened(800); // the keyboard comes up, the panel shows above it
			// The panel lives in a popup window, not in the activity's layout, so it is found as
			// the application's latest PopupWindow.
			View panel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			// With 23 faces the panel's pager must hold exactly one page.
			assertEquals(1, ((ViewPager) panel.findViewById(R.id.emoji_content_viewpager)).getAdapter().getCount());
		});
	}
}
