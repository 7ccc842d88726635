/*
 * Callback for three gestures: a drag gives deltas, a fling gives the start position and velocity,
 * and a scale gives the factor and focus point.
 */
package com.game.btgame.photoview.gesture;

public interface OnGestureListener {
	
    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX,
            float velocityY);

    public void onScale(float scaleFactor, float focusX, float focusY);
}
