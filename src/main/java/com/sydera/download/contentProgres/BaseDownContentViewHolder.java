/*
 * Binds one VqsAppInfo to a DownContentD button and a ProgressBar, and keeps both showing the
 * app's download state. On setup it picks the first label and progress from the stored
 * DownloadInfo if there is one, or else from whether the package is installed or has an update. It
 * then registers itself with DownloadManager, so later download callbacks turn lifecycle events
 * into DownloadState values for setUpdateState.
 */
package com.sydera.download.contentProgres;

import android.widget.ProgressBar;

import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.DownUtils;
import com.game.btgame.util.OtherUtils;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.download.DownloadViewHolder;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.x;

public class BaseDownContentViewHolder extends DownloadViewHolder {

	private DownContentD downButton;
	ProgressBar progressBar;
	private VqsAppInfo appinfo;

	public BaseDownContentViewHolder() {
	}

	/**
	 * Must run before any callback arrives, because every callback uses downButton and
	 * progressBar, which are assigned only here.
	 */
	public void initBaseHolder(VqsAppInfo info, DownContentD downButton,ProgressBar progressBar) {
		this.appinfo = info;
		this.downButton = downButton;
		this.progressBar = progressBar;
		DownloadInfo downloadinfo = DownloadManager.getDownloadInfo(appinfo);
		if (!OtherUtils.isEmpty(downloadinfo)) {
			if (downloadinfo.getStatevalue() == DownloadState.FINISHED.value() || downloadinfo.getStatevalue() == DownloadState.INSTALLED.value()) {
				// A finished download whose package is now found installed is moved to INSTALLED
				// on the stored info, so the button offers open rather than install.
				if(AppUtils.isPkgInstalled(downloadinfo.getPackagename(), x.app())){
					downloadinfo.setStatevalue(DownloadState.INSTALLED.value());
				}
				downButton.setUpdateState(downloadinfo.getStatevalue());
				progressBar.setProgress(100);
			} else {
				progressBar.setProgress(downloadinfo.getProgress());
				downButton.setUpdateState(downloadinfo.getStatevalue());
			}
		}else{
			// An apkid of "H5" has no package to track, so it is shown as INSTALLED at full
			// progress.
			if("H5".equals(info.getApkid())){
				downButton.setUpdateState(DownloadState.INSTALLED.value());
				progressBar.setProgress(100);
			}else if(OtherUtils.isUpdata(appinfo, x.app())){
				// When isUpdata holds, an installed package shows UPDATA and a missing one shows
				// INSTALLED; every branch without stored info sets progress to 100.
				if(AppUtils.isPkgInstalled(appinfo.getPackName(), x.app())){
					downButton.setUpdateState(DownloadState.UPDATA.value());
					progressBar.setProgress(100);
				}else{
					downButton.setUpdateState(DownloadState.INSTALLED.value());
					progressBar.setProgress(100);
				}
			}else{
				if(AppUtils.isPkgInstalled(appinfo.getPackName(), x.app())){
					downButton.setUpdateState(DownloadState.INSTALLED.value());
					progressBar.setProgress(100);
				}else{
					downButton.setUpdateState(DownloadState.INIT.value());
					progressBar.setProgress(100);
				}
			}
		}
		// Registration comes after the state is set: DownloadManager routes callbacks to this
		// holder, and the button keeps it so a click can refresh the label at once.
		super.init(appinfo);
		DownloadManager.setHolder(info, this);
		downButton.setHolder(this);
	}

	@Override
	public void onWaiting() {
		downButton.setUpdateState(DownloadState.WAITING.value());
	}

	@Override
	public void onStarted() {
		// A started download still shows the WAITING label; STARTED appears only once onLoading
		// reports bytes.
		downButton.setUpdateState(DownloadState.WAITING.value());

	}

	@Override
	public void onLoading(long total, long current) {
		// The percentage is computed in long before the cast, e.g. 512 of 2048 bytes gives 51200 /
		// 2048 = 25.
		progressBar.setProgress((int) (current * 100 / total));
		downButton.setUpdateState(DownloadState.STARTED.value());
	}

	@Override
	public void onSuccess(File result) {
		// downloadInfo is the inherited field; installation is requested before the label changes
		// to FINISHED and the success is reported.
		AppUtils.installApp(downloadInfo);
		downButton.setUpdateState(DownloadState.FINISHED.value());
		DownUtils.onSuccess(downloadInfo);
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		downButton.setUpdateState(DownloadState.ERROR.value());
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
		downButton.setUpdateState(DownloadState.STOPPED.value());

	}

}
