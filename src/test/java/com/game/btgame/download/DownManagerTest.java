package com.game.btgame.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.activity.AppDownManagerActivity;
import com.game.btgame.activity.UpdateAppActivity;
import com.game.btgame.constant.Constant;
import com.game.btgame.view.OtherHeadViewLayout;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;

import org.junit.Test;

import java.util.List;

/** The download manager, opened from the title bar, lists the downloads and recommends four apps. */
public class DownManagerTest extends DownloadTestBase {

	@Test
	public void theManagerListsTheDownloadAndItsFooterDownloadsARecommendedApp() {
		install("com.btdemo.g101", "剑影游侠", "1.0.0");
		UpdateAppActivity update = launch(UpdateAppActivity.class, new Intent());
		assertTrue("listed", waitFor(() -> update.findViewById(R.id.update_layout_bottom_view).getVisibility() == View.VISIBLE));
		update.findViewById(R.id.update_layout_onkey_update).performClick();
		assertTrue("updated", waitFor(() -> isState("101", DownloadState.FINISHED)));

		update.findViewById(R.id.other_layout_down_layout).performClick();
		Activity manager = follow(update);
		assertTrue(manager instanceof AppDownManagerActivity);
		ListView list = (ListView) manager.findViewById(R.id.pull_refresh_list);
		assertEquals(1, list.getCount() - list.getFooterViewsCount());
		View row = row(list, 0);
		assertEquals("剑影游侠", text(row, R.id.home_item_TitleTv));

		TextView footerButton = (TextView) manager.findViewById(R.id.down_activity_Gridview_button1);
		TextView footerTitle = (TextView) manager.findViewById(R.id.app_title1);
		assertTrue("recommended", waitFor(() -> footerTitle.getText().length() > 0 && "下载".contentEquals(footerButton.getText())));
		String title = footerTitle.getText().toString();
		footerButton.performClick();
		assertEquals(2, DownloadManager.getInstance().getDownloadlist().size());
		assertTrue("downloaded", waitFor(() -> DownloadManager.getInstance().getDownloadlist().get(0).getStatevalue() == DownloadState.FINISHED.value()));
		assertEquals(title, DownloadManager.getInstance().getDownloadlist().get(0).getName());
	}

	@Test
	public void thisAppsOwnRecordsAreLeftOut() {
		List<DownloadInfo> records = DownloadManager.getInstance().getDownloadlist();
		records.add(record("80103", "com.game.btgame"));
		records.add(record("80104", "com.game.btgame"));
		records.add(record("101", "com.btdemo.g101"));
		ListView list = (ListView) launch(AppDownManagerActivity.class, new Intent()).findViewById(R.id.pull_refresh_list);
		assertEquals(1, list.getCount() - list.getFooterViewsCount());
		assertEquals("101", ((DownloadInfo) list.getItemAtPosition(0)).getLabel());
	}

	@Test
	public void theTitleBarCountsEachDownloadOnce() {
		List<DownloadInfo> records = DownloadManager.getInstance().getDownloadlist();
		records.add(record("101", "com.btdemo.g101"));
		records.add(record("102", "com.btdemo.g102"));
		records.add(record("103", "com.btdemo.g103"));
		records.get(2).setStatevalue(DownloadState.FINISHED.value());
		OtherHeadViewLayout head = (OtherHeadViewLayout) launch(AppDownManagerActivity.class, new Intent()).findViewById(R.id.banner_base_head);
		assertEquals(3, head.initData(records).size());
	}

	private static DownloadInfo record(String label, String pack) {
		DownloadInfo info = new DownloadInfo();
		info.setLabel(label);
		info.setPackagename(pack);
		info.setFileSavePath(Constant.FILE_SAVE_PATH + label + ".apk");
		info.setStatevalue(DownloadState.STOPPED.value());
		return info;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
