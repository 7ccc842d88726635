package com.game.btgame.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.game.btgame.AppTestBase;
import com.game.btgame.R;
import com.game.btgame.activity.AboutActivity;
import com.game.btgame.activity.SystemSetActivity;
import com.game.btgame.util.SharedPreferencesUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A settings switch is saved and read back when the screen is opened again; About shows the support QQ. */
public class SettingsToggleTest extends AppTestBase {

	private static CheckBox switchOf(SystemSetActivity activity, int row) {
		ListView list = (ListView) activity.findViewById(R.id.listview);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		for (int i = 0; i < list.getChildCount(); i++) {
			CheckBox box = find(list.getChildAt(i));
			if (box != null && Integer.valueOf(row).equals(box.getTag())) {
				return box;
			}
		}
		return null;
	}

	private static CheckBox find(View view) {
		if (view instanceof CheckBox) {
			return (CheckBox) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				CheckBox box = find(((ViewGroup) view).getChildAt(i));
				if (box != null) {
					return box;
				}
			}
		}
		return null;
	}

	@Test
	public void autoDeleteAndPushSurviveReopening() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemSetActivity.class);
		SystemSetActivity first = launch(SystemSetActivity.class, intent);
		CheckBox autoDelete = switchOf(first, 3);
		CheckBox push = switchOf(first, 6);
		assertNotNull(autoDelete);
		assertNotNull(push);
		boolean wasAutoDelete = autoDelete.isChecked();
		autoDelete.performClick();
		if (!push.isChecked()) {
			push.performClick();
		}
		push.performClick();
		assertTrue(MiPushClient.isPaused());
		first.finish();

		SystemSetActivity second = launch(SystemSetActivity.class, intent);
		assertEquals(!wasAutoDelete, switchOf(second, 3).isChecked());
		assertFalse(switchOf(second, 6).isChecked());
		switchOf(second, 6).performClick();
		assertFalse(MiPushClient.isPaused());
		assertTrue(MiPushClient.isRegistered());
	}

	@Test
	public void aboutShowsTheSupportQq() {
		String qq = server("discover", "customService").getString("qq");
		AboutActivity about = launch(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
		assertTrue(waitFor(() -> qq.equals(((TextView) about.findViewById(R.id.textView_num)).getText().toString())));
		assertEquals(qq, SharedPreferencesUtils.getStringDate("qq"));
	}
}
