/*
 * Serializable wrapper around one post image url; the no-argument constructor leaves url null, and
 * the other constructor sets it.
 */
package com.game.btgame.entity;

import java.io.Serializable;

/**
 * 帖子图片
 */
public class Image implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;

	public Image() {
	}

	public Image(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
