/*
 * Base type for views of one app's download: it holds the record the view shows and declares the
 * six callbacks the download manager forwards to it. The record is set by one of two init methods:
 * one looks the record up for an app through DownloadManager, and the other takes a record
 * directly.
 */
package com.sydera.download;

import com.game.btgame.entity.VqsAppInfo;

import java.io.File;

import org.xutils.common.Callback;

/**
 * Base of every view holder that shows one app's download; DownloadManager sends the task's
 * callbacks to the holder bound to the app (DownloadManager.setHolder).
 */
public abstract class DownloadViewHolder {

	/**
	 * Stays null until one of the init overloads runs.
	 */
	protected DownloadInfo downloadInfo;

	/** When the last onLoading the manager passed on had ended (the holders divide by the elapsed ms). */
	long loadingTime;

	public DownloadViewHolder() {
	}

	public void init(VqsAppInfo appInfo) {
		// What this holds for an app the manager does not know is decided by
		// DownloadManager.getDownloadInfo, not here.
		this.downloadInfo = DownloadManager.getDownloadInfo(appInfo);
	}

	public void init(DownloadInfo downloadInfo) {
		this.downloadInfo = downloadInfo;
	}

	public abstract void onWaiting();

	public abstract void onStarted();

	public abstract void onLoading(long total, long current);

	public abstract void onSuccess(File result);

	public abstract void onError(Throwable ex, boolean isOnCallback);

	public abstract void onCancelled(Callback.CancelledException cex);
}
