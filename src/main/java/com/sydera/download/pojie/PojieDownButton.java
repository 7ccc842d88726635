/*
 * A download button view that inflates its own layout and shows a DownloadState as a label and an
 * icon. On click it decides whether to start, pause, resume, retry, install or open an app. The
 * click path first looks up any existing DownloadInfo for the app. With none, it asks for
 * confirmation when not on Wifi, then runs panduan and isDown, which check install status and free
 * space before queueing. With one, it acts on the stored state, and a PojieDownloadViewHolder set
 * through setHolder gets immediate state calls. Every click ends with a DOWN_APP broadcast.
 */
package com.sydera.download.pojie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.DialogUtils;
import com.game.btgame.util.DownUtils;
import com.game.btgame.util.NetWorkUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SDCardUtils;
import com.game.btgame.util.ViewUtils;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadService;
import com.sydera.download.DownloadState;

import java.util.StringTokenizer;

import org.xutils.x;

public class PojieDownButton extends RelativeLayout implements DownLoadLayoutInterface {

    /**
     * Label that shows the current state text; it is found under the progress-text id in the
     * inflated layout.
     */
    private TextView stateIconIV;
    /**
     * Icon whose background drawable changes with each state.
     */
    private ImageView home_item_down_state_icon_iv;
    /**
     * Holder that gets direct onStarted or onCancelled calls after clicks; it stays null until
     * setHolder runs, which is why every such call is guarded.
     */
    private PojieDownloadViewHolder viewholder;

    public PojieDownButton(Context context) {
        super(context);
        initView(context);
    }

    public PojieDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PojieDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PojieDownButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates into this view itself, so both child lookups must follow the inflate; all four
     * constructors call this.
     */
    public void initView(Context context) {
        inflate(context, R.layout.download_downbutton_layout, this);
        stateIconIV = (TextView) ViewUtils.find(this, R.id.home_item_StateTextTv_and_Progress);
        home_item_down_state_icon_iv = (ImageView) ViewUtils.find(this, R.id.home_item_down_state_icon_iv);
    }

    /**
     * Called from PojieDownloadViewHolder.initBaseHolder so that clicks can push state back into
     * that holder.
     */
    public void setHolder(PojieDownloadViewHolder viewholder_) {
        this.viewholder = viewholder_;
    }

    @Override
    public void setUpdateState(int state) {
        // The int is mapped through DownloadState.valueOf; a state with no case below leaves the
        // view unchanged, and ERROR changes only the text while keeping the previous icon.
        DownloadState newstate = DownloadState.valueOf(state);
        switch (newstate) {
            case INIT:
                stateIconIV.setText(getResources().getString(R.string.vqs_download_down));
                home_item_down_state_icon_iv.setBackgroundResource(R.drawable.home_item_down_down_icon);
                break;
            case UPDATA:
                stateIconIV.setText(getResources().getString(R.string.vqs_download_updata));
                home_item_down_state_icon_iv.setBackgroundResource(R.drawable.home_item_down_update_icon);
                break;
            case STARTED:
                stateIconIV.setText(getResources().getString(R.string.vqs_download_loading));
                home_item_down_state_icon_iv.setBackgroundResource(R.drawable.home_item_down_pause_icon);
                break;
            case FINISHED:
                stateIconIV.setText(getResources().getString(R.string.vqs_download_install));
                home_item_down_state_icon_iv.setBackgroundResource(R.drawable.home_item_down_install_icon);
                break;
            case ERROR:
                stateIconIV.setText(getResources().getString(R.string.vqs_download_retry));
                break;
            case STOPPED:
                stateIconIV.setText(getResources().getString(R.string.vqs_download_stop));
                home_item_down_state_icon_iv.setBackgroundResource(R.drawable.home_item_down_down_icon);

                break;
            case WAITING:
                stateIconIV.setText(getResources().getString(R.string.vqs_download_down_wait));
                home_item_down_state_icon_iv.setBackgroundResource(R.drawable.home_item_down_down_icon);
                break;
            case INSTALLED:
                stateIconIV.setText(getResources().getString(R.string.vqs_download_open));
                home_item_down_state_icon_iv.setBackgroundResource(R.drawable.home_item_down_open_icon);
                break;
        }
    }

    @Override
    public void setOnClick(final VqsAppInfo appinfo, final PojieDownloadViewHolder viewHolder, final Activity activity) {
        // Replaces any earlier listener, so binding a reused row to another app swaps the captured
        // appinfo, holder and activity.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing DownloadInfo means the app has not been queued yet; only this path
                // checks network type, install status and storage.
                DownloadInfo downloadInfo = DownloadManager.getDownloadInfo(appinfo);
                if (OtherUtils.isEmpty(downloadInfo)) {
                    if (NetWorkUtils.isWifi(getContext())) {
                        panduan(appinfo, viewHolder, activity);
                    } else {
                        // Off Wifi, the download goes ahead only when the dialog's first button
                        // runs panduan; the second button gets a null listener.
                        DialogUtils.generalShow(getContext(), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                panduan(appinfo, viewHolder, activity);
                            }
                        }, null, "确定", "取消", getContext().getString(R.string.vqs_show_download_dialog_content, appinfo.getTitle()), false, false);
                    }
                } else {
                    // With an existing record, the stored state value alone picks the action.
                    DownloadState downloadstate = DownloadState.valueOf(downloadInfo.getStatevalue());
                    switch (downloadstate) {
                        case ERROR:
                            // Sets the record's download number to 0 before the record is handed
                            // back to DownloadVqsInfo.
                            downloadInfo.setDownloadNO(0);
                            DownloadService.getDownloadManager().DownloadVqsInfo(downloadInfo, viewHolder, false);
                            if (!OtherUtils.isEmpty(viewholder)) {
                                // Pushes the holder's stopped display right away, without waiting
                                // for a callback.
                                viewholder.onCancelled(null);
                            }
                            break;
                        case WAITING:
                        case STARTED:
                            // A running or queued download is stopped; the holder's onStarted is
                            // then called, which sets the waiting text and WAITING button state.
                            DownloadService.getDownloadManager().stopDownload(downloadInfo);
                            if (!OtherUtils.isEmpty(viewholder)) {
                                viewholder.onStarted();
                            }
                            break;
                        case FINISHED:
                            // A finished file is installed, and an installed app is launched by
                            // its stored package name.
                            AppUtils.installApp(downloadInfo);
                            break;
                        case INSTALLED:
                            AppUtils.startAPP(downloadInfo.getPackagename());
                            break;
                        case UPDATA:
                            // Update and stopped records are re-queued just like an error, but
                            // without resetting the download number.
                            DownloadService.getDownloadManager().DownloadVqsInfo(downloadInfo, viewHolder, false);
                            if (!OtherUtils.isEmpty(viewholder)) {
                                viewholder.onCancelled(null);
                            }
                            break;
                        case STOPPED:
                            DownloadService.getDownloadManager().DownloadVqsInfo(downloadInfo, viewHolder, false);
                            if (!OtherUtils.isEmpty(viewholder)) {
                                viewholder.onCancelled(null);
                            }
                            break;
                    }
                }

                // Sent after every click, whichever branch ran, even while a confirmation dialog
                // is still open.
                Intent intent = new Intent(Constant.DOWN_APP);
                x.app().sendBroadcast(intent);
            }

            // For an installed app, a getPojie value of exactly "1" still leads to isDown, and any
            // other value only launches the app; an app that is not installed always goes to
            // isDown.
            public void panduan(VqsAppInfo appinfo, PojieDownloadViewHolder viewHolder, Activity activity) {
                if (AppUtils.isAppInstall(x.app().getPackageManager(), appinfo.getPackName())) {
                    if ("1".equals(appinfo.getPojie())) {
                        isDown(appinfo, viewHolder, activity);
                    } else {
                        AppUtils.startAPP(appinfo.getPackName());
                    }
                } else {
                    isDown(appinfo, viewHolder, activity);
                }
            }

            public void isDown(VqsAppInfo appinfo, PojieDownloadViewHolder viewHolder, Activity activity) {
                // Keeps the last piece of getShowFileSize after splitting on 'M' characters; for
                // example "25.6M" gives "25.6", which is truncated to 25 for both free-space
                // checks.
                String numPackageName = appinfo.getShowFileSize();
                StringTokenizer tokenizer = new StringTokenizer(numPackageName, "M");
                while (tokenizer.hasMoreElements()) {
                    numPackageName = tokenizer.nextToken().toString();
                }
                // isSDFreeSizeSS is checked first and shows its own dialog; isSDFreeSizeS then
                // shows the dialog that also gets the holder; either one returns without queueing.
                if (SDCardUtils.isSDFreeSizeSS((int) Double.parseDouble(numPackageName))) {
                    DownUtils.showDownErrorDialog2(getContext(), appinfo);
                    return;
                } else if (SDCardUtils.isSDFreeSizeS((int) Double.parseDouble(numPackageName))) {
                    DownUtils.showDownErrorDialog(getContext(), appinfo, viewHolder);
                    return;
                } else {
                    // With no apk id, DownUtils.otherDownUtils runs and any exception it throws is
                    // printed and ignored; the queue call below still runs afterwards.
                    if (OtherUtils.isEmpty(appinfo.getApkid())) {
                        try {
                            DownUtils.otherDownUtils(appinfo, activity, getContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Reached only when both space checks pass; this uses the overload taking the
                // VqsAppInfo and the holder rather than a DownloadInfo.
                DownloadService.getDownloadManager().DownloadVqsInfo(appinfo, viewHolder);
            }
        });
    }
}
