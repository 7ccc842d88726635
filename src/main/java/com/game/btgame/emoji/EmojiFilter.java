/*
 * InputFilter that strips characters in emoji ranges from typed or pasted text while leaving every
 * other character, and its spans, in place.
 */
package com.game.btgame.emoji;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * 过滤输入法自带的emoji(服务器存不了),表情面板插入的表情代码(普通字符加图片)照常通过
 */
public class EmojiFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		SpannableStringBuilder kept = null;
		// Walking backwards means a deletion never shifts the characters still to be checked.
		for (int i = end - 1; i >= start; i--) {
			if (isSystemEmoji(source.charAt(i))) {
				if (kept == null) {
					// copies the spans too, so the face images stay
					kept = new SpannableStringBuilder(source, start, end);
				}
				// kept holds only start..end, so offsets are relative: with start 2, a match at i
				// 4 removes kept index 2.
				kept.delete(i - start, i - start + 1);
			}
		}
		// null keeps the source as it is
		return kept;
	}

	private static boolean isSystemEmoji(char c) {
		// Both halves of a surrogate pair pass this test, so the pair is removed whole.
		return Character.isSurrogate(c) // emoji outside the basic plane
				|| (c >= 0x2600 && c <= 0x27BF) // symbols and dingbats
				|| (c >= 0x2B00 && c <= 0x2BFF)
				|| c == 0x200D || c == 0x20E3 || c == 0xFE0F; // joiner, keycap, emoji style
	}
}
