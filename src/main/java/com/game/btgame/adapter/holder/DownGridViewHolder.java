/*
 * Binds one grid cell that carries a download button: a title, a count line and a rounded icon.
 * update stores the item and fills the views. It then hands the item and button to the base
 * download holder and attaches the click handler, using the activity given to the constructor.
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
import com.sydera.download.horizontalgriddown.BaseDownloadHDGridViewHolder;
import com.sydera.download.horizontalgriddown.DownButtonHDownGrid;

public class DownGridViewHolder extends BaseDownloadHDGridViewHolder{
    private VqsAppInfo appInfo;
    private TextView app_title;
	private ImageView app_icon;
	private TextView app_cont;
	// 上下文
	private Context mContext;
	Activity activity;
	private DownButtonHDownGrid downButton;
    public DownGridViewHolder(Context context, View v,Activity activity) {
        mContext = context;
        this.activity=activity;
        app_icon = (ImageView)ViewUtils.find(v,R.id.app_icon);
        app_title = (TextView)ViewUtils.find(v,R.id.app_title);
        app_cont = (TextView)ViewUtils.find(v,R.id.app_cont);
        downButton = (DownButtonHDownGrid) ViewUtils.find(v, R.id.downbutton);
    }

	public void update(VqsAppInfo app,int position) {
        appInfo = app;
        init(appInfo,position);
        initBaseHolder(appInfo,downButton);
        downButton.setOnClick(appInfo,this,activity);
    }

    private void init(VqsAppInfo app, int position) {
     // A pojie value of "1" shows the comment total through a string resource. Otherwise the
     // download size is parsed with Long.valueOf, formatted by ConvertUtils.numToString and
     // followed by the literal suffix meaning downloads.
     if("1".equals(app.getPojie())){
			ViewUtils.setTextData(app_cont,R.string.vqs_general_item_comment,app.getCommentTotal());			
		}else{
			app_cont.setText(ConvertUtils.numToString(Long.valueOf(app.getDownSize()))+"次下载");
		}
		//图标
		Glide.with(mContext)
				.load(app.getIcon())
				.placeholder(R.drawable.gray_bg)
				.error(R.drawable.gray_bg)
				.bitmapTransform(new GlideCircleCorner(mContext))
				.crossFade()
				.into(app_icon);
		app_title.setText(app.getTitle());
        
    }
}
