/*
 * Shows a detail page for one app passed in the launching Intent under "app", with an "other"
 * string read from the same Intent. onCreate wires the views through initView, then hands the app
 * to setData, which fills the header and builds a two-page ViewPager of a details fragment and a
 * comments fragment. Both fragments are built from the static wandInfo field, not from the method
 * argument, so it must be set before setData runs. The two tab labels and MyOnPageChangeListener
 * keep the sliding cursor and tab colours in step with the pager. The share and collection icons
 * are hidden for this page.
 */
package com.game.btgame.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.game.btgame.R;
import com.game.btgame.adapter.MyFragmentPagerAdapter;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.fragment.appcontent.ContenDetailsFragment;
import com.game.btgame.fragment.appcontent.ContentCommentFragment;
import com.game.btgame.fragment.appcontent.ContentGifFragment;
import com.game.btgame.util.ConvertUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sydera.download.contentProgres.DownContentD;

import java.util.ArrayList;

/**
 * ClassName 万豆详情页面
 */
public class AppContentPagerActivityorWandou extends ContentBaseActivity implements
		View.OnClickListener {
	/**
	 * Static, so it is shared by every instance of this activity and outlives it. onCreate
	 * overwrites it on each launch, and InitViewPager reads it.
	 */
	public static VqsAppInfo wandInfo;
	VqsAppInfo appInfo;
	VqsAppInfo appInfo360;
	RelativeLayout id_stickynavlayout_topview;
	private TextView barText;
	private TextView view1, view2, view3;
	private ArrayList<Fragment> fragmentList;
	private ViewPager mViewPager;
	ProgressBar progressBar;
	ContenDetailsFragment fragment1;
	ContentCommentFragment fragment2;
	ContentGifFragment fragment3;
	String type, packageName;
	LinearLayout layout, layout2;
	private int currIndex;
	String user_collect;
	private RelativeLayout content_head_return_layou;
	private ImageView content_layout_top_collection_icon_iv;
	private ImageView content_pager_share_layou;
	private ImageView head_icon;
	private TextView head_tltle;
	private TextView head_content;
	private TextView head_showsize;
	private TextView head_downcount;
	private View dialogView;
	private Dialog dialog;
	private DownContentD down_progresBar;

	SHARE_MEDIA shareQq = SHARE_MEDIA.QQ;
	SHARE_MEDIA shareWeixin = SHARE_MEDIA.WEIXIN;
	SHARE_MEDIA shareQzone = SHARE_MEDIA.QZONE;
	SHARE_MEDIA shareWeixinCircle = SHARE_MEDIA.WEIXIN_CIRCLE;
	String other = "";
	LinearLayout tag_all;

	private TextView tv_back;

	String appId;
	
	private TextView t_qq;
	private TextView t_weixin;
	private TextView t_qzone;
	private TextView t_weizone;


	String Apkid;
	private LoadDataErrorLayout errorLayout;

	private boolean isT=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.content_fragment_layout);
		initView();
		// With no Intent there is no app to show, so the activity closes itself instead of reading
		// extras.
		if(OtherUtils.isEmpty(getIntent())){
			finish();
		}else{
			other = getIntent().getStringExtra("other");
			// May be null if the extra is absent, in which case setData fails on its first getIcon
			// call.
			wandInfo = (VqsAppInfo) getIntent().getSerializableExtra("app");
			setData(wandInfo);
		}
	}

	/**
	 * Fills the header from info, then builds the pager and sizes the cursor. The pager has to
	 * exist before the cursor listener can move anything.
	 */
	private void setData(VqsAppInfo info) {
		// The share and collection icons are wired in initView but hidden here, so they never
		// reach onClick from this page.
		content_pager_share_layou.setVisibility(View.GONE);
		content_layout_top_collection_icon_iv.setVisibility(View.GONE);
		Glide.with(getBaseContext()).load(info.getIcon())
				.placeholder(R.drawable.gray_bg)
				.error(R.drawable.gray_bg)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade()
				.into(head_icon);
		view2.setText("评论");
		ViewUtils.setTextData(head_tltle, info.getTitle());
		ViewUtils.setTextData(head_content, info.getBriefContent());
		ViewUtils.setTextData(head_showsize, info.getShowFileSize());
		// Long.valueOf throws on a null or non-numeric download size. The catch leaves the
		// download-count text as it was, and the pager is still built.
		try {
			ViewUtils.setTextData(head_downcount,
					new StringBuilder(String.valueOf(ConvertUtils
							.numToString(Long.valueOf(info.getDownSize())))).append("次下载").toString());
		} catch (Exception e) {
		    e.printStackTrace();
		}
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

	private void initView() {
		errorLayout = (LoadDataErrorLayout) findViewById(R.id.load_data_error_layout);
		barText = (TextView) findViewById(R.id.cursor);
		view1 = (TextView) findViewById(R.id.tv_guid1);
		view2 = (TextView) findViewById(R.id.tv_guid2);
		view3 = (TextView) findViewById(R.id.tv_guid3);
		// Each tab label jumps the pager to a fixed page index: 0 is details, 1 is comments, 2 is
		// the third label, which InitViewPager hides.
		view1.setOnClickListener(new txListener(0));
		view2.setOnClickListener(new txListener(1));
		view3.setOnClickListener(new txListener(2));
		content_head_return_layou = (RelativeLayout) ViewUtils.find(this,
				R.id.content_head_return_layou);
		content_layout_top_collection_icon_iv = (ImageView) ViewUtils.find(
				this, R.id.content_layout_top_collection_icon_iv);
		content_pager_share_layou = (ImageView) ViewUtils.find(this,
				R.id.content_pager_share_layou);
		id_stickynavlayout_topview = (RelativeLayout) ViewUtils.find(this,
				R.id.id_stickynavlayout_topview);
		head_tltle = (TextView) ViewUtils.find(id_stickynavlayout_topview,
				R.id.home_item_TitleTv);
		head_showsize = (TextView) ViewUtils.find(id_stickynavlayout_topview,
				R.id.home_item_app_file_size_tv);
		head_content = (TextView) ViewUtils.find(id_stickynavlayout_topview,
				R.id.home_item_ContentInfoTV);
		head_downcount = (TextView) ViewUtils.find(
				id_stickynavlayout_topview,
				R.id.home_item_app_down_count_tv);
		head_icon = (ImageView) ViewUtils.find(id_stickynavlayout_topview,
				R.id.home_item_IconIV);
		tag_all = (LinearLayout) ViewUtils.find(id_stickynavlayout_topview,
				R.id.tag_all);
		down_progresBar = (DownContentD) ViewUtils.find(this,
				R.id.down_progresBar);
		progressBar = (ProgressBar) ViewUtils.find(down_progresBar,
				R.id.horizontal_indeterminate);
		mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		ViewUtils.setOnClickListener(content_head_return_layou, this);
		ViewUtils.setOnClickListener(content_layout_top_collection_icon_iv, this);
		ViewUtils.setOnClickListener(content_pager_share_layou, this);

		// The share dialog layout is inflated and its buttons point at this activity's onClick.
		// That switch handles none of their ids, so tapping them does nothing.
		dialogView = (View) ViewUtils.getLayout(this, R.layout.share_dialog);
		// 绑定控件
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
	}

	/**
	 * Only two fragments are added, matching the two visible tabs. The first tab starts
	 * highlighted because page 0 is selected here without calling onPageSelected.
	 */
	private void InitViewPager() {
		fragmentList = new ArrayList<Fragment>();
		// Both fragments receive the same download bar, progress bar and pager, so they drive
		// shared views owned by this activity.
		fragment1 = new ContenDetailsFragment(wandInfo, down_progresBar, progressBar, mViewPager);
		fragment2 = new ContentCommentFragment(wandInfo, wandInfo.getPackName(), down_progresBar, progressBar, mViewPager);
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		view3.setVisibility(View.GONE);
		mViewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		mViewPager.setCurrentItem(0);
		view1.setTextColor(getResources().getColor(R.color.blue_home));
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// A limit of 2 is more than the second page needs, so both fragments stay alive while the
		// user switches tabs.
		mViewPager.setOffscreenPageLimit(2);  //设置ViewPager的缓存界面数,默认缓存为1
	}

	/**
	 * The cursor is one sixth of the screen width, for example 180 px on a 1080 px screen.
	 * onPageScrolled then places it using its measured width.
	 */
	public void InitTextBar() {
		Display currDisplay = getWindow().getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		currDisplay.getMetrics(metrics);
		int BarLineLenght = metrics.widthPixels / 6;
		android.widget.LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barText
				.getLayoutParams();
		lp.width = BarLineLenght;
		barText.setLayoutParams(lp);

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// 按滑动进度移动标签下方的游标
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText
					.getLayoutParams();
			// Each tab slot is 3 cursor widths (half the screen), and a margin of one width
			// centres the cursor in its slot. With width 180: page 0 gives 180, page 1 gives 180 +
			// 540 = 720, and halfway forward from page 0 (offset 0.5) gives 180 + 270 = 450. When
			// dragging back from page 1, position is 0 and the offset falls from 1 to 0, so the
			// second formula moves the margin from 720 down to 180.
			if (currIndex == arg0)
				ll.leftMargin = (int) (barText.getWidth() + currIndex
						* barText.getWidth() * 3 + barText.getWidth() * arg1 * 3);
			else if (currIndex > arg0)
				ll.leftMargin = (int) (barText.getWidth() + currIndex
						* barText.getWidth() * 3 - barText.getWidth()
						* (1 - arg1) * 3);
			barText.setLayoutParams(ll);
			// Any scroll hides the load-error overlay.
			if (errorLayout != null)
				errorLayout.hideLoadLayout();
		}

		@Override
		public void onPageSelected(int aIndex) {
			// Records the page so onPageScrolled can tell whether a drag goes forward or backward.
			// Only the two tab colours are swapped.
			currIndex = aIndex;
			switch (aIndex) {
			case 0:
				view1.setTextColor(getResources().getColor(R.color.blue_home));
				view2.setTextColor(getResources().getColor(R.color.black_555555));
				break;
			case 1:
				view2.setTextColor(getResources().getColor(R.color.blue_home));
				view1.setTextColor(getResources().getColor(R.color.black_555555));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Holds the page index given at construction and selects that page on click.
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int aIndex) {
			index = aIndex;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}
	}

	/**
	 * Only the back views close the activity. Every other id routed here falls through with no
	 * action.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_view:// 返回
			this.finish();
			break;
		case R.id.content_head_return_layou:
			this.finish();
			break;
		}
	}

}
