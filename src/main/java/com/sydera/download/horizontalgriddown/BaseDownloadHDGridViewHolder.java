/*
 * Keeps one download button in step with one app's download. initBaseHolder picks the starting
 * label from the stored download record or, without one, from update and install checks, then
 * registers this holder with DownloadManager and with the button. The download callbacks later
 * relabel that button, so initBaseHolder must run before any callback, because the callbacks use
 * the button it stores.
 */
package com.sydera.download.horizontalgriddown;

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

public class BaseDownloadHDGridViewHolder extends DownloadViewHolder {

    private VqsAppInfo appinfo;
    private DownButtonHDownGrid downButton;

    public void initBaseHolder(VqsAppInfo appinfo, final DownButtonHDownGrid downButton) {
        this.appinfo = appinfo;
        this.downButton = downButton;
        // A null app skips every lookup and registration; only the two fields are stored.
        if (appinfo != null) {
            DownloadInfo downloadinfo = DownloadManager.getDownloadInfo(appinfo.getPackName());
            if (!OtherUtils.isEmpty(downloadinfo)) {
                // An installed package overrides whatever state the record holds, and the record
                // itself is set to INSTALLED.
                if (AppUtils.isPkgInstalled(downloadinfo.getPackagename(), x.app())) {
                    downloadinfo.setStatevalue(DownloadState.INSTALLED.value());
                }
                downButton.setUpdateState(downloadinfo.getStatevalue());
            } else {
                try {
                    // Without a record, the update check and the install check together choose
                    // among UPDATA, INSTALLED and INIT.
                    if (OtherUtils.isUpdata(appinfo, x.app())) {
                        if (AppUtils.isPkgInstalled(appinfo.getPackName(), x.app())) {
                            downButton.setUpdateState(DownloadState.UPDATA.value());
                        } else {
                            downButton.setUpdateState(DownloadState.INSTALLED.value());
                        }
                    } else {
                        if (AppUtils.isPkgInstalled(appinfo.getPackName(), x.app())) {
                            downButton.setUpdateState(DownloadState.INSTALLED.value());
                        } else {
                            downButton.setUpdateState(DownloadState.INIT.value());
                        }
                    }
                } catch (Exception e) {
                }
            }
            super.init(appinfo);
            // The holder is registered with both the manager and the button, which uses it from
            // its click handler.
            DownloadManager.setHolder(appinfo, this);
            downButton.setHolder(this);
        }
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
        // downloadInfo is the inherited record; installation is started before the label switches
        // to FINISHED.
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
