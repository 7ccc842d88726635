/*
 * Contract for a download button: render a numeric DownloadState value and attach its click
 * behavior for an app.
 */
package com.sydera.download.horizontalgriddown;

import android.app.Activity;

import com.game.btgame.entity.VqsAppInfo;

public interface DownLoadLayoutHInterface {

    public void setUpdateState(int state);

    public void setOnClick(final VqsAppInfo info, final BaseDownloadHDGridViewHolder viewHolder, final Activity activity);
}
