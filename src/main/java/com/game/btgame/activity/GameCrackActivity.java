/*
 * Shows a two-tab screen of game lists: a ViewPager holds a hot and a newest fragment, both built
 * from the type and other strings passed in the launching intent, while a sliding bar under two
 * labels tracks the page. Tapping a label switches pages through txListener, and the page-change
 * listener moves the bar and recolors the labels, sharing currIndex to know which page was last
 * settled on. onCreate must find the views before the bar is sized and the pager is built.
 */
package com.game.btgame.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.adapter.MyFragmentPagerAdapter;
import com.game.btgame.fragment.crackgame.GameHotFragment;
import com.game.btgame.fragment.crackgame.GameNewestFragment;

import java.util.ArrayList;

/**
 * 游戏破解页面
 */
public class GameCrackActivity extends BannerBaseActivity{

	private ArrayList<Fragment> fragmentList;
	private TextView view1, view2;
	private int currIndex = 0;
	private ViewPager mPager;
	private TextView barText;
    private String name;
    private String type;
    private String other;
	LinearLayout layout,layout2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBaseContextView(R.layout.game_crackf_layout);

        // Expects the launching intent to carry extras; name becomes the column title, while type
        // and other are handed to both fragments.
        name = getIntent().getExtras().getString("name");
        type = getIntent().getExtras().getString("type");
        other = getIntent().getExtras().getString("other");

        setColumnText(name);

        // Views must be looked up first, since the bar sizing and pager setup below use barText,
        // mPager and view1.
        initView();

        InitTextBar();
        InitViewPager();
    }

    /**
	 * 初始化模块
	 */
	private void initView() {
		barText = (TextView) findViewById(R.id.cursor);

		mPager = (ViewPager) findViewById(R.id.viewpager);

		view1 = (TextView) findViewById(R.id.tv_guid1);
		view2 = (TextView) findViewById(R.id.tv_guid2);

		view1.setOnClickListener(new txListener(0));
		view2.setOnClickListener(new txListener(1));
	}

	/** 初始化分页：人气、最新 */
	private void InitViewPager() {
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new GameHotFragment(type,other));
		fragmentList.add(new GameNewestFragment(type,other));

		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(0);
		view1.setTextColor(getResources().getColor(R.color.blue_home));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// A limit of 2 covers both pages, so neither fragment is torn down when the other is
		// shown.
		mPager.setOffscreenPageLimit(2);
	}

	/**
	 * 初始化滑动bar
	 */
	public void InitTextBar() {
		Display currDisplay = getWindow().getWindowManager()
				.getDefaultDisplay();
		// 获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		currDisplay.getMetrics(dm);
		// 滑动条宽度为屏幕宽度的六分之一
		int w = dm.widthPixels / 6;

		// On a 720-pixel-wide screen the bar is 120 pixels wide, and each tab spans half the
		// screen, which is three bar widths.
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText
				.getLayoutParams();
		ll.width = w;
		barText.setLayoutParams(ll);

	}
	
	/**
	 * 标签点击切换分页
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * 滑动事件处理
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {

			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText
					.getLayoutParams();
			if (currIndex == position) {
				// Dragging forward from the settled page: the margin is one bar width, plus three
				// per page index, plus three times the fraction travelled; with a 120-pixel bar,
				// page 0 sits at 120, page 1 at 480 and halfway at 300, centring the bar under
				// each half.
				ll.leftMargin = (int) (barText.getWidth() + currIndex
						* barText.getWidth() * 3 + barText.getWidth()
						* positionOffset * 3);
			} else if (currIndex > position) {
				// Dragging back: position is the page to the left, so the margin starts at the
				// current page's spot and shrinks as positionOffset falls toward 0, for example
				// from 480 down to 120.
				ll.leftMargin = (int) (barText.getWidth() + currIndex
						* barText.getWidth() * 3 - (1 - positionOffset)
						* barText.getWidth() * 3);
			}
			barText.setLayoutParams(ll);

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// currIndex changes only once a page is selected, so onPageScrolled compares against
			// the last settled page.
			currIndex = arg0;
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
	 * 按返回键时直接关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press finishes the activity and returns false; other keys and repeats go
		// to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
