/*
 * Builds the home screen as a TabHost strip over a CustomViewPager with three pages. onCreateView
 * inflates the layout once and reuses it after that. onActivityCreated looks up the views,
 * connects the TabHost and pager through TopTabsAdapter, and then initData rebuilds the three
 * tabs. The adapter must exist and be set on the pager before initData adds any tabs.
 */
package com.game.btgame.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;

import com.game.btgame.R;
import com.game.btgame.adapter.TopTabsAdapter;
import com.game.btgame.constant.GlobalTabText;
import com.game.btgame.fragment.home.CategoryFragment;
import com.game.btgame.fragment.home.NewFragment;
import com.game.btgame.fragment.home.SelectFragment;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.CustomViewPager;
import com.game.btgame.view.TabButton;

//首页: 精选、新游、分类
public class HomeFragment extends Fragment {
	public TabHost mTabHost;
	protected TopTabsAdapter mTopTabsAdapter;

	public CustomViewPager mViewPager;

	private ImageView lineViewTwo;

	private View layout;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// 缓存布局, 切换底部Tab时重用
		if (layout == null) {
			layout = inflater.inflate(R.layout.main_homef_layout, container, false);
		}
		// A reused layout may still be attached to the container from an earlier pass, and a View
		// that already has a parent cannot be added again, so it is detached first.
		ViewGroup parent = (ViewGroup) layout.getParent();
		if (parent != null) {
			parent.removeView(layout);
		}
		return layout;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		getActivity().setTitle(1);
		super.onActivityCreated(savedInstanceState);
		mViewPager = (CustomViewPager) ViewUtils.find(layout, R.id.pager);
		lineViewTwo = (ImageView) ViewUtils.find(layout, R.id.line_view_two);

		mTabHost = (TabHost) ViewUtils.find(layout, android.R.id.tabhost);
		// A TabHost found by id must be set up before any tab is added to it.
		mTabHost.setup();
		mTopTabsAdapter = new TopTabsAdapter(this, mTabHost, mViewPager);
		mViewPager.setAdapter(mTopTabsAdapter);
		// 新游、分类在setUserVisibleHint时加载, 三页都保留, 页面先创建再显示
		mViewPager.setOffscreenPageLimit(2);

		initData();
	}

	private void initData() {
		// The reused layout keeps its TabHost and tabs from an earlier pass, so clearing before
		// adding stops each tab from appearing twice.
		mTopTabsAdapter.clear();
		mTabHost.clearAllTabs();

		mTopTabsAdapter.addTab(mTabHost.newTabSpec(GlobalTabText.TAB_INDEX_ZERO)
				.setIndicator(new TabButton(getActivity(), getActivity().getResources().getString(R.string.home_tab_select_text))),
				new SelectFragment(), null);
		mTopTabsAdapter.addTab(mTabHost.newTabSpec(GlobalTabText.TAB_INDEX_ONE)
				.setIndicator(new TabButton(getActivity(), getActivity().getResources().getString(R.string.home_tab_new_text))),
				new NewFragment(), null);
		mTopTabsAdapter.addTab(mTabHost.newTabSpec(GlobalTabText.TAB_INDEX_TWO)
				.setIndicator(new TabButton(getActivity(), getActivity().getResources().getString(R.string.home_tab_category_text))),
				new CategoryFragment(), null);

		mTopTabsAdapter.setLineView(lineViewTwo, true);

		// Selects the first of the three tabs, and does so only after all three exist.
		mTabHost.setCurrentTab(0);
	}
}
