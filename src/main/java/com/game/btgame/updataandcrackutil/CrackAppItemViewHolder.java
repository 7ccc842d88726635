/*
 * Binds one row of an app list: shows an app's title, icon, comment count, size and HTML summary,
 * puts one coloured tag label in the tag strip, and wires the row's progress bar, status texts,
 * layouts and PojieDownButton into the PojieDownloadViewHolder base. The constructor looks up
 * every child view once; each later call to update refills those same views for whatever app the
 * recycled row now shows. When the app's package is already installed on the device, a header
 * strip shows the installed copy's label and icon; otherwise that strip is hidden.
 */
package com.game.btgame.updataandcrackutil;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.game.btgame.R;
import com.game.btgame.adapter.RankItemAdapter;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ViewUtils;
import com.sydera.download.pojie.PojieDownButton;
import com.sydera.download.pojie.PojieDownloadViewHolder;

/**
 * Holds references into one inflated row so that rebinding a recycled row skips repeated view
 * lookups.
 */
public class CrackAppItemViewHolder extends PojieDownloadViewHolder {

    private TextView mTitleTv;
    private TextView mBriefContentTv;
    private TextView mDownCountTV;
    private TextView mFileSizeTV;
    private ImageView mIconIv;
    LinearLayout layout;
    private View headLayout;
    private ImageView headIconIV;
    private TextView headTitleTV;
    private TextView headCountTV;
    private Context context;
    private ProgressBar progress_horizontal;
    private TextView home_item_appsss;
    private TextView home_item_appss;
    private PojieDownButton downButton;
    LinearLayout home_item_linear_layoustb,home_item_linear_layoustq;




    /**
     * Only finds and caches views; no app data is bound until update is called.
     */
    public CrackAppItemViewHolder(Context context, View converView) {

        mTitleTv = ViewUtils.find(converView, R.id.home_item_TitleTv);
        mBriefContentTv = ViewUtils.find(converView, R.id.home_item_ContentInfoTV);
        mDownCountTV = ViewUtils.find(converView, R.id.home_item_app_down_count_tv);
        mFileSizeTV = ViewUtils.find(converView, R.id.home_item_app_file_size_tv);
        mIconIv = ViewUtils.find(converView, R.id.home_item_IconIV);
        layout= ViewUtils.find(converView, R.id.tag_all);
        headLayout = ViewUtils.find(converView, R.id.crack_app_item_head_layout);
        headIconIV = ViewUtils.find(converView, R.id.crack_app_item_head_icon_iv);
        headTitleTV = ViewUtils.find(converView, R.id.crack_app_item_head_title_tv);
        headCountTV = ViewUtils.find(converView, R.id.crack_app_item_head_count_tv);
        progress_horizontal = (ProgressBar) ViewUtils.find(converView, R.id.progress_horizontal);
        home_item_appsss = (TextView) ViewUtils.find(converView, R.id.home_item_appsss);
        home_item_appss = (TextView) ViewUtils.find(converView, R.id.home_item_appss);
        downButton = (PojieDownButton) ViewUtils.find(converView, R.id.downbutton);
        home_item_linear_layoustb= (LinearLayout) ViewUtils.find(converView, R.id.home_item_linear_layoutb);
        home_item_linear_layoustq= (LinearLayout) ViewUtils.find(converView, R.id.home_item_linear_layoustq);

        this.context = context;
    }

    private boolean isRefreshState;
    RankItemAdapter adapter;
    private VqsAppInfo appInfo;
    boolean flag = false;
     Activity activity;
       /**
        * Parallel to textColor: index i pairs a label with its background colour, and both arrays
        * hold five entries.
        */
       String[] textName = new String[]{"破解","辅助","礼包","首发","热门"};
     int[] textColor = new int[]{R.color.blue, R.color.pulple_home, R.color.orange_home,R.color.green_home,R.color.red_home};

    /**
     * 获取textView
     */
    private TextView newTextView(int position) {
        // Builds a fresh tag label; position must be 0 to 4, or the array reads throw
        // ArrayIndexOutOfBoundsException.
        final TextView textView = new TextView(context);
        textView.setText(textName[position]);
        textView.setBackgroundResource(textColor[position]);
        textView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, // 宽度
                LinearLayout.LayoutParams.WRAP_CONTENT); // 高度
        // These are raw pixel values, so the 5 px left gap looks narrower on denser screens.
        layoutParams.setMargins(5, 0, 0, 0); // 设置控件与其他控件的边界

        textView.setLayoutParams(layoutParams);
        textView.setPadding(3,2,3,2);
        textView.setGravity(Gravity.CENTER);
        // setTextSize(float) takes scaled pixels, so 11 follows the user's font size setting.
        textView.setTextSize(11);
        return textView;
    }


    /**
     * Order matters: the visible fields are filled first, then the download widgets go to the base
     * holder, and only then does the button get its click target for this app and activity.
     */
    public void update(VqsAppInfo appInfo, int position, Activity activity ) {
        this.appInfo = appInfo;
        this.activity = activity;
        init(appInfo, position);

        initBaseHolder(appInfo, downButton,
                progress_horizontal, home_item_appsss,home_item_appss, home_item_linear_layoustb, home_item_linear_layoustq);
        downButton.setOnClick(appInfo,this,activity);
    }


    private void init(final VqsAppInfo entity, int postionPlus) {
        // Recycled rows keep the last app's progress, so the bar is reset to 0 before the base
        // holder reapplies this app's download state.
        progress_horizontal.setProgress(0);
        ViewUtils.setTextData(mTitleTv, entity.getTitle());
        //图片
        Glide.with(context).load(entity.getIcon()).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().into(mIconIv);
        // Fills the string resource with the comment total, not a download count, despite the
        // field's name.
        ViewUtils.setTextData(mDownCountTV, R.string.vqs_general_item_comment, entity.getCommentTotal());
        ViewUtils.setTextData(mFileSizeTV, entity.getShowFileSize());
        ViewUtils.setTextHtmlData(mBriefContentTv, entity.getBriefContent());
        //标签
         layout.removeAllViews();
         layout.addView(newTextView(0));
        // Looks up the app by package name among installed packages; a non-empty result means a
        // copy is already on the device.
        PackageInfo packageInfo = AppUtils.queryPackageInfo(context.getPackageManager(), entity.getPackName());
        if (!OtherUtils.isEmpty(packageInfo)) {
            ViewUtils.setVisibility(View.VISIBLE, headLayout);
            // Label and icon come from the installed copy through the PackageManager, not from the
            // listing data.
            String Title = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            Drawable icon = packageInfo.applicationInfo.loadIcon(context.getPackageManager());
            ViewUtils.setTextData(headTitleTV, Title);
            headIconIV.setImageDrawable(icon);
        } else {
            ViewUtils.setVisibility(View.GONE, headLayout);
        }
    }

}
