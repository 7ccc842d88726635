/*
 * Helpers shared by the detail tests: they set the logged-in uid, launch an activity with string
 * extras, wait for a detail header, and find fragments, data rows and a user's balance on the
 * server. Tests use them to compare what a screen shows with what the server replies.
 */
package com.game.btgame.detail;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.game.btgame.AppTestBase;
import com.game.btgame.R;
import com.game.btgame.activity.AppContentPagerActivity;
import com.game.btgame.util.SharedPreferencesUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.function.Predicate;

/**
 * The detail, gift and search screens against the stand-in. Tests that need a user take one of the
 * stand-in's users, as the app holds it once logged in (LoginUtils keeps "uid" in the preferences).
 */
public abstract class DetailTestBase extends AppTestBase {

	static void loginAs(String uid) {
		SharedPreferencesUtils.setStringDate("uid", uid);
	}

	static <T extends Activity> T open(Class<T> cls, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		// Extras go in as key, value pairs, and the i + 1 bound drops an unpaired last key, so
		// open(cls, "appId", "103", "x") puts only appId.
		for (int i = 0; i + 1 < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return launch(cls, intent);
	}

	/** The detail screen of a game, once its header is filled. */
	static AppContentPagerActivity detail(String appId) {
		AppContentPagerActivity a = open(AppContentPagerActivity.class, "appId", appId);
		// An empty title means the header has not been filled yet.
		assertTrue("detail loaded", waitFor(() -> !text(a, R.id.home_item_TitleTv).isEmpty()));
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	static <F extends Fragment> F fragment(Activity a, Class<F> cls) {
		// Returns the first fragment of that class, or null when none matches; callers that chain
		// getView would then throw.
		for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return (F) f;
			}
		}
		return null;
	}

	/** The rows of a list, without its headers and footers. */
	static int items(ListView list) {
		// A list with 12 entries, one header and one footer gives 10 rows, and a list with no
		// adapter yet counts as 0.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Waits for a list to show at least n rows. */
	static void waitRows(ListView list, int n) {
		assertTrue("rows", waitFor(() -> items(list) >= n));
	}

	/** Taps the first row whose item matches, as a finger on it would. */
	@SuppressWarnings("unchecked")
	static <T> T tapRow(ListView list, Class<T> cls, Predicate<T> which) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (cls.isInstance(item) && which.test((T) item)) {
				// A null view is passed, so this runs the list's item click listener for position
				// i; header positions are scanned too, but they fail the class check when their
				// item is null.
				list.performItemClick(null, i, i);
				return (T) item;
			}
		}
		throw new AssertionError("no such row");
	}

	static int coins(String uid) {
		return server("user", "info", "userId", uid).getJSONObject("data").getIntValue("amount");
	}
}
