package com.game.btgame.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * controller of SoftInputMode
 * 
 */
public class SoftInputModeUtils {

	/**
	 * show soft keyborder
	 * 
	 * @param view
	 */
	public static void show(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Requires a focused view attached to a window.
		imm.showSoftInput(view, 0);
	}

	/**
	 * hide soft keyborder
	 * 
	 * @param view
	 */
	public static void hide(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * show or hide soft keyborder
	 * 
	 * @param view
	 */
	public static void showORhide(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles regardless of the view; the view only supplies the context for the system
		// service.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
