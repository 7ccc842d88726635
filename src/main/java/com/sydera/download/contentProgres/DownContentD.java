/*
 * A download button view that inflates a single state label and turns DownloadState values into
 * label text. Its click listener reads the current stored DownloadInfo and, depending on the
 * state, pauses, resumes, installs, launches or opens a page. When no download is stored, it opens
 * an H5 page or starts a new download after network and free-space checks. A mode of "1" launches
 * the app, and any other mode opens CommentActivity instead. The holder given through setHolder
 * gets direct callback calls, so the label changes right after a pause or resume.
 */
package com.sydera.download.contentProgres;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.activity.CommentActivity;
import com.game.btgame.activity.SDKWebViewActivity;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.DialogUtils;
import com.game.btgame.util.DownUtils;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.MD5;
import com.game.btgame.util.NetWorkUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SDCardUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ViewUtils;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadService;
import com.sydera.download.DownloadState;


import org.xutils.x;

/**
 * 描述:版块专用的progressBar
 */
public class DownContentD extends RelativeLayout implements
		DownLoadContentInterface {

	private TextView downButtonhTv;
	private Context context;

	/**
	 * Set by setHolder and can be null; pause and resume label updates go to this holder, not to
	 * the viewHolder passed to setOnClick.
	 */
	private BaseDownContentViewHolder viewholder;

	public DownContentD(Context context) {
		super(context);
		initView(context);
	}

	public DownContentD(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DownContentD(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	@SuppressLint("NewApi")
	public DownContentD(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	/**
	 * Every constructor calls this, and it is the only place downButtonhTv is assigned, which
	 * setUpdateState depends on.
	 */
	public void initView(Context context) {
		this.context = context;
		inflate(context, R.layout.vqs_content_progressbar_layout, this);
		downButtonhTv = (TextView) ViewUtils
				.find(this, R.id.vqs_content_app_StateTextTv);
	}

	public void setHolder(BaseDownContentViewHolder viewholder) {
		this.viewholder = viewholder;
	}
	
	public void setBackgrounds(int resource){
		if(downButtonhTv != null){
			downButtonhTv.setBackgroundResource(resource);
		}
	}

	@Override
	public void setUpdateState(int downloadState) {
		// States with no case, such as UPDATA, fall to default and leave the current label
		// unchanged.
		DownloadState state = DownloadState.valueOf(downloadState);
		switch (state) {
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
	public void setOnClick(final VqsAppInfo appinfo,
			final BaseDownContentViewHolder viewHolder, final Activity activity,final String mode) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The info is looked up again on each tap, so the action follows the latest state
				// rather than the state when setOnClick ran.
				DownloadInfo downloadInfo = DownloadManager
						.getDownloadInfo(appinfo);
				if (!OtherUtils.isEmpty(downloadInfo)) {
					DownloadState state = DownloadState.valueOf(downloadInfo
							.getStatevalue());
					switch (state) {
					case WAITING:
					case STARTED:
						// A tap on a waiting or running download stops it; onStarted on the holder
						// then shows the WAITING label.
						DownloadService.getDownloadManager().stopDownload(
								downloadInfo);
						if (!OtherUtils.isEmpty(viewholder)) {
							viewholder.onStarted();
						}
						break;
					case FINISHED:
						// install only: the finish was reported when the download ended (holder.onSuccess here
						// installed twice and re-sent the report on every tap)
						AppUtils.installApp(downloadInfo);
						break;

					case STOPPED:
					// A stopped or failed download is restarted through the viewHolder argument,
					// and onCancelled(null) shows the STOPPED label until new callbacks change it.
					case ERROR:
						DownloadService.getDownloadManager().DownloadVqsInfo(
								appinfo, viewHolder);
						if (!OtherUtils.isEmpty(viewholder)) {
							viewholder.onCancelled(null);
						}
						break;
					case INSTALLED:
						// The stored label is passed as gameId when opening the comment page.
						if("1".equals(mode)){
							AppUtils.startAPP(downloadInfo
									.getPackagename());
						}else{
							Bundle extras = new Bundle();
							extras.putString("gameId", downloadInfo.getLabel());
							IntentUtils.goTo(context, CommentActivity.class, extras);
						}
						break;
					default:
						break;
					}
				}else{
					// With no stored download, an "H5" apkid never downloads; it opens either a
					// web page or the comment page.
					if("H5".equals(appinfo.getApkid())){
						if("1".equals(mode)){
							/**
							 * 进入SDK游戏
							 */
							String strDate = SharedPreferencesUtils.getStringDate("uid");
							// The key is the MD5 of "vqs", the stored uid value and a fixed
							// suffix; the URL appends "/pid/<uid>/key/<hash>" to the pack name.
							String strKey = "vqs" + strDate + "KEY_SALT_PLACEHOLDER";
							strKey = MD5.md5sum(strKey);
							Bundle extras=new Bundle();
							extras.putString("url", appinfo.getPackName()+"/pid/"+strDate+"/key/"+strKey);
							IntentUtils.goTo(context,SDKWebViewActivity.class,extras);
						}else{
							Bundle extras=new Bundle();
							extras.putString("gameId", appinfo.getAppID());
							extras.putString("hub_id", "999");
							IntentUtils.goTo(context, CommentActivity.class, extras);
						}
					}else{
						// On Wi-Fi the download proceeds at once; otherwise isDown runs only when
						// the dialog's confirm button is pressed.
						if (NetWorkUtils.isWifi(getContext())) {
							isDown(appinfo, viewHolder, activity,mode);
						} else {
							DialogUtils.generalShow(getContext(),
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											isDown(appinfo, viewHolder,
													activity,mode);
										}
									}, null, "确定", "取消",
									getContext().getString(
											R.string.vqs_show_download_dialog_content, appinfo.getTitle()),
									false, false);
						}
					}
				}
			}

			// An installed package is launched or its comment page is opened, and only a missing
			// one goes through the size checks and the download.
			public void isDown(VqsAppInfo appinfo,
					BaseDownContentViewHolder viewHolder, Activity activity,String mode) {
				if (AppUtils.isAppInstall(x.app().getPackageManager(), appinfo.getPackName())) {
					if ("1".equals(mode)) {
						AppUtils.startAPP(appinfo.getPackName());
					} else {
						Bundle extras = new Bundle();
						extras.putString("gameId", appinfo.getAppID());
						IntentUtils.goTo(context, CommentActivity.class, extras);
					}
				} else {
					// A size such as "12.5M" becomes "12.5" and then 12 after the int cast; a
					// blank size skips every branch, so the tap does nothing.
					String string = appinfo.getShowFileSize().replace("M", "");
					if (OtherUtils.isNotEmpty(string.trim())) {
						// The two free-space checks run in this order and each shows its own
						// dialog; the download starts only when both return false.
						if (SDCardUtils
								.isSDFreeSizeSS((int)Double.parseDouble(string))) {
							// 下载空间不足弹出的提示框
							DownUtils.showDownErrorDialog2(getContext(),
									appinfo);
						} else if (SDCardUtils
								.isSDFreeSizeS((int) Double.parseDouble(string))) {
							// 下载空间不足时弹出的提示框
							DownUtils.showDownErrorDialog(getContext(),
									appinfo, viewHolder);
						} else {
							// An empty apkid runs otherDownUtils first, and any exception it
							// throws is only printed, so the download below is still queued.
							if (OtherUtils.isEmpty(appinfo.getApkid())) {
								try {
									DownUtils.otherDownUtils(appinfo, activity,
											getContext());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							DownloadService.getDownloadManager()
									.DownloadVqsInfo(appinfo, viewHolder);
						}
					}
				}
			}
		});
	}
}
