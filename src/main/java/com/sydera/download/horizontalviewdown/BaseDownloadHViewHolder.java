/*
 * Binds one download to a row made of a DownButtonH, a progress bar, a byte-count text and a speed
 * text, and keeps a grid of per-app button labels in step with it. initBaseHolder fills the row
 * from the stored state and then registers the holder with DownloadManager and with the button.
 * After that, the download callbacks update the same views. Every callback ends by recomputing the
 * grid labels from the shared infos list, so that list and the TextView array must stay
 * index-aligned. pre and pretime carry the previous byte count and time from one onLoading call to
 * the next.
 */
package com.sydera.download.horizontalviewdown;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.adapter.DownManageAdapter;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.ConvertUtils;
import com.game.btgame.util.DownUtils;
import com.game.btgame.util.OtherUtils;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.download.DownloadViewHolder;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class BaseDownloadHViewHolder extends DownloadViewHolder {

	private DownloadInfo appinfo;;
	private DownButtonH downButton;
	private ProgressBar progressBar;
	private TextView currentText;
	private TextView speedText;
	/**
	 * Byte count and wall-clock time of the last speed sample; a zero pretime means no sample yet,
	 * so the next onLoading call only records a baseline.
	 */
	private long pre = 0;
	private long pretime = 0;
	private TextView[] down_activity_Gridview_button;
	DownManageAdapter adapter;
	private List<VqsAppInfo> infos;
	View vq;

	/**
	 * Resets the speed baseline because a holder can be reinitialised for another download. The
	 * state checks below are separate ifs, so a finished or installed item has its progress forced
	 * to 100 before the bar reads it.
	 */
	public void initBaseHolder(DownloadInfo info, DownButtonH downButton,
			ProgressBar progressBar, TextView currentText, TextView speedText,
			View vq, List<VqsAppInfo> infos,
			TextView[] down_activity_Gridview_button,  DownManageAdapter adapter) {
		this.appinfo = info;
		pre = 0;
		pretime = 0;
		this.downButton = downButton;
		this.progressBar = progressBar;
		this.currentText = currentText;
		this.speedText = speedText;
		this.down_activity_Gridview_button = down_activity_Gridview_button;
		this.adapter = adapter;
		this.infos = infos;
		this.vq=vq;
		
		if (!OtherUtils.isEmpty(appinfo)) {
			if (appinfo.getStatevalue() == DownloadState.FINISHED.value()
					|| appinfo.getStatevalue() == DownloadState.INSTALLED
							.value()) {
				downButton.setUpdateState(appinfo.getStatevalue());
				currentText.setText("");
				appinfo.setProgress(100);
				speedText.setText(x
						.app()
						.getResources()
						.getString(R.string.vqs_download_test_finished));
			}
			if (appinfo.getStatevalue() == DownloadState.STOPPED.value()) {
				currentText.setText("");

				speedText.setText(x.app().getResources()
						.getString(R.string.vqs_download_test_stop));
			}
			if (appinfo.getStatevalue() == DownloadState.INIT.value()
					|| appinfo.getStatevalue() == DownloadState.WAITING.value()) {
				currentText.setText("");
				speedText.setText(x.app().getResources()
						.getString(R.string.vqs_download_test_wait));

			}
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(appinfo.getProgress());
			downButton.setUpdateState(appinfo.getStatevalue());
		} else {
			// With no stored download the progress row is hidden, and the button shows the
			// installed or initial state depending on whether the package is on the device.
			vq.setVisibility(View.GONE);
			if (AppUtils.isPkgInstalled(appinfo.getPackagename(), x.app())) {
				downButton.setUpdateState(DownloadState.INSTALLED.value());
			} else {
				downButton.setUpdateState(DownloadState.INIT.value());
			}
		}
		// Registration happens after every view field is assigned, so any callback routed here
		// through DownloadManager, or any click refresh through the button, finds the views set.
		super.init(appinfo);
		DownloadManager.setHolder(appinfo, this);
		downButton.setHolder(this);
		setGridButton(infos, down_activity_Gridview_button);
	}

	/**
	 * 设置全部页面里面的item的button状态
	 * 
	 * @param infos
	 * @param down_activity_Gridview_button
	 */
	private void setGridButton(List<VqsAppInfo> infos,
			TextView[] down_activity_Gridview_button) {
		// For each grid item whose app ID equals this download's label, the label follows this
		// download's state. If DownloadManager then holds no record for the item, the label is
		// overwritten with 6 when the package is installed and 0 otherwise. Items that have a
		// record but a different ID keep their current text. The array needs at least infos.size()
		// entries.
		for (int i = 0; i < infos.size(); i++) {
			if (infos.get(i).getAppID().equals(appinfo.getLabel())) {
				setGridButtonText(down_activity_Gridview_button[i],
						appinfo.getStatevalue());
			}
			DownloadInfo downinfo = DownloadManager.getDownloadInfo(infos
					.get(i));
			if (OtherUtils.isEmpty(downinfo)) {
				if (AppUtils.isPkgInstalled(infos.get(i).getPackName(), x.app())) {
					setGridButtonText(down_activity_Gridview_button[i], 6);
				} else {
					setGridButtonText(down_activity_Gridview_button[i], 0);
				}
			}
		}

	}

	/**
	 * Maps a numeric state from 0 to 6 onto a grid label; any other value leaves the text
	 * unchanged.
	 */
	private void setGridButtonText(TextView tv, int state) {
		switch (state) {
		case 0:
			tv.setText("下载");
			break;
		case 1:
			tv.setText("等待中");
			break;
		case 2:
			tv.setText("暂停");
			break;
		case 3:
			tv.setText("安装");
			break;
		case 4:
			tv.setText("继续");
			break;
		case 5:
			tv.setText("重试");
			break;
		case 6:
			tv.setText("打开");
			break;

		default:
			break;
		}
	}

	@Override
	public void onWaiting() {
		downButton.setUpdateState(DownloadState.WAITING.value());
		speedText.setText(x.app().getResources()
				.getString(R.string.vqs_download_test_wait));
		currentText.setText("");
		setGridButton(infos, down_activity_Gridview_button);
	}

	@Override
	public void onStarted() {
		// Shows the same waiting state as onWaiting and also asks the adapter to redraw its list.
		downButton.setUpdateState(DownloadState.WAITING.value());
		speedText.setText(x.app().getResources()
				.getString(R.string.vqs_download_test_wait));
		currentText.setText("");
		setGridButton(infos, down_activity_Gridview_button);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onLoading(long total, long currents) {
		downButton.setUpdateState(DownloadState.STARTED.value());
		// Percent done in whole numbers, e.g. 2,500 of 10,000 bytes gives 250,000 / 10,000 = 25;
		// multiplying before dividing keeps integer precision.
		progressBar.setProgress((int) (currents * 100 / total));
		currentText
				.setText(ConvertUtils.ByteToBig(currents) + "/"
						+ ConvertUtils.ByteToBig(total));
		// The first call only stores a baseline; later calls report the rate since the previous
		// sample and move the baseline forward.
		if (pretime != 0) {
			long now = System.currentTimeMillis();
			long deltaTime = now - pretime;
			// Bytes per second since the last callback, for example 512000 bytes over 500 ms gives
			// 1024000; two callbacks in the same millisecond are skipped until time has passed.
			if (deltaTime > 0) {
				long speed = (currents - pre) * 1000 / deltaTime;
				speedText.setText(ConvertUtils.ByteToBig(speed) + "/秒");
				pre = currents;
				pretime = now;
			}
		} else {
			pretime = System.currentTimeMillis();
			pre = currents;
		}
		setGridButton(infos, down_activity_Gridview_button);
	}

	@Override
	public void onSuccess(File result) {
		// Uses downloadInfo inherited from DownloadViewHolder, which super.init set, rather than
		// the appinfo field.
		AppUtils.installApp(downloadInfo);
		downButton.setUpdateState(DownloadState.FINISHED.value());
		setGridButton(infos, down_activity_Gridview_button);
		DownUtils.onSuccess(downloadInfo);
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		downButton.setUpdateState(DownloadState.ERROR.value());
		setGridButton(infos, down_activity_Gridview_button);
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
		speedText.setText(x.app().getResources()
				.getString(R.string.vqs_download_test_stop));
		currentText.setText("");
		downButton.setUpdateState(DownloadState.STOPPED.value());
		setGridButton(infos, down_activity_Gridview_button);

	}
}
