/*
 * ViewPager whose touch handling treats an IllegalArgumentException from the pager as an unhandled
 * event instead of letting it escape.
 */
package com.game.btgame.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的ViewPager:缩放图片时多指触摸会让ViewPager抛出IllegalArgumentException,这里吞掉
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Not intercepting leaves the event with the child, such as a zooming image.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// The failed event is reported as unhandled; the pager keeps its state from earlier
			// events.
			return false;
		}
	}
}
