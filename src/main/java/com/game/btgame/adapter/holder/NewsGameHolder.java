/*
 * Binds an app entry to a row whose download control is a DownButtonHA. update stores the entry
 * and activity and fills text, icon and tags in initApp. It then passes the entry and button to
 * initBaseHolder and sets the button's click. This holder has no progress views and no refresh
 * mode, and it uses the row position to show a mark only on the first row.
 */
package com.game.btgame.adapter.holder;

import static com.game.btgame.util.ViewUtils.find;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.ConvertUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.GlideCircleCorner;
import com.sydera.download.horizontalview.BaseDownloadHAViewHolder;
import com.sydera.download.horizontalview.DownButtonHA;

public class NewsGameHolder extends BaseDownloadHAViewHolder {
    Context context;
    private VqsAppInfo appInfo;
    private TextView mTitleTv, mBriefContentTv, mDownCountTV, mFileSizeTV, markTv;
    LinearLayout layout;
    private ImageView mIconIv;
    private DownButtonHA downButton;
    Activity activity;

    public NewsGameHolder(final Context context, View itemView) {
        this.context=context;
        if (itemView != null) {
            layout = (LinearLayout) find(itemView, R.id.tag_all);
            mTitleTv = (TextView) find(itemView, R.id.home_item_TitleTv);
            mBriefContentTv = (TextView) find(itemView, R.id.home_item_ContentInfoTV);
            mDownCountTV = (TextView) find(itemView, R.id.home_item_app_down_count_tv);
            mFileSizeTV = (TextView) find(itemView, R.id.home_item_app_file_size_tv);
            mIconIv = (ImageView) find(itemView, R.id.home_item_IconIV);
            markTv = (TextView) find(itemView, R.id.bt_title_middlde_markTv);
            downButton = (DownButtonHA) find(itemView, R.id.downbutton);

        }
    }

    public NewsGameHolder(final Context context, View itemView, boolean isRefreshState) {
        this(context, itemView);
    }

    /**
     * Same tag label as in the other holders: white 11sp text on the parsed tag color with a
     * 5-pixel left margin. An unreadable color string makes Color.parseColor throw.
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
    public void update(final VqsAppInfo appInfo, int position,Activity activity) {
        this.appInfo = appInfo;
        this.activity=activity;
        initApp(appInfo, position);
        // 底层视图更新
        initBaseHolder(appInfo, downButton);
        downButton.setOnClick(appInfo, this,activity);
    }

    private void initApp(VqsAppInfo appInfo, int position) {
        // The background is set on every bind, so a recycled button always ends up with this
        // drawable.
        downButton.setBackgrounds(R.drawable.downapp_news_background);
        ViewUtils.setTextData(mTitleTv, appInfo.getTitle());
        // Exactly "1" in pojie selects the comment total; anything else selects the formatted
        // download count.
        if ("1".equals(appInfo.getPojie())) {
            ViewUtils.setTextData(mDownCountTV, R.string.vqs_general_item_comment, appInfo.getCommentTotal());
        } else {
            ViewUtils.setTextData(mDownCountTV, R.string.vqs_general_item_download, ConvertUtils.numToString(Long.valueOf(appInfo.getDownSize())));
        }
        ViewUtils.setTextHtmlData(mBriefContentTv, appInfo.getBriefContent());
        // Uses GlideCircleCorner with an explicit 10 and the new_bg_error drawable both as
        // placeholder and as error image.
        Glide.with(context).load(appInfo.getIcon()).placeholder(R.drawable.new_bg_error).error(R.drawable.new_bg_error).bitmapTransform(new GlideCircleCorner(context,10)).crossFade().into(mIconIv);
        // The reused row's old tags are cleared before this entry's tags are added.
        layout.removeAllViews();
        layout.removeAllViews();
        if (OtherUtils.isListNotEmpty(appInfo.getTop_tag())) {

            for (int i = 0; i < appInfo.getTop_tag().size(); i++) {
                layout.addView(newTextView(appInfo.getTop_tag().get(i).getColor(), appInfo.getTop_tag().get(i).getName()));
            }
        }
        // Only a count of exactly three tags hides the file size. With two or four tags it stays
        // visible and is refilled, which also restores it on a row that was hidden for an earlier
        // entry.
        if (layout.getChildCount() == 3) {
            mFileSizeTV.setVisibility(View.GONE);
        } else {

            mFileSizeTV.setVisibility(View.VISIBLE);
            ViewUtils.setTextData(mFileSizeTV, appInfo.getShowFileSize());
        }
        // Only position 0 shows the mark. Every other position hides it, which clears a mark left
        // on a row recycled from the first position.
        if (position == 0) {
            markTv.setVisibility(View.VISIBLE);
            markTv.setText("小编极力推荐");
        } else {
            markTv.setVisibility(View.GONE);
        }
    }
}
