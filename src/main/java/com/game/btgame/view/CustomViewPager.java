/*
 * A ViewPager subclass with only the XML constructor and no behaviour of its own.
 */
package com.game.btgame.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 排行页的ViewPager
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
