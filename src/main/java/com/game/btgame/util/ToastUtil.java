/*
 * Shows a short toast from any thread: on the main thread it shows at once, otherwise it is posted
 * to a handler bound to the main looper. A null context shows nothing, and the application context
 * is used when available.
 */
package com.game.btgame.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts, shown on the main thread whichever thread asks.
 */
public class ToastUtil {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static void showToast(Context context, final String text) {
		if (context == null) {
			return;
		}
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
		} else {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
