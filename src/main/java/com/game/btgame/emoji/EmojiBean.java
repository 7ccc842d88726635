/*
 * Plain value pair for one emoji panel cell; EmojiViewPagerAdapter treats id 0 as an empty cell
 * and emoji_delete_icon as the delete key.
 */
package com.game.btgame.emoji;

/**
 * 表情面板的一格:表情图片(drawable id)和它发送时的文字代码;空格子两者都没有,删除键只有图片
 */
public class EmojiBean {

	private int id;
	private String character;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}
}
