/*
 * Binds one entry of a ranked list to a row with a rank badge, app details and download views.
 * update stores the entry and activity, and init draws the badge from the row position and fills
 * title, counts, text, icon and tags. The download views then go to initBaseHolder, and last the
 * button's click is bound. The badge style depends only on position: the first three rows each get
 * their own drawable with white text, and later rows get no background and gray text.
 */
package com.game.btgame.adapter.holder;

import static com.game.btgame.util.ViewUtils.find;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.adapter.RankItemAdapter;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.ConvertUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.GlideCircleCorner;
import com.sydera.download.view.BaseDownloadViewHolder;
import com.sydera.download.view.DownButton;

public class RankItemViewHolder extends BaseDownloadViewHolder {
    Context context;
    Activity activity;
    RankItemAdapter adapter;
    private VqsAppInfo appInfo;
    private TextView mTitleTv, mBriefContentTv, mDownCountTV, mFileSizeTV;
    private ImageView mIconIv;
    private TextView rankNumberTV;
    LinearLayout layout;
    private ProgressBar progress_horizontal;
    private TextView home_item_appsss, home_item_appss;
    private DownButton downButton;
    LinearLayout home_item_linear_layoustb, home_item_linear_layoustq;
    /**
     * Set only by the three-argument constructor; the shown binding code does not branch on it.
     */
    private boolean isRefreshState;

    /**
     * Each child view is looked up once here and reused on every bind; with a null itemView only
     * context is stored.
     */
    public RankItemViewHolder(final Context context, View itemView) {
        this.context = context;
        if (itemView != null) {
            layout = (LinearLayout) find(itemView, R.id.tag_all);
            mTitleTv = (TextView) find(itemView, R.id.home_item_TitleTv);
            mBriefContentTv = (TextView) find(itemView, R.id.home_item_ContentInfoTV);
            mDownCountTV = (TextView) find(itemView, R.id.home_item_app_down_count_tv);
            mFileSizeTV = (TextView) find(itemView, R.id.home_item_app_file_size_tv);
            mIconIv = (ImageView) find(itemView, R.id.home_item_IconIV);
            rankNumberTV = (TextView) find(itemView, R.id.rank_item_number_tv);
            progress_horizontal = (ProgressBar) find(itemView, R.id.progress_horizontal);
            home_item_appsss = (TextView) find(itemView, R.id.home_item_appsss);
            home_item_appss = (TextView) find(itemView, R.id.home_item_appss);
            downButton = (DownButton) find(itemView, R.id.downbutton);
            home_item_linear_layoustb = (LinearLayout) find(itemView, R.id.home_item_linear_layoutb);
            home_item_linear_layoustq = (LinearLayout) find(itemView, R.id.home_item_linear_layoustq);
        }
    }

    public RankItemViewHolder(final Context context, View itemView, boolean isRefreshState) {
        this(context, itemView);
        this.isRefreshState = isRefreshState;
    }

    /**
     * Builds one tag label with white 11sp text, padding, and a 5-pixel left margin on the parsed
     * tag color. Color.parseColor throws for a color string it cannot read.
     */
    private TextView newTextView(String color, String name) {
        TextView mTextView = new TextView(context);
        mTextView.setText(name);
        mTextView.setBackgroundColor(Color.parseColor(color));
        mTextView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(5, 0, 0, 0);
        mTextView.setLayoutParams(lp);
        mTextView.setPadding(3, 2, 3, 2);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(11);
        return mTextView;
    }

    // 更新 视图显示
    public void update(final VqsAppInfo appInfo, int position, Activity activity) {
        this.appInfo = appInfo;
        this.activity = activity;

        init(appInfo, position);

        // 底层视图更新
        initBaseHolder(appInfo, downButton, progress_horizontal, home_item_appsss, home_item_appss,
                home_item_linear_layoustb, home_item_linear_layoustq);
        downButton.setOnClick(appInfo, this, activity);

    }

    @SuppressLint("NewApi")
    private void init(VqsAppInfo appInfo, int position) {
        // Cleared here, before update calls initBaseHolder, so any progress that method sets is
        // applied after this reset.
        progress_horizontal.setProgress(0);
        // White is reset first because rows from position 3 onward switch to gray. A recycled row
        // that lands in the top three must get white back.
        rankNumberTV.setTextColor(Color.WHITE);
        if (position == 0) {
            rankNumberTV.setBackgroundResource(R.drawable.text_rankf_orage);
        } else if (position == 1) {
            rankNumberTV.setBackgroundResource(R.drawable.text_rankf_gary);
        } else if (position == 2) {
            rankNumberTV.setBackgroundResource(R.drawable.text_rankf_pulple);
        } else {
            // View.setBackground exists from API 16; older devices take setBackgroundDrawable. The
            // version check guards the newer call that @SuppressLint("NewApi") keeps lint from
            // flagging.
            if (Build.VERSION.SDK_INT >= 16) {
                rankNumberTV.setBackground(null);
            } else {
                rankNumberTV.setBackgroundDrawable(null);
            }
            rankNumberTV.setTextColor(Color.GRAY);
        }
        // Java evaluates this left to right, so position + 1 is summed before concatenation.
        // Position 4 shows "5", not "41".
        rankNumberTV.setText(position + 1 + "");
        ViewUtils.setTextData(mTitleTv, appInfo.getTitle());
        // Exactly "1" in pojie shows the comment total; any other value shows the download count
        // formatted by ConvertUtils.numToString.
        if ("1".equals(appInfo.getPojie())) {
            ViewUtils.setTextData(mDownCountTV, R.string.vqs_general_item_comment, appInfo.getCommentTotal());
        } else {
            ViewUtils.setTextData(mDownCountTV, R.string.vqs_general_item_download,
                    ConvertUtils.numToString(Long.valueOf(appInfo.getDownSize())));
        }
        ViewUtils.setTextHtmlData(mBriefContentTv, appInfo.getBriefContent());
        Glide.with(context).load(appInfo.getIcon()).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg)
                .bitmapTransform(new GlideCircleCorner(context)).crossFade().into(mIconIv);

        // Old tags from the reused row are removed before this entry's tags are added, so the
        // child count below reflects this entry only.
        layout.removeAllViews();
        if (OtherUtils.isListNotEmpty(appInfo.getTop_tag())) {

            for (int i = 0; i < appInfo.getTop_tag().size(); i++) {
                layout.addView(newTextView(appInfo.getTop_tag().get(i).getColor(), appInfo.getTop_tag().get(i).getName()));
            }
        }
        // The file size is hidden only when exactly three tags were added. For example, two tags
        // keep it visible and set its text, and so do four.
        if (layout.getChildCount() == 3) {

            mFileSizeTV.setVisibility(View.GONE);
        } else {

            mFileSizeTV.setVisibility(View.VISIBLE);
            ViewUtils.setTextData(mFileSizeTV, appInfo.getShowFileSize());
        }
    }
}
