/*
 * Binds one row of the app-update list: title, round-cornered icon, new and current versions, file
 * size, and an HTML change note that can be collapsed or expanded. update fills these views, hands
 * the progress bar, status texts, layouts and DownButton to the BaseDownloadViewHolder base, then
 * points the button at the app. The same holder listens for clicks: the item area opens the app's
 * page, and the change-note title or text toggles the note between one line and full height. The
 * app last passed to update is kept in mUpdateApp so that click handling and the toggle can use it
 * later.
 */
package com.game.btgame.updataandcrackutil;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.game.btgame.R;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.GlideCircleCorner;
import com.sydera.download.view.BaseDownloadViewHolder;
import com.sydera.download.view.DownButton;

public class UpdateAppViewHolder extends BaseDownloadViewHolder implements View.OnClickListener {



    private TextView updateItemTitle;
    private TextView updateNewVersionTV;
    private TextView updateVersionTV;
    private TextView updateItemSizeTV;
    private ImageView updateAppIcon;
    private ImageView updateItemJianTouIV;
    private ProgressBar progress_horizontal;
    private ImageView update_app_item_more_content_icon_iv;
    //下载相关

    private TextView home_item_appsss;
    private TextView home_item_appss;
    private DownButton downButton;
    LinearLayout home_item_linear_layoustb,home_item_linear_layoustq;

    Activity activity;

    private TextView mBriefContentTV;
    private View mBriefContentTitleTV;
    Context context;
    private View updteItemRelativeLayout;
    boolean isshow = true;
    UpdateAppAdapter adapter;

    /**
     * 初始化
     *
     * @param viewRoot
     */
    public UpdateAppViewHolder(Context context, View viewRoot,UpdateAppAdapter adapter) {
        this.adapter = adapter;
        this.context = context;
        try {
            updateItemTitle = ViewUtils.find(viewRoot, R.id.update_app_item_title_tv);
            updateNewVersionTV = ViewUtils.find(viewRoot, R.id.update_item_new_version_tv);
            updateVersionTV = ViewUtils.find(viewRoot, R.id.update_item_version_tv);
            updateItemSizeTV = ViewUtils.find(viewRoot, R.id.update_item_file_size_tv);
            updateAppIcon = ViewUtils.find(viewRoot, R.id.update_app_item_con_iv);
            updateItemJianTouIV = ViewUtils.find(viewRoot, R.id.update_app_item_jiantou_icon_iv);
            progress_horizontal = (ProgressBar)ViewUtils.find(viewRoot, R.id.progress_horizontal);
            update_app_item_more_content_icon_iv = ViewUtils.find(viewRoot, R.id.update_app_item_more_content_icon_iv);

            home_item_appsss = ViewUtils.find(viewRoot, R.id.home_item_appsss);
            home_item_appss = ViewUtils.find(viewRoot, R.id.home_item_appss);
            downButton = (DownButton) ViewUtils.find(viewRoot, R.id.downbutton);
            home_item_linear_layoustb= (LinearLayout) ViewUtils.find(viewRoot, R.id.home_item_linear_layoutb);
            home_item_linear_layoustq = (LinearLayout) ViewUtils.find(viewRoot, R.id.home_item_linear_layoustq);

            mBriefContentTV = ViewUtils.find(viewRoot, R.id.update_app_item_content_tv);
            mBriefContentTitleTV = ViewUtils.find(viewRoot, R.id.update_app_item_content_title_tv);
            updteItemRelativeLayout = ViewUtils.find(viewRoot, R.id.update_item_relative_layout);
            updteItemRelativeLayout.setOnClickListener(this);
            // Five views get this listener, but onClick acts only on three ids; clicks on the root
            // view and on the more-content icon reach the default branch.
            viewRoot.setOnClickListener(this);
            mBriefContentTV.setOnClickListener(this);
            mBriefContentTitleTV.setOnClickListener(this);
            update_app_item_more_content_icon_iv.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

   /**
    * Set on every bind and read by onClick and isCilkShowContent, so clicks always act on the app
    * this row shows now.
    */
   private VqsAppInfo mUpdateApp ;

    private void inits(final VqsAppInfo appInfo) {
        this.mUpdateApp = appInfo;
//进度条
        progress_horizontal.setProgress(0);
        ViewUtils.setTextData(updateItemTitle, appInfo.getTitle());
        //图片
        Glide.with(context).load(appInfo.getIcon()).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg)
                .bitmapTransform(new GlideCircleCorner(context)).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().centerCrop().into(updateAppIcon);
        //版本、版本大小
        try {
            String newVersion;
            if (!OtherUtils.isEmpty(appInfo.getNewVersion())) {
                if (appInfo.getNewVersion().length() > 8) {
                    newVersion = appInfo.getNewVersion().substring(0, 8);
                } else {
                    newVersion = appInfo.getNewVersion();
                }
                ViewUtils.setTextData(updateNewVersionTV, newVersion);
            }

            // The same local is reused for the current version; when either version is empty its
            // TextView is left as it was.
            if (!OtherUtils.isEmpty(appInfo.getVersion())) {
                if (appInfo.getVersion().length() > 8) {
                    newVersion = appInfo.getVersion().substring(0, 8);
                } else {
                    newVersion = appInfo.getVersion();
                }
                ViewUtils.setTextData(updateVersionTV, newVersion);
            }
        } catch (Exception e) {
            //doNothing
        }
        ViewUtils.setTextData(updateItemSizeTV, appInfo.getShowFileSize());
        //更新内容
        if (!OtherUtils.isEmpty(appInfo.getBriefContent())) {
            ViewUtils.setVisibility(View.VISIBLE,mBriefContentTV,mBriefContentTitleTV);
            updateItemJianTouIV.setImageResource(R.drawable.down_or_update_item_more_content_icon);
            ViewUtils.setTextData(mBriefContentTV, Html.fromHtml(appInfo.getBriefContent()));

        } else {
            ViewUtils.setVisibility(View.GONE,mBriefContentTV,mBriefContentTitleTV);
        }

    }

 /**
  * inits must run first so that mUpdateApp is set before the base holder and the click handler are
  * bound.
  */
 public void update(VqsAppInfo appInfo,Activity activity){
     inits(appInfo);
     initBaseHolder(appInfo, downButton, progress_horizontal, home_item_appsss, home_item_appss, home_item_linear_layoustb, home_item_linear_layoustq);
     downButton.setOnClick(appInfo, this, activity);
 }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_item_relative_layout://应用详情
                IntentUtils.goToAppContentPagerOrCompilationsPager(mUpdateApp, context);
                break;
            case R.id.update_app_item_content_title_tv:
            case R.id.update_app_item_content_tv:
                isCilkShowContent();
                break;
            default:
                break;
        }
    }




    /**
     * isshow is true while the note is collapsed: a click expands it to multiple lines with the
     * shrink icon, and the next click restores one line with the "more" icon.
     */
    private void isCilkShowContent() {
        if (isshow) {
            update_app_item_more_content_icon_iv.setImageResource(R.drawable.down_or_update_item_shrinkage_content_icon);
            mBriefContentTV.setSingleLine(false);
            isshow = false;
        } else {
            update_app_item_more_content_icon_iv.setImageResource(R.drawable.down_or_update_item_more_content_icon);
            mBriefContentTV.setSingleLine(true);
            isshow = true;
        }
        // The text is set again from mUpdateApp after the line mode changes, so it is redrawn in
        // the new mode.
        ViewUtils.setTextData(mBriefContentTV, Html.fromHtml(mUpdateApp.getBriefContent()));

    }
}
