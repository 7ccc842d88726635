/*
 * Drives touches on a text view's clickable spans. A down on a span records it, paints its
 * background with the pressed colour and selects its text. Up or cancel repaints the normal colour
 * and clears the selection, and up fires the span's click only when the finger is still on that
 * same span. The pressed span and its background span are shared between these steps, so one press
 * is tracked at a time, and isPassToTv lets callers route a missed touch to the view's own
 * handling.
 */
package com.game.btgame.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A link movement that paints the touched clickable span's background while it is pressed, and
 * tells whether the last touch missed every span (then the touch belongs to the text view itself).
 */
public class MyMovementMethod extends LinkMovementMethod {

	private final int pressedColorRes;
	private final int normalColorRes;
	/**
	 * Set on ACTION_DOWN and null between presses; while it is null, every later event of the
	 * gesture is ignored.
	 */
	private ClickableSpan pressedSpan;
	/**
	 * The one background span this class has added; paint removes it before adding the next, so at
	 * most one is in the text.
	 */
	private BackgroundColorSpan pressedBg;
	private boolean passToTv = true;

	/** Colour resources: the pressed span's background, and the background otherwise. */
	public MyMovementMethod(int pressedColorRes, int normalColorRes) {
		this.pressedColorRes = pressedColorRes;
		this.normalColorRes = normalColorRes;
	}

	/** True when the last touch hit no clickable span. */
	public boolean isPassToTv() {
		return passToTv;
	}

	/**
	 * Returns true for every event of a gesture that began on a span and false for every event of
	 * one that began off them.
	 */
	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			pressedSpan = spanAt(widget, buffer, event);
			passToTv = pressedSpan == null;
			if (pressedSpan != null) {
				paint(widget, buffer, pressedColorRes);
				Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
			}
			return pressedSpan != null;
		}
		if (pressedSpan == null) {
			return false;
		}
		// The span is taken before release clears the field; comparing it with the span under the
		// lift point means sliding off a link and lifting cancels the click.
		if (action == MotionEvent.ACTION_UP) {
			ClickableSpan span = pressedSpan;
			release(widget, buffer);
			if (span == spanAt(widget, buffer, event)) {
				span.onClick(widget);
			}
			return true;
		}
		if (action == MotionEvent.ACTION_CANCEL) {
			release(widget, buffer);
		}
		return true;
	}

	/**
	 * paint must run before pressedSpan is nulled, because it reads that span's start and end.
	 */
	private void release(TextView widget, Spannable buffer) {
		paint(widget, buffer, normalColorRes);
		pressedSpan = null;
		Selection.removeSelection(buffer);
	}

	private void paint(TextView widget, Spannable buffer, int colorRes) {
		if (pressedBg != null) {
			buffer.removeSpan(pressedBg);
		}
		pressedBg = new BackgroundColorSpan(widget.getResources().getColor(colorRes));
		buffer.setSpan(pressedBg, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Converts the touch into layout coordinates (minus padding, plus scroll) and finds the line.
	 * It rejects points left or right of that line's text, so tapping blank space past a short
	 * line does not hit its last character. With overlapping spans the first one returned wins.
	 */
	private static ClickableSpan spanAt(TextView widget, Spannable buffer, MotionEvent event) {
		int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
		int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
		Layout layout = widget.getLayout();
		if (layout == null) {
			return null;
		}
		int line = layout.getLineForVertical(y);
		if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
			return null;
		}
		int off = layout.getOffsetForHorizontal(line, x);
		ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
		return spans.length > 0 ? spans[0] : null;
	}
}
