/*
 * Exercises the splash screen. Its skip label counts down each second and starts the main screen
 * when it reaches zero. A tap on the picture before the ad arrives changes nothing. A tap after
 * the ad arrives opens a detail page or a web page, or starts a download, depending on the ad's
 * is_down and islink fields. Pressing back during the countdown keeps the main screen from
 * opening.
 */
package com.game.btgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.activity.AppContentPagerActivity;
import com.game.btgame.activity.MainActivity;
import com.game.btgame.activity.Welcome2Activity;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.view.WebH5ViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import static org.junit.Assert.assertNull;
import org.robolectric.android.controller.ActivityController;

/** The splash counts down to the main screen; its ad, when tapped, opens what it stands for. */
public class SplashTest extends MainTestBase {

	static Welcome2Activity splash() {
		return launch(Welcome2Activity.class, new Intent(RuntimeEnvironment.getApplication(), Welcome2Activity.class));
	}

	@Test
	public void countdownOpensMainScreen() {
		Welcome2Activity w = splash();
		TextView skip = (TextView) w.findViewById(R.id.open_ad_canel);
		assertEquals("3s 跳过", skip.getText().toString());
		runFor(1000);
		assertEquals("2s 跳过", skip.getText().toString());
		// 1 s plus 2.5 s is 3.5 s, which is past the 3 s countdown. So the label reads "0s" and
		// the main screen has been started.
		runFor(2500);
		assertEquals("0s 跳过", skip.getText().toString());
		assertEquals(MainActivity.class.getName(), started(w));
		// After starting the main screen, the splash finishes itself.
		assertTrue(w.isFinishing());
	}

	/** A tap on the picture before the ad has loaded does nothing: the countdown still opens the main screen. */
	@Test
	public void tapBeforeTheAdLoadedKeepsTheCountdown() {
		// created only: the main looper has not yet run, so the ad's answer is not handled
		Welcome2Activity w = Robolectric.buildActivity(Welcome2Activity.class).create().get();
		// The tap happens before any ad has been handled. runFor then gives the looper enough time
		// for the full 3 s countdown.
		w.findViewById(R.id.welcome_backgroup_iv).performClick();
		runFor(3500);
		assertEquals(MainActivity.class.getName(), started(w));
	}

	/** The stand-in serves three ads (a detail page, a download, a web page); one is picked at random per start. */
	@Test
	public void tappedAdOpensItsTarget() throws Exception {
		// openAdInfo is private, so it is read by reflection. Renaming that field makes this line
		// throw NoSuchFieldException.
		Field ad = Welcome2Activity.class.getDeclaredField("openAdInfo");
		ad.setAccessible(true);
		Set<String> seen = new HashSet<String>();
		// The ad is chosen at random, so the test tries up to 40 launches and stops early once all
		// three kinds have been seen.
		for (int run = 0; run < 40 && seen.size() < 3; run++) {
			final Welcome2Activity w = splash();
			assertTrue(waitFor(() -> field(ad, w) != null));
			VqsAppInfo app = field(ad, w);
			drain(w);
			w.findViewById(R.id.welcome_backgroup_iv).performClick();
			Intent next = Shadows.shadowOf(w).getNextStartedActivity();
			// Any is_down other than "0", null included, counts as a download. It shows a toast
			// with the title and goes straight on to the main screen.
			if (!"0".equals(app.getIs_down())) {
				assertEquals(app.getTitle() + "正在下载", ShadowToast.getTextOfLatestToast());
				assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
				seen.add("download");
				continue;
			}
			// islink "0" opens the detail screen with the ad's appId. Any other value, null
			// included, opens the ad's url in the web view.
			if ("0".equals(app.getIslink())) {
				assertEquals(AppContentPagerActivity.class.getName(), next.getComponent().getClassName());
				assertEquals(app.getAppID(), next.getStringExtra("appId"));
				seen.add("detail");
			} else {
				assertEquals(WebH5ViewActivity.class.getName(), next.getComponent().getClassName());
				assertEquals(app.getUrl(), next.getStringExtra("url"));
				seen.add("web");
			}
			// back from the page it opened, the splash goes on to the main screen
			Shadows.shadowOf(w).receiveResult(next, 0, null);
			assertEquals(MainActivity.class.getName(), started(w));
		}
		assertEquals(3, seen.size());
	}

	/**
	 * Turns the checked IllegalAccessException into an unchecked one, so this helper can be called
	 * inside waitFor's lambda.
	 */
	static VqsAppInfo field(Field f, Welcome2Activity w) {
		try {
			return (VqsAppInfo) f.get(w);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Back during the countdown leaves the app: the main screen does not open seconds later. */
	@Test
	public void backDuringTheCountdownOpensNothing() {
		ActivityController<Welcome2Activity> c = Robolectric.buildActivity(Welcome2Activity.class).setup();
		c.get().onBackPressed();
		// The activity is taken down the way leaving would. The 3.5 s that follow are longer than
		// the countdown, so any remaining timer would have fired by then.
		c.pause().stop().destroy();
		runFor(3500);
		assertNull(started(c.get()));
	}
}
