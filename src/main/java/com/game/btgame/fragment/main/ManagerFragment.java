/*
 * Shows the account and tools menu page: a circular avatar, a settings entry and rows that each
 * record an analytics event and open an activity. The view is built in onCreateView and wired in
 * onActivityCreated, which also draws count badges from stored counts and registers a receiver
 * that redraws the avatar when another screen broadcasts a new icon. A single click handler serves
 * both the menu rows and the buttons of an inflated share layout. A share that the library reports
 * as successful triggers a server request, and a toast shows any coins awarded.
 */
package com.game.btgame.fragment.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.activity.AboutActivity;
import com.game.btgame.activity.CrackAppActivity;
import com.game.btgame.activity.MyWebViewActivity;
import com.game.btgame.activity.PersonalActivity;
import com.game.btgame.activity.SystemSetActivity;
import com.game.btgame.activity.UpdateAppActivity;
import com.game.btgame.activity.WebViewActivity;
import com.game.btgame.activity.WelfareActivity;
import com.game.btgame.appuninstalls.AppUnInstallManagerActivity;
import com.game.btgame.constant.Constant;
import com.game.btgame.mobilephoneclears.MobilePhoneCacheClearActivity;
import com.game.btgame.util.DialogUtils;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.LogUtil;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ReceiverUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.BadgeView;
import com.game.btgame.view.GlideCircleTransfrom;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.weixinhb.WeiXinHongBaoActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

//管理页面
public class ManagerFragment extends Fragment implements LoadDataErrorLayout.IReLoadBtnListener, View.OnClickListener{

	private ImageView managerf_icon_iv;

	private RelativeLayout manage_updata;
	private RelativeLayout manage_crack;
	private RelativeLayout manage_uninstall;
	private RelativeLayout manage_clear;
	private RelativeLayout manage_envelope;
	private RelativeLayout manage_benefits;
	private RelativeLayout manage_draw;
	private RelativeLayout manage_share;
	private RelativeLayout manage_about;

	private LoadDataErrorLayout dataErrorLayout;
	private IconReceiver iconReceiver;
	private boolean isT = true;

	FrameLayout managerf_setting_layout,managerf_icon_layout;

	TextView share_to_qq;
	TextView share_to_qq_zone;
	TextView share_to_weixin;
	TextView share_to_weixin_zone;
	TextView tv_back_share;

	private Dialog dialog;

	private View dialogView;

	private View view;
	private BadgeView updateBadgeView;
	private View updateItemLayout;
	private BadgeView CrackBadgeView;
	private View crackItemLayout;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is kept in a field and reused when the view is created again. It is
		// detached from any earlier parent first, because Android throws if a view that already
		// has a parent is added to a new one.
		if(view == null){
			view = inflater.inflate(R.layout.main_managerf_layout,container,false);
		}

		ViewGroup parent = (ViewGroup) view.getParent();

		if(parent != null){
			parent.removeView(view);
		}
		return view;
	}

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		getActivity().setTitle(0);
		// initView must run before initHeadData, because the badges attach to updateItemLayout,
		// which only initView assigns.
		initView();
		//刷新更新和破解角标
		initHeadData();
		//注册头像改变广播
		iconReceiver = new IconReceiver();
		// The receiver is registered here and unregistered in onDestroy. Both calls use the
		// iconReceiver field, so the same instance is removed.
		ReceiverUtils.registerReceiver(getActivity(), iconReceiver, Constant.USER_ICON_ACTION);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
		ReceiverUtils.unregisterReceiver(getActivity(), iconReceiver);
        super.onDestroy();
    }
    
	/**
	 * The lookups go through the activity and run from onActivityCreated, when the view returned
	 * by onCreateView already exists. Each row gets this fragment as its click listener, and
	 * onClick tells them apart by id.
	 */
	private void initView(){
		managerf_icon_iv = (ImageView) ViewUtils.find(getActivity(), R.id.managerf_icon_iv);

		manage_updata = (RelativeLayout) ViewUtils.find(getActivity(), R.id.manage_updata);
		manage_updata = (RelativeLayout) ViewUtils.find(getActivity(), R.id.manage_updata);
		manage_updata = (RelativeLayout) ViewUtils.find(getActivity(), R.id.manage_updata);
		manage_crack = (RelativeLayout) ViewUtils.find(getActivity(), R.id.manage_crack);
		manage_uninstall = (RelativeLayout) ViewUtils.find(getActivity(), R.id.manage_uninstall);
		manage_clear = (RelativeLayout) ViewUtils.find(getActivity(), R.id.manage_clear);
		manage_envelope = (RelativeLayout) ViewUtils.find(getActivity(), R.id.manage_envelope);
		manage_benefits = (RelativeLayout) ViewUtils.find(getActivity(), R.id.manage_benefits);
		manage_draw = (RelativeLayout) ViewUtils.find(getActivity(), R.id.manage_draw);
		manage_share = (RelativeLayout) ViewUtils.find(getActivity(), R.id.manage_share);
		manage_about = (RelativeLayout) ViewUtils.find(getActivity(), R.id.manage_about);

		managerf_setting_layout = (FrameLayout) ViewUtils.find(getActivity(), R.id.managerf_setting_layout);
		managerf_icon_layout = (FrameLayout) ViewUtils.find(getActivity(), R.id.managerf_icon_layout);
		
		ViewUtils.setOnClickListener(managerf_setting_layout, this);
		ViewUtils.setOnClickListener(managerf_icon_layout,this);
		
		ViewUtils.setOnClickListener(manage_updata, this);
		ViewUtils.setOnClickListener(manage_crack, this);
		ViewUtils.setOnClickListener(manage_uninstall, this);
		ViewUtils.setOnClickListener(manage_clear, this);
		ViewUtils.setOnClickListener(manage_envelope, this);
		ViewUtils.setOnClickListener(manage_benefits, this);
		ViewUtils.setOnClickListener(manage_draw, this);
		ViewUtils.setOnClickListener(manage_share, this);
		ViewUtils.setOnClickListener(manage_about, this);
		//显示本地头像
		if(OtherUtils.isNotEmpty(SharedPreferencesUtils.getStringDate("headpath"))) {
			Glide.with(getContext()).load("file://"+SharedPreferencesUtils.getStringDate("headpath"))
					.transform(new GlideCircleTransfrom(getContext()))
					.error(R.drawable.gray_bg)
					.placeholder(R.drawable.gray_circle)
					.into(managerf_icon_iv);
		}else{//显示qq头像或者默认头像
			Glide.with(getContext()).load(SharedPreferencesUtils.getStringDate("ua"))
					.transform(new GlideCircleTransfrom(getContext()))
					.placeholder(R.drawable.gray_bg)
					.error(R.drawable.gray_bg)
					.into(managerf_icon_iv);
		}

		// The share layout is inflated separately from the page. Its buttons send clicks to the
		// same onClick as the menu rows.
		dialogView = (View) ViewUtils.getLayout(getActivity(), R.layout.share_dialog);

		share_to_qq = (TextView) ViewUtils.find(dialogView, R.id.share_to_qq);
		share_to_weixin = (TextView) ViewUtils.find(dialogView, R.id.share_to_weixin);
		share_to_qq_zone = (TextView) ViewUtils.find(dialogView, R.id.share_to_qq_zone);
		share_to_weixin_zone = (TextView) ViewUtils.find(dialogView, R.id.share_to_weixin_zone);
		tv_back_share = (TextView) ViewUtils.find(dialogView, R.id.tv_back_share);
		tv_back_share.setOnClickListener(this);
		share_to_qq.setOnClickListener(this);
		share_to_weixin.setOnClickListener(this);
		share_to_qq_zone.setOnClickListener(this);
		share_to_weixin_zone.setOnClickListener(this);
		Config.dialog = DialogUtils.showShareDialog(getActivity());

		// This looks up the update row again, within the fragment's own view. The result is the
		// view the update badge attaches to in upateItemRefresh.
		updateItemLayout = (View) ViewUtils.find(view, R.id.manage_updata);
		ViewUtils.setOnClickListener(updateItemLayout, this);

		crackItemLayout = (View) ViewUtils.find(view, R.id.manage_crack);
		ViewUtils.setOnClickListener(crackItemLayout, this);


	}
	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void clickRefresh() {
		
	}

	/**
	 * A badge is only created when its stored count is above zero. Otherwise updateBadgeView or
	 * CrackBadgeView stays null, which is why onClick checks it before hiding it.
	 */
	private void initHeadData() {
		if(SharedPreferencesUtils.getIntDate("updataCount") > 0){
			upateItemRefresh();
		}
		if(SharedPreferencesUtils.getIntDate("crackCount") > 0){
			crackItemRefresh();
		}
	}


	/**
	 * Builds a new BadgeView each time it is called and shows the stored update count at the
	 * vertically centred right edge of the row. For example, updataCount 3 shows "3".
	 */
	private void upateItemRefresh() {

		updateBadgeView = new BadgeView(getActivity());
		updateBadgeView.setTargetView(updateItemLayout);// 数字圆点显示在哪个View上
		updateBadgeView.setBackgroundResource(R.drawable.vqs_manager_item_bead_rectangle_count);// 底纹
		// The right margin of 30 keeps the badge off the row's right edge.
		updateBadgeView.setBadgeMargin(0, 0, 30, 0);
		updateBadgeView.setBadgeGravity(Gravity.CENTER_VERTICAL| Gravity.RIGHT);
		updateBadgeView.setBadgeCount(SharedPreferencesUtils.getIntDate("updataCount"));// 显示内容
	}


	/**
	 * Mirrors upateItemRefresh, but attaches to the crack row and reads "crackCount".
	 */
	private void crackItemRefresh() {
		CrackBadgeView = new BadgeView(getActivity());
		CrackBadgeView.setTargetView(crackItemLayout);// 数字圆点显示在哪个View上
		CrackBadgeView.setBackgroundResource(R.drawable.vqs_manager_item_bead_rectangle_count);// 底纹
		CrackBadgeView.setBadgeMargin(0, 0, 30, 0);
		CrackBadgeView.setBadgeGravity(Gravity.CENTER_VERTICAL| Gravity.RIGHT);
		CrackBadgeView.setBadgeCount(SharedPreferencesUtils.getIntDate("crackCount"));// 显示内容
	}



	@Override
	public void onClick(View v) {
		// Every menu row logs a MobclickAgent event before navigating, except the avatar, settings
		// and about entries.
		switch (v.getId()) {
			case R.id.managerf_icon_layout:
				IntentUtils.goTo(getActivity(), PersonalActivity.class);
				break;
			case R.id.managerf_setting_layout:

				IntentUtils.goTo(getActivity(), SystemSetActivity.class);
				break;
			case R.id.manage_updata:
				//更新
				MobclickAgent.onEvent(getActivity(), "CanUpdataActivity");
				IntentUtils.goTo(getActivity(), UpdateAppActivity.class);
				// Tapping the row hides the badge and stores 0. For example, a count of 3 becomes
				// 0, so initHeadData creates no badge on the next load.
				if(!OtherUtils.isEmpty(updateBadgeView)){
					updateBadgeView.setVisibility(View.GONE);
					SharedPreferencesUtils.setIntDate("updataCount", 0);
				}
				break;
			case R.id.manage_crack:
				//可破解
				MobclickAgent.onEvent(getActivity(), "CanCrackActivity");
				IntentUtils.goTo(getActivity(), CrackAppActivity.class);
				if(!OtherUtils.isEmpty(CrackBadgeView)){
					CrackBadgeView.setVisibility(View.GONE);
					SharedPreferencesUtils.setIntDate("crackCount", 0);
				}
				break;
			case R.id.manage_uninstall:
				//管理卸载
				MobclickAgent.onEvent(getActivity(), "UninstallActivity");
				IntentUtils.goTo(getActivity(), AppUnInstallManagerActivity.class);
				break;
			case R.id.manage_clear:
				//清理手机
				MobclickAgent.onEvent(getActivity(), "ClearPhoneActivity");
				IntentUtils.goTo(getActivity(), MobilePhoneCacheClearActivity.class);
				break;
			case R.id.manage_envelope:
				//微信红包
				MobclickAgent.onEvent(getActivity(), "WeChatRedBagActivty");
				IntentUtils.goTo(getActivity(), WeiXinHongBaoActivity.class);
				break;
			case R.id.manage_benefits:
				//领取福利
				MobclickAgent.onEvent(getActivity(), "ReceiveWelfare ");
				IntentUtils.goTo(getActivity(), WelfareActivity.class);
				break;
			case R.id.manage_draw:
				//幸运抽奖
				MobclickAgent.onEvent(getActivity(), "LuckDrawActivity");
				// The lottery page opens in WebViewActivity with the url and an extra "hb" entry
				// in its bundle.
				Bundle bundle = new Bundle();
				bundle.putString("url", Constant.CHOU_JIANG_URL);
				bundle.putString("hb", "hb");
				IntentUtils.goTo(getActivity(), WebViewActivity.class, bundle);
				break;
			case R.id.manage_share:
				//分享到
				MobclickAgent.onEvent(getActivity(), "H5GameActivity");
				Bundle extras = new Bundle();
				// The url is SHARE_VQS_INFO followed by the user id and a crc parameter. For
				// example, uid "42" and crc "ab" give SHARE_VQS_INFO + "42&crc=ab", so the
				// constant must end where the uid value belongs.
				extras.putString("url", Constant.SHARE_VQS_INFO+SharedPreferencesUtils.getStringDate("uid")+"&crc="+SharedPreferencesUtils.getStringDate("crc"));
				extras.putString("type", "2");
				IntentUtils.goTo(getActivity(), MyWebViewActivity.class , extras);
				break;
			case R.id.manage_about:
				//关于
				IntentUtils.goTo(getActivity(), AboutActivity.class);
				break;
			case R.id.share_to_qq:
				MobclickAgent.onEvent(getActivity(), "KeyShareQQ");
				share1(qqPlatform);
				break;
			case R.id.share_to_weixin:
				MobclickAgent.onEvent(getActivity(), "KeyShareWeChat");
				share1(weixinPlatform);
				break;
			case R.id.share_to_qq_zone:
				MobclickAgent.onEvent(getActivity(), "KeyShareQZ");
				share1(qzonePlatform);
				break;

			case R.id.share_to_weixin_zone:
				MobclickAgent.onEvent(getActivity(), "KeyShareWeChatZ");
				share1(weixinCirclePlatform);
				break;
			case R.id.tv_back_share:
					if (dialog.isShowing()){
						dialog.dismiss();
					}
				break;

		}
	}



	/**
	 * These are instance fields, so they are set during construction, before onClick can run, even
	 * though they are declared below it.
	 */
	SHARE_MEDIA qqPlatform = SHARE_MEDIA.QQ;
	SHARE_MEDIA weixinPlatform = SHARE_MEDIA.WEIXIN;
	SHARE_MEDIA qzonePlatform = SHARE_MEDIA.QZONE;
	SHARE_MEDIA weixinCirclePlatform = SHARE_MEDIA.WEIXIN_CIRCLE;
	
	/**
	 * Shares a fixed title, text, target address and the app icon image to the given platform,
	 * with mUmShareListener as the callback. Any exception while building or sending is caught and
	 * printed, so a failed share does not crash the click.
	 */
	private void share1(SHARE_MEDIA platform){
		try{
			ShareAction shareAction = new ShareAction(getActivity());
			shareAction.setPlatform(platform);
			shareAction.withTitle("快来和我一起玩[骑士助手]吧，很不错呦");
			shareAction.withText("骑士助手，破解游戏多多，微信红包自动枪，还能赚取Q币哦，一起来玩！");//分享内容
			shareAction.withTargetUrl("http://www.app-site.example/hb/index.html");//目标地址
			shareAction.withMedia(new UMImage(getActivity(), R.drawable.icon));
			shareAction.setCallback(mUmShareListener);
			shareAction.share();
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	
	/**
	 * Only the success callback calls shareInfo, so points are requested only when the library
	 * reports a successful share. Errors and cancellations just show a toast with the platform
	 * name.
	 */
	private UMShareListener mUmShareListener = new UMShareListener() {
		// 分享成功的回调
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			dialog.dismiss();
			shareInfo();
		}

		// 分享失败时候的回调
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT)
					.show();
			// The error message is logged only when a throwable is supplied.
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		// 分享取消的回调
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			dialog.dismiss();
			Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}

	};

	/*
	 * 更换头像广播
	 */
	private class IconReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            // The action is compared before reading extras, so other broadcasts reaching this
            // receiver are ignored.
            if (intent.getAction().equals(Constant.USER_ICON_ACTION)) {

                String icon = intent.getStringExtra("icon");
                LogUtil.e("mananager:",icon);
				Glide.with(getContext()).load(icon)
						.transform(new GlideCircleTransfrom(getContext()))
						.placeholder(R.drawable.gray_circle)
						.error(R.drawable.gray_circle)
						.into(managerf_icon_iv);
            }
		}

	}




	//分享积分


	private void shareInfo(){
		// The request sends a fixed id "80103" and the stored uid as userid.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", "80103");
		map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
		HttpUtil.Get(Constant.SHARE_INFO_URL, map, new Callback.CommonCallback<String>() {
			// The cancelled, error and finished callbacks are empty, so a failed request shows
			// nothing to the user.
			@Override
			public void onCancelled(CancelledException cancelledException) {
			}

			@Override
			public void onError(Throwable throwable, boolean flag) {

			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jo = JSONObject.parseObject(result);
					String error = jo.getString("error");
					// Only error "0" counts as success; any other code shows no toast. A non-empty
					// amount other than "0" is shown as coins. For example, amount "5" gives
					// "分享成功金币+5", while a missing amount or "0" gives plain "分享成功".
					if ("0".equals(error)) {
						String amout = jo.getString("amount");
						if (OtherUtils.isNotEmpty(amout)&&!"0".equals(amout)){
							ToastUtil.showToast(getContext(),"分享成功金币+"+amout);
						}else{
							ToastUtil.showToast(getContext(),"分享成功");
						}
					}
				} catch (Exception e) {
					// Malformed JSON or a null result is caught here and only printed.
					e.printStackTrace();
				}
			}
		});
	}

}
