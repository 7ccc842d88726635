/*
 * Makes a GridView report the height of all its rows, so an outer scrolling container does the
 * scrolling.
 */
package com.game.btgame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部行、自身不滚动的GridView,用在ListView或ScrollView里面
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// same trick as UnScrollListview: measure every row at full height
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The height spec shifts by two because a measure spec keeps its mode in the top two bits,
		// so the size must fit in the rest.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
