/*
 * Contract for a view that shows a download state code and handles clicks for one app and its
 * holder.
 */
package com.sydera.download.view;

import android.app.Activity;

import com.game.btgame.entity.VqsAppInfo;

public interface DownLoadLayoutInterface {
	public void setUpdateState(int state);

	public void setOnClick(VqsAppInfo appinfo, BaseDownloadViewHolder viewHolder,Activity activity);
}
