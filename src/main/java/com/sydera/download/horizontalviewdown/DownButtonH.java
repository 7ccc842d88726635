/*
 * Provides a download button view whose text follows a DownloadState and whose click acts on that
 * state. BaseDownloadHViewHolder calls setUpdateState as a download moves on. setOnClick attaches
 * a listener that looks up the current record in DownloadManager by label, then stops, installs,
 * resumes, opens or starts a download, and refreshes the row through the holder given to
 * setHolder. Each click ends with a Constant.DOWN_APP broadcast.
 */
package com.sydera.download.horizontalviewdown;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.constant.Constant;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ViewUtils;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;

import org.xutils.x;

/**
 * 下载按钮
 */
public class DownButtonH extends RelativeLayout implements DownLoadLayoutHInterface{

	private TextView downButtonhTv;
	private Context context;
	/**
	 * Holder set by BaseDownloadHViewHolder.initBaseHolder; it may be unset, so the click handler
	 * checks it before each use.
	 */
	private BaseDownloadHViewHolder viewholder;

	public DownButtonH(Context context) {
		super(context);
		initView(context);
	}

	public DownButtonH(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DownButtonH(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public DownButtonH(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	/**
	 * Every constructor calls this, so the text view is found before setUpdateState can run.
	 */
	public void initView(Context context) {
		this.context = context;
		inflate(context, R.layout.download_downbuttonh_layout, this);
		downButtonhTv = ViewUtils.find(this, R.id.down_buttonh_tv);
	}
	/**
	 * 设置holder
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
			downButtonhTv.setText(getResources().getString(R.string.vqs_download_down));
			break;
		case WAITING:
			downButtonhTv.setText(getResources().getString(R.string.vqs_download_down_wait));
			break;
		case STARTED:
			downButtonhTv.setText(getResources().getString(R.string.vqs_download_loading));
			break;
		case FINISHED:
			downButtonhTv.setText(getResources().getString(R.string.vqs_download_install));
			break;
		case STOPPED:
			downButtonhTv.setText(getResources().getString(R.string.vqs_download_stop));
			break;
		case ERROR:
			downButtonhTv.setText(getResources().getString(R.string.vqs_download_retry));
			break;
		case INSTALLED:
			downButtonhTv.setText(getResources().getString(R.string.vqs_download_open));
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
				// action matches the latest state rather than the state when the listener was
				// attached.
				DownloadInfo downloadInfo = DownloadManager.getDownloadInfos(new StringBuilder(String.valueOf(info.getLabel())).toString());
			
				if (!OtherUtils.isEmpty(downloadInfo)) {
					DownloadState state = DownloadState
							.valueOf(downloadInfo.getStatevalue());
					
					switch(state) {
					case WAITING:
					case STARTED:
						// A waiting or running download is stopped, then the registered holder is
						// refreshed through onStarted.
						DownloadManager.getInstance(
								).stopDownload(downloadInfo);
						if (!OtherUtils.isEmpty(viewholder)) {
							viewholder.onStarted();
						}
						
						break;
					case FINISHED:
						AppUtils.installApp(downloadInfo);
						break;
					case STOPPED:
					case ERROR:
						// A stopped or failed download is resumed with the holder passed to
						// setOnClick, and the registered holder then shows the stopped texts
						// through onCancelled.
						DownloadManager.getInstance(
								).DownloadVqsInfo(downloadInfo,viewHolder,false);
						if (!OtherUtils.isEmpty(viewholder)) {
							viewholder.onCancelled(null);
						}
						
						break;
					case INSTALLED:
						AppUtils.startAPP(downloadInfo.getPackagename());
						break;
					default:
						break;
					}
				} else {
					// Without a record, an app already installed is launched; otherwise a new
					// download starts from the info given to setOnClick.
					if (AppUtils.isAppInstall(x.app()
							.getPackageManager(), info.getPackagename())) {
						AppUtils.startAPP(info.getPackagename());
					} else {
						DownloadManager.getInstance(
								).DownloadVqsInfo(info,viewHolder,false);
					}
				}
				// Sent after every click, whichever branch ran.
				Intent intent = new Intent(Constant.DOWN_APP);
				x.app().sendBroadcast(intent);
			
			}
		});
	}
}
