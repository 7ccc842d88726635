/*
 * Fills one grid cell with an app icon, a title and a marker image, and sets what a tap on the
 * icon does, according to the mode string f. In mode "1" only positions 0 to 3 are filled. Mode
 * "2" turns the last cell (position size-1) into a link back to MainActivity. The other cells, and
 * every mode other than "1" and "2", branch on whether the entry carries a local icon drawable.
 * Entries with a local drawable hide the marker and launch the installed package on tap; the rest
 * load the remote icon, show the marker, and start a download before opening the download manager
 * screen.
 */
package com.game.btgame.adapter.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.activity.AppDownManagerActivity;
import com.game.btgame.activity.MainActivity;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.GlideCircleCorner;
import com.sydera.download.DownloadManager;

public class WinGridViewHolder {
	private TextView app_title;
	private ImageView app_icon, public_img_itemD;
	Context context;
	
	
	/**
	 * The context is kept for Glide loads, package lookups and starting activities from the click
	 * listeners.
	 */
	public WinGridViewHolder(Context context,View v) {
		this.context=context;
		app_icon = (ImageView) ViewUtils.find(v, R.id.app_icon);
		app_title = (TextView) ViewUtils.find(v, R.id.app_title);
		public_img_itemD = (ImageView) ViewUtils.find(v, R.id.public_img_itemD);
	}
	public void update(VqsAppInfo appInfo, int position,int size,String f) {
		init(appInfo, position,size,f);
	}
	/**
	 * NewApi is suppressed for View.setBackground(Drawable), which the platform added in API level
	 * 16.
	 */
	@SuppressLint("NewApi")
	private void init(final VqsAppInfo appInfo, int position, int size, String f) {
		// f.equals throws on a null mode, so callers must pass a non-null string.
		if (f.equals("1")) {
			// Positions above 3 are not touched, so a reused cell keeps its previous title, icon
			// and listener.
			if (position<=3) {
				app_title.setText(appInfo.getTitle());
				Glide.with(context).load(appInfo.getIcon()).placeholder(R.drawable.gray_bg)
						.error(R.drawable.gray_bg).bitmapTransform(new GlideCircleCorner(context)).crossFade().into(app_icon);
				public_img_itemD.setVisibility(View.VISIBLE);
				app_icon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						DownloadManager.getInstance().DownloadVqsInfo(appInfo, null);
						IntentUtils.goTo(context, AppDownManagerActivity.class);
					}
				});
			}
		}else if (f.equals("2")) {
			
				// For example, with size 5, position 4 becomes the install-more cell; appInfo is
				// not read in this branch.
				if (position == size-1) {
					app_icon.setBackgroundResource(R.drawable.ad_app_item_icon);
					app_title.setText("装一个");
					public_img_itemD.setVisibility(View.INVISIBLE);
					app_icon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0)
						{
							IntentUtils.goTo(context, MainActivity.class);
						}
					});
				}
				else {
						if (appInfo.getAppIcon()!=null) {
							app_title.setText(appInfo.getTitle());
							app_icon.setImageDrawable(appInfo.getAppIcon());
							public_img_itemD.setVisibility(View.INVISIBLE);
							app_icon.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0)
								{
									DownloadManager.getInstance().DownloadVqsInfo(appInfo, null);
									// getLaunchIntentForPackage returns null for a package with no
									// launcher activity, so startActivity is only called with an intent.
									Intent intent= context.getPackageManager().getLaunchIntentForPackage(appInfo.getPackName() );
									if (intent != null) {
										context.startActivity(intent);  
									}
								}
							});
						}
						else {
							app_title.setText(appInfo.getTitle());
							Glide.with(context).load(appInfo.getIcon()).placeholder(R.drawable.gray_bg)
									.error(R.drawable.gray_bg).bitmapTransform(new GlideCircleCorner(context)).crossFade().into(app_icon);
							public_img_itemD.setVisibility(View.VISIBLE);
							app_icon.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0)
								{
									DownloadManager.getInstance().DownloadVqsInfo(appInfo, null);
									IntentUtils.goTo(context, AppDownManagerActivity.class);
								}
							});
						}				
				}
			}
		
		else {
			if (appInfo.getAppIcon()!=null) {
				app_title.setText(appInfo.getTitle());
				// The image is cleared and the drawable is set as the background, whereas mode "2"
				// sets it as the image.
				app_icon.setImageDrawable(null);
				app_icon.setBackground(appInfo.getAppIcon());
				public_img_itemD.setVisibility(View.INVISIBLE);
				app_icon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0)
					{
						DownloadManager.getInstance().DownloadVqsInfo(appInfo, null);
						// A package with no launcher activity yields null, and the tap then only
						// requests the download.
						Intent intent= context.getPackageManager().getLaunchIntentForPackage(appInfo.getPackName() );
						if (intent != null) {
							context.startActivity(intent);  
						}
					}
				});
			}
			else {
				app_title.setText(appInfo.getTitle());
				// GlideCircleCorner is applied as a bitmap transform, and crossFade animates the
				// change from the gray placeholder.
				Glide.with(context).load(appInfo.getIcon()).placeholder(R.drawable.gray_bg)
						.error(R.drawable.gray_bg).bitmapTransform(new GlideCircleCorner(context)).crossFade().into(app_icon);
				public_img_itemD.setVisibility(View.VISIBLE);
				app_icon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0)
					{
						DownloadManager.getInstance().DownloadVqsInfo(appInfo, null);
						IntentUtils.goTo(context, AppDownManagerActivity.class);
					}
				});
			}
			
		}
	}

}
