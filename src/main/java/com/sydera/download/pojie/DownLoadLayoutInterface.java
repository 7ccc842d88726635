/*
 * Contract for a download control: one call shows a state given as a DownloadState int value, and
 * the other wires up its click handling.
 */
package com.sydera.download.pojie;

import android.app.Activity;

import com.game.btgame.entity.VqsAppInfo;

public interface DownLoadLayoutInterface {
    /**
     * 设置布局状态
     *
     * @param state
     */
    public void setUpdateState(int state);

    /**
     * 设置按钮点击事件
     *
     * @param appinfo
     */
    public void setOnClick(VqsAppInfo appinfo, PojieDownloadViewHolder viewHolder, Activity activity);
}
