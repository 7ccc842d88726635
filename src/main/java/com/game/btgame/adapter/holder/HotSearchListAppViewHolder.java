/*
 * Binds one hot-search entry to a ranked list row. The row has a head part with the search keyword
 * and search count, and an item part with the app's details and download button. update fills the
 * rank, texts, colored tag chips and icon, then gives the download views to the base holder and
 * sets the button's click. A click on the head opens the search screen, and a click on the item
 * opens the app's content or compilation page through IntentUtils.
 */
package com.game.btgame.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.activity.SearchActivity;
import com.game.btgame.entity.Top_tag;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.GlideCircleCorner;
import com.sydera.download.view.BaseDownloadViewHolder;
import com.sydera.download.view.DownButton;

/**
 * ListView 应用列表元素控件类
 * 
 */
public class HotSearchListAppViewHolder extends BaseDownloadViewHolder
		implements View.OnClickListener {

	// Top_tag
	LinearLayout layout;

	private TextView mTitleTv, mBriefContentTv, mDownCountTV, mFileSizeTV,
			rankNumberTV, headTitleTV, countInfoTV;
	private ImageView mIconIv;
	private VqsAppInfo appInfo;
	private DownButton downButton;
	private ProgressBar progress_horizontal;
	// 区分应用和软件
	private TextView home_item_appsss, home_item_appss;
	LinearLayout home_item_linear_layoustb, home_item_linear_layoustq;

	private Context context;
	boolean flag = false;
	Activity activity;

	/**
	 * The head and item layouts both send clicks to this holder's onClick, which tells them apart
	 * by view id.
	 */
	public HotSearchListAppViewHolder(final Context context, View convertView) {
		super();

		layout = ViewUtils.find(convertView, R.id.tag_all);
				
		mTitleTv = ViewUtils.find(convertView, R.id.home_item_TitleTv);
		mBriefContentTv = ViewUtils
				.find(convertView, R.id.home_item_ContentInfoTV);

		mDownCountTV = ViewUtils
				.find(convertView, R.id.home_item_app_down_count_tv);
		mFileSizeTV = ViewUtils.find(convertView, R.id.home_item_app_file_size_tv);
		mIconIv = ViewUtils.find(convertView, R.id.home_item_IconIV);

		rankNumberTV = ViewUtils.find(convertView,R.id.hot_search_list_item_number_tv);
		headTitleTV = ViewUtils.find(convertView,R.id.hot_search_list_head_item_title_tv);
		countInfoTV = ViewUtils.find(convertView,R.id.hot_search_list_head_item_count_tv);

		View headLayout = ViewUtils.find(convertView,R.id.hot_search_list_head_item_layout);
		View itemLayout = ViewUtils.find(convertView,R.id.hot_search_list_item_layout);

		this.downButton = ViewUtils.find(convertView, R.id.downbutton);
		this.progress_horizontal = ViewUtils.find(convertView,
				R.id.progress_horizontal);
		// 区分应用和软件
		this.home_item_appsss = ViewUtils
				.find(convertView, R.id.home_item_appsss);
		this.home_item_appss = ViewUtils.find(convertView, R.id.home_item_appss);
		// 区分应用和软件
		this.home_item_linear_layoustb = ViewUtils.find(convertView,
				R.id.home_item_linear_layoutb);
		this.home_item_linear_layoustq = ViewUtils.find(convertView,
				R.id.home_item_linear_layoustq);

		headLayout.setOnClickListener(this);
		itemLayout.setOnClickListener(this);
		this.context = context;
	}
	
	//动态添加一个控件
		private TextView newTextView(String st,String name){
			// Builds one tag chip with white text on the tag's color. st must be a string
			// Color.parseColor accepts, such as "#FF0000", otherwise it throws
			// IllegalArgumentException.
			TextView textView = new TextView(context);
			textView.setText(name);
			textView.setBackgroundColor(Color.parseColor(st));
			textView.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The margin and padding values are raw pixels. The text size 11 is in sp, the default
			// unit of setTextSize(float).
			params.setMargins(5, 0, 0, 0);
			textView.setLayoutParams(params);
			textView.setPadding(3, 2, 3, 2);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(11);
			return textView;
		}

	/**
	 * The activity must be stored before downButton.setOnClick, which receives it along with this
	 * holder and the entry.
	 */
	public void update(VqsAppInfo appInfo, int position,Activity activity) {
		this.activity = activity;
		this.appInfo = appInfo;
		init(appInfo, position);
		initBaseHolder(appInfo, downButton, progress_horizontal,
				home_item_appsss, home_item_appss, home_item_linear_layoustb,
				home_item_linear_layoustq);
		downButton.setOnClick(appInfo, this,activity);
	}

	private void init(VqsAppInfo appInfo, int position) {

		// Position is zero-based. Rows 0, 1 and 2 get red, orange and blue rank numbers, and all
		// later rows get gray. Every branch sets a color, so a recycled row never keeps an old
		// one.
		switch (position) {
		case 0:
			rankNumberTV.setTextColor(Color.rgb(255, 8, 8));
			break;
		case 1:
			rankNumberTV.setTextColor(Color.rgb(248, 124, 32));
			break;
		case 2:
			rankNumberTV.setTextColor(Color.rgb(76, 174, 249));
			break;
		default:
			rankNumberTV.setTextColor(Color.rgb(119, 119, 119));
		}
		
		// The shown rank is position plus one, so position 0 shows 1.
		ViewUtils.setIntTextData(rankNumberTV, position + 1);
		ViewUtils.setTextData(mTitleTv, appInfo.getTitle());

		ViewUtils.setTextData(headTitleTV, appInfo.getKeyword());
		ViewUtils.setTextData(countInfoTV,
				R.string.hot_search_list_head_item_hot_info,
				appInfo.getSearchCount());
		// Chips from the previous bind are removed first. Otherwise a recycled row would pile up
		// tags from every entry it has shown.
		layout.removeAllViews();
				if (OtherUtils.isListNotEmpty(appInfo.getTop_tag())) {
					for (int i = 0; i < appInfo.getTop_tag().size(); i++) {
						layout.addView(newTextView(appInfo.getTop_tag().get(i).getColor(),
								appInfo.getTop_tag().get(i).getName()));
					}
				}

		// An entry whose pojie is not "1" shows its download count. An entry with "1" shows its
		// comment count instead.
		if (!"1".equals(appInfo.getPojie())) {
			ViewUtils.setTextData(mDownCountTV,
					R.string.vqs_general_item_download,
					appInfo.getDownSize());
		} else {
			ViewUtils.setTextData(mDownCountTV,
					R.string.vqs_general_item_comment,
					appInfo.getCommentTotal());
		}
		//标签达到三个及以上时隐藏文件大小，否则显示
				if (layout.getChildCount() >= 3) {
					// The chip count checked here includes only chips added in this bind, because
					// the layout was cleared above. For example, two tags keep the size visible
					// and three hide it.
					mFileSizeTV.setVisibility(View.GONE);
				}else {
					// Visibility is set back explicitly because an earlier entry with more tags
					// may have hidden the size in this recycled row.
					mFileSizeTV.setVisibility(View.VISIBLE);
					ViewUtils.setTextData(mFileSizeTV, appInfo.getShowFileSize());
				}
		ViewUtils.setTextHtmlData(mBriefContentTv, appInfo.getBriefContent());
		Glide.with(context).load(appInfo.getIcon()).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg)
				.bitmapTransform(new GlideCircleCorner(context))
				.crossFade().into(mIconIv);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The head click passes the app's title under the key searchName and starts the search
		// screen with the new-task flag.
		case R.id.hot_search_list_head_item_layout:

			Bundle bundle = new Bundle();
			bundle.putString("searchName", appInfo.getTitle());
			IntentUtils.goTo(context, SearchActivity.class, bundle,
					Intent.FLAG_ACTIVITY_NEW_TASK);
			break;
		case R.id.hot_search_list_item_layout:

			// The item click leaves the choice between the content page and the compilation page
			// to IntentUtils, based on the entry.
			IntentUtils.goToAppContentPagerOrCompilationsPager(appInfo, context);

			break;
		}

	}
}
