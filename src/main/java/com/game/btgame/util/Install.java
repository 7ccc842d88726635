/*
 * Removes packages either with root, by running pm uninstall through su, or by opening the system
 * uninstall screen. rootCommand is shared with AppUtils.installApps and blocks its thread while su
 * runs, so callers keep it off the main thread.
 */
package com.game.btgame.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Removing apps: silently through root, or through the system's uninstall screen.
 */
public class Install {

	/** 1 when the package was removed through root, 0 otherwise (no root, refused, failed). */
	public static int uninstallSilent(Context context, String pkg) {
		// An empty package name returns 0 without starting su.
		return !OtherUtils.isEmpty(pkg) && rootCommand("pm uninstall " + pkg) ? 1 : 0;
	}

	/** Opens the system's uninstall screen for the package. */
	public static void uninstallNormal(Context context, String pkg) {
		// The package: Uri names the app that ACTION_DELETE should remove.
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Runs a pm command as root; true when it printed "Success". False at once without su, and
	 * after 60 s when the root prompt goes unanswered.
	 */
	static boolean rootCommand(String command) {
		if (!ShellCmdUtils.isRoot()) {
			return false;
		}
		Process process = null;
		try {
			// Error output is merged into standard output, so every message is read from one
			// stream.
			process = new ProcessBuilder("su", "-c", command).redirectErrorStream(true).start();
			// An unanswered prompt returns false here; the finally block still destroys the
			// process.
			if (!process.waitFor(60, TimeUnit.SECONDS)) {
				return false;
			}
			InputStream in = process.getInputStream();
			byte[] buf = new byte[4096];
			StringBuilder out = new StringBuilder();
			int n;
			while ((n = in.read(buf)) > 0) {
				// Bytes are decoded with the default charset; the check only needs the ASCII word
				// "Success", which pm prints when it succeeds.
				out.append(new String(buf, 0, n));
			}
			return out.toString().contains("Success");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (process != null) {
				// destroy runs on every path, ending an su that is still waiting.
				process.destroy();
			}
		}
	}
}
