/*
 * A compound view whose single TextView shows the download action for one app, and whose click
 * runs that action. setUpdateState turns a DownloadState value into a label;
 * BaseDownloadHAViewHolder calls it from its callbacks and registers itself through setHolder.
 * setOnClick decides by the manager's DownloadInfo: a tracked download is stopped, restarted,
 * installed or opened according to its state. An untracked app is opened if it is installed;
 * otherwise it goes through a network check, then a storage check on the listed file size, and
 * then DownloadVqsInfo. Every click ends with a DOWN_APP broadcast.
 */
package com.sydera.download.horizontalview;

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
import com.game.btgame.mobilephoneclears.MobilePhoneCacheClearActivity;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.DialogUtils;
import com.game.btgame.util.DownUtils;
import com.game.btgame.util.IntentUtils;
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

public class DownButtonHA extends RelativeLayout implements
		DownLoadLayoutHAInterface {
	private TextView downButtonhTv;
	private Context context;
	/**
	 * Set through setHolder; the WAITING, STARTED, ERROR and STOPPED click branches notify this
	 * field and skip it while it is empty.
	 */
	private BaseDownloadHAViewHolder viewholder;

	public DownButtonHA(Context context) {
		super(context);
		initView(context);
	}

	public DownButtonHA(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DownButtonHA(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public DownButtonHA(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	/**
	 * Every constructor ends here, so downButtonhTv is looked up only after the layout has been
	 * inflated into this view, and setUpdateState relies on it being found.
	 */
	public void initView(Context context) {
		this.context = context;
		inflate(context, R.layout.download_downbuttonha_layout, this);
		downButtonhTv = (TextView) ViewUtils.find(this, R.id.down_buttonh_tv);
	}

	public void setHolder(BaseDownloadHAViewHolder viewholder) {
		this.viewholder = viewholder;
	}

	public void setBackgrounds(int resource) {
		if (downButtonhTv != null) {
			downButtonhTv.setBackgroundResource(resource);
		}
	}

	@Override
	public void setUpdateState(int downloadState) {
		// The int comes from DownloadState.value(); UPDATA leaves the current label as it is.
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
		case UPDATA:// 更新
			break;
		default:
			break;
		}
	}

	@Override
	public void setOnClick(final VqsAppInfo appinfo,
			final BaseDownloadHAViewHolder viewHolder, final Activity activity) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is read fresh from the manager on each tap rather than taken from the
				// label, so the action follows the actual download.
				DownloadInfo info=DownloadManager.getDownloadInfo(appinfo);
				if (!OtherUtils.isEmpty(info)) {
					DownloadState state = DownloadState.valueOf(info.getStatevalue());
					switch (state) {
					case INIT:
						break;
					case WAITING:
					case STARTED:
						DownloadService.getDownloadManager().stopDownload(
								info);
						if (!OtherUtils.isEmpty(viewholder)) {
							viewholder.onStarted();
						}
						break;
					// ERROR and STOPPED both restart through DownloadVqsInfo with the holder
					// passed to setOnClick.
					case ERROR:
						DownloadService
								.getDownloadManager()
								.DownloadVqsInfo(appinfo, viewHolder);
						if (!OtherUtils.isEmpty(viewholder)) {
							viewholder.onCancelled(null);
						}
						break;
					case STOPPED:
						DownloadService
								.getDownloadManager()
								.DownloadVqsInfo(appinfo, viewHolder);
						if (!OtherUtils.isEmpty(viewholder)) {
							viewholder.onCancelled(null);
						}
						break;
					case FINISHED:
						// install only: the finish was reported when the download ended (holder.onSuccess here
						// installed twice and re-sent the report on every tap)
						AppUtils.installApp(info);
						break;
					case INSTALLED:
						AppUtils.startAPP(info.getPackagename());
						break;
					case UPDATA:// 更新
						break;
					default:
						break;
					}
				} else {
					// An untracked, installed app is opened; if it is not installed, the download
					// starts at once on Wi-Fi, and otherwise only from the dialog's first button.
					boolean installed = AppUtils.isAppInstall(x.app()
							.getPackageManager(), appinfo.getPackName());
					if (installed) {
						AppUtils.startAPP(appinfo.getPackName());
					} else {
						if (NetWorkUtils.isWifi(getContext())) {
							isDown(appinfo, viewHolder, activity);
						} else {
							DialogUtils.generalShow(getContext(),
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											isDown(appinfo, viewHolder, activity);
										}
									}, null, "\u786e\u5b9a", "\u53d6\u6d88", getContext()
											.getString(
													R.string.vqs_show_download_dialog_content,
													appinfo.getTitle()),
									false, false);
						}
					}
				}
				// Sent after every branch, including taps that change nothing, such as INIT.
				Intent intent = new Intent(Constant.DOWN_APP);
				x.app().sendBroadcast(intent);
			}

			public void isDown(VqsAppInfo appinfo,
					BaseDownloadHAViewHolder viewholder, Activity activity) {
				// Keeps the last token after splitting on M, so a size like 12.5M gives 12.5, and
				// the int cast drops the fraction to 12; the storage checks take this whole
				// number.
				String size = appinfo.getShowFileSize();
				String delimiter = "M";
				final StringTokenizer tokenizer = new StringTokenizer(size, delimiter);
				while (tokenizer.hasMoreTokens()) {
					size = tokenizer.nextToken();
				}
				int filesize = (int) Double.parseDouble(size);
				// isSDFreeSizeSS is checked first and shows a dialog with no continue action, so
				// no download starts; isSDFreeSizeS shows a dialog that can still continue the
				// download.
				if (SDCardUtils.isSDFreeSizeSS(filesize)) {
					showDownErrorDialog2(context, appinfo);
				} else {
					if (SDCardUtils.isSDFreeSizeS(filesize)) {
						showDownErrorDialog(context, appinfo, viewholder);
					} else {
						// Without an apkid, DownUtils.otherDownUtils runs first and its exceptions
						// are only printed; DownloadVqsInfo is called in either case.
						if (OtherUtils.isEmpty(appinfo.getApkid())) {
							try {
								DownUtils
										.otherDownUtils(appinfo, activity,
												getContext());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						DownloadService.getDownloadManager().DownloadVqsInfo(
								appinfo, viewholder);
					}
				}
			}

		});
	}

	/**
	 * The first button continues with DownloadVqsInfo for the given holder, and the second opens
	 * MobilePhoneCacheClearActivity.
	 */
	public static void showDownErrorDialog(final Context context,
			final VqsAppInfo downEntity, final BaseDownloadHAViewHolder viewHolder) {
		DialogUtils.generalShow(context, new OnClickListener() {
			@Override
			public void onClick(View v) {
				DownloadService.getDownloadManager().DownloadVqsInfo(
						downEntity, viewHolder);
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.goTo(context, MobilePhoneCacheClearActivity.class);
			}
		}, "\u7ee7\u7eed\u4e0b\u8f7d", "\u9a6c\u4e0a\u6e05\u7406", context.getString(
				R.string.vqs_show_downerror_dialog_content, downEntity
						.getTitle()), false, false);
	}

	/**
	 * Only the second button has an action, opening MobilePhoneCacheClearActivity; the first gets
	 * a null listener.
	 */
	public static void showDownErrorDialog2(final Context context,
			final VqsAppInfo downEntity) {
		DialogUtils.generalShow(context, null, new OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.goTo(context, MobilePhoneCacheClearActivity.class);
			}
		}, "\u53d6\u6d88\u4e0b\u8f7d", "\u9a6c\u4e0a\u6e05\u7406", context.getString(
				R.string.vqs_show_downerror_dialog_content2, downEntity.getTitle()), false, false);
	}
}
