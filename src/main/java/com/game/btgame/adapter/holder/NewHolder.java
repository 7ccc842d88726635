/*
 * Binds one app entry to a list row that also carries a download button and progress views. The
 * constructor looks up each child view once. update stores the entry and activity and fills the
 * app's own fields through initApp. It then hands the download views to initBaseHolder and wires
 * the button's click to the same entry and activity. A holder built with isRefreshState true only
 * clears the progress bar in initApp, so its text, tags and icon keep whatever they showed before.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.ConvertUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.GlideCircleCorner;
import com.sydera.download.view.BaseDownloadViewHolder;
import com.sydera.download.view.DownButton;

public class NewHolder extends BaseDownloadViewHolder {
	Context context;
	private VqsAppInfo appInfo;
	private TextView mTitleTv, mBriefContentTv, mDownCountTV, mFileSizeTV, toptv;
	private ImageView mIconIv;
	LinearLayout layout;
	private LinearLayout linear;
	private ProgressBar progress_horizontal;
	private TextView home_item_appsss, home_item_appss;
	private DownButton downButton;
	LinearLayout home_item_linear_layoustb, home_item_linear_layoustq;
	/**
	 * False unless the three-argument constructor sets it; read only in initApp.
	 */
	private boolean isRefreshState;
	Activity activity;


	/**
	 * When itemView is null no field is assigned, context included, so update must not be called
	 * on such a holder.
	 */
	public NewHolder(final Context context, View itemView) {
		if (itemView != null) {
			this.context = context;
			toptv = (TextView) find(itemView, R.id.top_tv);
			layout = (LinearLayout) find(itemView, R.id.tag_all);
			mTitleTv = (TextView) find(itemView, R.id.home_item_TitleTv);
			mBriefContentTv = (TextView) find(itemView, R.id.home_item_ContentInfoTV);
			mDownCountTV = (TextView) find(itemView, R.id.home_item_app_down_count_tv);
			mFileSizeTV = (TextView) find(itemView, R.id.home_item_app_file_size_tv);
			mIconIv = (ImageView) find(itemView, R.id.home_item_IconIV);
			linear = (LinearLayout) find(itemView, R.id.linear);
			progress_horizontal = (ProgressBar) find(itemView, R.id.progress_horizontal);
			home_item_appsss = (TextView) find(itemView, R.id.home_item_appsss);
			home_item_appss = (TextView) find(itemView, R.id.home_item_appss);
			downButton = (DownButton) find(itemView, R.id.downbutton);
			home_item_linear_layoustb = (LinearLayout) find(itemView, R.id.home_item_linear_layoutb);
			home_item_linear_layoustq = (LinearLayout) find(itemView, R.id.home_item_linear_layoustq);
		}
	}

	public NewHolder(final Context context, View itemView, boolean isRefreshState) {
		this(context, itemView);
		this.isRefreshState = isRefreshState;
	}

	// 更新 视图显示
	public void update(final VqsAppInfo appInfo, Activity activity) {
		this.appInfo = appInfo;
		this.activity=activity;
		initApp(appInfo);
		// 底层视图更新
		initBaseHolder(appInfo, downButton, progress_horizontal, home_item_appsss, home_item_appss,
				home_item_linear_layoustb, home_item_linear_layoustq);
		downButton.setOnClick(appInfo, this,activity);

	}

	/**
	 * Builds one tag label: white 11sp text on the tag's own color, with small padding and a
	 * 5-pixel left margin that spaces it from the previous tag. Color.parseColor throws
	 * IllegalArgumentException for a color string it cannot read, which aborts the whole bind.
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

	private void initApp(VqsAppInfo appInfo) {
		// Runs before the refresh check, so refresh mode still clears progress. It also runs
		// before update calls initBaseHolder, so anything that method sets lands after this reset.
		progress_horizontal.setProgress(0);
		if (!isRefreshState) {
			// The header row is shown only when the entry has an input time, which becomes its
			// text; an empty time hides the whole row.
			if (OtherUtils.isEmpty(appInfo.getInputtime())) {
				linear.setVisibility(View.GONE);

			} else {
				toptv.setText(appInfo.getInputtime());
				linear.setVisibility(View.VISIBLE);

			}
			ViewUtils.setTextData(mTitleTv, appInfo.getTitle());
			// Rows are reused, so the previous entry's tag views must be removed before adding new
			// ones, or tags would pile up across binds.
			layout.removeAllViews();
			if (OtherUtils.isListNotEmpty(appInfo.getTop_tag())) {

				for (int i = 0; i < appInfo.getTop_tag().size(); i++) {
					layout.addView(newTextView(appInfo.getTop_tag().get(i).getColor(), appInfo.getTop_tag().get(i).getName()));
				}
			}
			// Only a pojie value of exactly "1" shows the comment total; any other value, null
			// included, shows the download count formatted by ConvertUtils.numToString.
			if ("1".equals(appInfo.getPojie())) {
				ViewUtils.setTextData(mDownCountTV, R.string.vqs_general_item_comment, appInfo.getCommentTotal());
			} else {
				ViewUtils.setTextData(mDownCountTV, R.string.vqs_general_item_download,
						ConvertUtils.numToString(Long.valueOf(appInfo.getDownSize())));
			}

			ViewUtils.setTextData(mFileSizeTV, appInfo.getShowFileSize());
			ViewUtils.setTextHtmlData(mBriefContentTv, appInfo.getBriefContent());
			Glide.with(context).load(appInfo.getIcon()).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg)
					.bitmapTransform(new GlideCircleCorner(context)).crossFade().into(mIconIv);

		}
	}

}
