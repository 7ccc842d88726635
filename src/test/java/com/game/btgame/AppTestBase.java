/*
 * Shared base for the Robolectric runs. A single stub server per JVM is stored in the System
 * properties, where both the runner's class loader and each sandbox find the same instance.
 * Helpers drive the paused main looper, post forms to the stub, launch activities and follow the
 * intents they start. Before each test, xUtils' application and the external-storage root are
 * reset, and every download the manager lists is removed.
 */
package com.game.btgame;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowEnvironment;
import org.xutils.x;

import com.game.btgame.constant.Constant;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/**
 * Runs the app under Robolectric against the API stand-in: the runner starts the stand-in once for
 * the JVM, before the app's classes read Constant.BASE_URL, and points the app at it by the
 * btgame.api property; the stand-in's classes are shared by the runner and the sandboxes.
 */
@RunWith(AppTestBase.Runner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
	/**
	 * This initializer runs in the sandbox's copy of the class; server() there returns the
	 * instance the runner already stored.
	 */
	public static final ApiServer SERVER = server();

	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
			// Called here so that the server exists, and btgame.api is set, before any sandboxed
			// class such as Constant is loaded.
			server();
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// Leaving apistub to the parent loader keeps ApiServer a single class; without this,
			// the cast in server() would fail on an instance made by the other loader.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("apistub").build();
		}
	}

	private static ApiServer server() {
		// System.class is the same in every loader, so locking on it keeps two threads from
		// starting two servers.
		synchronized (System.class) {
			// The key is the Class object rather than a string, so only this lookup finds the
			// entry.
			ApiServer server = (ApiServer) System.getProperties().get(ApiServer.class);
			if (server == null) {
				try {
					// btgame.port fixes the port; when it is unset, 0 is passed.
					server = ApiServer.start(Integer.getInteger("btgame.port", 0));
				} catch (java.io.IOException e) {
					throw new IllegalStateException(e);
				}
				System.getProperties().put(ApiServer.class, server);
				System.setProperty("btgame.api", server.url());
			}
			return server;
		}
	}

	/**
	 * A phone has one Application and one storage for the app's life, while Robolectric makes new
	 * ones for each test: xUtils (which keeps the first Application it is given) gets this test's,
	 * and the storage is the one Constant.FILE_SAVE_PATH was made from. No download is left over
	 * from an earlier test.
	 */
	@Before
	public void onePhone() throws Exception {
		// x.Ext.app is a private static field, so it is written by reflection, with null as the
		// receiver.
		Field app = x.Ext.class.getDeclaredField("app");
		app.setAccessible(true);
		app.set(null, RuntimeEnvironment.getApplication());
		// Two getParentFile calls climb from the save path to its grandparent: for a path
		// <root>/a/b, the storage root becomes <root>.
		ShadowEnvironment.setExternalStorageDirectory(new File(Constant.FILE_SAVE_PATH).getParentFile().getParentFile().toPath());
		DownloadManager manager = DownloadManager.getInstance();
		// Iterates over a copy, so that removing entries cannot disturb a loop over the manager's
		// own list.
		for (DownloadInfo info : new ArrayList<DownloadInfo>(manager.getDownloadlist())) {
			manager.removeDownload(info);
			new File(info.getFileSavePath()).delete();
			// The .tmp file is deleted too, so no partial file is left behind for a later test.
			new File(info.getFileSavePath() + ".tmp").delete();
		}
	}

	/** Lets the main looper and the app's worker threads run until the condition holds (or 15 s pass). */
	public static boolean waitFor(BooleanSupplier done) {
		// The deadline is wall-clock time: 15000 ms, checked every 20 ms of real sleep, which
		// gives worker threads time to post their results.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// In paused mode, idle runs only the tasks that are due now; it does not move the
			// looper's clock.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				// Restores the interrupt flag and reports a timeout instead of throwing.
				return false;
			}
		}
		return false;
	}

	/** Lets the app run for the given time of the main looper's clock, with its workers. */
	public static void runFor(long millis) {
		// Moves in steps of 100 ms: a millis of 250 runs three steps and advances the clock by 300
		// ms, while 0 or less runs none.
		for (long t = 0; t < millis; t += 100) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				// The 10 ms of real sleep per step lets background threads finish and post back
				// before the next step.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/**
	 * What the stand-in answers a form POST to /index.php?c=..&a=.. with the given keys and values:
	 * how a test reads or sets the stand-in's state as another caller would.
	 */
	public static JSONObject server(String c, String a, String... keyValues) {
		try {
			StringBuilder form = new StringBuilder();
			// The i + 1 < length test pairs each key with a value and drops an odd trailing key;
			// only the values are URL-encoded.
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			}
			// m is always vqsNew, and c and a go into the query unencoded.
			HttpURLConnection http = (HttpURLConnection) new URL(SERVER.url() + "/index.php?m=vqsNew&c=" + c + "&a=" + a).openConnection();
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = http.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			JSONObject answer = JSON.parseObject(body(http.getInputStream()));
			// A null parse result fails the test here, so callers always receive an object.
			assertNotNull(answer);
			return answer;
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String body(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			// Copies 4096 bytes at a time until read reports the end of the stream; the finally
			// block closes the stream even when a read fails.
			for (int n; (n = in.read(buf)) > 0; ) {
				body.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		// Decodes the body as UTF-8, whatever charset the response declares.
		return body.toString("UTF-8");
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start, postCreate, resume and visible, so the
		// activity returned is on screen.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		return c.get();
	}

	/** Starts, as Android would, the activity that the given activity started last. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Activity from) {
		// getNextStartedActivity consumes the intent, so each started activity is followed once;
		// null means nothing was started.
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		try {
			// Needs an explicit component; the class named there is launched with the same intent,
			// so its extras arrive too.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return launch(cls, next);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
