/*
 * Checks the crack list and a row's download button on a mobile network. The setup waits for the
 * start-up crack count, installs one matching game, recounts and opens the crack screen, keeping
 * the first data row in the field `row` for the tests. On mobile data every download tap first
 * shows a confirm dialog. The storage check happens only after that confirm. The tests then cover
 * a full download with the installer hand-off, pause and resume on one button, and a refusal when
 * storage is short.
 */
package com.game.btgame.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.activity.CrackAppActivity;
import com.game.btgame.updataandcrackutil.AppUpdataAndCrackUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The crackable apps the start-up count found, and a row's download button on a
 * mobile network (the no-Wi-Fi question first, then the storage check).
 */
public class CrackAppDownloadTest extends DownloadTestBase {

	/**
	 * First data row of the crack list, found in setup; every test and `text` read from it.
	 */
	private View row;

	@Before
	public void crackListOfAnInstalledGame() {
		// the count the app made at its start (nothing crackable installed then)
		assertTrue("start-up count", waitFor(() -> OtherUtils.isNotEmpty(SharedPreferencesUtils.getStringDate("crackCountData"))));
		// 塔防守卫战 (stand-in game 107) has a cracked build; the phone gets the normal one and the
		// app counts again
		install("com.btdemo.g107", "塔防守卫战", "1.3.2");
		// Makes the active network mobile, not Wi-Fi, so the download button shows the confirm
		// dialog before doing anything.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// Recounts now that the package is installed; the wait below passes only once the stored
		// count reaches 1.
		AppUpdataAndCrackUtils.saveInfoToShareP(RuntimeEnvironment.getApplication());
		assertTrue("counted", waitFor(() -> SharedPreferencesUtils.getIntDate("crackCount") == 1));

		// The screen is opened only after the count is 1, so its list can show the newly installed
		// game.
		CrackAppActivity activity = launch(CrackAppActivity.class, new Intent());
		ListView list = (ListView) activity.findViewById(R.id.pull_refresh_list);
		// Header views are part of getCount, so the list is loaded only once it has more items
		// than headers.
		assertTrue("listed", waitFor(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount()));
		// The first data row sits right after the headers.
		row = row(list, list.getHeaderViewsCount());
		assertEquals("塔防守卫战", text(R.id.home_item_TitleTv));
		// The head layout of this row must be visible.
		assertEquals(View.VISIBLE, row.findViewById(R.id.crack_app_item_head_layout).getVisibility());
		assertEquals("下载", text(R.id.home_item_StateTextTv_and_Progress));
	}

	/**
	 * A tap, then confirming the dialog, downloads the APK to FINISHED, shows the success toast
	 * and starts the installer on the saved, non-empty file.
	 */
	@Test
	public void aTapDownloadsTheApkToFinishedAndReportsIt() {
		row.findViewById(R.id.downbutton).performClick();
		// Right after the first tap there is still no record, because the confirm dialog is
		// waiting for an answer.
		assertNull("asks first", DownloadManager.getDownloadInfos("107"));
		tapInDialog(R.id.genera_dialog_layout_confirm_button);
		assertTrue("finished", waitFor(() -> isState("107", DownloadState.FINISHED)));

		assertTrue("reported", waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载成功")));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("installer", install);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(DownloadManager.getDownloadInfos("107").getFileSavePath()).length() > 0);
	}

	/**
	 * The same button starts, stops and resumes one download.
	 */
	@Test
	public void aSecondTapPausesAndAThirdResumes() {
		View button = row.findViewById(R.id.downbutton);
		button.performClick();
		tapInDialog(R.id.genera_dialog_layout_confirm_button);
		// No wait before the assertion: the test requires the second tap to mark the record
		// STOPPED before the click returns.
		button.performClick();
		assertTrue(isState("107", DownloadState.STOPPED));
		// The label is checked only after the queued main-thread work runs, so the button must
		// read "继续" by then.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("继续", text(R.id.home_item_StateTextTv_and_Progress));

		button.performClick();
		assertTrue("finished", waitFor(() -> isState("107", DownloadState.FINISHED)));
	}

	/**
	 * Storage too small for the game: the confirm tap leads to a second dialog that refuses, and
	 * no record is made.
	 */
	@Test
	public void withoutRoomOnThePhoneNothingIsDownloaded() {
		// 10 MB free for a 45.1 MB game
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000000, 2560, 2560);
		// With 4096-byte blocks, 2560 free blocks is 10,485,760 bytes.
		row.findViewById(R.id.downbutton).performClick();
		tapInDialog(R.id.genera_dialog_layout_confirm_button);
		// The refusal is a new dialog, so the latest dialog is the one checked, not the first one.
		TextView question = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.genera_dialog_layout_content_text);
		assertTrue(question.getText().toString().contains("无法下载"));
		// No record exists, so the refusal came before any download started.
		assertNull(DownloadManager.getDownloadInfos("107"));
	}

	/**
	 * Reads the text of a view inside the stored row.
	 */
	private String text(int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
