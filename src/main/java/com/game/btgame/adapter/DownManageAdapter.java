/*
 * Backs the download manager list. initData splits DownloadInfo records into running tasks and a
 * history of finished or installed ones. It merges them into one list with running tasks first and
 * records the section titles with the start index of each section. Before sorting, finished and
 * installed states are corrected against what the package manager reports. getView hands each
 * record, the section data and the grid data from setGrid to DownManagerHolder, which also
 * receives this adapter.
 */
package com.game.btgame.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.activity.AppDownManagerActivity;
import com.game.btgame.adapter.holder.DownManagerHolder;
import com.game.btgame.appuninstalls.VqsBaseAdapter;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.ConvertUtils;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadState;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/***
 * 下载管理界面
 */
public class DownManageAdapter extends VqsBaseAdapter<DownloadInfo> {
	private AppDownManagerActivity context;
	private List<VqsAppInfo> infos;
	private TextView[] down_activity_Gridview_button;

	private LayoutInflater inflater;

	/**
	 * Section titles in display order; mPositions holds, for each title, the list index where that
	 * section begins.
	 */
	private String[] mSections;
	private List<Integer> mPositions;

	public DownManageAdapter(AppDownManagerActivity context,
                             List<DownloadInfo> infoList) {
		this.context = context;

		// Must exist before initData runs, because initData clears and fills it.
		mPositions = new ArrayList<Integer>();

		this.initData(infoList);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the entries and TextView array that are passed to every holder update, then redraws.
	 */
	public void setGrid(List<VqsAppInfo> infos,
						TextView[] down_activity_Gridview_button) {
		this.infos = infos;
		this.down_activity_Gridview_button = down_activity_Gridview_button;

		this.notifyDataSetChanged();
	}

	public void initData(List<DownloadInfo> infoList) {
		LinkedList<DownloadInfo> downAppAll = null;
		LinkedList<DownloadInfo> runDownAppList = null;
		LinkedList<DownloadInfo> successDownAppList = null;
		int size = infoList.size();
		for (int i = 0; i < size; i++) {
			DownloadInfo entity = infoList.get(i);
			// Records in FINISHED or INSTALLED state go to history; every other state counts as a
			// running task.
			if (entity.getStatevalue() == DownloadState.FINISHED.value() || entity.getStatevalue() == DownloadState.INSTALLED.value()) {
				if (successDownAppList == null) {
					successDownAppList = new LinkedList<DownloadInfo>();
				}
				if (entity.getStatevalue() == DownloadState.FINISHED.value()) {
					// A FINISHED record whose package is installed is promoted to INSTALLED and
					// appended; one not yet installed is inserted at the front.
					if (AppUtils.isAppInstall(context.getPackageManager(), entity.getPackagename())) {
						entity.setStatevalue(DownloadState.INSTALLED.value());
						successDownAppList.add(entity);
					} else {
						successDownAppList.add(0, entity);
					}
				} else {
					if (AppUtils.isAppInstall(context.getPackageManager(), entity.getPackagename())) {
						successDownAppList.add(entity);
					} else {
						// An INSTALLED record whose package is no longer present is set back to
						// FINISHED and put at the front, so not-installed downloads are listed
						// ahead of installed ones in history.
						entity.setStatevalue(DownloadState.FINISHED.value());
						successDownAppList.add(0, entity);
					}
				}

			} else {
				if (runDownAppList == null) {
					runDownAppList = new LinkedList<DownloadInfo>();
				}
				runDownAppList.add(entity);
			}
		}

		if (runDownAppList != null && successDownAppList != null) {
			downAppAll = new LinkedList<DownloadInfo>();
			downAppAll.addAll(runDownAppList);
			downAppAll.addAll(successDownAppList);

			mSections = new String[] { "下载任务", "下载历史" };
			mPositions.clear();

			mPositions.add(0);
			// Example: 3 running and 2 history records give a list of the 3 running ones followed
			// by the 2 history ones, with positions [0, 3], so history begins at index 3.
			mPositions.add(runDownAppList.size());
		} else if (runDownAppList != null) {
			downAppAll = runDownAppList;
			mSections = new String[] { "下载任务" };
			mPositions.clear();

			mPositions.add(0);
		} else if (successDownAppList != null) {
			downAppAll = successDownAppList;
			mSections = new String[] { "下载历史" };
			mPositions.clear();

			mPositions.add(0);
		}

		// Replaces the base adapter's list with the merged one; with an empty infoList no branch
		// above runs and null is assigned.
		list = downAppAll;

		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		DownloadInfo downloadInfo = getItem(position);

		DownManagerHolder holder = null;
		if (conView == null) {

			conView = inflater.inflate(R.layout.download_more_item_list, null);

			holder = new DownManagerHolder(context, conView, this);

			conView.setTag(holder);
		} else {
			holder = ConvertUtils.convertObject(conView.getTag());
		}

		try {
			// A null record is removed and the adapter redrawn; the row is returned without a new
			// bind.
			if (downloadInfo == null) {
				list.remove(position);
				notifyDataSetChanged();

			} else {
				holder.update(downloadInfo, position, mSections, mPositions,
						infos, down_activity_Gridview_button, this);
			}
		} catch (Exception e) {
			// Exceptions from binding are printed and the row is still returned.
			e.printStackTrace();
		}

		if (conView != null) {
			conView.setTag(R.string.vqs_view_tag, downloadInfo);
		}

		return conView;
	}

}
