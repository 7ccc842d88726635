/*
 * Binds a general app-list row: title, download or comment count, HTML brief, icon, file size,
 * coloured tag labels, and a choice label that takes the place of the download button. update
 * fills these, then passes the download views to initBaseHolder, then wires the DownButton with
 * the item, this holder and the activity. The three-argument constructor does not store its flag,
 * so every update rebinds all fields, and the icon gets no rounded-corner transform.
 */
package com.game.btgame.adapter.holder;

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
import com.game.btgame.entity.Top_tag;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.ConvertUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ViewUtils;
import com.sydera.download.view.BaseDownloadViewHolder;
import com.sydera.download.view.DownButton;

public class AppItemViewHolder extends BaseDownloadViewHolder {
	private Context context;
	Activity activity;
	LinearLayout home_item_linear_layoustb, home_item_linear_layoustq;
	private TextView mTitleTv, mDownCountTV, choiceTv, mFileSizeTV, mBriefContentTv, home_item_appsss, home_item_appss;
	private DownButton downButton;
	private VqsAppInfo appInfo;
	private ImageView mIconIv;
	private ProgressBar progress_horizontal;
	private LinearLayout layout;

	public AppItemViewHolder(Context context, View view) {
		// Context is stored even for a null view, but the view fields then stay null.
		this.context = context;
		if (view != null) {
			layout = (LinearLayout) ViewUtils.find(view, R.id.tag_all);
			mTitleTv = (TextView) ViewUtils.find(view, R.id.home_item_TitleTv);
			mBriefContentTv = (TextView) ViewUtils.find(view, R.id.home_item_ContentInfoTV);
			mDownCountTV = (TextView) ViewUtils.find(view, R.id.home_item_app_down_count_tv);
			mFileSizeTV = (TextView) ViewUtils.find(view, R.id.home_item_app_file_size_tv);
			mIconIv = (ImageView) ViewUtils.find(view, R.id.home_item_IconIV);
			progress_horizontal = (ProgressBar) ViewUtils.find(view, R.id.progress_horizontal);
			home_item_appsss = (TextView) ViewUtils.find(view, R.id.home_item_appsss);
			home_item_appss = (TextView) ViewUtils.find(view, R.id.home_item_appss);
			downButton = (DownButton) ViewUtils.find(view, R.id.downbutton);
			home_item_linear_layoustb = (LinearLayout) ViewUtils.find(view, R.id.home_item_linear_layoutb);
			home_item_linear_layoustq = (LinearLayout) ViewUtils.find(view, R.id.home_item_linear_layoustq);
			choiceTv = (TextView) ViewUtils.find(view, R.id.home_item_choice_tv);
		}
	}

	/**
	 * The isRefreshState argument is not kept; this behaves exactly like the two-argument
	 * constructor.
	 */
	public AppItemViewHolder(Context context, View view, boolean isRefreshState) {
		this(context, view);
	}

	/**
	 * Color.parseColor throws IllegalArgumentException for a colour it cannot parse; sizes are in
	 * pixels except the 11 sp text.
	 */
	private TextView newTextView(String color, String name) {
		TextView textView = new TextView(context);
		textView.setText(name);
		textView.setBackgroundColor(Color.parseColor(color));
		textView.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(5, 0, 0, 0);
		textView.setLayoutParams(layoutParams);
		textView.setPadding(3, 2, 3, 2);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(11);
		return textView;
	}

	public void update(VqsAppInfo appInfo, Activity activity) {
		this.appInfo = appInfo;
		this.activity = activity;
		// initApp runs before initBaseHolder, so the progress reset to 0 comes first and the base
		// holder's values show.
		initApp(appInfo);
		initBaseHolder(appInfo, downButton, progress_horizontal, home_item_appsss, home_item_appss,
				home_item_linear_layoustb, home_item_linear_layoustq);
		downButton.setOnClick(appInfo, this, activity);
	}

	private void initApp(VqsAppInfo appInfo) {
		progress_horizontal.setProgress(0);
		ViewUtils.setTextData(mTitleTv, appInfo.getTitle());
		// A pojie value of "1" shows the comment total; otherwise Long.valueOf parses the download
		// size, throwing NumberFormatException on non-numeric text.
		if (!"1".equals(appInfo.getPojie())) {
			ViewUtils.setTextData(mDownCountTV, R.string.vqs_general_item_download,
					ConvertUtils.numToString(Long.valueOf(appInfo.getDownSize())));
		} else {
			ViewUtils.setTextData(mDownCountTV, R.string.vqs_general_item_comment, appInfo.getCommentTotal());
		}
		ViewUtils.setTextHtmlData(mBriefContentTv, appInfo.getBriefContent());

		// gray_bg shows while the icon loads and if it fails; crossFade fades the loaded icon in.
		Glide.with(context).load(appInfo.getIcon()).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg)
				.crossFade().into(mIconIv);

		// This item's own tags (the layout still holds the previous bind's): three hide the file size.
		if (appInfo.getTop_tag() != null && appInfo.getTop_tag().size() == 3) {
			mFileSizeTV.setVisibility(View.GONE);
		} else {
			mFileSizeTV.setVisibility(View.VISIBLE);
			ViewUtils.setTextData(mFileSizeTV, appInfo.getShowFileSize());
		}

		// With isChoice "1" the download button goes INVISIBLE, keeping its space, and the choice
		// label shows; both views are set in each branch because rows are recycled.
		if ("1".equals(appInfo.getIsChoice())) {
			downButton.setVisibility(View.INVISIBLE);
			choiceTv.setVisibility(View.VISIBLE);
		} else {
			downButton.setVisibility(View.VISIBLE);
			choiceTv.setVisibility(View.GONE);
		}
		// Clears labels left from the previous bind; without this a recycled row would add the new
		// tags after the old ones.
		layout.removeAllViews();
		if (OtherUtils.isListNotEmpty(appInfo.getTop_tag())) {
			for (int i = 0; i < appInfo.getTop_tag().size(); i++) {
				// Adds one label per Top_tag in list order, using that tag's colour and name.
				layout.addView(newTextView(((Top_tag) appInfo.getTop_tag().get(i)).getColor(), ((Top_tag) appInfo.getTop_tag().get(i)).getName()));
			}
		}
	}
}
