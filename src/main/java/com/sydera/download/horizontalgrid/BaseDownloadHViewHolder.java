/*
 * Ties one app entry to a `DownButtonH` and keeps the button's label in step with download
 * callbacks. `initBaseHolder` picks the starting label: an existing download record wins and
 * becomes INSTALLED if its package is present; without a record, the update check and installed
 * check decide. It then registers this holder with `DownloadManager` and with the button, whose
 * click handler calls `onStarted` and `onCancelled` directly. The callbacks map one-to-one onto
 * states, with `onStarted` shown as WAITING and `onLoading` as STARTED.
 */
package com.sydera.download.horizontalgrid;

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

public class BaseDownloadHViewHolder extends DownloadViewHolder{

	private VqsAppInfo appinfo;
	private DownButtonH downButton;
	
	public void initBaseHolder(VqsAppInfo appinfo, DownButtonH downButton){
		this.appinfo = appinfo;
		this.downButton = downButton;
		DownloadInfo downloadinfo = DownloadManager.getDownloadInfo(this.appinfo);
		if(!OtherUtils.isEmpty(downloadinfo)){
			// A recorded download whose package is now present overrides the stored state, and the
			// change is written into the record itself.
			if(AppUtils.isPkgInstalled(downloadinfo.getPackagename(),x.app())){
				downloadinfo.setStatevalue(DownloadState.INSTALLED.value());
			}
			downButton.setUpdateState(downloadinfo.getStatevalue());
		}else{
			if(OtherUtils.isUpdata(this.appinfo, x.app())){
				if(AppUtils.isPkgInstalled(this.appinfo.getPackName(), x.app())){
					downButton.setUpdateState(DownloadState.UPDATA.value());	
				}else{
					downButton.setUpdateState(DownloadState.INSTALLED.value());
				}
			}else{
				if(AppUtils.isPkgInstalled(this.appinfo.getPackName(), x.app())){
					downButton.setUpdateState(DownloadState.INSTALLED.value());
				}else{
					downButton.setUpdateState(DownloadState.INIT.value());
				}
			}
		}
		super.init(appinfo);
        // Registration comes after `super.init`, so the holder is already initialised when the
        // manager and button can reach it.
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
    	// Progress numbers are ignored; each progress event only re-sets the "loading" label.
    	downButton.setUpdateState(DownloadState.STARTED.value());
    }
    @Override
    public void onSuccess(File result) {
    	// Installation starts before the label flips to FINISHED, using the `downloadInfo`
    	// inherited from `DownloadViewHolder`.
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
