/*
 * Stand-in for the umeng share SDK's ShareAction. No QQ or WeChat app can be reached here, so share()
 * answers the listener as the chosen platform would once it accepted the share (onResult), or
 * onError when no platform was set, and closes Config.dialog if it shows. The title, text, link and
 * image reach no platform, so they are not kept.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA platform;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction withTitle(String title) {
		return this;
	}

	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * No app opens here, and onCancel never comes, while the real SDK sends it when the user backs
	 * out of a share.
	 */
	public void share() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (Config.dialog != null && Config.dialog.isShowing()) {
					Config.dialog.dismiss();
				}
				if (listener == null) {
					return;
				}
				if (platform == null) {
					listener.onError(null, new IllegalStateException("no platform"));
				} else {
					listener.onResult(platform);
				}
			}
		});
	}
}
