/*
 * Binds one app entry to a DownButtonHA and keeps the button's label in step with that app's
 * download. initBaseHolder works out the starting state, then registers the holder with
 * DownloadManager and with the button. After that, each download callback pushes a DownloadState
 * value into the button through setUpdateState.
 */
package com.sydera.download.horizontalview;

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

public class BaseDownloadHAViewHolder extends DownloadViewHolder {
	private VqsAppInfo appinfo;
	private DownButtonHA downButton;
	public void initBaseHolder(VqsAppInfo appinfo, DownButtonHA downButton) {
		this.appinfo = appinfo;
		this.downButton = downButton;
		// A download the manager tracks wins over the package checks and its stored state is
		// shown, except that an installed package writes INSTALLED into the info itself.
		DownloadInfo info=DownloadManager.getDownloadInfo(appinfo);
		if(!OtherUtils.isEmpty(info)){
				boolean installed = AppUtils.isPkgInstalled(info.getPackagename(),x.app());
				if (installed) {
					info.setStatevalue(DownloadState.INSTALLED.value());
				}
				downButton.setUpdateState(info.getStatevalue());
		}else{
			// For an untracked app, an update plus an installed package gives UPDATA, installed
			// without an update gives INSTALLED, and not installed gives INIT whatever the update
			// check says.
			boolean hasUpdate = OtherUtils.isUpdata(appinfo, x.app());
			if(hasUpdate){// 判断是否有更新
				// true 有更新
				if (AppUtils.isPkgInstalled(appinfo.getPackName(),x.app())) {
					downButton.setUpdateState(DownloadState.UPDATA.value());
				}else{
					downButton.setUpdateState(DownloadState.INIT.value());
				}
			}else{
				if (AppUtils.isPkgInstalled(appinfo.getPackName(),x.app())) {
					downButton.setUpdateState(DownloadState.INSTALLED.value());
				}else {
					downButton.setUpdateState(DownloadState.INIT.value());
				}
			}
		}
		// Registration comes after the initial state is set, so later manager callbacks reach this
		// holder and the button's click handler can notify it.
		super.init(appinfo);
		DownloadManager.setHolder(appinfo, this);
		downButton.setHolder(this);

	}

	
	@Override
	public void onWaiting() {
		downButton.setUpdateState(DownloadState.WAITING.value());
	}

	@Override
	public void onStarted() {
		downButton.setUpdateState(DownloadState.WAITING.value());
	}

	@Override
	public void onLoading(long total, long current) {
		downButton.setUpdateState(DownloadState.STARTED.value());
	}

	@Override
	public void onSuccess(File result) {
		// Installs from the inherited downloadInfo, then shows the install label and reports
		// completion through DownUtils.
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
