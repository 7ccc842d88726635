/*
 * Serializable name and color pair for one game tag; color is a String kept as set, so callers
 * must parse it before use.
 */
package com.game.btgame.entity;

import java.io.Serializable;

/**
 * 游戏标签
 */
public class Top_tag implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String color;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
