/*
 * Contract for the button view: show a DownloadState value passed as an int, and bind the click
 * action for one app.
 */
package com.sydera.download.horizontalview;

import android.app.Activity;

import com.game.btgame.entity.VqsAppInfo;

public interface DownLoadLayoutHAInterface {
	public void setUpdateState(int downloadState);

	public void setOnClick(VqsAppInfo appinfo,
			BaseDownloadHAViewHolder baseDownloadListViewViewHolder,
			Activity activity);
}
