/*
 * Custom layout showing one text label for an app's download state, mapped from DownloadState
 * values in setUpdateState. setOnClick installs a listener that reads the app's stored download
 * record and, by its state, stops, resumes, installs or opens the app; with no record it opens an
 * installed app or starts a new download after Wi-Fi and storage checks. The paired
 * BaseDownloadHDGridViewHolder drives label changes from download callbacks, and the two static
 * helpers show the low-storage dialogs.
 */
package com.sydera.download.horizontalgriddown;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.adapter.DownGridViewAdapter;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.mobilephoneclears.MobilePhoneCacheClearActivity;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.DialogUtils;
import com.game.btgame.util.DownUtils;
import com.game.btgame.util.IntentUtils;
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

public class DownButtonHDownGrid extends RelativeLayout implements DownLoadLayoutHInterface {

    /**
     * Kept from construction and used for the storage dialogs in isDown.
     */
    private Context context;
    private TextView downButtonhTv;
    /**
     * Set by the holder's initBaseHolder; it may be unset, so the click paths test it before use.
     */
    private BaseDownloadHDGridViewHolder viewholder;
    DownGridViewAdapter adapter;

    public DownButtonHDownGrid(Context context) {
        super(context);
        initView(context);
    }

    public DownButtonHDownGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DownButtonHDownGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DownButtonHDownGrid(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Every constructor ends here, inflating the button layout into this view and caching its
     * label.
     */
    public void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.download_downbuttonh_layout, this);
        downButtonhTv = ViewUtils.find(this, R.id.down_buttonh_tv);
    }

    public void setHolder(BaseDownloadHDGridViewHolder viewholder) {
        this.viewholder = viewholder;
    }

    @Override
    public void setUpdateState(int downloadState) {
        // UPDATA and any other state without a case reach default, so the label keeps its previous
        // text.
        DownloadState state = DownloadState.valueOf(downloadState);
        switch (state) {
            case INIT:
                downButtonhTv.setText(getResources().getString(R.string.vqs_download_down));
                break;
            case WAITING:
                downButtonhTv.setText(getResources().getString(R.string.vqs_download_down_wait));
                break;
            case STARTED:
                downButtonhTv.setText(getResources().getString(R.string.vqs_download_loading));
                break;
            case FINISHED:
                downButtonhTv.setText(getResources().getString(R.string.vqs_download_install));
                break;
            case STOPPED:
                downButtonhTv.setText(getResources().getString(R.string.vqs_download_stop));
                break;
            case ERROR:
                downButtonhTv.setText(getResources().getString(R.string.vqs_download_retry));
                break;
            case INSTALLED:
                downButtonhTv.setText(getResources().getString(R.string.vqs_download_open));
                break;
            default:
                break;
        }
    }

    @Override
    public void setOnClick(final VqsAppInfo appinfo, final BaseDownloadHDGridViewHolder viewHolder, final Activity activity) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is looked up again on each click, so the branch follows the current
                // download state, not the state at binding time.
                DownloadInfo downloadInfo = DownloadManager.getDownloadInfo(appinfo);
                if (!OtherUtils.isEmpty(downloadInfo)) {
                    DownloadState state = DownloadState.valueOf(downloadInfo.getStatevalue());
                    switch (state) {
                        case WAITING:
                        case STARTED:
                            // Tapping a queued or running download stops it.
                            DownloadManager.getInstance().stopDownload(downloadInfo);
                            if (!OtherUtils.isEmpty(viewholder)) {
                                viewholder.onStarted();
                            }
                            break;
                        case FINISHED:
                            AppUtils.installApp(downloadInfo);
                            break;
                        case STOPPED:
                        case ERROR:
                            // A stopped or failed download is handed back to the manager with the
                            // same holder.
                            DownloadManager.getInstance().DownloadVqsInfo(downloadInfo,viewHolder,false);
                            if (!OtherUtils.isEmpty(viewholder)) {
                                viewholder.onCancelled(null);
                            }
                            break;
                        case INSTALLED:
                            AppUtils.startAPP(downloadInfo.getPackagename());
                            break;
                        default:
                            break;
                    }
                } else {
                    if (AppUtils.isAppInstall(x.app().getPackageManager(), appinfo.getPackName())) {
                        AppUtils.startAPP(appinfo.getPackName());
                    } else {
                        // On Wi-Fi the download starts at once; otherwise it only starts after the
                        // user confirms the dialog.
                        if (NetWorkUtils.isWifi(getContext())) {
                            isDown(appinfo, viewHolder, activity);
                        } else {
                            DialogUtils.generalShow(getContext(), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isDown(appinfo, viewHolder, activity);
                                }
                            }, null, "确定", "取消", getContext().getString(R.string.vqs_show_download_dialog_content, appinfo.getTitle()), false, false);
                        }
                    }
                }
                // The DOWN_APP broadcast goes out after every click, whichever branch ran and
                // before any dialog is answered.
                Intent LLintent = new Intent(Constant.DOWN_APP);
                x.app().sendBroadcast(LLintent);
            }

            public void isDown(final VqsAppInfo appinfo, final BaseDownloadHDGridViewHolder viewHolder, final Activity activity) {

                // The size string is split on 'M' and the last token kept; for example "12.5M"
                // yields "12.5", which parses to 12.5 and is truncated to 12 for the free-space
                // checks.
                String fileSize = appinfo.getShowFileSize();

                StringTokenizer token = new StringTokenizer(fileSize, "M");
                while (token.hasMoreTokens()) {
                    fileSize = token.nextToken();
                }

                // The first check shows a dialog that offers only cleanup; the second offers to
                // continue anyway or clean up; passing both starts the download directly.
                if (SDCardUtils.isSDFreeSizeSS((int) (Double.parseDouble(fileSize)))) {
                    showDownErrorDialog2(context, appinfo);
                } else if (SDCardUtils.isSDFreeSizeS((int) (Double.parseDouble(fileSize)))) {
                    showDownErrorDialog(context, appinfo, viewHolder);
                } else {
                    // An app with no apk id also goes through DownUtils.otherDownUtils, whose
                    // exceptions are only printed, and the normal download call below still runs.
                    if (OtherUtils.isEmpty(appinfo.getApkid())) {
                        try {
                            DownUtils.otherDownUtils(appinfo, activity, getContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    DownloadService.getDownloadManager().DownloadVqsInfo(appinfo, viewHolder);
                }

            }
        });
    }

    /**
     * Its positive button starts the download despite the warning; its negative button opens the
     * cache-cleaning screen.
     */
    public static void showDownErrorDialog(final Context context, final VqsAppInfo downEntity, final BaseDownloadHDGridViewHolder viewHolder) {
        DialogUtils.generalShow(context, new OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadService.getDownloadManager().DownloadVqsInfo(downEntity, viewHolder);
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.goTo(context, MobilePhoneCacheClearActivity.class);
            }
        }, "继续下载", "马上清理", context.getString(R.string.vqs_show_downerror_dialog_content, downEntity.getTitle()), false, false);
    }

    /**
     * No listener is passed for the positive button, so nothing here starts the download; the
     * negative button opens the cache-cleaning screen.
     */
    public static void showDownErrorDialog2(final Context context, VqsAppInfo downEntity) {
        DialogUtils.generalShow(context, null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.goTo(context, MobilePhoneCacheClearActivity.class);
            }
        }, "取消下载", "马上清理", context.getString(R.string.vqs_show_downerror_dialog_content2, downEntity.getTitle()), false, false);
    }

}
