/*
 * Android service whose onBind returns null, so nothing can bind to it; its one static method
 * returns the shared DownloadManager instance.
 */
package com.sydera.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 下载服务; the downloads run in DownloadManager, so the service need not be running.
 */
public class DownloadService extends Service {

	public static DownloadManager getDownloadManager() {
		return DownloadManager.getInstance();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
