/*
 * Builds one of three gift or share dialog views for a game and wires their buttons. The buttons
 * choose and share to QQ zone or WeChat moments, open the game's gift page, or open a web page
 * with the user's uid and crc. Static fields hold the last application context and the current
 * share choice, so setUpView must run before share1 or addAmount, which read mContext. A completed
 * share calls addAmount, which reports to the server and shows a toast with the coins gained.
 */
package com.game.btgame.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.activity.GiftGameActivity;
import com.game.btgame.activity.MyWebViewActivity;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 礼包/分享弹窗视图相关工具类
 * 
 */
public class WindowUtils {
	private static final String LOG_TAG = "WindowUtils";
	private static View mView = null;
	private static WindowManager mWindowManager = null;
	/**
	 * Application context taken from setUpView; used for navigation, share images and toasts.
	 */
	private static Context mContext = null;
	static VqsAppInfo downinfos;

	/**
	 * Current share choice for the type "0" dialog: "0" means QQ zone and "1" means WeChat
	 * moments. It is reset to "0" each time that dialog is built.
	 */
	static String one = "0";

	static SHARE_MEDIA shareQzone = SHARE_MEDIA.QZONE;
	static SHARE_MEDIA shareWeixinCircle = SHARE_MEDIA.WEIXIN_CIRCLE;

	/**
	 * The other argument picks the layout: "0" gives the share dialog, "1" the gift dialog, and
	 * anything else, including null, the web-share dialog.
	 */
	public static View setUpView(Context context, String other,
			final VqsAppInfo downinfo, final Activity activity) {
		View view;
		// The application context stays valid after the calling activity ends. Because it is not
		// an activity context, the launches below add FLAG_ACTIVITY_NEW_TASK.
		mContext = context.getApplicationContext();
		if ("0".equals(other)) {
			one = "0";

			view = LayoutInflater.from(context).inflate(
					R.layout.giftdialog_layout, null);
			TextView TV_CLOSE = (TextView) ViewUtils.find(view,
					R.id.tv_back_share1);

			final TextView share_to_qq_zone = (TextView) ViewUtils.find(view,
					R.id.share_to_qq_zone1);
			final TextView share_to_weixin_zone = (TextView) ViewUtils.find(
					view, R.id.share_to_weixin_zone1);

			TextView info = (TextView) ViewUtils.find(view,
					R.id.send_comment_app);
			info.setText("邀请好友一起来玩" + downinfo.getTitle()
					+ "," + "可获得(金币,话费,周边大礼包哦),赶紧动起来吧!");
			share_to_qq_zone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Selecting QQ zone changes the backgrounds only when WeChat was selected, so
					// repeated taps keep the current state.
					if ("1".equals(one)) {
						one = "0";
						share_to_weixin_zone
								.setBackgroundResource(R.drawable.ranking_head_view_frame_background);
						share_to_qq_zone
								.setBackgroundResource(R.drawable.item_chage_drawable);
					}
				}
			});
			share_to_weixin_zone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if ("0".equals(one)) {
						one = "1";
						share_to_weixin_zone
								.setBackgroundResource(R.drawable.item_chage_drawable);
						share_to_qq_zone
								.setBackgroundResource(R.drawable.ranking_head_view_frame_background);
					}
				}
			});

			TV_CLOSE.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// The confirm button shares to whichever platform is currently selected.
					if ("1".equals(one)) {
						share1(shareWeixinCircle, downinfo, activity);
					} else {
						share1(shareQzone, downinfo, activity);
					}
				}
			});

		} else if ("1".equals(other)) {
			view = LayoutInflater.from(context).inflate(
					R.layout.giftdialog_layout2, null);

			TextView TV_CLOSE = (TextView) ViewUtils.find(view,
					R.id.tv_back_share1);
			TextView info = (TextView) ViewUtils.find(view,
					R.id.send_comment_app_rating_text);
			info.setText(downinfo.getTitle()
					+ ",有礼包哦~");
			TV_CLOSE.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					Bundle bundle = new Bundle();
					bundle.putString("gameId", downinfo.getAppID());
					bundle.putString("gameName", downinfo.getTitle());
					// The gift page receives the game's id and title under gameId and gameName.
					IntentUtils.goTo(mContext, GiftGameActivity.class, bundle,
							Intent.FLAG_ACTIVITY_NEW_TASK);

				}
			});

		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.giftdialog_layout3, null);
			TextView TV_CLOSE = (TextView) ViewUtils.find(view,
					R.id.tv_back_share1);

			TV_CLOSE.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					// The stored uid is appended directly after SHARE_APP_INFO, followed by the
					// crc and gameid query parameters.
					bundle.putString(
							"url",
							Constant.SHARE_APP_INFO
									+ SharedPreferencesUtils
											.getStringDate("uid") + "&crc="
									+ SharedPreferencesUtils.getStringDate("crc")
									+ "&gameid=" + downinfo.getAppID());
					IntentUtils.goTo(mContext, MyWebViewActivity.class, bundle,
							Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			});
		}

		// All three layouts must contain im_home_text_xx, since its listener is attached without a
		// null check. Tapping it does nothing here.
		ImageView XX_CLOSE = (ImageView) view.findViewById(R.id.im_home_text_xx);
		XX_CLOSE.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		return view;
	}

	/**
	 * Only a successful share awards coins; errors and cancellations are ignored. The reward is
	 * requested for the static downinfos.
	 */
	private static UMShareListener mUmShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			addAmount(downinfos);

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}
	};

	// 单个分享
	private static void share1(SHARE_MEDIA s, VqsAppInfo downinfo, Activity activity) {
		// Any exception while building or starting the share is printed and swallowed, so no share
		// happens and no coins are requested.
		try {
			ShareAction action = new ShareAction(activity);

			action.setPlatform(s);
			action.withTitle(downinfo.getTitle());
			action.withText(downinfo.getBriefContent());
			action.withTargetUrl(downinfo.getMurl());
			// The share image is created with the stored application context, so setUpView must
			// have set mContext first.
			action.withMedia(new UMImage(mContext, downinfo.getIcon()));
			action.setCallback(mUmShareListener);
			action.share();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 增加金币
	public static void addAmount(VqsAppInfo downinfo) {
		// The server identifies the user by the stored crc and uid, and the game by its id.
		Map<String, Object> params = new HashMap<>();
		params.put("crc", SharedPreferencesUtils.getStringDate("crc"));
		params.put("userid", SharedPreferencesUtils.getStringDate("uid"));
		params.put("gameid", downinfo.getAppID());
		HttpUtil.Post(Constant.ADD_AMOUNT, params,
				new Callback.CommonCallback<String>() {

					@Override
					public void onCancelled(Callback.CancelledException arg0) {

					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {

					}

					@Override
					public void onFinished() {

					}

					@Override
					public void onSuccess(String arg0) {
						JSONObject object = JSONObject.parseObject(arg0);
						int error = object.getInteger("error");
						// A zero error shows a success toast, adding the coin count only when
						// amount is positive; for example, amount 5 gives "分享成功!金币+5". Other
						// errors show nothing.
						if (error == 0) {
							int i = object.getInteger("amount");
							if (i > 0) {
								ToastUtil.showToast(mContext, "分享成功!" + "金币" + "+"
										+ i);
							} else {
								ToastUtil.showToast(mContext, "分享成功!");
							}
						}
					}
				});
	}

	public static Boolean isShown = false;
}
