/*
 * Returns a fresh empty View for every tag it is asked for; the tag itself is ignored, and the
 * context given to the constructor is kept for creating these views.
 */
package com.game.btgame.factory;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * TabHost的空内容:页面由ViewPager显示,标签下只放一个0大小的View
 */
public class DummyTabFactory implements TabHost.TabContentFactory {

	private final Context mContext;

	public DummyTabFactory(Context context) {
		mContext = context;
	}

	@Override
	public View createTabContent(String tag) {
		View v = new View(mContext);
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}
}
