/*
 * Comment input bar built on PostdetailEmojiLayout with the extra button hidden when constructed;
 * callers pass a SendDataListener, which is wrapped as the parent's EmojiListener.
 */
package com.game.btgame.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * 评论输入栏:PostdetailEmojiLayout without the add-photo button; only the send callback.
 */
public class EmojiLayout extends PostdetailEmojiLayout {

	public EmojiLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		getEmojiPlus().setVisibility(View.GONE);
	}

	public void setSendDataListener(final SendDataListener listener) {
		// Calls the parent's EmojiListener overload, not this method; send is forwarded unchanged
		// and the plus-button callback does nothing.
		setSendDataListener(new EmojiListener() {
			@Override
			public void sendData(EditText circleEt, String msgContent) {
				listener.sendData(circleEt, msgContent);
			}

			@Override
			public void emojiplusClick() {
			}
		});
	}

	/**
	 * 发送消息的接口
	 */
	public interface SendDataListener {
		void sendData(EditText editText, String content);
	}
}
