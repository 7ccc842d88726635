/*
 * Binds one app's download row, switching between an idle view with the download button and a
 * downloading view with progress, and relays download callbacks into that layout. initBaseHolder
 * must run first, since every callback dereferences the views and button it stores. It reads any
 * existing DownloadInfo to restore the row, calls super.init, and then registers itself with
 * DownloadManager and the button. onLoading also keeps the last byte count and timestamp so it can
 * show a transfer rate.
 */
package com.sydera.download.pojie;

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

public class PojieDownloadViewHolder extends DownloadViewHolder {

    View idleView;
    View downloadingView;
    private PojieDownButton downButton;
    private ProgressBar progressBar;
    private TextView currentText;
    private TextView speedText;
    /**
     * Bytes and time in milliseconds at the last speed sample; a zero pretime means no sample yet,
     * and both are reset on every bind.
     */
    private long pre = 0;
    private long pretime = 0;
    private VqsAppInfo appinfo;

    public void initBaseHolder(VqsAppInfo appinfo_, PojieDownButton downButton_, ProgressBar progressBar_, TextView textView, TextView speedText_, View idleView_, View downloadingView_) {

        appinfo = appinfo_;
        pre = 0;
        pretime = 0;
        downButton = downButton_;
        this.progressBar = progressBar_;
        this.currentText = textView;
        this.speedText = speedText_;
        this.downloadingView = downloadingView_;
        this.idleView = idleView_;
        DownloadInfo downloadinfo = DownloadManager.getDownloadInfo(appinfo);
        // With no record, only a getPojie value of "1" sets the button to INIT; otherwise the
        // button keeps whatever state it last showed.
        if (OtherUtils.isEmpty(downloadinfo)) {
            downloadingView.setVisibility(View.GONE);
            idleView.setVisibility(View.VISIBLE);
            if ("1".equals(appinfo.getPojie())) {
                downButton.setUpdateState(DownloadState.INIT.value());//这里不管已不 已安装 只要底下对应按钮不显示已安装 就是可以安装
            }
        } else {
            // Finished and installed records both show the idle view with the INIT label, so here
            // the button never shows install or open.
            if (downloadinfo.getStatevalue() == DownloadState.FINISHED.value()) {
                downloadingView.setVisibility(View.GONE);
                idleView.setVisibility(View.VISIBLE);
                downButton.setUpdateState(DownloadState.INIT.value());
            } else if (downloadinfo.getStatevalue() == DownloadState.INSTALLED.value()) {
                downloadingView.setVisibility(View.GONE);
                idleView.setVisibility(View.VISIBLE);
                downButton.setUpdateState(DownloadState.INIT.value());//这里不管已不 已安装 只要底下对应按钮不显示已安装 就是可以安装
            } else {
                // Any other state shows the downloading view with the saved progress; only STOPPED
                // and WAITING get a fixed speed message, and other states keep the existing texts.
                progressBar_.setProgress(downloadinfo.getProgress());
                downButton.setUpdateState(downloadinfo.getStatevalue() );

                if (downloadinfo.getStatevalue() == DownloadState.STOPPED.value()) {
                    speedText.setText(x.app().getResources().getString(R.string.vqs_download_test_stop));
                    currentText.setText("");
                } else if (downloadinfo.getStatevalue() == DownloadState.WAITING.value()) {
                    speedText.setText(x.app().getResources().getString(R.string.vqs_download_test_wait));
                    currentText.setText("");
                }

                downloadingView.setVisibility(View.VISIBLE);
                idleView.setVisibility(View.GONE);
            }
        }
        // super.init runs once the views are stored; registering with the manager and the button
        // comes last, so both hold this instance.
        super.init(appinfo_);

        DownloadManager.setHolder(appinfo_, this);

        downButton.setHolder(this);


    }

    @Override
    public void onWaiting() {
        speedText.setText(x.app().getResources().getString(R.string.vqs_download_test_wait));
        currentText.setText("");
        downButton.setUpdateState(DownloadState.WAITING.value());
        downloadingView.setVisibility(View.VISIBLE);
        idleView.setVisibility(View.GONE);
    }

    /**
     * Shows the same waiting text and WAITING button state as onWaiting; the button's click
     * handler also calls this after stopping a download.
     */
    @Override
    public void onStarted() {
        speedText.setText(x.app().getResources().getString(R.string.vqs_download_test_wait));
        currentText.setText("");
        downButton.setUpdateState(DownloadState.WAITING.value());

        downloadingView.setVisibility(View.VISIBLE);
        idleView.setVisibility(View.GONE);
    }

    @Override
    public void onLoading(long total, long current) {
        downButton.setUpdateState(DownloadState.STARTED.value());
        // Integer percent: current 512 of total 2048 gives 51200 / 2048 = 25.
        progressBar.setProgress((int) ((current * 100) / total));
        currentText.setText(ConvertUtils.ByteToBig(current) + "/" + ConvertUtils.ByteToBig(total));

        // A rate is shown only when a previous sample exists and the byte count did not go
        // backwards; otherwise the sample restarts. Example: 3,000,000 bytes now and 1,000,000
        // before, 2000 ms apart, gives 2,000,000 * 1000 / 2000 = 1,000,000 bytes per second.
        if (pretime != 0 && current >= pre) {
            long nowtime = System.currentTimeMillis();
            long temptime = (nowtime - pretime);
            // A zero interval skips the update and keeps the old sample, which avoids dividing by
            // zero.
            if (temptime > 0) {
                speedText.setText(ConvertUtils.ByteToBig((current - pre) * 1000 / temptime) + "/秒");
                pre = current;
                pretime = nowtime;
            }
        } else {
            pretime = System.currentTimeMillis();
            pre = current;
        }

    }

    @Override
    public void onSuccess(File result) {
        // downloadInfo is inherited from DownloadViewHolder; the install starts before the row
        // switches back to the idle view in the FINISHED state.
        AppUtils.installApp(downloadInfo);
        downButton.setUpdateState(DownloadState.FINISHED.value());
        idleView.setVisibility(View.VISIBLE);
        downloadingView.setVisibility(View.GONE);
        DownUtils.onSuccess(downloadInfo);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Only the button changes; progress, texts and view visibility stay as they were.
        downButton.setUpdateState(DownloadState.ERROR.value());
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        // Also called directly by the button after a retry, resume or update click.
        speedText.setText(x.app().getResources().getString(R.string.vqs_download_test_stop));
        currentText.setText("");
        downButton.setUpdateState(DownloadState.STOPPED.value());

    }

}
