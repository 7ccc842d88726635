/*
 * Watches layout passes of one root view and turns changes in the visible window height into
 * keyboard open and close events. The constructor registers the helper right away. Each layout
 * pass compares heights, and only a change of the stored state reaches the listeners added through
 * addSoftKeyboardStateListener.
 */
package com.game.btgame.emoji;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听软键盘的弹出和收起:窗口可见区域比根View矮出很多时认为键盘已弹出
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

	private final View activityRootView;
	private final List<SoftKeyboardStateListener> listeners = new ArrayList<SoftKeyboardStateListener>();
	/**
	 * Starts false, so if the keyboard is already up at the first layout pass, an open event still
	 * fires.
	 */
	private boolean isSoftKeyboardOpened;

	public SoftKeyboardStateHelper(View activityRootView) {
		this.activityRootView = activityRootView;
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		activityRootView.getWindowVisibleDisplayFrame(r);
		// Example at density 3: a 1920px root view with a 1100px visible frame gives 820, which is
		// above the 300px threshold, so listeners receive 820.
		int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
		// more than 100dp hidden: the keyboard is up
		int threshold = (int) (100 * activityRootView.getResources().getDisplayMetrics().density);
		if (!isSoftKeyboardOpened && heightDiff > threshold) {
			isSoftKeyboardOpened = true;
			for (SoftKeyboardStateListener listener : listeners) {
				listener.onSoftKeyboardOpened(heightDiff);
			}
		} else if (isSoftKeyboardOpened && heightDiff < threshold) {
			isSoftKeyboardOpened = false;
			for (SoftKeyboardStateListener listener : listeners) {
				listener.onSoftKeyboardClosed();
			}
		}
	}

	public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
		listeners.add(listener);
	}

	public interface SoftKeyboardStateListener {
		void onSoftKeyboardOpened(int keyboardHeightInPx);

		void onSoftKeyboardClosed();
	}
}
