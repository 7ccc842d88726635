package com.game.btgame.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** J24: the download-for-coins list (ad rows) and the games window of the desktop shortcut. */
public class TaskDownTest extends DownloadTestBase {

	@Test
	public void anAdRowDownloadsOnWifiWithoutAskingAndEarnsCoins() {
		SharedPreferencesUtils.setStringDate("uid", "1004");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		TaskDownActivity activity = launch(TaskDownActivity.class, new Intent());
		ListView list = (ListView) activity.findViewById(R.id.pull_refresh_list);
		assertTrue("listed", waitFor(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
		View row = row(list, list.getHeaderViewsCount());
		assertEquals("奔跑吧小怪兽", ((TextView) row.findViewById(R.id.home_item_TitleTv)).getText().toString());

		row.findViewById(R.id.downbutton).performClick();
		assertTrue("finished", waitFor(() -> isState("9002", DownloadState.FINISHED)));
		assertTrue("reported", waitFor(() -> "下载成功,金币+5".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void theShortcutWindowShowsTheMatchedGamesAndDownloadsOne() {
		Intent shortcut = new Intent(Intent.ACTION_INSERT);
		WinActivity window = launch(WinActivity.class, shortcut);
		GridView grid = (GridView) window.findViewById(R.id.win_gridview);
		assertTrue("games", waitFor(() -> grid.getCount() > 1));
		View last = grid.getAdapter().getView(grid.getCount() - 1, null, grid);
		assertEquals("装一个", ((TextView) last.findViewById(R.id.app_title)).getText().toString());

		View first = grid.getAdapter().getView(0, null, grid);
		String title = ((TextView) first.findViewById(R.id.app_title)).getText().toString();
		first.findViewById(R.id.app_icon).performClick();
		Activity manager = follow(window);
		assertTrue(manager instanceof AppDownManagerActivity);
		assertTrue("downloaded", waitFor(() -> DownloadManager.getInstance().getDownloadlist().size() == 1
				&& DownloadManager.getInstance().getDownloadlist().get(0).getStatevalue() == DownloadState.FINISHED.value()));
		assertEquals(title, DownloadManager.getInstance().getDownloadlist().get(0).getName());
	}
}
