/*
 * Centres a left compound drawable together with its text. It forces left gravity and shifts the
 * canvas by half the leftover width before the normal draw.
 */
package com.game.btgame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 左侧图标和文字一起居中的TextView
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			// draw from the left edge, shifted by half of the free space
			setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			// Measures the text as one run. Example: text of 100 px, padding of 8 and a 24 px icon
			// in a 300 px view with no padding leave 168, so the canvas shifts 84 px. There is no
			// shift when the content fills or overflows the width.
			float contentWidth = getPaint().measureText(getText().toString())
					+ getCompoundDrawablePadding() + left.getIntrinsicWidth();
			float free = getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth;
			if (free > 0) {
				canvas.translate(free / 2, 0);
			}
		}
		super.onDraw(canvas);
	}
}
