/*
 * Provides a second download button view with the same layout, state texts and click handling as
 * DownButtonH. setUpdateState renders a DownloadState as button text. setOnClick looks up the
 * latest record in DownloadManager by label and then stops, installs, resumes, opens or starts the
 * download, refreshing the holder given to setHolder. It differs from DownButtonH in two ways: a
 * finished download is installed from its saved file path, and no broadcast follows the click.
 */
package com.sydera.download.horizontalviewdown;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.adapter.DownGridViewAdapter;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ViewUtils;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;

import org.xutils.x;

public class DownButtonHDownSpeed extends RelativeLayout implements
		DownLoadLayoutHInterface {

	private TextView downButtonhTv;
	private Context context;
	/**
	 * Holder set through setHolder; it may be unset, so the click handler checks it before each
	 * use.
	 */
	private BaseDownloadHViewHolder viewholder;
	DownGridViewAdapter gAdapter;

	public DownButtonHDownSpeed(Context context) {
		super(context);
		initView(context);
	}

	public DownButtonHDownSpeed(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DownButtonHDownSpeed(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * The four-argument RelativeLayout constructor exists only on newer API levels, hence the lint
	 * suppression.
	 */
	@SuppressLint("NewApi")
	public DownButtonHDownSpeed(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	/**
	 * Every constructor calls this, so the text view exists before setUpdateState is used.
	 */
	public void initView(Context context) {
		this.context = context;
		inflate(context, R.layout.download_downbuttonh_layout, this);
		downButtonhTv = ViewUtils.find(this, R.id.down_buttonh_tv);
	}

	/**
	 * 设置holder
	 * 
	 * @param viewholder
	 */
	public void setHolder(BaseDownloadHViewHolder viewholder) {
		this.viewholder = viewholder;
	}

	/*
	 * 根据状态设置button的字
	 */
	@Override
	public void setUpdateState(int downloadState) {
		// Turns the numeric state back into the enum; states not listed below leave the text
		// unchanged.
		DownloadState State = DownloadState.valueOf(downloadState);
		switch (State) {
		case INIT:
			downButtonhTv.setText(getResources().getString(
					R.string.vqs_download_down));
			break;
		case WAITING:
			downButtonhTv.setText(getResources().getString(
					R.string.vqs_download_down_wait));
			break;
		case STARTED:
			downButtonhTv.setText(getResources().getString(
					R.string.vqs_download_loading));
			break;
		case FINISHED:
			downButtonhTv.setText(getResources().getString(
					R.string.vqs_download_install));
			break;
		case STOPPED:
			downButtonhTv.setText(getResources().getString(
					R.string.vqs_download_stop));
			break;
		case ERROR:
			downButtonhTv.setText(getResources().getString(
					R.string.vqs_download_retry));
			break;
		case INSTALLED:
			downButtonhTv.setText(getResources().getString(
					R.string.vqs_download_open));
			break;

		default:
			break;
		}

	}

	@Override
	public void setOnClick(final DownloadInfo info,
			final BaseDownloadHViewHolder viewHolder) {
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The record is read again on every click, keyed by the label as a string, so the
				// branch taken reflects the current state.
				DownloadInfo downloadInfo = DownloadManager.getDownloadInfos(new StringBuilder(String.valueOf(info.getLabel())).toString());
				if(!OtherUtils.isEmpty(downloadInfo)) {
					DownloadState state = DownloadState
							.valueOf(downloadInfo.getStatevalue());
					switch (state) {
					case WAITING:
					case STARTED:
						// A waiting or running download is stopped, and the registered holder is
						// refreshed through onStarted.
						DownloadManager.getInstance().stopDownload(downloadInfo);
						if (!OtherUtils.isEmpty(viewholder)) {
							viewholder.onStarted();
						}

						break;

					// Installs from getFileSavePath, the record's saved file, rather than passing
					// the whole record as DownButtonH does.
					case FINISHED:
						// 点击安装apk
						AppUtils.installApps(downloadInfo.getFileSavePath());
						break;
					case STOPPED:
					case ERROR:
						// A stopped or failed download is resumed with the holder passed to
						// setOnClick, then the registered holder shows the stopped texts through
						// onCancelled.
						DownloadManager.getInstance().DownloadVqsInfo(
								downloadInfo, viewHolder, false);
						if (!OtherUtils.isEmpty(viewholder)) {
							viewholder.onCancelled(null);
						}

						break;
					case INSTALLED:
						// 点击打开apk
						AppUtils.startAPP(downloadInfo.getPackagename());
						break;
					default:
						break;
					}
				} else {
					// Without a record, an installed app is launched; otherwise a new download
					// starts from the info given to setOnClick.
					if (AppUtils.isAppInstall(x.app().getPackageManager(), info.getPackagename())) {
						AppUtils.startAPP(info.getPackagename());
					} else {
						DownloadManager.getInstance().DownloadVqsInfo(
								info, viewHolder, false);
					}
				}
			}
		});
	}
}
