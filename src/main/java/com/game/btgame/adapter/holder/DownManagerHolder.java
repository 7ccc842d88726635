/*
 * Binds one row of the download manager list and handles its actions. A row may open a section
 * header and shows the download's name and icon. Tapping its progress area toggles a hidden panel
 * with restart and delete actions, and the download history header adds a clear button. update
 * stores the DownloadInfo that later clicks act on. Both deletes go through a confirmation dialog,
 * and afterwards the owning activity is told to refresh its list view.
 */
package com.game.btgame.adapter.holder;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.activity.AppDownManagerActivity;
import com.game.btgame.adapter.DownManageAdapter;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.DialogUtils;
import com.game.btgame.util.FileUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.GlideCircleCorner;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadService;
import com.sydera.download.DownloadState;
import com.sydera.download.Statistic;
import com.sydera.download.horizontalviewdown.BaseDownloadHViewHolder;
import com.sydera.download.horizontalviewdown.DownButtonH;

import java.util.List;

public class DownManagerHolder extends BaseDownloadHViewHolder implements
		OnClickListener {

	private View mHeaderLayout;
	private TextView mHeaderText;
	private TextView mHeaderButton;
	private ImageView home_item_IconIV;
	private TextView home_item_TitleTv;
	private View down_app_item_progressbar_layout;
	private View selectLayout;
	private View lineView;
	private View restartDownLoadTV;
	private View deleteDownLoadTV;
	private DownButtonH downbutton;
	private DownloadInfo downloadInfo;
	private AppDownManagerActivity context;
	private DownManageAdapter downloadListAdapter;
	private ProgressBar progress_horizontal;
	private TextView home_item_appsss, home_item_appss;
	private LinearLayout home_item_linear_layoustq;

	/**
	 * The header's text and button are found inside the header layout, and the two actions inside
	 * the select layout. This holder is registered once as the click listener for the actions and
	 * the progress area; the header button is wired on each bind.
	 */
	public DownManagerHolder(AppDownManagerActivity context, View view,
			DownManageAdapter downloadListAdapter) {

		this.context = context;
		this.downloadListAdapter = downloadListAdapter;
		downbutton = (DownButtonH) ViewUtils.find(view, R.id.downbutton);
		mHeaderLayout = (View) ViewUtils.find(view,
				R.id.down_app_item_head_layout);
		home_item_TitleTv = (TextView) ViewUtils.find(view,
				R.id.home_item_TitleTv);
		home_item_IconIV = (ImageView) ViewUtils.find(view,
				R.id.home_item_IconIV);
		down_app_item_progressbar_layout = (View) ViewUtils.find(view,
				R.id.down_app_item_progressbar_layout);
		mHeaderText = (TextView) ViewUtils.find(mHeaderLayout,
				R.id.down_app_item_header_text);
		mHeaderButton = (TextView) ViewUtils.find(mHeaderLayout,
				R.id.down_app_item_header_button);
		selectLayout = (View) ViewUtils.find(view,
				R.id.down_app_item_select_layout);
		restartDownLoadTV = (View) ViewUtils.find(selectLayout,
				R.id.down_item_restart_download_id);
		deleteDownLoadTV = (View) ViewUtils.find(selectLayout,
				R.id.down_item_delete_download_id);
		lineView = (View) ViewUtils.find(view, R.id.down_app_item_line);
		progress_horizontal = (ProgressBar) ViewUtils.find(view,
				R.id.progress_horizontal);
		home_item_appsss = (TextView) ViewUtils.find(view,
				R.id.home_item_appsss);
		home_item_appss = (TextView) ViewUtils.find(view, R.id.home_item_appss);
		home_item_linear_layoustq = (LinearLayout) ViewUtils.find(view,
				R.id.home_item_linear_layoustq);

		restartDownLoadTV.setOnClickListener(this);
		deleteDownLoadTV.setOnClickListener(this);
		down_app_item_progressbar_layout.setOnClickListener(this);

	}

	/**
	 * Guards the dialog's confirm action so a second tap does nothing while a delete is running.
	 * It is reset once that delete finishes, even after a caught exception.
	 */
	private boolean canClickDelete = true;;
	/**
	 * True while the restart/delete panel is expanded; each bind collapses the panel and clears
	 * this flag.
	 */
	private boolean isShowSeleteLayout = false;

	public void changeDownLoadUrlNull(int position) {
	}

	public void update(DownloadInfo downloadInfoUpdate, int position,
			String[] headTextInfo, List<Integer> indexPositions,
			List<VqsAppInfo> infos, TextView[] down_activity_Gridview_button,
			DownManageAdapter adapter) {
		this.downloadInfo = downloadInfoUpdate;
		// init binds the header and plain views first. The base holder then receives the progress
		// views, the other items and the adapter, and the button click is attached last.
		init(downloadInfoUpdate, position, headTextInfo, indexPositions);
		initBaseHolder(downloadInfo, downbutton, progress_horizontal,
				home_item_appsss, home_item_appss, home_item_linear_layoustq,
				infos, down_activity_Gridview_button, adapter);
		downbutton.setOnClick(downloadInfoUpdate, this);

	}

	private void init(DownloadInfo downloadInfo, int position,
			String[] headTextInfo, List<Integer> indexPositions) {
		// indexPositions lists the adapter positions where a section starts, and headTextInfo
		// holds their titles at matching indices. With indexPositions [0, 3], position 3 gets
		// headTextInfo[1] and position 2 gets no header.
		if (indexPositions.contains((Integer) position)) {
			ViewUtils
					.setVisibility(View.VISIBLE, new View[] { mHeaderLayout });
			String headTitleText = headTextInfo[indexPositions
					.indexOf((Integer) position)];
			// Only the section titled download history gets the header button, which deletes all
			// finished entries. Other headers hide the button and drop its listener, so a rebound
			// row cannot keep the old action.
			if ("下载历史".equals(headTitleText)) {
				mHeaderButton.setOnClickListener(this);
				ViewUtils.setVisibility(View.VISIBLE,
						new View[] { mHeaderButton });
			} else {
				mHeaderButton.setOnClickListener(null);
				ViewUtils
						.setVisibility(View.GONE, new View[] { mHeaderButton });
			}
			ViewUtils.setTextData(mHeaderText, headTitleText);
		} else {
			ViewUtils.setVisibility(View.GONE, new View[] { mHeaderLayout });
		}

		ViewUtils.setTextData(home_item_TitleTv, downloadInfo.getName());
		Glide.with(context)
				.load(downloadInfo.getIcon()).placeholder(R.drawable.gray_bg)
				.error(R.drawable.gray_bg)
				.bitmapTransform(new GlideCircleCorner(context))
				.crossFade().into(home_item_IconIV);
		// Collapsing on every bind stops a reused row from showing a panel opened for another
		// download.
		ViewUtils.setVisibility(View.GONE, new View[] { selectLayout,
				lineView });
		isShowSeleteLayout = false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.down_app_item_header_button:
			deleteOnClickListener(true);
			break;
		case R.id.down_app_item_progressbar_layout:
			if (isShowSeleteLayout) {
				ViewUtils.setVisibility(View.GONE, new View[] { selectLayout,
						lineView });
				isShowSeleteLayout = false;
			} else {
				ViewUtils.setVisibility(View.VISIBLE, new View[] {
						selectLayout, lineView });
				isShowSeleteLayout = true;
			}
			break;
		case R.id.down_item_restart_download_id:
			try {
				// Restart resets progress, drops the entry, and deletes the saved file and its
				// .tmp partial, then starts the same DownloadInfo again. Any exception is printed,
				// and the list is refreshed either way.
				downloadInfo.setProgress(0);
				DownloadService.getDownloadManager().removeDownload(
						downloadInfo);
				FileUtils.deleteFile(downloadInfo.getFileSavePath());
				FileUtils.deleteFile(downloadInfo.getFileSavePath() + ".tmp");
				DownloadManager.getInstance().startDownload(downloadInfo, true,
						true, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			downloadListAdapter.notifyDataSetChanged();
			break;
		case R.id.down_item_delete_download_id:
			deleteOnClickListener(false);
			break;
		default:
			break;
		}
	}

	/**
	 * The flag picks what the dialog's delete button does. True clears every finished or installed
	 * entry; false removes only this row's download.
	 */
	public void deleteOnClickListener(final boolean isDeleteAll) {
		DialogUtils.generalShow(context, new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (canClickDelete) {
					canClickDelete = false;
					try {
						if (isDeleteAll) {
							// The count is read once before the loop. Each item sits in its own
							// try, so one failed removal does not stop the rest, and entries in
							// other states are left alone.
							int size = downloadListAdapter.getCount();
							for (int i = 0; i < size; i++) {
								try {
									DownloadInfo tmpApp = (DownloadInfo) downloadListAdapter
											.getItem(i);
									if (tmpApp.getStatevalue() == DownloadState.FINISHED
											.value()
											|| tmpApp.getStatevalue() == DownloadState.INSTALLED
													.value()) {
										DownloadService.getDownloadManager()
												.removeDownload(tmpApp);
										FileUtils.deleteFile(tmpApp
												.getFileSavePath());
										FileUtils
												.deleteFile(tmpApp
														.getFileSavePath()
														+ ".tmp");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else {
							// A statistic is sent as loading when any progress was made and as
							// unload otherwise, before the entry and both files are removed.
							if (downloadInfo.getProgress() > 0) {
								Statistic.StatisticErrorDel(
										downloadInfo.getLabel(),
										downloadInfo.getUrl(), "loading", false);
							} else {
								Statistic.StatisticErrorDel(
										downloadInfo.getLabel(),
										downloadInfo.getUrl(), "unload", false);
							}
							DownloadManager.getInstance().removeDownload(
									downloadInfo);
							FileUtils.deleteFile(downloadInfo.getFileSavePath());
							FileUtils.deleteFile(downloadInfo.getFileSavePath()
									+ ".tmp");
							downloadListAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs after either branch, whether or not it failed. Only the single delete
					// notifies the adapter itself.
					context.isShowListView();
					canClickDelete = true;
				}
			}
		}, null, "删除", "取消",
				context.getString(R.string.vqs_show_delete_download_dialog),
				false, false);
	}

}
