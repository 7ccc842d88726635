/*
 * A small white, centred count label that overlays another view. It attaches itself to the
 * target's FrameLayout parent, or wraps the target in a new FrameLayout at the same position, and
 * sits at the top right by default. The margin and gravity setters change its FrameLayout params,
 * and the count decides whether it shows.
 */
package com.game.btgame.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.btgame.util.DensityUtil;

/**
 * 显示在目标View上的数字角标
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		int padding = DensityUtil.dip2px(context, 5);
		setPadding(padding, 0, padding, 0);
		// These params must stay FrameLayout.LayoutParams, because setBadgeMargin and
		// setBadgeGravity cast to that type.
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
	}

	/**
	 * 把角标放到target上:target不在FrameLayout里时,用一个FrameLayout在原位置包住它
	 */
	public void setTargetView(View target) {
		// Detaching first lets the same badge move to a new target, since a view cannot have two
		// parents.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (target == null || !(target.getParent() instanceof ViewGroup)) {
			return;
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent instanceof FrameLayout) {
			// The badge then sits in the existing frame, so its gravity is relative to that whole
			// frame, not to the target alone.
			parent.addView(this);
			return;
		}
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		// The container takes the target's index and layout params, so siblings keep their order
		// and the target keeps its size. The target then fills the container, and the badge, added
		// last, draws above it.
		parent.addView(container, index, params);
		container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		container.addView(this);
	}

	/** 外边距,单位dp */
	public void setBadgeMargin(int left, int top, int right, int bottom) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		Context c = getContext();
		params.setMargins(DensityUtil.dip2px(c, left), DensityUtil.dip2px(c, top), DensityUtil.dip2px(c, right),
				DensityUtil.dip2px(c, bottom));
		setLayoutParams(params);
	}

	public void setBadgeGravity(int gravity) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.gravity = gravity;
		setLayoutParams(params);
	}

	/** 数量大于0时显示 */
	public void setBadgeCount(int count) {
		setText(String.valueOf(count));
		// A count of 0 or less hides the badge but still sets its text.
		setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
