/*
 * Checks the coin task list and the games window of the desktop shortcut. `firstAd` sets Wi-Fi,
 * opens the task list and returns its first data row. Those rows download without a confirm dialog
 * and are weighed against free storage by the size they show. `window` opens the shortcut window
 * and waits for the game cells, whose last cell is always "装一个". The window tests install packages
 * first, because the matching depends on what the package manager reports.
 */
package com.game.btgame.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.activity.AppDownManagerActivity;
import com.game.btgame.activity.TaskDownActivity;
import com.game.btgame.activity.WinActivity;
import com.game.btgame.util.SharedPreferencesUtils;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The download-for-coins list (ad rows) and the games window of the desktop shortcut. */
public class TaskDownTest extends DownloadTestBase {

	@Test
	public void anAdRowDownloadsOnWifiWithoutAskingAndEarnsCoins() {
		// A user id is stored before the list opens; the test expects a success toast that
		// includes the coin reward.
		SharedPreferencesUtils.setStringDate("uid", "1004");
		View row = firstAd();
		// the first ad of the page is listed first
		assertEquals("星星爆破", ((TextView) row.findViewById(R.id.home_item_TitleTv)).getText().toString());

		// On Wi-Fi there is no dialog to confirm, so the click alone must start download 9001.
		row.findViewById(R.id.downbutton).performClick();
		assertTrue("finished", waitFor(() -> isState("9001", DownloadState.FINISHED)));
		assertTrue("reported", waitFor(() -> "下载成功,金币+5".equals(ShadowToast.getTextOfLatestToast())));
	}

	/**
	 * A storage figure too small for a real 200 MB margin plus a large file still lets the 11M ad
	 * start.
	 */
	@Test
	public void anAdIsWeighedByItsShownSize() {
		// 250 MB free: room for the 11M ad and the 200 MB margin
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000000, 64000, 64000);
		// 64,000 blocks of 4096 bytes is 262,144,000 bytes.
		firstAd().findViewById(R.id.downbutton).performClick();
		// The record exists right after the click, so the storage check passed without waiting.
		assertEquals("started", 1, DownloadManager.getInstance().getDownloadlist().size());
	}

	private View firstAd() {
		wifi();
		TaskDownActivity activity = launch(TaskDownActivity.class, new Intent());
		ListView list = (ListView) activity.findViewById(R.id.pull_refresh_list);
		// The list is loaded once it holds more than its header and footer views.
		assertTrue("listed", waitFor(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
		return row(list, list.getHeaderViewsCount());
	}

	/** The games of the shortcut window, once loaded (the last cell is "装一个"). */
	private static GridView window() {
		// The window is started with ACTION_INSERT.
		WinActivity window = launch(WinActivity.class, new Intent(Intent.ACTION_INSERT));
		GridView grid = (GridView) window.findViewById(R.id.win_gridview);
		// More than one cell: at least one game besides the closing cell.
		assertTrue("games", waitFor(() -> grid.getCount() > 1));
		// getView with no recycled view builds the last cell fresh, without any layout pass.
		View last = grid.getAdapter().getView(grid.getCount() - 1, null, grid);
		assertEquals("装一个", ((TextView) last.findViewById(R.id.app_title)).getText().toString());
		return grid;
	}

	/** Another edition of 剑影游侠 is installed: the window offers the store's, and a tap downloads it. */
	@Test
	public void theShortcutWindowShowsTheMatchedGamesAndDownloadsOne() {
		install("com.example.jianying", "剑影游侠", "2.0");
		GridView grid = window();
		// Two cells: the store's 剑影游侠 and the closing cell.
		assertEquals(2, grid.getCount());
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("剑影游侠", ((TextView) first.findViewById(R.id.app_title)).getText().toString());
		// Tapping the icon starts the download and opens the manager screen.
		first.findViewById(R.id.app_icon).performClick();
		// The activity the window's tap started.
		Activity manager = follow((Activity) grid.getContext());
		assertTrue(manager instanceof AppDownManagerActivity);
		// Exactly one record, and it reaches FINISHED.
		assertTrue("downloaded", waitFor(() -> DownloadManager.getInstance().getDownloadlist().size() == 1
				&& DownloadManager.getInstance().getDownloadlist().get(0).getStatevalue() == DownloadState.FINISHED.value()));
		assertEquals("剑影游侠", DownloadManager.getInstance().getDownloadlist().get(0).getName());
	}

	/** The store's own 三国战旗 and an app it doesn't have: the window shows 三国战旗, as installed. */
	@Test
	public void theShortcutWindowShowsAnInstalledGameAsInstalled() {
		// The store's own package for 三国战旗, given an icon in the package manager.
		install("com.btdemo.g103", "三国战旗", "1.0");
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.btdemo.g103", new ColorDrawable());
		// 记事本 is installed too, but the window must not show it.
		install("com.example.notes", "记事本", "1.0");
		GridView grid = window();
		// Two cells again: 三国战旗 and the closing cell, with no cell for the notes app.
		assertEquals(2, grid.getCount());
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("三国战旗", ((TextView) first.findViewById(R.id.app_title)).getText().toString());
		// The cell's public_img_itemD view is hidden for a game that is already installed.
		assertEquals(View.INVISIBLE, first.findViewById(R.id.public_img_itemD).getVisibility());
	}
}
