/*
 * A single shared instance becomes the process-wide default handler through init, remembering the
 * handler it replaced. On a crash, save builds one text report, logs it and writes it to a new
 * file. Whether or not saving works, the crash is then passed to the remembered handler, so the
 * usual crash handling still follows.
 */
package com.game.btgame.app;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records an uncaught exception (device, app version and stack trace) in the log and in a file
 * under the app's files/crash folder, then hands it on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static final CrashHandler INSTANCE = new CrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// Keeps the application context when there is one rather than the Context passed in.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A repeated init changes nothing; otherwise defaultHandler would become this handler and
		// uncaughtException would call itself without end.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			save(thread, ex);
		} catch (Throwable t) {
			Log.e(TAG, "crash log not written", t);
		}
		// With no earlier handler, nothing more is done here.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void save(Thread thread, Throwable ex) throws Exception {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		String version = "";
		// A failed lookup leaves the version empty rather than losing the report.
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			version = "";
		}
		pw.println("version=" + version);
		pw.println("device=" + Build.BRAND + " " + Build.MODEL + ", sdk=" + Build.VERSION.SDK_INT);
		pw.println("thread=" + thread.getName());
		ex.printStackTrace(pw);
		pw.flush();
		String text = sw.toString();
		Log.e(TAG, text);
		File dir = new File(context.getFilesDir(), "crash");
		dir.mkdirs();
		// Name has the form crash-yyyyMMdd-HHmmss.log in local time; Locale.US keeps the digits
		// ASCII.
		String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log";
		FileWriter w = new FileWriter(new File(dir, name));
		try {
			w.write(text);
		} finally {
			// Closed even when the write fails; the failure still reaches uncaughtException's
			// catch.
			w.close();
		}
	}
}
