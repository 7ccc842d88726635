package com.game.btgame.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.activity.GameCollectionActivity;
import com.game.btgame.activity.PersonalActivity;
import com.game.btgame.activity.UserSettingActivity;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J36: my page shows the stand-in user's block and collected games; a nickname edited in the settings shows on it. */
public class PersonalPageTest extends CommunityTestBase {

	@Test
	public void myPageShowsTheUsersCoins() {
		JSONObject user = api("user", "info", "userId", uid()).getJSONObject("data");
		PersonalActivity me = launch(PersonalActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
		assertTrue(waitFor(() -> user.getString("nickname").equals(text(me, R.id.personal_nick_name))));
		assertEquals(user.getString("amount"), text(me, R.id.personal_amount));
		assertEquals(user.getString("point"), text(me, R.id.personal_point));
	}

	@Test
	public void aNicknameEditShowsOnMyPage() {
		ActivityController<PersonalActivity> page = Robolectric.buildActivity(PersonalActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class)).setup();
		PersonalActivity me = page.get();
		assertTrue(waitFor(() -> !text(me, R.id.personal_nick_name).isEmpty()));

		me.findViewById(R.id.centre_usericon).performClick();
		UserSettingActivity settings = (UserSettingActivity) follow(me);
		((EditText) settings.findViewById(R.id.user_setting_nickname)).setText("江湖夜雨");
		settings.findViewById(R.id.user_setting_save).performClick();
		assertTrue(waitFor(settings::isFinishing));

		page.pause().stop().restart().start().resume();
		assertTrue(waitFor(() -> "江湖夜雨".equals(text(me, R.id.personal_nick_name))));
		// a comment written from now on shows the new name
		assertEquals("江湖夜雨", SharedPreferencesUtils.getStringDate("un"));
	}

	@Test
	public void aCollectedGameShowsInMyCollection() {
		// collected on the game's page (J12)
		api("user", "collect", "userid", uid(), "gameid", "104");
		PersonalActivity me = launch(PersonalActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
		me.findViewById(R.id.personal_collection_click).performClick();
		GameCollectionActivity games = (GameCollectionActivity) follow(me);
		ListView list = (ListView) games.findViewById(R.id.app_common_load_listview);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getCount() > 1));
		boolean found = false;
		for (int i = 0; i < list.getCount(); i++) {
			found |= list.getItemAtPosition(i) instanceof VqsAppInfo && "104".equals(((VqsAppInfo) list.getItemAtPosition(i)).getAppID());
		}
		assertTrue(found);
	}
}
