/*
 * A ListView that reports the full height of all its rows instead of a fixed scrolling window, so
 * inside a ScrollView every row is shown and the outer view does the scrolling.
 */
package com.game.btgame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不能滚动的自定义listview 主要用来解决listview和scrollview冲突
 *
 */
public class UnScrollListview extends ListView {

	public UnScrollListview(Context context) {
		super(context);
	}

	public UnScrollListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UnScrollListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top two
		// bits hold the mode; AT_MOST with this size lets the list grow to fit every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
