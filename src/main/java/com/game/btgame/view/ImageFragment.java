/*
 * One page of an image viewer. init stores the URL in the fragment's arguments, and onCreateView
 * loads it with Glide into a ZoomImageView fitted to the page. ZoomImageView keeps its own matrix
 * and scale, and ScaleDragDetector feeds it pinch factors and one-finger moves. While zoomed, the
 * view stops the parent pager from intercepting, so drags pan the picture instead of turning the
 * page.
 */
package com.game.btgame.view;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.photoview.gesture.GestureDetector;
import com.game.btgame.photoview.gesture.OnGestureListener;

/**
 * 图片浏览的一页:一张可双指缩放、放大后可拖动的图片
 */
public class ImageFragment extends Fragment {

	private static final String KEY_URL = "url";

	/**
	 * The URL goes in arguments rather than a field, so it is still there when the system
	 * recreates the fragment.
	 */
	public static ImageFragment init(String url) {
		ImageFragment fragment = new ImageFragment();
		Bundle args = new Bundle();
		args.putString(KEY_URL, url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ZoomImageView imageView = new ZoomImageView(getActivity());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
		Glide.with(this).load(url).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg)
				.fitCenter().into(imageView);
		return imageView;
	}

	/**
	 * ImageView shown fitted to the page; pinching scales it (1x to 3x) and a zoomed image can be
	 * dragged. While zoomed the pager is kept from taking the touch.
	 */
	private static class ZoomImageView extends ImageView implements OnGestureListener {

		private static final float MAX_SCALE = 3f;

		private final GestureDetector detector;
		private final Matrix matrix = new Matrix();
		/**
		 * Scale relative to the fitted picture, kept between 1 and MAX_SCALE.
		 */
		private float scale = 1f;

		ZoomImageView(Context context) {
			super(context);
			detector = new ScaleDragDetector(context, this);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// With no picture yet, the touch is not taken.
			if (getDrawable() == null) {
				return false;
			}
			// Runs on the first touch, and again after zooming back out resets the type to
			// FIT_CENTER.
			if (getScaleType() != ScaleType.MATRIX) {
				// start from the fitted picture Glide laid out
				matrix.set(getImageMatrix());
				setScaleType(ScaleType.MATRIX);
				setImageMatrix(matrix);
			}
			detector.onTouchEvent(ev);
			if (getParent() != null) {
				// Using 1.01 rather than 1 absorbs float error from repeated scaling; at fitted
				// size the pager may take horizontal swipes.
				getParent().requestDisallowInterceptTouchEvent(scale > 1.01f || detector.isScaling());
			}
			// Always true, so the view keeps receiving the gesture's later events.
			return true;
		}

		@Override
		public void onDrag(float dx, float dy) {
			if (scale > 1.01f) {
				matrix.postTranslate(dx, dy);
				setImageMatrix(matrix);
			}
		}

		@Override
		public void onFling(float startX, float startY, float velocityX, float velocityY) {
		}

		@Override
		public void onScale(float scaleFactor, float focusX, float focusY) {
			// Example: at scale 2.5, a pinch factor of 1.5 asks for 3.75, which is clamped to 3,
			// so the matrix is scaled by 3 / 2.5 = 1.2 around the pinch focus.
			float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
			float factor = target / scale;
			scale = target;
			matrix.postScale(factor, factor, focusX, focusY);
			if (scale <= 1.01f) {
				// back at the fitted size: drop any drag offset
				setScaleType(ScaleType.FIT_CENTER);
				return;
			}
			setImageMatrix(matrix);
		}
	}

	/**
	 * photoview's GestureDetector on top of Android's ScaleGestureDetector: pinches become
	 * onScale, one-finger moves (past the touch slop) become onDrag.
	 */
	private static class ScaleDragDetector implements GestureDetector {

		private final ScaleGestureDetector scaleDetector;
		private final float touchSlop;
		private OnGestureListener listener;
		/**
		 * Focus of the previous event, used as the base for drag deltas.
		 */
		private float lastX, lastY;
		private boolean dragging;

		ScaleDragDetector(Context context, OnGestureListener l) {
			listener = l;
			touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
			scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector d) {
					listener.onScale(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
					return true;
				}
			});
		}

		@Override
		public boolean isScaling() {
			return scaleDetector.isInProgress();
		}

		@Override
		public boolean isDragging() {
			return dragging;
		}

		@Override
		public void setOnGestureListener(OnGestureListener l) {
			listener = l;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			scaleDetector.onTouchEvent(ev);
			// the focus of all pointers, so lifting one finger does not jump
			float x = 0, y = 0;
			int count = ev.getPointerCount();
			// On ACTION_POINTER_UP the lifting finger still appears in the event, so its index is
			// skipped; the divisor is then at least 1, since that event has two or more pointers.
			// Example: fingers at x 100 and 300 give a focus of 200, and when the second lifts the
			// focus becomes 100.
			int skip = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
			for (int i = 0; i < count; i++) {
				if (i == skip) {
					continue;
				}
				x += ev.getX(i);
				y += ev.getY(i);
			}
			int div = skip >= 0 ? count - 1 : count;
			x /= div;
			y /= div;
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_POINTER_UP:
					// A new first finger clears dragging; adding or lifting another finger keeps
					// the current state.
					dragging = ev.getActionMasked() != MotionEvent.ACTION_DOWN && dragging;
					break;
				case MotionEvent.ACTION_MOVE:
					float dx = x - lastX, dy = y - lastY;
					if (!dragging) {
						// lastX and lastY stay at the start point until the slop is passed, so the
						// distance is measured from where the touch began, not per event.
						dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
					}
					// Moves during a pinch pan nothing, leaving the focus shift to the scale.
					if (dragging && !isScaling()) {
						listener.onDrag(dx, dy);
					}
					break;
				default:
					// ACTION_UP and ACTION_CANCEL end any drag.
					dragging = false;
					break;
			}
			// Skipping the update on an undecided move keeps the slop test cumulative; every other
			// event re-bases the focus.
			if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || dragging) {
				lastX = x;
				lastY = y;
			}
			return true;
		}
	}
}
