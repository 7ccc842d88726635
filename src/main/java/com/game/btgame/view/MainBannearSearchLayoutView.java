/*
 * Inflates the same main_title_head_layout as the home header into a FrameLayout and keeps only
 * its search container. getLayout returns that container so callers can reach that part of the
 * header directly.
 */
package com.game.btgame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.game.btgame.R;

/**
 * 主界面的搜索
 *
 */
public class MainBannearSearchLayoutView extends FrameLayout {

	private RelativeLayout searchLayout;

	public MainBannearSearchLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	public MainBannearSearchLayoutView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		View inflate = inflate(getContext(), R.layout.main_title_head_layout, this);
		searchLayout = (RelativeLayout) inflate.findViewById(R.id.main_title_head_search_layout);

	}

	public RelativeLayout getLayout() {
		return searchLayout;
	}

}
