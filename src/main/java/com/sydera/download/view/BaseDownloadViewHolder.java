/*
 * Keeps one app's download row in step with its download. initBaseHolder must run first: it stores
 * the views, reads any saved DownloadInfo from DownloadManager to choose between the button layout
 * and the progress layout, and sets the button state. It then registers this holder with
 * DownloadManager and the button. Later download callbacks redraw the same views. onLoading shares
 * the pre and pretime fields to measure speed between calls.
 */
package com.sydera.download.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.btgame.R;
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

import org.xutils.common.Callback;
import org.xutils.x;

public class BaseDownloadViewHolder extends DownloadViewHolder {

	private TextView currentText;// 已下载/总大小
	private ProgressBar progressBar;// 进度条
	private TextView speedText;// 速度状态
	private DownButton downButton;
	private VqsAppInfo appinfo;// AppInfo
	View progressView;// 进度条什么的布局
	View normalView;// 初始时显示按钮布局

	public void initBaseHolder(VqsAppInfo appinfo, DownButton downButton, ProgressBar progressBar, TextView currentText, TextView speedText, View normalView,
			View progressView) {
		this.appinfo = appinfo;
		// Resets the speed baseline so that a holder rebound to another app does not measure speed
		// against the previous app's byte count.
		pre = 0;
		pretime = 0;
		this.downButton = downButton;
		this.progressBar = progressBar;
		this.currentText = currentText;
		this.speedText = speedText;
		this.progressView = progressView;// 进度条view
		this.normalView = normalView;// 普通view


		DownloadInfo downloadinfo = DownloadManager.getDownloadInfo(appinfo);
		if (!OtherUtils.isEmpty(downloadinfo)) {
			// A saved record that is finished or installed shows the plain button. Any other saved
			// state shows the progress layout.
			if (downloadinfo.getStatevalue() == DownloadState.FINISHED.value() || downloadinfo.getStatevalue() == DownloadState.INSTALLED.value()) {
				// 包已安装时标记为已安装
				if (AppUtils.isPkgInstalled(downloadinfo.getPackagename(), x.app())) {
					// The saved state is only ever raised to INSTALLED here. A record already
					// marked INSTALLED keeps that state even if the package is no longer present.
					downloadinfo.setStatevalue(DownloadState.INSTALLED.value());
				}

				progressView.setVisibility(View.GONE);
				normalView.setVisibility(View.VISIBLE);
				downButton.setUpdateState(downloadinfo.getStatevalue());
			} else {
				// 正在下载后者是暂停的
				progressBar.setProgress(downloadinfo.getProgress());
				downButton.setUpdateState(downloadinfo.getStatevalue());

				// Only STOPPED and WAITING replace the texts. Other states, such as STARTED, leave
				// them as they are until the next callback.
				if (downloadinfo.getStatevalue() == DownloadState.STOPPED.value()) {
					speedText.setText(x.app().getResources().getString(R.string.vqs_download_test_stop));
					currentText.setText("");
				} else if (downloadinfo.getStatevalue() == DownloadState.WAITING.value()) {
					speedText.setText(x.app().getResources().getString(R.string.vqs_download_test_wait));
					currentText.setText("");
				}

				progressView.setVisibility(View.VISIBLE);
				normalView.setVisibility(View.GONE);
			}
		} else {
			// 没有下载记录
			// 就是初始化一个按钮状态
			normalView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
			// With no saved record, the button reflects the device. An installed package that
			// OtherUtils.isUpdata reports as newer gets UPDATA, an installed one otherwise gets
			// INSTALLED, and a missing one gets INIT.
			if ("1".equals(appinfo.getPojie())) {
				if (AppUtils.isPkgInstalled(appinfo.getPackName(), x.app())) {
					if (OtherUtils.isUpdata(appinfo, x.app())) {
						downButton.setUpdateState(DownloadState.UPDATA.value());
					} else {
						downButton.setUpdateState(DownloadState.INSTALLED.value());
					}
				} else {
					downButton.setUpdateState(DownloadState.INIT.value());
				}
			} else {
				if (AppUtils.isPkgInstalled(appinfo.getPackName(), x.app())) {
					if (OtherUtils.isUpdata(appinfo, x.app())) {
						downButton.setUpdateState(DownloadState.UPDATA.value());
					} else {
						downButton.setUpdateState(DownloadState.INSTALLED.value());
					}
				} else {
					downButton.setUpdateState(DownloadState.INIT.value());
				}
			}
		}

		// Registration comes after the views are set up, so callbacks routed here through
		// DownloadManager, and clicks through the button, find the fields already filled.
		super.init(appinfo);
		DownloadManager.setHolder(appinfo, this);
		downButton.setHolder(this);
	}

	@Override
	public void onWaiting() {
		speedText.setText(x.app().getResources().getString(R.string.vqs_download_test_wait));
		currentText.setText("");
		downButton.setUpdateState(DownloadState.WAITING.value());
		progressView.setVisibility(View.VISIBLE);
		normalView.setVisibility(View.GONE);
	}

	@Override
	public void onStarted() {
		// Shows the same waiting text and WAITING state as onWaiting. The button only reads as
		// loading once the first onLoading call arrives.
		speedText.setText(x.app().getResources().getString(R.string.vqs_download_test_wait));
		currentText.setText("");
		downButton.setUpdateState(DownloadState.WAITING.value());
		progressView.setVisibility(View.VISIBLE);
		normalView.setVisibility(View.GONE);
	}

	@Override
	public void onLoading(long total, long current) {
		downButton.setUpdateState(DownloadState.STARTED.value());
		// total must be above zero, or the long division throws ArithmeticException. For example,
		// 2,500,000 of 10,000,000 bytes gives 25.
		progressBar.setProgress((int) (current * 100 / total));

		currentText.setText(ConvertUtils.ByteToBig(current) + "/" + ConvertUtils.ByteToBig(total));
		long cur=0;
		// The first call only records a baseline, so no speed is shown until the second callback.
		// Speed is bytes per second: 512000 bytes in 500 ms gives 1024000 per second. Two
		// callbacks in the same millisecond keep the earlier baseline.
		if(pretime!=0){
			cur = System.currentTimeMillis();
			long diff=cur-pretime;
			if(diff>0){
				speedText.setText(ConvertUtils.ByteToBig((current-pre)*1000/diff)+"/秒");
				pre=current;
				pretime=cur;
			}
		}else{
			pretime = System.currentTimeMillis();
			pre=current;
		}
	}

	/**
	 * Bytes received at the last speed sample. Zero together with a zero pretime means no baseline
	 * yet.
	 */
	private long pre=0;
	/**
	 * Time in milliseconds of the last speed sample. Zero means the next onLoading only records a
	 * baseline.
	 */
	private long pretime=0;


	@Override
	public void onSuccess(File result) {
		// downloadInfo is inherited from DownloadViewHolder. The install is requested before the
		// row switches back to the plain button.
		AppUtils.installApps(downloadInfo);
		downButton.setUpdateState(DownloadState.FINISHED.value());
		normalView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);

		DownUtils.onSuccess(downloadInfo);
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		// Only the button changes on error. The progress layout and its texts stay as the last
		// callback left them.
		downButton.setUpdateState(DownloadState.ERROR.value());
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
		// Unlike onSuccess, the progress layout stays visible, now showing the stop text. The
		// exception is not read, so DownButton can pass null.
		speedText.setText(x.app().getResources().getString(R.string.vqs_download_test_stop));
		currentText.setText("");
		downButton.setUpdateState(DownloadState.STOPPED.value());

	}



}
