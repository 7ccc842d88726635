/*
 * Plain holder for one game category with id, name, icon and briefContent, all as Strings; unset
 * fields read back as null, and no setter validates its input.
 */
package com.game.btgame.entity;

/**
 * 游戏分类
 */
public class Category {

	private String id;
	private String name;
	private String icon;
	private String briefContent;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getBriefContent() {
		return briefContent;
	}

	public void setBriefContent(String briefContent) {
		this.briefContent = briefContent;
	}
}
