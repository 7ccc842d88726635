package com.sydera.download;

import com.alibaba.fastjson.JSONArray;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.DownUtils;
import com.game.btgame.util.OtherUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 下载管理: one record per app id, downloaded with xUtils to Constant.FILE_SAVE_PATH (resumable
 * through the ".tmp" file) and kept in xUtils' database. Callbacks go to the view holder bound to
 * the app; with none bound, the manager installs and reports the finished download itself.
 */
public class DownloadManager {

	private static DownloadManager instance;

	/** The records, newest first; callers read and edit this very list. */
	private final List<DownloadInfo> downloadList = new ArrayList<DownloadInfo>();
	/** Running task of each label. */
	private final Map<String, DownloadCallback> tasks = new HashMap<String, DownloadCallback>();
	/** Holder bound to each label (rows are recycled, so one holder is bound to one label). */
	private final Map<String, WeakReference<DownloadViewHolder>> holders = new HashMap<String, WeakReference<DownloadViewHolder>>();
	private final Executor executor = new PriorityExecutor(3, true);
	private final DbManager db;

	private DownloadManager() {
		db = x.getDb(new DbManager.DaoConfig().setDbName("download.db").setDbVersion(1));
		try {
			List<DownloadInfo> saved = db.selector(DownloadInfo.class).orderBy("id", true).findAll();
			if (saved != null) {
				for (DownloadInfo info : saved) {
					// 上次退出时未完成的任务 come back stopped
					if (info.getStatevalue() == DownloadState.WAITING.value() || info.getStatevalue() == DownloadState.STARTED.value()) {
						info.setStatevalue(DownloadState.STOPPED.value());
						save(info);
					}
					downloadList.add(info);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public List<DownloadInfo> getDownloadlist() {
		return downloadList;
	}

	/** The record of an app: matched on its app id, or on its package when it has no id. */
	public static DownloadInfo getDownloadInfo(VqsAppInfo appInfo) {
		if (appInfo == null) {
			return null;
		}
		if (OtherUtils.isEmpty(appInfo.getAppID())) {
			return getDownloadInfo(appInfo.getPackName());
		}
		return getDownloadInfos(appInfo.getAppID());
	}

	public static DownloadInfo getDownloadInfo(String packageName) {
		if (OtherUtils.isEmpty(packageName)) {
			return null;
		}
		for (DownloadInfo info : getInstance().downloadList) {
			if (packageName.equals(info.getPackagename())) {
				return info;
			}
		}
		return null;
	}

	public static DownloadInfo getDownloadInfos(String label) {
		if (label == null) {
			return null;
		}
		for (DownloadInfo info : getInstance().downloadList) {
			if (label.equals(info.getLabel())) {
				return info;
			}
		}
		return null;
	}

	public static void setHolder(VqsAppInfo appInfo, DownloadViewHolder holder) {
		if (appInfo != null) {
			getInstance().bind(labelOf(appInfo), holder);
		}
	}

	public static void setHolder(DownloadInfo info, DownloadViewHolder holder) {
		if (info != null) {
			getInstance().bind(info.getLabel(), holder);
		}
	}

	/**
	 * 下载应用: a new record starts at once; a waiting or running one is only bound to the holder; a
	 * stopped or failed one resumes; a finished or installed one is fetched again (an update).
	 */
	public void DownloadVqsInfo(VqsAppInfo appInfo, DownloadViewHolder holder) {
		if (appInfo == null) {
			return;
		}
		DownloadInfo info = getDownloadInfo(appInfo);
		if (info == null) {
			info = new DownloadInfo();
			info.setLabel(labelOf(appInfo));
			fill(info, appInfo);
			downloadList.add(0, info);
		} else if (tasks.containsKey(info.getLabel())) {
			bindInfo(info, holder);
			return;
		} else if (info.getStatevalue() == DownloadState.FINISHED.value() || info.getStatevalue() == DownloadState.INSTALLED.value()) {
			fill(info, appInfo);
			deleteFiles(info);
			info.setProgress(0);
		}
		bindInfo(info, holder);
		start(info, true, false);
	}

	/** 继续下载 an existing record, keeping the bytes already fetched. */
	public void DownloadVqsInfo(DownloadInfo info, DownloadViewHolder holder, boolean autoRename) {
		if (info == null) {
			return;
		}
		DownloadInfo listed = getDownloadInfos(info.getLabel());
		if (listed == null) {
			// a record deleted from the list is taken back
			info.setId(0);
			downloadList.add(0, info);
		} else {
			info = listed;
		}
		bindInfo(info, holder);
		if (!tasks.containsKey(info.getLabel())) {
			start(info, true, autoRename);
		}
	}

	/** 重新下载: the caller has removed the record and its files; it comes back and starts from 0. */
	public void startDownload(DownloadInfo info, boolean autoResume, boolean autoRename, DownloadViewHolder holder) {
		if (info == null) {
			return;
		}
		cancelTask(info);
		if (getDownloadInfos(info.getLabel()) == null) {
			info.setId(0);
			downloadList.add(0, info);
		}
		info.setProgress(0);
		bindInfo(info, holder);
		start(info, autoResume, autoRename);
	}

	/** 暂停下载 */
	public void stopDownload(DownloadInfo info) {
		if (info == null || !cancelTask(info)) {
			return;
		}
		info.setStatevalue(DownloadState.STOPPED.value());
		save(info);
		final DownloadInfo stopped = info;
		// the holder hears of it after the caller's own refresh, as with xUtils' callbacks
		x.task().post(new Runnable() {
			@Override
			public void run() {
				DownloadViewHolder holder = holderOf(stopped);
				if (holder != null && stopped.getStatevalue() == DownloadState.STOPPED.value()) {
					holder.onCancelled(new Callback.CancelledException("stop"));
				}
			}
		});
	}

	/** 删除下载记录; the caller deletes the files. */
	public void removeDownload(DownloadInfo info) {
		if (info == null) {
			return;
		}
		cancelTask(info);
		downloadList.remove(info);
		try {
			db.delete(info);
		} catch (DbException e) {
			e.printStackTrace();
		}
		info.setId(0);
	}

	private void start(DownloadInfo info, boolean autoResume, boolean autoRename) {
		info.setStatevalue(DownloadState.WAITING.value());
		save(info);
		new File(info.getFileSavePath()).getParentFile().mkdirs();
		RequestParams params = new RequestParams(info.getUrl());
		params.setAutoResume(autoResume);
		params.setAutoRename(autoRename);
		params.setSaveFilePath(info.getFileSavePath());
		params.setExecutor(executor);
		params.setCancelFast(true);
		DownloadCallback callback = new DownloadCallback(info);
		tasks.put(info.getLabel(), callback);
		callback.cancelable = x.http().get(params, callback);
	}

	/** Cancels the record's running task; false when none runs. */
	private boolean cancelTask(DownloadInfo info) {
		DownloadCallback task = tasks.remove(info.getLabel());
		if (task == null) {
			return false;
		}
		if (task.cancelable != null) {
			task.cancelable.cancel();
		}
		return true;
	}

	private void fill(DownloadInfo info, VqsAppInfo appInfo) {
		info.setName(appInfo.getTitle());
		info.setIcon(appInfo.getIcon());
		info.setPackagename(appInfo.getPackName());
		info.setUrl(urlOf(appInfo));
		info.setIsWDJ(appInfo.getApkid());
		info.setmD5W(appInfo.getMd5Wan());
		info.setBid(appInfo.getDetailParam());
		info.setPid(appInfo.getPid());
		info.setPosid(appInfo.getPosid());
		info.setFileSavePath(Constant.FILE_SAVE_PATH + info.getLabel() + ".apk");
		info.setDownloadNO(0);
	}

	/** downUrl, or the direct ("0") address of downUrl_arr ["kind","url",...]. */
	private static String urlOf(VqsAppInfo appInfo) {
		if (!OtherUtils.isEmpty(appInfo.getDownUrl())) {
			return appInfo.getDownUrl();
		}
		try {
			JSONArray arr = JSONArray.parseArray(appInfo.getDownUrl_arr());
			for (int i = 0; arr != null && i + 1 < arr.size(); i += 2) {
				if ("0".equals(arr.getString(i))) {
					return arr.getString(i + 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appInfo.getDownUrl();
	}

	private static String labelOf(VqsAppInfo appInfo) {
		return OtherUtils.isEmpty(appInfo.getAppID()) ? appInfo.getPackName() : appInfo.getAppID();
	}

	private void deleteFiles(DownloadInfo info) {
		new File(info.getFileSavePath()).delete();
		new File(info.getFileSavePath() + ".tmp").delete();
	}

	private void bindInfo(DownloadInfo info, DownloadViewHolder holder) {
		if (holder != null) {
			bind(info.getLabel(), holder);
			holder.init(info);
		}
	}

	private void bind(String label, DownloadViewHolder holder) {
		if (label == null || holder == null) {
			return;
		}
		Iterator<WeakReference<DownloadViewHolder>> it = holders.values().iterator();
		while (it.hasNext()) {
			DownloadViewHolder bound = it.next().get();
			if (bound == null || bound == holder) {
				it.remove();
			}
		}
		holders.put(label, new WeakReference<DownloadViewHolder>(holder));
	}

	/** The holder bound to the record, given the record to read in its callbacks. */
	private DownloadViewHolder holderOf(DownloadInfo info) {
		WeakReference<DownloadViewHolder> ref = holders.get(info.getLabel());
		DownloadViewHolder holder = ref == null ? null : ref.get();
		if (holder != null) {
			holder.downloadInfo = info;
		}
		return holder;
	}

	private void save(DownloadInfo info) {
		try {
			db.saveOrUpdate(info);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/** xUtils' callbacks of one task (on the main thread); those of a cancelled task are dropped. */
	private class DownloadCallback implements Callback.ProgressCallback<File> {

		private final DownloadInfo info;
		Callback.Cancelable cancelable;

		DownloadCallback(DownloadInfo info) {
			this.info = info;
		}

		private boolean isCurrent() {
			return tasks.get(info.getLabel()) == this;
		}

		@Override
		public void onWaiting() {
			if (isCurrent()) {
				DownloadViewHolder holder = holderOf(info);
				if (holder != null) {
					holder.onWaiting();
				}
			}
		}

		@Override
		public void onStarted() {
			if (isCurrent()) {
				DownloadViewHolder holder = holderOf(info);
				if (holder != null) {
					holder.onStarted();
				}
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
			if (!isCurrent() || total <= 0) {
				return;
			}
			info.setProgress((int) (current * 100 / total));
			if (info.getStatevalue() != DownloadState.STARTED.value()) {
				info.setStatevalue(DownloadState.STARTED.value());
				save(info);
			}
			DownloadViewHolder holder = holderOf(info);
			// the holders divide by the ms since their last call, so a call comes a ms later at least
			if (holder != null && System.currentTimeMillis() > holder.loadingTime) {
				holder.onLoading(total, current);
				holder.loadingTime = System.currentTimeMillis();
			}
		}

		@Override
		public void onSuccess(File result) {
			if (!isCurrent()) {
				return;
			}
			tasks.remove(info.getLabel());
			info.setFileSavePath(result.getAbsolutePath());
			info.setProgress(100);
			info.setStatevalue(DownloadState.FINISHED.value());
			save(info);
			DownloadViewHolder holder = holderOf(info);
			if (holder != null) {
				holder.onSuccess(result);
			} else {
				AppUtils.installApp(info);
				DownUtils.onSuccess(info);
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			if (!isCurrent()) {
				return;
			}
			tasks.remove(info.getLabel());
			info.setStatevalue(DownloadState.ERROR.value());
			save(info);
			DownloadViewHolder holder = holderOf(info);
			if (holder != null) {
				holder.onError(ex, isOnCallback);
			}
		}

		@Override
		public void onCancelled(CancelledException cex) {
			if (!isCurrent()) {
				return;
			}
			tasks.remove(info.getLabel());
			info.setStatevalue(DownloadState.STOPPED.value());
			save(info);
			DownloadViewHolder holder = holderOf(info);
			if (holder != null) {
				holder.onCancelled(cex);
			}
		}

		@Override
		public void onFinished() {
		}
	}
}
