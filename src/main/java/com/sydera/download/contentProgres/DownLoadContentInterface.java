package com.sydera.download.contentProgres;

import android.app.Activity;

import com.game.btgame.entity.VqsAppInfo;

/**
 *此控件中使用的接口是在版块中progerssbar的一个封装,使用前初始化setUpdateState 然后给viewButton
 *设置监控事件 setOnClick
 *
 */
public interface DownLoadContentInterface {
	
	/**当前的一个状态*/
	public void setUpdateState(int downloadState);
	
	/**设置一个监听点击事件 appinfo */
	public void setOnClick(VqsAppInfo appinfo,
			final BaseDownContentViewHolder viewHolder,final Activity activity,String mode);
}
