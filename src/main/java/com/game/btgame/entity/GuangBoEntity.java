/*
 * Plain holder for one home page broadcast item: a cardId, the text in content and a contentUri,
 * all Strings that are null until set.
 */
package com.game.btgame.entity;

/**
 * 首页广播
 */
public class GuangBoEntity {

	private String cardId;
	private String content;
	private String contentUri;

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentUri() {
		return contentUri;
	}

	public void setContentUri(String contentUri) {
		this.contentUri = contentUri;
	}
}
