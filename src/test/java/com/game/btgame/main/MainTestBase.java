/*
 * Helpers the main-screen tests share. main() launches the splash with string extras, taps skip
 * and follows the started intent to the main screen. tab and page find fragments by tag, and list,
 * items and titles read what a ListView's adapter holds. api fetches and parses the JSON a URL
 * answers with, and drain and started read the queue of activities a screen started. A test
 * usually calls main(), switches tabs, and then compares the titles in a list with the titles from
 * api for the same URL.
 */
package com.game.btgame.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.game.btgame.AppTestBase;
import com.game.btgame.R;
import com.game.btgame.activity.MainActivity;
import com.game.btgame.activity.Welcome2Activity;
import com.game.btgame.entity.VqsAppInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** What the main-screen tests share: the main screen as the splash opens it, the rows a list shows, the stand-in's answer. */
public abstract class MainTestBase extends AppTestBase {

	/** The splash with the given extras, skipped: the main screen it opens. */
	static MainActivity main(String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Welcome2Activity.class);
		// Extras are taken as key, value pairs. An odd count makes extras[k + 1] throw
		// ArrayIndexOutOfBoundsException for the last key.
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		Welcome2Activity w = launch(Welcome2Activity.class, i);
		// The skip label makes the splash start the main screen without waiting out the countdown.
		// follow then launches that started activity.
		w.findViewById(R.id.open_ad_canel).performClick();
		return (MainActivity) follow(w);
	}

	/** The page a bottom tab shows (tag "0" home, "1" ranking, "2" manager). */
	static Fragment tab(FragmentActivity a, String tag) {
		return a.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** A page of a pager inside a tab page or an activity, by its index. */
	static Fragment page(List<Fragment> fragments, int index) {
		for (Fragment f : fragments) {
			// Pager pages carry tags that end in ':' and their position. Index 1 matches a tag
			// ending ":1" but not ":11", because the colon is part of the suffix. The method
			// returns null if no page matches.
			if (f.getTag() != null && f.getTag().endsWith(":" + index)) {
				return f;
			}
		}
		return null;
	}

	static ListView list(Fragment f) {
		// The fragment's view must already exist: getView() is null before it is created, and this
		// line would then throw NullPointerException.
		return (ListView) f.getView().findViewById(R.id.pull_refresh_list);
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.pull_refresh_list);
	}

	/** The items of the given type a list shows (headers and footers left out). */
	static <T> List<T> items(ListView lv, Class<T> type) {
		List<T> l = new ArrayList<T>();
		ListAdapter a = lv.getAdapter();
		// A null adapter gives an empty list. Any item that is not of the asked type is skipped
		// rather than cast.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object o = a.getItem(i);
			if (type.isInstance(o)) {
				l.add(type.cast(o));
			}
		}
		return l;
	}

	/** The titles of the app rows a list shows. */
	static List<String> titles(ListView lv) {
		List<String> l = new ArrayList<String>();
		for (VqsAppInfo app : items(lv, VqsAppInfo.class)) {
			l.add(app.getTitle());
		}
		return l;
	}

	static List<String> titles(JSONArray rows) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < rows.size(); i++) {
			// A row without a "title" adds a null entry, and that entry still counts when two
			// title lists are compared.
			l.add(rows.getJSONObject(i).getString("title"));
		}
		return l;
	}

	/** The stand-in's answer to the app's URL with the given parameters. */
	static JSONObject api(String url, Object... params) throws IOException {
		StringBuilder u = new StringBuilder(url);
		for (int k = 0; k < params.length; k += 2) {
			// Each pair is appended as "&key=value" and no '?' is added, so url must already hold
			// a query. Only values are URL-encoded as UTF-8; keys are not. For example,
			// api(NEW_URL, "page", 1) appends "&page=1".
			u.append('&').append(params[k]).append('=').append(URLEncoder.encode(String.valueOf(params[k + 1]), "UTF-8"));
		}
		try (InputStream in = new URL(u.toString()).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			// read returns -1 at the end of the stream. Stopping at 0 as well is harmless, because
			// read never returns 0 for a non-empty buffer.
			for (int n; (n = in.read(b)) > 0; ) {
				out.write(b, 0, n);
			}
			// The whole body is collected before decoding, so a multi-byte UTF-8 character split
			// across reads is still decoded correctly.
			return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
		}
	}

	/** Forgets the activities started so far. */
	static void drain(Activity a) {
		// getNextStartedActivity removes the intent it returns, so looping until null empties the
		// queue.
		while (Shadows.shadowOf(a).getNextStartedActivity() != null) {
		}
	}

	/** The class name of the activity started next (null if none). */
	static String started(Activity a) {
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		// Reading also consumes the intent, so a second call returns the activity started after
		// it, or null.
		return next == null ? null : next.getComponent().getClassName();
	}
}
