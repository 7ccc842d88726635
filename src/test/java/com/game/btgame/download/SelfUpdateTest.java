/*
 * Checks the self-update entry of the settings screen. `check` opens settings and taps the update
 * row. The current build gets the "already newest" toast. When the version constant is lowered to
 * an older one, the check must download the update to the save path. That file's MD5 must then
 * equal the one the server gives for that version, even when an older file was already at that
 * path.
 */
package com.game.btgame.download;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.game.btgame.R;
import com.game.btgame.activity.SystemSetActivity;
import com.game.btgame.constant.Constant;
import com.game.btgame.util.MD5;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The self-update check of the settings screen (VQS_UPDATE_URL); this build is the newest. */
public class SelfUpdateTest extends DownloadTestBase {

	/**
	 * Opens settings and taps the update-check row; the result arrives later as a toast or a
	 * download.
	 */
	static void check() {
		SystemSetActivity settings = launch(SystemSetActivity.class, new Intent());
		ListView list = (ListView) settings.findViewById(R.id.listview);
		// the eighth row: "检查更新"
		row(list, list.getHeaderViewsCount() + 7).findViewById(R.id.manager_system_set_item_layout).performClick();
	}

	@Test
	public void theCheckSaysThisVersionIsTheNewest() {
		check();
		assertTrue("answered", waitFor(() -> "已经是最新的版本".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** An older build fetches the newest, and the app's MD5 of the file is the one the check gave. */
	@Test
	public void anOlderBuildFetchesTheUpdateWithTheGivenMd5() {
		// VERSION_CODE is a mutable static, so it is saved here and put back in the finally block
		// for later tests.
		String version = Constant.VERSION_CODE;
		File apk = new File(Constant.FILE_SAVE_PATH + "80103.apk");
		try {
			Constant.VERSION_CODE = "5.6.2";
			// The MD5 the server answers for the same version the check will send.
			String md5 = server("discover", "vqsupdate", "version", Constant.VERSION_CODE).getJSONObject("data").getString("md5");
			check();
			// The wait ends only when the saved file hashes to that MD5, so a partial or stale
			// file fails it.
			assertTrue("fetched", waitFor(() -> md5.equals(MD5.getFileMD5(apk))));
		} finally {
			Constant.VERSION_CODE = version;
			// Deletes the fetched file, so other tests do not find it.
			apk.delete();
		}
	}

	/** A file an older update left at the save path is replaced by the newest, not offered or kept. */
	@Test
	public void aStaleFileAtTheSavePathIsFetchedAgain() throws Exception {
		File apk = new File(Constant.FILE_SAVE_PATH + "80103.apk");
		apk.getParentFile().mkdirs();
		// An older update's file, which does not match the expected MD5.
		Files.write(apk.toPath(), "an older build".getBytes("UTF-8"));
		// Runs the other test's body: it passes only if the stale bytes are replaced, and its
		// finally block removes the file.
		anOlderBuildFetchesTheUpdateWithTheGivenMd5();
	}
}
