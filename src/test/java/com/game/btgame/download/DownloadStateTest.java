/*
 * Checks the record rules of the download manager. In the first test, a record saved as STARTED
 * with a partial ".tmp" file on disk is reloaded by resetting the manager singleton. The record
 * comes back STOPPED, and resuming it keeps the bytes already on disk, which the test proves with
 * a marker in the first four bytes. The other two tests download from a list row and from the
 * detail page, then tap the finished button again. That second tap only hands the APK to the
 * installer, with no second success report.
 */
package com.game.btgame.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.game.btgame.R;
import com.game.btgame.activity.AbnormalActivity;
import com.game.btgame.activity.AppContentPagerActivity;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadService;
import com.sydera.download.DownloadState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The record rules: a download cut off by the end of the process comes back stopped, and resuming
 * it keeps the bytes already on the phone (only the rest is fetched, from the stand-in's Range
 * answer). With no view holder bound, the manager installs and reports the download itself. A
 * button's later "安装" tap only installs.
 */
public class DownloadStateTest extends DownloadTestBase {

	@Test
	public void aCutOffDownloadComesBackStoppedAndResumesFromItsBytes() throws Exception {
		// The full APK from the server, used as the reference for the resumed file.
		byte[] apk = fetch(SERVER.url() + "/apk/104.apk");
		String path = Constant.FILE_SAVE_PATH + "104.apk";
		// the app ended while 萌宠消消乐 (game 104) was downloading: its record reads STARTED and
		// two thirds of the file are in the ".tmp" (marked, to tell kept bytes from fetched ones)
		DownloadInfo cut = new DownloadInfo();
		cut.setLabel("104");
		cut.setName("萌宠消消乐");
		cut.setPackagename("com.btdemo.g104");
		cut.setUrl(SERVER.url() + "/apk/104.apk");
		cut.setFileSavePath(path);
		// Progress is stored as 66, which matches the two-thirds written below.
		cut.setProgress(66);
		cut.setStatevalue(DownloadState.STARTED.value());
		// Saves the record straight into the download database, so the manager finds it when it
		// reloads.
		x.getDb(new DbManager.DaoConfig().setDbName("download.db").setDbVersion(1)).saveOrUpdate(cut);
		// Two thirds of the file, rounded down; for 3000 bytes that is 2000 bytes of ".tmp".
		byte[] part = Arrays.copyOf(apk, apk.length * 2 / 3);
		// Overwrites the first four bytes with "KEPT": if the whole file were fetched again, these
		// bytes would match the APK instead.
		System.arraycopy("KEPT".getBytes("UTF-8"), 0, part, 0, 4);
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path + ".tmp")) {
			out.write(part);
		}

		// Drops the singleton, so the next call builds a new manager from the database.
		restartProcess();
		DownloadInfo back = DownloadManager.getDownloadInfos("104");
		assertNotNull("record kept", back);
		// The saved STARTED has turned into STOPPED on load.
		assertEquals(DownloadState.STOPPED.value(), back.getStatevalue());

		// Passing a null holder means no view is bound, so the manager itself must install and
		// report the download.
		DownloadService.getDownloadManager().DownloadVqsInfo(back, null, false);
		assertTrue("finished", waitFor(() -> isState("104", DownloadState.FINISHED)));
		byte[] got = Files.readAllBytes(new File(path).toPath());
		assertEquals(apk.length, got.length);
		// The marker survived, so the fetch continued after the kept bytes instead of starting at
		// byte 0.
		assertEquals("KEPT", new String(got, 0, 4, "UTF-8"));
		// Past the marker, the bytes, both kept and fetched, match the APK exactly.
		assertArrayEquals(Arrays.copyOfRange(apk, 4, apk.length), Arrays.copyOfRange(got, 4, got.length));

		// With no holder, the installer intent still comes from the manager.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("installer", install);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue("reported", waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载成功")));
	}

	@Test
	public void installingFromAListRowHandsTheApkOverOnceAndReportsNothingAgain() {
		// Wi-Fi skips the confirm dialog, so one tap starts the download.
		wifi();
		AbnormalActivity bt = launch(AbnormalActivity.class, new Intent());
		ListView list = (ListView) bt.findViewById(R.id.pull_refresh_list);
		// The list is loaded once it holds more than its header and footer views.
		assertTrue("listed", waitFor(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
		VqsAppInfo app = (VqsAppInfo) list.getItemAtPosition(list.getHeaderViewsCount());
		installOnceAfterTheFinish(row(list, list.getHeaderViewsCount()).findViewById(R.id.downbutton), app.getAppID());
	}

	@Test
	public void installingFromTheDetailPageHandsTheApkOverOnceAndReportsNothingAgain() {
		wifi();
		// The detail page is opened for app 105; its progress bar is the download button.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppContentPagerActivity.class).putExtra("appId", "105");
		Activity detail = launch(AppContentPagerActivity.class, intent);
		installOnceAfterTheFinish(detail.findViewById(R.id.down_progresBar), "105");
	}

	/** The button downloads to FINISHED (installer and report once), then "安装" only hands the APK over again. */
	private static void installOnceAfterTheFinish(View button, String label) {
		// The toast count before the download; the report must raise it by exactly one.
		int toasts = ShadowToast.shownToastCount();
		// Tapping before the view is bound to its app would do nothing, so the test waits for a
		// click listener.
		assertTrue("bound", waitFor(button::hasOnClickListeners));
		button.performClick();
		assertTrue("finished", waitFor(() -> isState(label, DownloadState.FINISHED)));
		assertTrue("reported", waitFor(() -> ShadowToast.shownToastCount() == toasts + 1));
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Empties the queue of started activities, so the next one read can only come from the
		// second tap.
		while (app.getNextStartedActivity() != null) {
			// the screens and the installer started so far
		}
		// This tap comes after FINISHED, so it must only start the installer.
		button.performClick();
		assertEquals("application/vnd.android.package-archive", app.getNextStartedActivity().getType());
		// A second installer intent would mean the APK was handed over twice.
		assertNull("installed again", app.getNextStartedActivity());
		// Gives any late report time to show before the toasts are counted again.
		runFor(3000);
		assertEquals("reported again", toasts + 1, ShadowToast.shownToastCount());
	}

	/** A new process: the manager is made again and reads its records from the database. */
	private static void restartProcess() throws Exception {
		// Reaches the manager's private static singleton by reflection; a null receiver works
		// because the field is static.
		Field instance = DownloadManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * Reads the whole body of a URL into memory.
	 */
	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			// read returns -1 at end of stream; it cannot return 0 here because the buffer is
			// never empty.
			for (int n; (n = in.read(b)) > 0;) {
				out.write(b, 0, n);
			}
			return out.toByteArray();
		}
	}
}
