/*
 * Draws one dot per page of a linked ViewPager, centred in a row, with the selected page in the
 * current colour. setViewPager records the pager and adds a listener that stores each newly
 * selected page and redraws. Until it is called, or while the pager has no adapter, nothing is
 * drawn.
 */
package com.game.btgame.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.game.btgame.R;

/**
 * ViewPager下方的圆点指示器,当前页为实心的深色圆点
 */
public class CirclePageIndicator extends View {

	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 3 dp in pixels: density 2 gives 6 px.
		radius = 3 * getResources().getDisplayMetrics().density;
		pagePaint.setColor(getResources().getColor(R.color.emoji_indicator_page));
		currentPaint.setColor(getResources().getColor(R.color.emoji_indicator_current));
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		currentPage = pager.getCurrentItem();
		// Each call adds another listener to the pager.
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				invalidate();
			}
		});
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: radius 6 px and padding 4 top and bottom give 12 + 8 + 1 = 21 px, then limited
		// by the parent's spec; width is whatever size the spec offers.
		int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		float spacing = radius * 4;
		// Centres are four radii apart and the row is centred: width 300, radius 6 and 3 pages
		// give spacing 24 and left (300 − 48) / 2 = 126, so dots at 126, 150 and 174.
		float left = (getWidth() - spacing * (count - 1)) / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, cy, radius, i == currentPage ? currentPaint : pagePaint);
		}
	}
}
