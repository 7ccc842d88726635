/*
 * Shows a download button as a state label plus an icon, and decides what a tap does.
 * setUpdateState maps a DownloadState value to text and icon. setOnClick installs a listener that
 * checks the app's saved DownloadInfo: a saved record is stopped, resumed, installed or opened,
 * while with no record a new download starts after a network and free-space check. The holder
 * stored by setHolder is redrawn right after a tap. Every tap ends with a DOWN_APP broadcast.
 */
package com.sydera.download.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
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

public class DownButton extends RelativeLayout implements DownLoadLayoutInterface {

	private TextView stateIconIV;
	private ImageView home_item_down_state_icon_iv;
	private BaseDownloadViewHolder viewholder;

	public DownButton(Context context) {
		super(context);
		initView(context);
	}

	public DownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DownButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	@SuppressLint("NewApi")
	public DownButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	public void initView(Context context) {
		inflate(context, R.layout.download_downbutton_layout, this);
		// Both lookups need the inflated layout, so they must follow inflate.
		stateIconIV = (TextView) ViewUtils.find(this, R.id.home_item_StateTextTv_and_Progress);
		home_item_down_state_icon_iv = (ImageView) ViewUtils.find(this, R.id.home_item_down_state_icon_iv);
	}

	public void setHolder(BaseDownloadViewHolder viewholder) {
		// Set by BaseDownloadViewHolder.initBaseHolder. The click listener uses this field, not
		// its viewHolder parameter, to redraw the row.
		this.viewholder = viewholder;
	}

	@Override
	public void setUpdateState(int downloadState) {
		DownloadState State = DownloadState.valueOf(downloadState);
		switch (State) {
		case INIT:
			stateIconIV.setText(getResources().getString(R.string.vqs_download_down));
			home_item_down_state_icon_iv.setBackgroundResource(R.drawable.home_item_down_down_icon);
			break;
		case WAITING:
			stateIconIV.setText(getResources().getString(R.string.vqs_download_down_wait));
			home_item_down_state_icon_iv.setBackgroundResource(R.drawable.home_item_down_down_icon);
			break;
		case STARTED:
			stateIconIV.setText(getResources().getString(R.string.vqs_download_loading));
			home_item_down_state_icon_iv.setBackgroundResource(R.drawable.home_item_down_pause_icon);
			break;
		case FINISHED:
			stateIconIV.setText(getResources().getString(R.string.vqs_download_install));
			home_item_down_state_icon_iv.setBackgroundResource(R.drawable.home_item_down_install_icon);
			break;
		case STOPPED:
			stateIconIV.setText(getResources().getString(R.string.vqs_download_stop));
			home_item_down_state_icon_iv.setBackgroundResource(R.drawable.home_item_down_down_icon);
			break;
		// ERROR changes only the label. The icon keeps whatever the previous state set.
		case ERROR:
			stateIconIV.setText(getResources().getString(R.string.vqs_download_retry));
			break;
		case INSTALLED:
			stateIconIV.setText(getResources().getString(R.string.vqs_download_open));
			home_item_down_state_icon_iv.setBackgroundResource(R.drawable.home_item_down_open_icon);
			break;
		case UPDATA:
			stateIconIV.setText(getResources().getString(R.string.vqs_download_updata));
			home_item_down_state_icon_iv.setBackgroundResource(R.drawable.home_item_down_update_icon);
			break;
		}
	}

	@Override
	public void setOnClick(final VqsAppInfo appinfo, final BaseDownloadViewHolder viewHolder, final Activity activity) {
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The saved record is read again on each tap, so a tap acts on the current state,
				// not the state at bind time.
				DownloadInfo downloadInfo = DownloadManager.getDownloadInfo(appinfo);
				if (!OtherUtils.isEmpty(downloadInfo)) {
					DownloadState state = DownloadState.valueOf(downloadInfo.getStatevalue());
					switch (state) {
					case WAITING:
					case STARTED:
						// Stopping a waiting or running download then redraws the row through
						// onStarted, which shows the waiting text and WAITING state.
						DownloadService.getDownloadManager().stopDownload(downloadInfo);
						if (!OtherUtils.isEmpty(viewholder)) {
							viewholder.onStarted();
						}
						break;
					case FINISHED:
						AppUtils.installApps(downloadInfo);
						break;
					case ERROR:
						// ERROR resets the download number to 0 and then falls through to the
						// STOPPED branch, so both resume the saved record.
						downloadInfo.setDownloadNO(0);
						// 继续下载
					case STOPPED:
						// The saved record is resumed with the parameter holder. The field holder
						// is then redrawn with the stop text.
						DownloadService.getDownloadManager().DownloadVqsInfo(downloadInfo, viewHolder,false);
						if (!OtherUtils.isEmpty(viewholder)) {
							viewholder.onCancelled(null);
						}
						break;
					case INSTALLED:
						AppUtils.startAPP(downloadInfo.getPackagename());
						break;
					case UPDATA:
						// An update on a saved record reuses that record rather than starting from
						// the app info.
						DownloadService.getDownloadManager().DownloadVqsInfo(downloadInfo, viewHolder,false);
						if (!OtherUtils.isEmpty(viewholder)) {
							viewholder.onCancelled(null);
						}
						break;
					}

				} else {

					// On Wi-Fi the download check runs at once. Otherwise a confirm dialog is
					// shown, and panduan runs only from its confirm listener.
					if (NetWorkUtils.isWifi(getContext())) {
						panduan(appinfo,viewHolder,activity);
					} else {
						DialogUtils.generalShow(getContext(), new OnClickListener() {    
							@Override
							public void onClick(View v) {
								panduan(appinfo, viewHolder, activity);

							}

						}, null, "确定", "取消", getContext().getString(R.string.vqs_show_download_dialog_content, appinfo.getTitle()), false, false);
					}


				}

				// Sent after every tap and every branch, even while the mobile-data dialog is
				// still waiting for an answer.
				Intent intent = new Intent(Constant.DOWN_APP);
				x.app().sendBroadcast(intent);

			}

			//判断是否有剩余空间下载
			public void panduan(VqsAppInfo appinfo, BaseDownloadViewHolder viewHolder, Activity activity){
				// An installed app with no new version is simply opened. Only an installed app
				// with a new version, or one not installed, goes on to the free-space checks.
				if (AppUtils.isAppInstall(x.app().getPackageManager(), appinfo.getPackName())) {// 如果存在
					if (OtherUtils.isEmpty(appinfo.getNewVersion())) {
						AppUtils.startAPP(appinfo.getPackName());
					} else {

						String str;
						try {
							str = appinfo.getShowFileSize();
							// The shown size, as the others read it (the raw one may be bytes): "35.2M"
							// gives "35.2". If it is missing, "100M" is used, giving 100.
							StringTokenizer token =     
									new StringTokenizer(str, "M");
							while (token.hasMoreTokens()) {
								str = token.nextToken();    
							}  
						} catch (Exception e) {
							str = "100M";
							StringTokenizer token =     
									new StringTokenizer(str, "M");
							while (token.hasMoreTokens()) {
								str = token.nextToken();    
							}  
						}

						// The size is truncated to whole megabytes, so "35.7" gives 35. The two
						// free-space checks run in order, and if either matches, its dialog is
						// shown and no download starts.
						if (SDCardUtils.isSDFreeSizeSS((int) Double.parseDouble(str))) {
							DownUtils.showDownErrorDialog2(getContext(),appinfo);
						} else if (SDCardUtils.isSDFreeSizeS((int) Double.parseDouble(str))) {
							DownUtils.showDownErrorDialog(getContext(),appinfo, viewHolder);
						} else {
							// With an empty apk id, DownUtils.otherDownUtils runs first and any
							// exception from it is only printed. The download below starts either
							// way.
							if(OtherUtils.isEmpty(appinfo.getApkid())){
								try {
									DownUtils.otherDownUtils(appinfo,activity,getContext());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							DownloadService.getDownloadManager().DownloadVqsInfo(appinfo, viewHolder);
						}
					}
				} else {

					// For an app that is not installed, the same size parsing, free-space checks
					// and download start run without the version test.
					String str;
					try {
						str = appinfo.getShowFileSize();
						StringTokenizer token =     
								new StringTokenizer(str, "M");
						while (token.hasMoreTokens()) {
							str = token.nextToken();    
						}  
					} catch (Exception e) {
						str = "100M";
						StringTokenizer token =     
								new StringTokenizer(str, "M");
						while (token.hasMoreTokens()) {
							str = token.nextToken();    
						}  
					}
					if (SDCardUtils.isSDFreeSizeSS((int) Double.parseDouble(str))) {
						DownUtils.showDownErrorDialog2(getContext(),appinfo);
					} else if (SDCardUtils.isSDFreeSizeS((int) Double.parseDouble(str))) {
						DownUtils.showDownErrorDialog(getContext(),appinfo, viewHolder);
					} else {
						if(OtherUtils.isEmpty(appinfo.getApkid())){
							try {
								DownUtils.otherDownUtils(appinfo,activity,getContext());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						DownloadService.getDownloadManager().DownloadVqsInfo(appinfo, viewHolder);
					}
				}
			}
		});
	}

}
