/*
 * Wraps Handler messaging so callers may pass a null handler without checking.
 */
package com.game.btgame.util;

import android.os.Handler;
import android.os.Message;

/**
 * Message shortcuts; a null handler is ignored.
 */
public class HandlerUtils {

	public static void send(Handler handler, int what, Object obj) {
		if (handler != null) {
			// obtainMessage takes a message from the pool with this handler already set as its
			// target.
			Message msg = handler.obtainMessage(what);
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}

	public static void sendEmpty(Handler handler, int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	/** msg.obj is the Object[] itself. */
	public static void sendObjes(Handler handler, int what, Object... objs) {
		// The varargs array is sent as one object; the receiver casts msg.obj to Object[] and
		// reads it by index.
		send(handler, what, objs);
	}
}
