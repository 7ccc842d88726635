package com.game.btgame.photoview.gesture;

import android.view.MotionEvent;

/**
 * Interface definition for a detector of drag, fling and scale gestures.
 * 
 */
public interface GestureDetector {

	boolean isScaling();

	boolean isDragging();

	void setOnGestureListener(OnGestureListener listener);

	boolean onTouchEvent(MotionEvent ev);
}
