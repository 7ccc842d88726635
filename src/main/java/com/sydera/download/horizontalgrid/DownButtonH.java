/*
 * A compound view that shows one text label for a `DownloadState` value and turns clicks into
 * download actions. If the app already has a download record, the click acts on its state: stop,
 * install, resume or relabel. With no record, it starts a download, either directly on Wi-Fi or
 * after a confirmation dialog, and only once the free-space checks pass. Every click also
 * broadcasts `Constant.DOWN_APP`. `setHolder` must be called, as `initBaseHolder` does, for the
 * stop and resume paths to update the label.
 */
package com.sydera.download.horizontalgrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.DialogUtils;
import com.game.btgame.util.DownUtils;
import com.game.btgame.util.NetWorkUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SDCardUtils;
import com.game.btgame.util.ViewUtils;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadService;
import com.sydera.download.DownloadState;

import java.util.StringTokenizer;

import org.xutils.x;

public class DownButtonH extends RelativeLayout implements DownLoadLayoutHInterface{
	private Context context;
	private TextView downButtonhTv;
	private BaseDownloadHViewHolder viewholder;
	public DownButtonH(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	public DownButtonH(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public DownButtonH(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DownButtonH(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * All four constructors funnel here, so the label view is available whichever way the view is
	 * created.
	 */
	public void initView(Context context) {
		this.context = context;
		inflate(context, R.layout.download_downbuttonh_layout, this);
		downButtonhTv = (TextView)ViewUtils.find(this, R.id.down_buttonh_tv);
	}

	/**
	 * This field is separate from the `viewHolder` passed to `setOnClick`. The stop and resume
	 * paths update labels through this field, while new downloads go to the parameter.
	 */
	public void setHolder(BaseDownloadHViewHolder viewholder){
    	this.viewholder = viewholder;
	}
	
	@Override
	public void setUpdateState(int downloadState) {
		DownloadState ds = DownloadState.valueOf(downloadState); 
		// States without a case, such as UPDATA, fall to default and leave the current text
		// unchanged.
		switch (ds) {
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
	public void setOnClick(final VqsAppInfo appinfo, final BaseDownloadHViewHolder viewHolder, final Activity activity) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DownloadInfo downloadInfo = DownloadManager.getDownloadInfo(appinfo);
				if(!OtherUtils.isEmpty(downloadInfo)){
					DownloadState ds = DownloadState.valueOf(downloadInfo.getStatevalue());
					switch (ds) {
					case WAITING:
					case STARTED:
						// After stopping, `onStarted` sets the WAITING label, not a stopped one.
						DownloadManager.getInstance().stopDownload(downloadInfo);
						if (!OtherUtils.isEmpty(viewholder)) {
							viewholder.onStarted();
						}
						break;
					case FINISHED:
						AppUtils.installApp(downloadInfo);
						break;
					case STOPPED:
						// Resuming uses the parameter holder, then `onCancelled(null)` sets the
						// STOPPED label through the field holder.
						DownloadManager.getInstance().DownloadVqsInfo(appinfo,viewHolder);
						if (!OtherUtils.isEmpty(viewholder)) {
							viewholder.onCancelled(null);
						}
						break;
					case ERROR:
						// ERROR and INSTALLED only relabel the button; they start no retry and
						// open nothing.
						downButtonhTv.setText(getResources().getString(R.string.vqs_download_retry));
						break;
					case INSTALLED:
						downButtonhTv.setText(getResources().getString(R.string.vqs_download_open));
						break;
					default:
						break;
					}
				}else {
					if (NetWorkUtils.isWifi(getContext())) {
						isDown(appinfo,viewHolder, activity);
					}else {
						// On other networks, only the dialog's confirm button runs `isDown`, so
						// cancelling starts nothing.
						DialogUtils.generalShow(getContext(), new OnClickListener() {
							@Override
							public void onClick(View v) {
								isDown(appinfo,viewHolder, activity);
							}
						}, null, "确定", "取消", getContext().getString(R.string.vqs_show_download_dialog_content,appinfo.getTitle()), false, false);
					}
				}
				// Sent on every click, including clicks that only open the confirmation dialog.
				Intent intent = new Intent(Constant.DOWN_APP);
				x.app().sendBroadcast(intent);
			}
			
			public void isDown(VqsAppInfo appinfo,BaseDownloadHViewHolder viewHolder, Activity activity) {
				// Keeps the last token split on 'M', e.g. "12.5M" yields "12.5", which is parsed
				// and truncated to 12 for both space checks.
				String str = appinfo.getShowFileSize();
				StringTokenizer token = new StringTokenizer(str, "M");
				while(token.hasMoreTokens()){
					str = token.nextToken();
				}
				// `isSDFreeSizeSS` is checked before `isSDFreeSizeS`, and each shows its own
				// dialog. The download starts only when neither returns true.
				if (SDCardUtils.isSDFreeSizeSS((int)Double.parseDouble(str))) {
					DownUtils.showDownErrorDialog2(getContext(),appinfo);
				}else if(SDCardUtils.isSDFreeSizeS((int)Double.parseDouble(str))){
					DownUtils.showDownErrorDialog(getContext(),appinfo,viewHolder);
				}else {
					try {
						// A failure here is only printed; the download below still starts.
						DownUtils.otherDownUtils(appinfo, activity,getContext());
					} catch (Exception e) {
						e.printStackTrace();
					}
					DownloadService.getDownloadManager().DownloadVqsInfo(appinfo,viewHolder);
				}
			}
		});
	}	
}
