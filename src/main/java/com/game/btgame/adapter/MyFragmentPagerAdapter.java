/*
 * Feeds a ViewPager from a list of fragments, one page per entry in list order.
 */
package com.game.btgame.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager的Fragment适配器,页面为给定的Fragment列表
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragmentList;

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages, so the pager shows none.
		return fragmentList == null ? 0 : fragmentList.size();
	}
}
