/*
 * Groups H5GameInfo items under a title and type; setList keeps the caller's list itself, so later
 * changes to that list show here.
 */
package com.game.btgame.entity;

import java.util.List;

/**
 * H5游戏分组
 */
public class H5Game {

	private String title;
	private String type;
	private List<H5GameInfo> list;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<H5GameInfo> getList() {
		return list;
	}

	public void setList(List<H5GameInfo> list) {
		this.list = list;
	}
}
