/*
 * Callback that CommentReceiver calls with the received "comment" string.
 */
package com.game.btgame.receiver;

public interface UpdateUIListenner {
	public void UpdateUI(String tag);
}
