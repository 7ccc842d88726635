/*
 * Helpers for Activity and View code: typed lookups, text setters overloaded by argument type,
 * visibility and listeners for several views, inflation and status-bar height. Most of them skip a
 * null view instead of throwing.
 */
package com.game.btgame.util;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

/**
 * View shortcuts: typed findViewById, text setters, visibility and click listeners.
 */
public class ViewUtils {

	/**
	 * The cast is unchecked: asking for the wrong view type fails with ClassCastException where
	 * the result is assigned, and a missing id gives null.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View view, int id) {
		return (T) view.findViewById(id);
	}

	public static void setTextData(TextView tv, CharSequence text) {
		if (tv != null) {
			tv.setText(text);
		}
	}

	/** Any other value (a number of a count, say) is shown as its text; null shows nothing. */
	public static void setTextData(TextView tv, Object value) {
		setTextData(tv, value == null ? "" : String.valueOf(value));
	}

	/** An int is a string resource id. */
	public static void setTextData(TextView tv, int resId) {
		// A plain int argument always binds here, not to the Object overload. Passing a count such
		// as 5 is therefore looked up as resource id 5; use setIntTextData for numbers.
		if (tv != null) {
			tv.setText(resId);
		}
	}

	/** A string resource with its format arguments. */
	public static void setTextData(TextView tv, int resId, Object... args) {
		if (tv != null) {
			// A call with no format arguments binds to the single-int overload instead, since Java
			// tries non-varargs overloads first.
			tv.setText(tv.getContext().getString(resId, args));
		}
	}

	public static void setIntTextData(TextView tv, int value) {
		setTextData(tv, String.valueOf(value));
	}

	public static void setTextHtmlData(TextView tv, String html) {
		// A null html is shown as empty text rather than passed to Html.fromHtml.
		setTextData(tv, Html.fromHtml(html == null ? "" : html));
	}

	public static void setVisibility(int visibility, View... views) {
		if (views == null) {
			return;
		}
		for (View v : views) {
			if (v != null) {
				v.setVisibility(visibility);
			}
		}
	}

	public static void setOnClickListener(View view, OnClickListener listener) {
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	public static void setOnClickListener(Activity activity, int id, OnClickListener listener) {
		// activity.findViewById may return null, which the View overload then skips.
		setOnClickListener(activity.findViewById(id), listener);
	}

	public static void setOnClickListener(View parent, int id, OnClickListener listener) {
		setOnClickListener(parent.findViewById(id), listener);
	}

	/** Inflates a layout without a parent. */
	public static View getLayout(Context context, int layoutId) {
		// With a null parent, the root view's layout_ attributes from the XML are not applied.
		return LayoutInflater.from(context).inflate(layoutId, null);
	}

	public static void setAlpha(View view, float alpha) {
		if (view != null) {
			view.setAlpha(alpha);
		}
	}

	/** Height of the status bar in pixels. */
	public static int getStateHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Looks the dimension up by name in the platform's resources and returns 0 when the
		// platform has none.
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}
}
