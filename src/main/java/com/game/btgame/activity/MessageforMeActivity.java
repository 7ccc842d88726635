/*
 * Shows the user's messages in two swipeable pages, replies to me and system messages, each with a
 * tab label. Tapping a label moves the pager, and a page change recolors the labels, so the labels
 * and the pager stay in sync in both directions.
 */
package com.game.btgame.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.adapter.MyFragmentPagerAdapter;
import com.game.btgame.fragment.mymsg.MyMsgFragment;
import com.game.btgame.fragment.mymsg.SysMsgFragment;

import java.util.ArrayList;

/**
 * 我的消息: "我的消息"(回复我的) 和 "系统消息" 两页. 两个分页自己从本页的 intent 读 uid 或推送的 key_message
 */
public class MessageforMeActivity extends BannerBaseActivity {

	private ViewPager mPager;
	private TextView mineTv, sysTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.activity_message_for_me);
		setColumnText("我的消息");
		initView();
	}

	private void initView() {
		mPager = (ViewPager) findViewById(R.id.message_viewpager);
		mineTv = (TextView) findViewById(R.id.message_tab_mine);
		sysTv = (TextView) findViewById(R.id.message_tab_sys);
		mineTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(0);
			}
		});
		sysTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(1);
			}
		});

		// The list order must match the tab handlers: index 0 is the replies page and index 1 is
		// the system page.
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new MyMsgFragment());
		fragmentList.add(new SysMsgFragment());
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		// 两页都留在内存里, 来回切换不重新请求
		mPager.setOffscreenPageLimit(2);
		// Keeps the label colors in step with swipes as well as taps.
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		mPager.setCurrentItem(0);
		// Colors are applied directly, because selecting the page already shown (0) does not
		// notify the page change listener.
		selectTab(0);
	}

	private void selectTab(int position) {
		// For example, position 1 makes the first label black_555555 and the second blue_home.
		mineTv.setTextColor(getResources().getColor(position == 0 ? R.color.blue_home : R.color.black_555555));
		sysTv.setTextColor(getResources().getColor(position == 1 ? R.color.blue_home : R.color.black_555555));
	}
}
