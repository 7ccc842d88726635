/*
 * Registers a broadcast receiver for one or more action strings at high priority, and unregisters
 * it again. The overload that takes a filter adds the actions to the caller's filter and uses the
 * maximum priority; the other builds its own filter two below that.
 */
package com.game.btgame.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * 广播工具
 * 
 */
public class ReceiverUtils {
	/**
	 * 添加广播监听
	 * 
	 * @param context
	 * @param receiver
	 * @param filter
	 * @param actionName
	 *            广播动作
	 */
	public static void registerReceiver(Context context,
			BroadcastReceiver receiver, IntentFilter filter,
			String... actionName) {
		int len = actionName.length;
		for (int i = 0; i < len; i++) {
			filter.addAction(actionName[i]);
		}
		filter.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(receiver, filter);
	}

	/**
	 * 添加广播监听
	 * 
	 * @param context
	 * @param receiver
	 * @param actionName
	 *            广播动作
	 */
	public static void registerReceiver(Context context,
			BroadcastReceiver receiver, String... actionName) {
		// Nothing is registered when no actions are given.
		if (actionName == null || actionName.length <= 0) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		int len = actionName.length;
		for (int i = 0; i < len; i++) {
			filter.addAction(actionName[i]);
		}
		filter.setPriority(Integer.MAX_VALUE - 2);
		context.registerReceiver(receiver, filter);
	}

	/**
	 * 解除BroadcastReceiver注册
	 * 
	 * @param context
	 * @param receiver
	 */
	public static void unregisterReceiver(Context context,
			BroadcastReceiver receiver) {
		// A null receiver is ignored, so callers can unregister without checking first.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}
}
