/*
 * Same input bar as EmojiLayout under another type; its SendDataListener only extends the parent's
 * and adds nothing.
 */
package com.game.btgame.emoji;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 游戏评论页的输入栏,与EmojiLayout相同
 */
public class GameEmojiLayout extends EmojiLayout {

	public GameEmojiLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface SendDataListener extends EmojiLayout.SendDataListener {
	}
}
