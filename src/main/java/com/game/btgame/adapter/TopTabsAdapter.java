/*
 * Ties a TabHost to a CustomViewPager so both show the same page, and slides an underline image
 * under the selected tab. addTab registers a tab with its Fragment, and the TabSpec tag is parsed
 * as an integer to give the page index in onTabChanged and the id in getItemId. A tab change moves
 * the pager; a page change, through onPageSelectedChangeLine, animates the underline, centres the
 * tab in the scroll view and selects the tab. With isFlag true, InitImageView divides the window
 * width by the tab count, so at least one tab must be added first.
 */
package com.game.btgame.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TabHost;

import com.game.btgame.R;
import com.game.btgame.app.VqsApp;
import com.game.btgame.entity.TabInfo;
import com.game.btgame.factory.DummyTabFactory;
import com.game.btgame.util.AnimationUtil;
import com.game.btgame.util.ConvertUtils;
import com.game.btgame.view.CustomViewPager;

import java.util.ArrayList;

public class TopTabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener {
	private Context mContext;
	private TabHost mTabHost;
	private CustomViewPager mViewPager;
	private ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	// 顶部动画显示部分
	private ImageView lineView;
	// 切换效果
	private int currIndex = 0;
	private int offset = 0; // 动画图片偏移量
	private int bmpW;// 动画图片宽度
	/**
	 * tabWidth is the underline's step per tab, and fromX and desX are the slide's start and end
	 * x, measured from the centring offset already in the image matrix.
	 */
	private int tabWidth = 0;
	private int fromX = 0;
	private int desX = 0;

	/**
	 * 标签栏滚动容器
	 */
	private HorizontalScrollView mHorizontalScrollView;

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	/**
	 * The pages live in the Fragment's child FragmentManager, and construction installs this
	 * adapter on the pager along with both change listeners.
	 */
	public TopTabsAdapter(Fragment activity, TabHost tabHost, CustomViewPager pager) {
		super(activity.getChildFragmentManager());
		this.mContext = activity.getActivity();
		this.mTabHost = tabHost;
		this.mViewPager = pager;
		this.mViewPager.setOffscreenPageLimit(0);
		mTabHost.setOnTabChangedListener(this);
		mViewPager.setAdapter(this);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float percentage, int point) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				onPageSelectedChangeLine(position);
			}
		});
	}

	public void setLineView(ImageView lineView, boolean isFlag) {
		this.lineView = lineView;
		InitImageView(isFlag);
	}

	public void setUnderlineview(ImageView imageView) {
		this.lineView = imageView;
		InitImageView(true);
	}

	/**
	 * 初始化动画图片
	 * 
	 */
	@SuppressWarnings("deprecation")
	private void initImg() {
		// Steps by half the window width minus twice 35.6 dp and places the underline at the right
		// end of that span, not centred.
		tabWidth = VqsApp.getWindowWidth() / 2 - ConvertUtils.dip2px(mContext, 35.6f) * 2;// 计算底部选中线移动距离
		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.main_slide_line);
		// 获取图片宽度
		bmpW = bmp.getWidth();
		// 计算偏移量
		offset = tabWidth - bmpW;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 1);
		// 设置动画初始位置
		lineView.setImageMatrix(matrix);
	}

	@SuppressWarnings("deprecation")
	public void InitImageView(boolean isFlag) {
		// isFlag spreads the tabs over the window width, counting at most 10; e.g. 1080 px with 4
		// tabs gives tabWidth 270, and a 90 px bitmap gets offset (270 - 90) / 2 = 90.
		if (isFlag) {
			int tabCount = 10;
			if (getCount() <= 10) {
				tabCount = getCount();
			}
			tabWidth = VqsApp.getWindowWidth() / tabCount;
		} else {
			// Otherwise each tab is a fixed 80 dp wide.
			tabWidth = ConvertUtils.dp2px(mContext, 80f);
		}
		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.main_slide_line);
		// 获取图片宽度
		bmpW = bmp.getWidth();
		// 计算偏移量
		offset = (tabWidth - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 1);
		// 设置动画初始位置
		lineView.setImageMatrix(matrix);
	}

	/**
	 * 设置hroellview
	 * 
	 * @param mHorizontalScrollView
	 */
	public void setHorizontalScrollView(HorizontalScrollView mHorizontalScrollView) {
		this.mHorizontalScrollView = mHorizontalScrollView;
	}

	public void onPageSelectedChangeLine(int position) {
		if (mHorizontalScrollView != null) {
			int w = mHorizontalScrollView.getWidth();
			// A width of 0 means the scroll view is not laid out yet, so centring waits for the
			// next global layout, and the listener removes itself so it runs once.
			if (w == 0)
			{
				ViewTreeObserver vto = mHorizontalScrollView.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {
						// The older removal method is used below API 16, where
						// removeOnGlobalLayoutListener does not exist.
						if (android.os.Build.VERSION.SDK_INT < 16) {
							mHorizontalScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						} else {
							mHorizontalScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
						int w = mHorizontalScrollView.getWidth();
						scrollviewSmooth(w);
					}
				});
			} else {
				scrollviewSmooth(w);
			}
		}
		if (lineView != null) {
			// desX changes only for an in-range move to another tab, e.g. tab 0 to 2 with tabWidth
			// 270 slides from 0 to 540; reselecting the current tab replays a zero-length slide.
			if ((position > currIndex && getCount() > position) || (position < currIndex && position >= 0)) {
				// The image matrix already holds the centring offset, so the line moves by whole tabs
				// and each move starts where the line is (0 at tab 0), not at the offset once more.
				desX = tabWidth * position;
			}
			AnimationUtil.slideview(lineView, 300, 0, true, fromX, desX, 0f, 0);
			fromX = desX;
		}
		currIndex = position;
		// Selecting the tab can fire onTabChanged, which finds the pager already on this page and
		// leaves it there.
		mTabHost.setCurrentTab(position);
	}
	
	

	/**
	 * 滑动到中间
	 * 
	 * @param width
	 */
	private void scrollviewSmooth(int width) {
		int l = 0;
		int tab_w = 0;
		l = mTabHost.getCurrentTabView().getLeft();
		tab_w = mTabHost.getCurrentTabView().getWidth();
		// Centres the current tab: a tab at left 500 and 200 wide in a 720-wide view gives 500 -
		// 360 + 100 = 240.
		int smoth_length = l - width / 2 + tab_w / 2;
		mHorizontalScrollView.smoothScrollTo(smoth_length, mHorizontalScrollView.getScrollY());
	}

	/**
	 * 添加Fragment标签
	 * 
	 * @param tabSpec
	 *            标签信息
	 * @param clss
	 *            Fragment实例
	 * @param args
	 *            Fragment参数
	 */
	public void addTab(TabHost.TabSpec tabSpec, Fragment clss, Bundle args) {
		// The TabHost needs content for each spec; DummyTabFactory supplies it, while the pages
		// themselves come from mTabs.
		tabSpec.setContent(new DummyTabFactory(mContext));
		String tag = tabSpec.getTag();
		TabInfo info = new TabInfo(tag, clss, args);
		mTabHost.addTab(tabSpec);
		// The TabInfo is appended in the same order as the TabHost tab, so list index and tab
		// index line up.
		mTabs.add(info);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// Page ids come from parsing the tab tag, so a non-numeric tag throws
		// NumberFormatException.
		return Integer.parseInt(mTabs.get(position).getTag());
	}

	public TabInfo getTabs(int position) {
		return mTabs.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment clss = null;
		// An out-of-range position yields null instead of throwing.
		if (mTabs.size() > position) {
			TabInfo info = mTabs.get(position);
			// The Fragment object passed to addTab is returned as is, so each tab reuses that
			// instance.
			clss = (Fragment) info.getClss();
		}
		return clss;
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	@Override
	public void onTabChanged(String tabId) {
		int position = Integer.parseInt(tabId);
		// The data set is refreshed before the pager moves; the page index is the parsed tab tag.
		notifyDataSetChanged();
		if (position != mViewPager.getCurrentItem()) {
			mViewPager.setCurrentItem(position);
		}
	}

	/**
	 * 清空tabs数据
	 */
	public void clear() {
		// Only mTabs is emptied; the tabs already added to the TabHost remain.
		mTabs.clear();
		notifyDataSetChanged();
	}
}
