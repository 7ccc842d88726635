/*
 * Process-wide lookup from face code to drawable, built once from the two BaseUtil arrays.
 * parseEmoji only turns null into an empty string, and getFace resolves one code for
 * ParseEmojiMsgUtil.
 */
package com.game.btgame.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.game.btgame.util.BaseUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 表情代码和表情图片的对照表(BaseUtil.faceImgNames / faceImgs)
 */
public class EmojiParser {

	private static EmojiParser instance;

	private final Context context;
	private final Map<String, Integer> faces = new HashMap<String, Integer>();

	private EmojiParser(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Pairs names and ids by index and stops at the shorter array; a repeated name keeps the
		// last id.
		for (int i = 0; i < BaseUtil.faceImgs.length && i < BaseUtil.faceImgNames.length; i++) {
			faces.put(BaseUtil.faceImgNames[i], BaseUtil.faceImgs[i]);
		}
	}

	public static synchronized EmojiParser getInstance(Context context) {
		// The first context given builds the table; later contexts are ignored.
		if (instance == null) {
			instance = new EmojiParser(context);
		}
		return instance;
	}

	/**
	 * Text as it comes from the server, ready for ParseEmojiMsgUtil.getExpressionString: the faces
	 * travel as their codes, so nothing is converted; a missing text becomes "".
	 */
	public String parseEmoji(String text) {
		return text == null ? "" : text;
	}

	/**
	 * @return the picture of a face code such as "[face_01]", or null for any other text
	 */
	Drawable getFace(String code) {
		Integer id = faces.get(code);
		// Unknown codes return null, which callers use to leave the text as it is.
		return id == null ? null : context.getResources().getDrawable(id);
	}
}
