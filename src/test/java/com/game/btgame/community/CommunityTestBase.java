/*
 * Shared base for the community tests. Before each test it logs the app in the way the app does at
 * start and waits until a user id is stored. It then gives subclasses helpers to find list items
 * by class and predicate, to place a picked photo where the picker leaves it, to cut the face set
 * for one check, and to log another user in at the server. The face helper swaps static arrays in
 * BaseUtil that every test shares, and it always puts the originals back.
 */
package com.game.btgame.community;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.game.btgame.AppTestBase;
import com.game.btgame.imgscann.ImageBean;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.LoginUtils;
import com.game.btgame.util.SharedPreferencesUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * The community screens need a logged-in user: each test logs in as the app does at start
 * (LoginUtils.Login, called by MainActivity). Other users' doings are sent to the stand-in the way
 * their own app would send them.
 */
public abstract class CommunityTestBase extends AppTestBase {

	@Before
	public void login() {
		LoginUtils.Login(RuntimeEnvironment.getApplication());
		// The stored uid stays empty until login completes, so the test waits on it rather than
		// assuming Login had finished when it returned. Every later uid() call relies on this.
		assertTrue("logged in", waitFor(() -> !uid().isEmpty()));
	}

	/** Lets the app and its workers run for the given real time (an answer that changes nothing visible). */
	static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		// waitFor serves only as a loop that keeps the app running until wall-clock time passes
		// end. For example, settle(1000) started at time t returns once t+1000 ms has gone by.
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** The list position of the first item of the class that the test accepts, or -1. */
	static <T> int position(ListView list, Class<T> cls, Predicate<T> which) {
		// Scans in the ListView's own order, so the index it returns is one that getItemAtPosition
		// and performItemClick accept directly.
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			// Items of other classes, and null items, are skipped rather than cast, because
			// isInstance is false for them.
			if (cls.isInstance(item) && which.test(cls.cast(item))) {
				return i;
			}
		}
		return -1;
	}

	/** The first item of the class that the test accepts, or null. */
	static <T> T item(ListView list, Class<T> cls, Predicate<T> which) {
		int i = position(list, cls, which);
		// Reuses position so that both helpers agree on which item is first. A miss returns null
		// instead of throwing.
		return i < 0 ? null : cls.cast(list.getItemAtPosition(i));
	}

	/** A photo on the device, as the image picker hands it over (in BaseUtil.tempSelectBitmap). */
	static ImageBean photo(String name) throws java.io.IOException {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		// Writes a real 64 by 48 PNG, so code that opens imagePath finds a readable image. A file
		// of the same name is overwritten when reused.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
		ImageBean chosen = new ImageBean();
		chosen.imagePath = file.getPath();
		return chosen;
	}

	/** Runs the check with the faces cut to 23: one page of the emoji panel, exactly. */
	static void withOnePageOfFaces(Runnable check) {
		int[] faces = BaseUtil.faceImgs;
		String[] names = BaseUtil.faceImgNames;
		// copyOf keeps the first 23 faces and their names in step. With exactly 23, the faces fill
		// one page of the panel with nothing left over.
		BaseUtil.faceImgs = Arrays.copyOf(faces, 23);
		BaseUtil.faceImgNames = Arrays.copyOf(names, 23);
		try {
			check.run();
		} finally {
			BaseUtil.faceImgs = faces;
			BaseUtil.faceImgNames = names;
		}
	}

	static String uid() {
		return SharedPreferencesUtils.getStringDate("uid");
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Another user's app logs in (by its device) and gets that user's "userid" and "crc". */
	static JSONObject otherUser(String device) {
		// The device string fills both the imie and the models parameter. Callers read userid, and
		// for replies crc, from the data object.
		return server("user", "login", "imie", device, "models", device).getJSONObject("data");
	}
}
