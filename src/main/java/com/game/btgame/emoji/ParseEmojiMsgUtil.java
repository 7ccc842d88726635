/*
 * Finds face codes with one regex and checks them against the BaseUtil name table. isEmoji tells
 * whether any known code is present; getExpressionString lays an image span over each known code
 * and leaves unknown bracketed text as plain characters.
 */
package com.game.btgame.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.game.btgame.util.BaseUtil;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情代码 <-> 图片:代码上盖一个ImageSpan,文字本身不变,所以toString()得到的仍是代码(发送时用)
 */
public class ParseEmojiMsgUtil {

	/** a face code: a short name in square brackets */
	private static final Pattern FACE_CODE = Pattern.compile("\\[[^\\[\\]\\s]{1,20}\\]");

	/**
	 * @return true when the text holds at least one face code
	 */
	public static boolean isEmoji(String text) {
		if (text == null) {
			return false;
		}
		Matcher m = FACE_CODE.matcher(text);
		while (m.find()) {
			// A bracketed word missing from the table does not count, so "[hello]" alone gives
			// false.
			if (Arrays.asList(BaseUtil.faceImgNames).contains(m.group())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The text with every face code shown as its picture.
	 */
	public static SpannableString getExpressionString(Context context, String text) {
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		EmojiParser parser = EmojiParser.getInstance(context);
		// A square of 20 dp: density 3 gives 60 px.
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		Matcher m = FACE_CODE.matcher(spannable);
		while (m.find()) {
			Drawable face = parser.getFace(m.group());
			if (face != null) {
				face.setBounds(0, 0, size, size);
				// The span covers exactly the code's characters, so the text itself, and what
				// toString returns, stays the code.
				spannable.setSpan(new ImageSpan(face, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
