/*
 * Contract for horizontal download buttons: show a state value as a label and wire click handling.
 */
package com.sydera.download.horizontalgrid;

import android.app.Activity;

import com.game.btgame.entity.VqsAppInfo;

public interface DownLoadLayoutHInterface {
	
	public void setUpdateState(int downloadState);

	public void setOnClick(VqsAppInfo appinfo,BaseDownloadHViewHolder viewHolder, Activity activity);
	
}
