/*
 * Walks the app's chain of screens under Robolectric. It builds the first activity from system
 * properties, then loops: it runs the looper, saves a snapshot of the screen, and follows the next
 * activity that was started, until none was. save draws the decor view off-screen into a bitmap
 * and writes it out as a PNG; runFor, launch and follow come from the base class.
 */
package com.game.btgame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The program's start (see README): launches the app from its manifest under Robolectric, the
 * launcher activity or the one named by -Dstart.activity with -Dstart.extras=key=value;key=value,
 * follows each activity that is started, prints it and saves a PNG of each screen under
 * target/screens/. Not a test: surefire runs it only when it is named.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		String name = System.getProperty("start.activity", "com.game.btgame.activity.Welcome2Activity");
		// A leading dot makes the name relative to the app's package, so
		// ".activity.Welcome2Activity" becomes the default name.
		if (name.startsWith(".")) {
			name = "com.game.btgame" + name;
		}
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
		String extras = System.getProperty("start.extras", "");
		// With no extras, split gives one empty pair, and eq > 0 skips it, as it skips "=v" and
		// "k"; a value keeps any later '=', so "a=b=c" puts "b=c" under a.
		for (String pair : extras.split(";")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		System.out.println("API stand-in: " + SERVER.url());
		@SuppressWarnings("unchecked")
		Activity activity = launch((Class<? extends Activity>) Class.forName(name), intent);
		int screens = 0;
		// Each screen gets this many seconds of looper time, 8 by default: 4000 ms before the
		// snapshot, and another 4000 ms only when nothing was started by then.
		long seconds = Long.getLong("start.seconds", 8);
		while (activity != null) {
			System.out.println("reached: " + activity.getClass().getName());
			runFor(seconds * 1000 / 2);
			save(activity, ++screens);
			// peek leaves the intent in place, so follow below still receives it.
			Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
			if (next == null) {
				// The second half gives a screen that starts its successor later, for example on a
				// timer, the time to do so before the loop asks follow.
				runFor(seconds * 1000 / 2);
			}
			activity = follow(activity);
		}
	}

	private static void save(Activity activity, int n) throws IOException {
		View root = activity.getWindow().getDecorView();
		// Before layout the decor view can measure 0×0; 480×800 is used then, so the bitmap always
		// has a size.
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		// Measuring and laying out at exactly w×h lets draw work even on a window that was never
		// laid out.
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// The counter prefix keeps the files in visit order, and keeps them apart when the same
		// activity is reached twice.
		File file = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getPath());
	}
}
