/*
 * Hosts the main screen: a header with user icon, search and download indicator, above three
 * bottom tabs for home, ranking and management. onCreate builds the header before the tabs,
 * because initTabs hands the tab host to the header's icon layout. It then starts a background
 * login and registers a receiver that updates the header icon on download and avatar broadcasts.
 * The receiver is unregistered in onDestroy. Tab fragments call setTitle to toggle the search box.
 */
package com.game.btgame.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.game.btgame.R;
import com.game.btgame.constant.Constant;
import com.game.btgame.constant.GlobalTabText;
import com.game.btgame.fragment.main.HomeFragment;
import com.game.btgame.fragment.main.ManagerFragment;
import com.game.btgame.entity.AppInfo;
import com.game.btgame.fragment.main.RankingFragment;
import com.game.btgame.util.AddWinUtils;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.LoginUtils;
import com.game.btgame.util.ReceiverUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.BottomTab;
import com.game.btgame.view.FragmentTabHost;
import com.game.btgame.view.HomeHeadLayout;
import com.game.btgame.view.HomeManagerHeadIconLayout;

import java.util.ArrayList;

/**
 * 主界面: 头部(用户/搜索/扫码/下载) + 底部Tab(首页、排行、管理)
 */
public class MainActivity extends FragmentActivity {

	/**
	 * The tab host's order of addTab calls fixes the indexes: 0 home, 1 ranking, 2 manager.
	 */
	private FragmentTabHost mTabHost;
	private HomeHeadLayout homeHeadLayout;
	private HomeManagerHeadIconLayout headIconLayout;
	private View searchLayout;
	/**
	 * Registered in onCreate and unregistered in onDestroy; its callbacks use headIconLayout,
	 * which initView has already set.
	 */
	private MainReceiver mainReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		// Must follow initView, since initTabs uses headIconLayout obtained there.
		initTabs();
		// 静默登录,保存uid和crc
		LoginUtils.Login(this);
		// 下载红点和用户头像的广播
		mainReceiver = new MainReceiver();
		// Listens for both actions on one receiver; onReceive tells them apart by action.
		ReceiverUtils.registerReceiver(this, mainReceiver, Constant.DOWN_APP, Constant.USER_ICON_ACTION);
		// 桌面"我的游戏"快捷方式(已存在时不再创建)
		AddWinUtils.apkInfo(new ArrayList<AppInfo>(), this);
	}

	private void initView() {
		homeHeadLayout = (HomeHeadLayout) ViewUtils.find(this, R.id.main_home_head_layout);
		headIconLayout = homeHeadLayout.getHomeHeadIconLayout();
		// 头部的搜索框 -> 搜索页面
		searchLayout = (View) ViewUtils.find(this, R.id.main_title_head_search_layout);
		ViewUtils.setOnClickListener(searchLayout, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.goTo(MainActivity.this, SearchActivity.class);
			}
		});
	}

	/**
	 * 底部Tab; 启动参数type(1或2)为首先显示的Tab
	 */
	private void initTabs() {
		mTabHost = (FragmentTabHost) ViewUtils.find(this, android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.main_realtabcontent);
		// Removes the default dividers between the tab indicators.
		mTabHost.getTabWidget().setDividerDrawable(null);

		mTabHost.addTab(mTabHost.newTabSpec(GlobalTabText.TAB_INDEX_ZERO)
				.setIndicator(new BottomTab(this, R.drawable.main_tab_home_sl, R.string.main_tab_home_text, R.color.main_tab_text_color)),
				HomeFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec(GlobalTabText.TAB_INDEX_ONE)
				.setIndicator(new BottomTab(this, R.drawable.main_tab_ranking_sl, R.string.main_tab_ranking_text, R.color.main_tab_text_color)),
				RankingFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec(GlobalTabText.TAB_INDEX_TWO)
				.setIndicator(new BottomTab(this, R.drawable.main_tab_manager_sl, R.string.main_tab_manager_text, R.color.main_tab_text_color)),
				ManagerFragment.class, null);

		// Passes the tab host to the header icon layout so the header can work with the tabs.
		headIconLayout.setTabHost(mTabHost);

		// Only 1 (ranking) or 2 (manager) switch tabs; 0, a missing extra or any other value
		// leaves the first added tab, home, showing.
		int type = getIntent().getIntExtra("type", 0);
		if (type == 1 || type == 2) {
			mTabHost.setCurrentTab(type);
		}
	}

	/**
	 * 页面模式: 0 管理页面(没有搜索框), 1 游戏页面(首页、排行)
	 */
	@Override
	public void setTitle(int titleId) {
		// Repurposes the framework title setter as a mode flag: 0 hides the search box but keeps
		// its space (INVISIBLE), and any other value shows it. The null check covers calls made
		// before initView has run.
		if (searchLayout != null) {
			searchLayout.setVisibility(titleId == 0 ? View.INVISIBLE : View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		ReceiverUtils.unregisterReceiver(this, mainReceiver);
		super.onDestroy();
	}

	/**
	 * 下载(红点)和用户头像改变的广播
	 */
	private class MainReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// An intent with neither action is ignored.
			if (Constant.DOWN_APP.equals(intent.getAction())) {
				headIconLayout.isHaveDown();
			} else if (Constant.USER_ICON_ACTION.equals(intent.getAction())) {
				headIconLayout.setUserIcon(intent.getStringExtra("icon"));
			}
		}
	}
}
