/*
 * Binds one game row in a list that carries a horizontal download button: title, a download or
 * comment count, an HTML brief, a rounded icon, a row of coloured tag chips, the file size and an
 * optional corner mark. The constructor looks up the child views once. update then fills them
 * through initApp, hands the item and button to the base download holder, and wires the button
 * click. The same holder can be updated with different items, so each conditional view is set in
 * both branches and nothing from an earlier item stays.
 */
package com.game.btgame.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.entity.Top_tag;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.ConvertUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.GlideCircleCorner;
import com.sydera.download.horizontalview.BaseDownloadHAViewHolder;
import com.sydera.download.horizontalview.DownButtonHA;

@SuppressWarnings("all")
public class BtHolder extends BaseDownloadHAViewHolder{

	private TextView mTitleTv;
	private TextView mBriefContentTv;
	private TextView markTv;
	private TextView mDownCountTV;
	private TextView mFileSizeTV;
	private ImageView mIconIv;
	private DownButtonHA downButton;
	private VqsAppInfo appInfo;
	LinearLayout layout;
	Context context;
	Activity activity;
	private ProgressBar progress_horizontal;
	private TextView home_item_appsss;
	private TextView home_item_appss ;

	/**
	 * The refresh flag is ignored; this simply delegates to the two-argument constructor.
	 */
	public BtHolder(Context context,View currentView, boolean isRefreshState) {
		this(context,currentView);
	}

	/**
	 * When currentView is null no views are looked up, so every view field stays null.
	 */
	public BtHolder(Context context, View currentView) {
		this.context=context;
		if(currentView!=null)
		{
			layout=(LinearLayout) ViewUtils.find(currentView, R.id.tag_all);
			mTitleTv = (TextView)ViewUtils.find(currentView,R.id.home_item_TitleTv);
			mBriefContentTv = (TextView)ViewUtils.find(currentView,R.id.home_item_ContentInfoTV);
			mDownCountTV = (TextView)ViewUtils.find(currentView,R.id.home_item_app_down_count_tv);
			mFileSizeTV = (TextView)ViewUtils.find(currentView,R.id.home_item_app_file_size_tv);
			mIconIv = (ImageView)ViewUtils.find(currentView,R.id.home_item_IconIV);
			markTv = (TextView)ViewUtils.find(currentView,R.id.bt_title_middlde_markTv);
			progress_horizontal = (ProgressBar) ViewUtils.find(currentView,R.id.progress_horizontal);
			home_item_appsss = (TextView) ViewUtils.find(currentView,R.id.home_item_appsss);
			home_item_appss =  (TextView) ViewUtils.find(currentView, R.id.home_item_appss);
			downButton = (DownButtonHA)ViewUtils.find(currentView, R.id.downbutton);
		}
	}


	

	/**
	 * Builds one tag chip for the tag row: white 11sp text on the tag's colour, with margin and
	 * padding given in pixels. Color.parseColor accepts forms such as "#RRGGBB" and throws
	 * IllegalArgumentException for a string it cannot parse.
	 */
	private TextView newTextView(String color,String name) {
		TextView textView=new TextView(context);
		textView.setText(name);
		textView.setBackgroundColor(Color.parseColor(color));
		textView.setTextColor(Color.WHITE);
		LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 0, 0, 0);
		textView.setLayoutParams(params);
		textView.setPadding(3, 2, 3, 2);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(11);
		return textView;
	}

	public void update(VqsAppInfo appInfo,Activity activity) {
		this.appInfo = appInfo;
		this.activity = activity;
		initApp(appInfo);
		// initApp fills the plain views first. The base holder then takes the same item and
		// button, and the click handler is attached last with this holder and the activity.
		initBaseHolder(this.appInfo,downButton);
		downButton.setOnClick(appInfo,this,activity);
	}


	private void initApp(VqsAppInfo appInfo) {
		downButton.setBackgrounds(R.drawable.downapp_uninstall_one_key_uninstall_background);
		ViewUtils.setTextData(mTitleTv, appInfo.getTitle());
		// A pojie value of "1" replaces the download count with the comment total. Any other
		// value, null included, shows the download size parsed with Long.valueOf and formatted by
		// ConvertUtils.numToString.
		if(!"1".equals(appInfo.getPojie())){
			ViewUtils.setTextData(mDownCountTV,R.string.vqs_general_item_download,ConvertUtils.numToString(Long.valueOf(appInfo.getDownSize())));
		}else{
			ViewUtils.setTextData(mDownCountTV,R.string.vqs_general_item_comment,appInfo.getCommentTotal());
		}
		ViewUtils.setTextHtmlData(mBriefContentTv, appInfo.getBriefContent());
		Glide.with(context)
				.load(appInfo.getIcon())
				.placeholder(R.drawable.bt_bg_error)
				.error(R.drawable.bt_bg_error)
				.bitmapTransform(new GlideCircleCorner(context,10))
				.crossFade()
				.into(mIconIv);
		// Clearing first stops chips from an earlier item piling up when the holder is rebound.
		layout.removeAllViews();
		if(OtherUtils.isListNotEmpty(appInfo.getTop_tag())){
			for (int i = 0; i < appInfo.getTop_tag().size(); i++){
				layout.addView(newTextView(((Top_tag) appInfo.getTop_tag().get(i)).getColor(), ((Top_tag) appInfo.getTop_tag().get(i)).getName()));
			}	
		}
		// Only exactly three chips hide the file size; with two or four tags it stays visible and
		// is refilled.
		if(layout.getChildCount()==3){
			mFileSizeTV.setVisibility(View.GONE);	
		}
		else{
			mFileSizeTV.setVisibility(View.VISIBLE);
			ViewUtils.setTextData(mFileSizeTV, appInfo.getShowFileSize());
		}
		if(!OtherUtils.isEmpty(appInfo.getTagName())){
			markTv.setVisibility(View.VISIBLE);
			markTv.setText(appInfo.getTagName());
		}
		else
			markTv.setVisibility(View.GONE);
	}
}
