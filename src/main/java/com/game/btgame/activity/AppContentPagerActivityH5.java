/*
 * Shows a detail page for one H5 game and lets the user share it. onCreate binds the views, and
 * only when the intent extra "other" is "3" does it read "appId" and request the game from
 * H5_GAME_CONTENT. On a reply whose "error" is "0", the JSON is mapped into wandInfo, which fills
 * the header. A two-page ViewPager with details and comments is then built, and its sliding cursor
 * follows the swipe. wandInfo is shared by InitViewPager, share1 and shareInfo, so those need a
 * successful load first. A finished share is reported to SHARE_INFO_URL, and the reply decides the
 * coin toast.
 */
package com.game.btgame.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.game.btgame.R;
import com.game.btgame.adapter.MyFragmentPagerAdapter;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.Foot_tag;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.fragment.appcontent.ContenDetailsFragment;
import com.game.btgame.fragment.appcontent.ContentCommentFragment;
import com.game.btgame.util.DialogUtils;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.sydera.download.contentProgres.DownContentD;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppContentPagerActivityH5 extends ContentBaseActivity implements View.OnClickListener {
	private ViewPager mViewPager;// 页卡内容
	private ArrayList<Fragment> fragmentList;// Fragment的引用
	private TextView view1, view2, view3;// 标题栏
	private TextView barText;// 动画图片
	/**
	 * Starts at 0 and is set only in onPageSelected; onPageScrolled compares it with the dragged
	 * position to choose the cursor formula.
	 */
	private int currIndex;// 当前页卡编号
	private TextView head_tltle, head_content, head_showsize, head_downcount;
	VqsAppInfo appInfo;
	VqsAppInfo appInfo360;
	// 分享
	private TextView t_qq, t_weixin, t_qzone, t_weizone, tv_back;
	private View dialogView;
	private Dialog dialog;
	SHARE_MEDIA qqPlatform = SHARE_MEDIA.QQ;
	SHARE_MEDIA weixinPlatform = SHARE_MEDIA.WEIXIN;
	SHARE_MEDIA qzonePlatform = SHARE_MEDIA.QZONE;
	SHARE_MEDIA weixinCirclePlatform = SHARE_MEDIA.WEIXIN_CIRCLE;
	String Apkid;
	LinearLayout layout, layout2, tag_all;
	ProgressBar progressBar;
	private RelativeLayout content_head_return_layou;// 返回
	private ImageView content_layout_top_collection_icon_iv;// 收藏图标
	private ImageView content_pager_share_layou;// 分享
	/**
	 * Passed, together with the ProgressBar found inside it, to both fragments, so the two pages
	 * drive the same download bar.
	 */
	private DownContentD down_progresBar;
	RelativeLayout id_stickynavlayout_topview;

	private ImageView head_icon;
	ContenDetailsFragment fragment1;
	ContentCommentFragment fragment2;
	private LoadDataErrorLayout errorLayout;
	/**
	 * If the intent has no "other" extra, getStringExtra returns null, and "3".equals(null) is
	 * false, so no request is made.
	 */
	String other = "";
	String user_collect, packageName, type;
	/**
	 * Stays null until initDataH5 succeeds; InitViewPager, share1 and shareInfo all read this
	 * field, not a parameter.
	 */
	VqsAppInfo wandInfo;
	String appId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.content_fragment_layout);
		initView();

		// When OtherUtils judges the intent empty, the activity closes. Any "other" value except
		// "3" keeps the page open with only the views bound in initView and no data request.
		if (!OtherUtils.isEmpty(getIntent())) {
			other = getIntent().getStringExtra("other");// 界面入口
			if ("3".equals(other)) {
				appId = getIntent().getStringExtra("appId");
				initDataH5();
			}
		} else {
			finish();
		}
	}

	/**
	 * Sends the stored "uid" as userid and appId as id. Only an "error" of "0" hides the loading
	 * layout and fills wandInfo. The error, cancel and finish callbacks are empty, so a failed
	 * request changes no view.
	 */
	private void initDataH5() {
		Map<String, Object> params = new HashMap<>();
		params.put("userid", SharedPreferencesUtils.getStringDate("uid"));
		params.put("id", appId);
		HttpUtil.Get(Constant.H5_GAME_CONTENT, params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObj = JSONObject.parseObject(result);
					String scode = jsonObj.getString("error");
					if ("0".equals(scode)) {
						errorLayout.hideLoadLayout();
						JSONObject temp = jsonObj.getJSONObject("data");
						wandInfo = new VqsAppInfo();
						wandInfo.setAppID(temp.getString("id"));
						wandInfo.setTitle(temp.getString("title"));
						wandInfo.setBriefContent(temp.getString("briefContent"));
						wandInfo.setIcon(temp.getString("icon"));
						wandInfo.setImg(temp.getString("img"));
						// The server's "views" count is stored as the download size, and
						// "youxidizhi" as the package name; setData and the comment fragment read
						// them under those names.
						wandInfo.setDownSize(temp.getString("views"));
						wandInfo.setPackName(temp.getString("youxidizhi"));
						wandInfo.setUpdatetime(temp.getString("updatetime"));
						wandInfo.setIntro(temp.getString("content"));
						wandInfo.setMurl(temp.getString("murl"));
						// foot_tag arrives as a JSON array, and fastjson turns it into a list of
						// Foot_tag objects.
						wandInfo.setFoot_tag(JSONObject.parseArray(temp.getString("foot_tag"), Foot_tag.class));
						// Every game loaded here gets the fixed apkid "H5".
						wandInfo.setApkid("H5");
						// Called only after wandInfo is complete, because InitViewPager inside
						// setData reads the field directly.
						setData(wandInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Loads the icon through Glide, with a gray placeholder and the same image on error, then
	 * writes the title and brief text. After that it builds the pager and sizes the cursor.
	 */
	private void setData(VqsAppInfo wandInfo2) {
		Glide.with(getBaseContext()).load(wandInfo2.getIcon()).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().into(head_icon);
		// The second tab is labelled "评论" (comments), matching ContentCommentFragment at index 1.
		view2.setText("评论");
		ViewUtils.setTextData(head_tltle, wandInfo2.getTitle());
		ViewUtils.setTextData(head_content, wandInfo2.getBriefContent());
		try {
			// A views value of "120" gives "120人在玩". A null value gives "null人在玩", because string
			// concatenation does not throw.
			ViewUtils.setTextData(head_showsize, wandInfo2.getDownSize() + "人在玩");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The pager is created only here, after the data arrives, so the fragments never see a
		// null wandInfo.
		InitViewPager();
		InitTextBar();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Header widgets are looked up inside id_stickynavlayout_topview. The ProgressBar is looked up
	 * inside down_progresBar, so that lookup has to follow the one for down_progresBar.
	 */
	private void initView() {
		errorLayout = (LoadDataErrorLayout) findViewById(R.id.load_data_error_layout);
		barText = (TextView) findViewById(R.id.cursor);
		view1 = (TextView) findViewById(R.id.tv_guid1);
		view2 = (TextView) findViewById(R.id.tv_guid2);
		view3 = (TextView) findViewById(R.id.tv_guid3);
		// Each tab title jumps the pager to the page index given to its txListener.
		view1.setOnClickListener(new txListener(0));
		view2.setOnClickListener(new txListener(1));
		view3.setOnClickListener(new txListener(2));
		content_head_return_layou = (RelativeLayout) ViewUtils.find(this, R.id.content_head_return_layou);
		content_layout_top_collection_icon_iv = (ImageView) ViewUtils.find(this,
				R.id.content_layout_top_collection_icon_iv);
		content_pager_share_layou = (ImageView) ViewUtils.find(this, R.id.content_pager_share_layou);
		// 头文件
		id_stickynavlayout_topview = (RelativeLayout) ViewUtils.find(this, R.id.id_stickynavlayout_topview);
		head_tltle = (TextView) ViewUtils.find(id_stickynavlayout_topview, R.id.home_item_TitleTv);
		head_showsize = (TextView) ViewUtils.find(id_stickynavlayout_topview, R.id.home_item_app_file_size_tv);
		head_content = (TextView) ViewUtils.find(id_stickynavlayout_topview, R.id.home_item_ContentInfoTV);
		head_downcount = (TextView) ViewUtils.find(id_stickynavlayout_topview, R.id.home_item_app_down_count_tv);
		head_icon = (ImageView) ViewUtils.find(id_stickynavlayout_topview, R.id.home_item_IconIV);
		tag_all = (LinearLayout) ViewUtils.find(id_stickynavlayout_topview, R.id.tag_all);
		down_progresBar = (DownContentD) ViewUtils.find(this, R.id.down_progresBar);
		progressBar = (ProgressBar) ViewUtils.find(down_progresBar, R.id.horizontal_indeterminate);
		mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);

		ViewUtils.setOnClickListener(content_head_return_layou, this);
		ViewUtils.setOnClickListener(content_layout_top_collection_icon_iv, this);
		ViewUtils.setOnClickListener(content_pager_share_layou, this);

		// The share dialog layout is inflated once here, and its buttons report to this activity's
		// onClick.
		dialogView = (View) ViewUtils.getLayout(this, R.layout.share_dialog);
		t_qq = (TextView) ViewUtils.find(dialogView, R.id.share_to_qq);
		t_weixin = (TextView) ViewUtils.find(dialogView, R.id.share_to_weixin);
		t_qzone = (TextView) ViewUtils.find(dialogView, R.id.share_to_qq_zone);
		t_weizone = (TextView) ViewUtils.find(dialogView, R.id.share_to_weixin_zone);
		tv_back = (TextView) ViewUtils.find(dialogView, R.id.tv_back_share);
		t_qq.setOnClickListener(this);
		t_weixin.setOnClickListener(this);
		t_qzone.setOnClickListener(this);
		t_weizone.setOnClickListener(this);
		tv_back.setOnClickListener(this);

		// The share icon is hidden here, so the share dialog opens only if something makes the
		// icon visible again.
		content_pager_share_layou.setVisibility(View.GONE);

	}

	/**
	 * ViewPager
	 */
	private void InitViewPager() {
		fragmentList = new ArrayList<Fragment>();
		// Both fragments share the same wandInfo, progress views and pager.
		fragment1 = new ContenDetailsFragment(wandInfo, down_progresBar, progressBar, mViewPager);
		fragment2 = new ContentCommentFragment(wandInfo, wandInfo.getPackName(), down_progresBar, progressBar,
				mViewPager);
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);

		// Only two pages exist, so the third tab title is hidden.
		view3.setVisibility(View.GONE);
		mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		mViewPager.setCurrentItem(0);
		view1.setTextColor(getResources().getColor(R.color.blue_home));
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// A limit of 2 with two pages keeps both fragments alive, so swiping does not rebuild
		// them.
		mViewPager.setOffscreenPageLimit(2);

	}

	/**
	 * ViewPager切换监听方法
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// The cursor width w is one sixth of the screen, and each page shifts it by 3w. With a
			// 1080px screen, w is 180. On page 0 at offset 0.5, leftMargin is 180+0+270=450, and
			// page 1 at rest gives 180+540=720.
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText.getLayoutParams();
			if (currIndex == position)
				ll.leftMargin = (int) ((barText.getWidth()) + currIndex * barText.getWidth() * 3
						+ barText.getWidth() * positionOffset * 3);
			else if (currIndex > position)
				ll.leftMargin = (int) ((barText.getWidth()) + currIndex * barText.getWidth() * 3
						- (1 - positionOffset) * barText.getWidth() * 3);
			barText.setLayoutParams(ll);
			// Any scroll hides the loading layout, even if the data request has not finished.
			if (errorLayout != null) {
				errorLayout.hideLoadLayout();
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps currIndex in step with the visible page and colours the active title blue, the
			// other gray.
			currIndex = position;
			switch (currIndex) {
			case 0:
				view1.setTextColor(getResources().getColor(R.color.blue_home));
				view2.setTextColor(getResources().getColor(R.color.black_555555));
				break;
			case 1:
				view2.setTextColor(getResources().getColor(R.color.blue_home));
				view1.setTextColor(getResources().getColor(R.color.black_555555));
				break;

			}
		}
	}

	/**
	 * InitTextBar上方指引标签
	 * 
	 */
	public void InitTextBar() {
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		// One sixth of the screen width, the w used in onPageScrolled's margin formula.
		int one = outMetrics.widthPixels / 6;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barText.getLayoutParams();
		lp.width = one;
		barText.setLayoutParams(lp);
	}

	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}
	};

	/**
	 * Stays true until the first share click creates the dialog through DialogUtils. Later clicks
	 * reuse that dialog.
	 */
	private boolean isShow = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.content_head_return_layou:
			finish();
			break;
		case R.id.content_pager_share_layou:
			if (isShow) {
				dialog = DialogUtils.show(this, dialogView, Gravity.NO_GRAVITY, Gravity.BOTTOM, false);
				isShow = false;
			} else {
				// A dialog that is already showing is dismissed and shown again, never stacked.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog.show();
			}
			break;

		case R.id.share_to_qq:
			share1(qqPlatform);
			break;

		case R.id.share_to_weixin:
			share1(weixinPlatform);
			break;

		case R.id.share_to_qq_zone:
			share1(qzonePlatform);
			break;

		case R.id.share_to_weixin_zone:
			share1(weixinCirclePlatform);
			break;

		// This button exists only inside the share dialog, so dialog has already been created when
		// it is clicked.
		case R.id.tv_back_share:
			dialog.dismiss();
			break;
		}
	}

	/**
	 * 调用ShareAction对象实现分享
	 * 
	 * @param platform
	 */

	private void share1(SHARE_MEDIA platform) {
		// Shares the title, brief text, murl link and icon image. Results come to
		// mUmShareListener, and exceptions are only printed.
		try {
			new ShareAction(this).setPlatform(platform).withTitle(wandInfo.getTitle())
					.withText(wandInfo.getBriefContent()).withTargetUrl(wandInfo.getMurl())
					.withMedia(new UMImage(this, wandInfo.getIcon())).setCallback(mUmShareListener).share();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the returned result to UMShareAPI, so the platform SDK can finish the share and
		// call mUmShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private UMShareListener mUmShareListener = new UMShareListener() {

		// Only a successful share closes the dialog and reports the share to the server. A failed
		// share leaves the dialog open.
		@Override
		public void onResult(SHARE_MEDIA platform) {
			dialog.dismiss();
			shareInfo();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(AppContentPagerActivityH5.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			dialog.dismiss();
			Toast.makeText(AppContentPagerActivityH5.this, platform + " 分享出错啦", Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * Sends the game id and the stored "uid". An "amount" of "5" shows "分享获得+5金币". An empty,
	 * missing or "0" amount shows the plain success toast, and a non-"0" error code shows nothing.
	 */
	private void shareInfo() {
		Map<String, Object> params = new HashMap<>();
		params.put("id", wandInfo.getAppID());
		params.put("userid", SharedPreferencesUtils.getStringDate("uid"));
		HttpUtil.Get(Constant.SHARE_INFO_URL, params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jo = JSONObject.parseObject(result);
					String scode = jo.getString("error");
					if ("0".equals(scode)) {
						String amout = jo.getString("amount");
						if (OtherUtils.isNotEmpty(amout) && !"0".equals(amout)) {
							ToastUtil.showToast(getApplicationContext(), "分享获得+" + amout + "金币");
						} else {
							ToastUtil.showToast(getApplicationContext(), "分享成功");
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

}
