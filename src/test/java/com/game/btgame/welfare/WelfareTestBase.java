/*
 * Gives the welfare tests static helpers for users, screens, dialogs, lists and the clipboard, so
 * test classes can also call each other's helpers. The current user lives only in the uid kept by
 * SharedPreferencesUtils, which login, loginAs and uid share with the app itself. The helpers read
 * a screen once, so callers wrap them in waitFor where content loads later.
 */
package com.game.btgame.welfare;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.game.btgame.AppTestBase;
import com.game.btgame.util.LoginUtils;
import com.game.btgame.util.SharedPreferencesUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.function.Predicate;

/**
 * The events, coins and welfare screens against the stand-in. A test takes a user either as the app
 * does at start (LoginUtils.Login: a new user) or as one of the stand-in's users ("uid" as
 * LoginUtils keeps it).
 */
public abstract class WelfareTestBase extends AppTestBase {

	static String login() {
		LoginUtils.Login(RuntimeEnvironment.getApplication());
		// If a uid is already stored, the wait passes at once and that uid is returned instead of
		// a new one.
		assertTrue("logged in", waitFor(() -> !uid().isEmpty()));
		return uid();
	}

	static void loginAs(String uid) {
		// Only the stored uid changes; nothing is asked of the server.
		SharedPreferencesUtils.setStringDate("uid", uid);
	}

	static String uid() {
		return SharedPreferencesUtils.getStringDate("uid");
	}

	static <T extends Activity> T open(Class<T> cls, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		// Extras are taken as key and value pairs: open(X, "gifId", "302") adds one extra, and a
		// key left without a value is ignored.
		for (int i = 0; i + 1 < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return launch(cls, intent);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A view of a dialog that shows now (null: none shows it). */
	static View showing(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// A dialog that was shown and has since closed is skipped; the first showing dialog
			// that holds the id wins.
			if (d.isShowing() && d.findViewById(id) != null) {
				return d.findViewById(id);
			}
		}
		return null;
	}

	static View shown(int id) {
		View v = showing(id);
		if (v == null) {
			throw new AssertionError("no dialog shows it");
		}
		return v;
	}

	static String clipboard() {
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// Reads the first item of the primary clip; getPrimaryClip gives null when nothing was
		// copied, so this line throws in that case.
		return clip.getPrimaryClip().getItemAt(0).getText().toString();
	}

	/** The position of the first row whose item matches (-1: none). */
	static int row(ListView list, Predicate<Object> which) {
		for (int i = 0; i < list.getCount(); i++) {
			if (which.test(list.getItemAtPosition(i))) {
				return i;
			}
		}
		return -1;
	}

	/** How many rows of the given type the list shows. */
	static int count(ListView list, Class<?> type) {
		int n = 0;
		for (int i = 0; i < list.getCount(); i++) {
			n += type.isInstance(list.getItemAtPosition(i)) ? 1 : 0;
		}
		return n;
	}

	/** The page the stand-in serves at a URL of the app's (the path and query after the host). */
	static String page(String pathAndQuery) {
		try {
			return body(new URL(SERVER.url() + pathAndQuery).openStream());
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

		static int coins(String uid) {
		// getIntValue gives 0 when amount is missing.
		return server("user", "info", "userId", uid).getJSONObject("data").getIntValue("amount");
	}
}
