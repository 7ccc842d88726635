/*
 * Binds one app record to a grid cell. The constructor looks up the icon, title, subtitle and
 * download button once, and update fills them for each record. update sets the text and icon, then
 * hands the record and button to the download base holder and registers the button's click with
 * the record, this holder and the activity.
 */
package com.game.btgame.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.ConvertUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.GlideCircleCorner;
import com.sydera.download.horizontalgrid.BaseDownloadHViewHolder;
import com.sydera.download.horizontalgrid.DownButtonH;

public class GridViewHolder extends BaseDownloadHViewHolder {
	private ImageView app_icon;
	private TextView app_title;
	private TextView app_cont;
	private DownButtonH downButton;
	private VqsAppInfo appInfo;
	private Context mContext;
	Activity activity;

	public GridViewHolder(Context context, View convertView, Activity activity) {
		super();
		this.mContext = context;
		this.activity = activity;
		this.app_icon = ViewUtils.find(convertView, R.id.app_icon);
		this.app_title = ViewUtils.find(convertView, R.id.app_title);
		this.app_cont = ViewUtils.find(convertView, R.id.app_cont);
		this.downButton = ViewUtils.find(convertView, R.id.downbutton);
	}

	/**
	 * Call this on every bind, because a recycled cell still shows the previous record. The record
	 * is stored so the holder always refers to the item it currently shows.
	 */
	public void update(VqsAppInfo appInfo, int position) {
		this.appInfo = appInfo;
		init(appInfo, position);
		initBaseHolder(appInfo, downButton);
		downButton.setOnClick(appInfo, this, activity);
	}

	private void init(VqsAppInfo appInfo, int position) {
		// A pojie value of exactly "1" shows the comment count. Any other value, null included,
		// shows the download count.
		if ("1".equals(appInfo.getPojie())) {
			ViewUtils.setTextData(app_cont,
					R.string.vqs_general_item_comment,
					appInfo.getCommentTotal());
		} else {
			// The download count goes through ConvertUtils.numToString before the "次下载"
			// (downloads) suffix is added.
			app_cont.setText(ConvertUtils.numToString(Long.valueOf(appInfo
					.getDownSize()))
					+ "次下载");
		}
		// The gray background is shown both while loading and on failure, and the icon is reshaped
		// by GlideCircleCorner.
		Glide.with(mContext).load(appInfo.getIcon())
				.placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg)
				.bitmapTransform(new GlideCircleCorner(mContext))
				.crossFade().into(app_icon);
		app_title.setText(appInfo.getTitle());

	}
}
