/*
 * Checks my page, PersonalActivity, against the server's data for the logged-in uid: the coins and
 * points, the fans badge after another user follows me, and the collection after a collect call.
 * It also covers two settings edits, the nickname and the avatar. These two tests drive
 * UserSettingActivity and then cycle an activity's lifecycle through an ActivityController, so
 * that restart and resume run again before the checks. The avatar test also reads the app's
 * broadcasts and the "ua" and "headpath" preferences.
 */
package com.game.btgame.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.activity.GameCollectionActivity;
import com.game.btgame.activity.PersonalActivity;
import com.game.btgame.activity.UserSettingActivity;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.UserInfo;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.imgscann.AlbumActivity;
import com.game.btgame.imgscann.ImageBean;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** My page shows the stand-in user's block and collected games; edits in the settings (nickname, avatar) reach it. */
public class PersonalPageTest extends CommunityTestBase {

	@Test
	public void myPageShowsTheUsersCoins() {
		JSONObject user = server("user", "info", "userId", uid()).getJSONObject("data");
		PersonalActivity me = launch(PersonalActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
		// Once the nickname matches, the amount and point views are read at once, with no further
		// wait.
		assertTrue(waitFor(() -> user.getString("nickname").equals(text(me, R.id.personal_nick_name))));
		assertEquals(user.getString("amount"), text(me, R.id.personal_amount));
		assertEquals(user.getString("point"), text(me, R.id.personal_point));
	}

	@Test
	public void aNewFanShowsOnTheFansBadge() {
		// Another user follows the logged-in uid at the server.
		server("attention", "concern", "userid", otherUser("fan-phone").getString("userid"), "attention_userId", uid());
		// The count is read after the follow, so the badge must show the server's current value,
		// whatever it was before.
		String fans = server("user", "info", "userId", uid()).getJSONObject("data").getString("fansCount");
		PersonalActivity me = launch(PersonalActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
		// The test waits for the badge to become visible before reading its text.
		assertTrue(waitFor(() -> me.findViewById(R.id.personal_fans_clicks).getVisibility() == View.VISIBLE));
		assertEquals(fans, text(me, R.id.personal_fans_clicks));
	}

	@Test
	public void aNicknameEditShowsOnMyPage() {
		// Built through a controller rather than launch, so the same instance can be stopped and
		// resumed after the settings screen closes.
		ActivityController<PersonalActivity> page = Robolectric.buildActivity(PersonalActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class)).setup();
		PersonalActivity me = page.get();
		assertTrue(waitFor(() -> !text(me, R.id.personal_nick_name).isEmpty()));

		me.findViewById(R.id.centre_usericon).performClick();
		UserSettingActivity settings = (UserSettingActivity) follow(me);
		((EditText) settings.findViewById(R.id.user_setting_nickname)).setText("江湖夜雨");
		settings.findViewById(R.id.user_setting_save).performClick();
		// Waits until the settings screen is finishing after the save tap.
		assertTrue(waitFor(settings::isFinishing));

		// Replays the stop and resume a page goes through when the user comes back to it from
		// settings.
		page.pause().stop().restart().start().resume();
		assertTrue(waitFor(() -> "江湖夜雨".equals(text(me, R.id.personal_nick_name))));
		// a comment written from now on shows the new name
		assertEquals("江湖夜雨", SharedPreferencesUtils.getStringDate("un"));
	}

	@Test
	public void aCollectedGameShowsInMyCollection() {
		// collected on the game's page
		server("user", "collect", "userid", uid(), "gameid", "104");
		// Launched after the collect call, so the collection is loaded with game 104 already
		// stored.
		PersonalActivity me = launch(PersonalActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
		me.findViewById(R.id.personal_collection_click).performClick();
		GameCollectionActivity games = (GameCollectionActivity) follow(me);
		ListView list = (ListView) games.findViewById(R.id.app_common_load_listview);
		// Waits for a row whose app id is 104.
		assertTrue(waitFor(() -> item(list, VqsAppInfo.class, g -> "104".equals(g.getAppID())) != null));
	}

	/** The last broadcast of the given action that the app sent. */
	static Intent broadcast(String action) {
		// Keeps the last match, not the first, so a repeated action yields the newest intent.
		// Returns null when none was sent.
		Intent last = null;
		for (Intent sent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(sent.getAction())) {
				last = sent;
			}
		}
		return last;
	}

	@Test
	public void aNewAvatarIsUploadedAndAnnounced() throws Exception {
		// The settings screen gets the user's info, parsed from the server's data string, as its
		// "info" extra.
		UserInfo info = JSON.parseObject(server("user", "info", "userId", uid()).getString("data"), UserInfo.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class).putExtra("info", info);
		ActivityController<UserSettingActivity> page = Robolectric.buildActivity(UserSettingActivity.class, intent).setup();
		page.get().findViewById(R.id.user_setting_icon_layout).performClick();
		assertEquals(AlbumActivity.class.getName(),
				Shadows.shadowOf(page.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
		ImageBean chosen = photo("face.png");
		// Instead of going through the album, the photo is put where the picker leaves its choice.
		// The lifecycle cycle below then runs the screen's resume with that selection present.
		BaseUtil.tempSelectBitmap.add(chosen);
		page.pause().stop().restart().start().resume();

		assertTrue(waitFor(() -> broadcast(Constant.USER_ICON_ACTION) != null));
		String avatar = server("user", "info", "userId", uid()).getJSONObject("data").getString("avatar");
		// The broadcast's "icon" extra must equal the avatar the server now stores.
		assertEquals(avatar, broadcast(Constant.USER_ICON_ACTION).getStringExtra("icon"));
		assertEquals(avatar, SharedPreferencesUtils.getStringDate("ua"));
		// "headpath" keeps the local file path, while "ua" keeps the server's avatar.
		assertEquals(chosen.imagePath, SharedPreferencesUtils.getStringDate("headpath"));
	}
}
