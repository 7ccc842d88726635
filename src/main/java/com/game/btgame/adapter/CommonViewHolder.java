/*
 * Wraps one inflated item layout and caches its child views by id, so repeated lookups of the same
 * id run findViewById only once; the image and click helpers both go through that cache.
 */
package com.game.btgame.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.view.GlideCircleCorner;

/**
 * CommonAdapter的条目:加载布局并缓存其中找到的View
 */
public class CommonViewHolder {

	private Context mContext;
	private View mConvertView;
	private SparseArray<View> mViews = new SparseArray<View>();

	public CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		mContext = context;
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
	}

	public View getconvertView() {
		return mConvertView;
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		// On a cache miss the view is found and stored; an id missing from the layout stores null
		// and is looked up again on every call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	/**
	 * 加载圆角图片
	 */
	public void setCornerImageUrl(int viewId, String url) {
		// gray_bg is shown while loading and when the load fails; GlideCircleCorner is applied to
		// the loaded bitmap.
		Glide.with(mContext).load(url).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg)
				.bitmapTransform(new GlideCircleCorner(mContext)).into((ImageView) getView(viewId));
	}

	public void setOnclickListener(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
	}
}
