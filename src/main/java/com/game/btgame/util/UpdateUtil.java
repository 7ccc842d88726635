/*
 * Checks the server for a newer build of this app and offers it for install. A GET carrying the
 * current version code returns either an update record or a non-zero error. For an update, an APK
 * already saved is reused when its MD5 and signing certificates match; otherwise it is deleted and
 * downloaded again, and the install dialog appears only after the same checks pass on the
 * downloaded file.
 */
package com.game.btgame.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.game.btgame.constant.Constant;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdateUtil {
	/**
	 * True only when the archive at apkPath parses, declares this app's own package name, and
	 * carries signatures equal element by element and in order to the installed app's. Any
	 * exception while reading either package yields false.
	 */
	private static boolean isSignedLikeSelf(Context context, String apkPath) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
					PackageManager.GET_SIGNATURES);
			PackageInfo self = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0 || self.signatures == null) {
				return false;
			}
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, self.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/****
	 * <自动更新>
	 * 
	 ****/
	public static void UpdateVqs(final Context context, final String type) {
		// Cancellation and network errors are ignored, so only a successful response can lead to a
		// dialog or toast.
		final RequestParams params = new RequestParams(Constant.VQS_UPDATE_URL);
		params.addParameter("version", Constant.VERSION_CODE);
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onFinished() {

			}

			// Shared by the cached-file path and the download path. It is set from isforce ("1"
			// gives true, any other value false) just before each dialog and passed as the
			// dialog's final argument.
			boolean iscancel;

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jo = new JSONObject(result);
					String code = jo.getString("error");
					// Only "0" proceeds to the update record. Each key read with getString must be
					// present; otherwise the JSONException is caught below and nothing is shown.
					if ("0".equals(code)) {
						String data = jo.getString("data");
						JSONObject joo = new JSONObject(data);
						// The id value is not used, but if the key is absent the update check
						// still aborts.
						joo.getString("id");
						final String content = joo.getString("updateinfo");
						final String isforce = joo.getString("isforce");
						final String md5 = joo.getString("md5");
						final String url = joo.getString("downUrl");
						// A file already at the save path is offered only when both its MD5 and
						// signature match; otherwise it is replaced by a fresh download.
						if (FileUtils.isFileExists(Constant.FILE_SAVE_PATH
								+ "80103.apk")
								&& md5.equals(MD5.getFileMD5(new File(
										Constant.FILE_SAVE_PATH + "80103.apk")))
								&& isSignedLikeSelf(context,
										Constant.FILE_SAVE_PATH + "80103.apk")) {
							String temp = MD5.getFileMD5(new File(
									Constant.FILE_SAVE_PATH + "80103.apk"));
							if (md5.equals(temp)
									&& isSignedLikeSelf(context,
											Constant.FILE_SAVE_PATH + "80103.apk")) {
								if ("1".equals(isforce)) {
									iscancel = true;
								} else {
									iscancel = false;
								}
								DialogUtils.generalShow(context,
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												AppUtils.installApps(Constant.FILE_SAVE_PATH
														+ "80103.apk");
											}
										}, null, "立即安装", "稍后提醒", content, true,
										iscancel);
							}
						} else {
							// Downloads when no matching file is cached, so the dialog appears
							// after the download completes.
							if (OtherUtils.isNotEmpty(url)) {
								// The stale or mismatching file is removed before the download
								// writes to the same path.
								new File(Constant.FILE_SAVE_PATH + "80103.apk").delete();
								HttpUtil.DownLoadFile(
										url,
										Constant.FILE_SAVE_PATH + "80103.apk",
										new Callback.CommonCallback<File>() {
											boolean isbackuse;

											@Override
											public void onCancelled(
													Callback.CancelledException cex) {

											}

											@Override
											public void onError(Throwable ex,
													boolean isOnCallback) {

											}

											@Override
											public void onFinished() {

											}

											@Override
											public void onSuccess(final File file) {
												String temp = MD5
														.getFileMD5(file);
												// The downloaded file goes through the same MD5 and
												// signature checks as a cached one. On a mismatch
												// the file stays on disk and nothing is shown, so
												// the next check deletes it and downloads again.
												if (OtherUtils
														.isNotEmpty(file
																.getAbsolutePath())
														&& md5.equals(temp)
														&& isSignedLikeSelf(context,
																file.getAbsolutePath())) {
													if ("1".equals(isforce)) {
														iscancel = true;
														isbackuse = true;
													} else {
														iscancel = false;
														isbackuse = false;
													}
													DialogUtils
															.generalShow(
																	context,
																	new View.OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
																			AppUtils.installApps(file
																					.getAbsolutePath());
																		}
																	},
																	null,
																	"立即安装",
																	"稍后提醒",
																	content,
																	true,
																	iscancel);
												}
											}
										});
							}

						}

					} else {
						// The "already latest" toast appears only when type is "1"; other callers
						// get no feedback.
						if ("1".equals(type)) {
							ToastUtil.showToast(context, "已经是最新的版本");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

	}
}
