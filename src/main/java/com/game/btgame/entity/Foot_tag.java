/*
 * Serializable id and name pair for one detail page tag; the fixed serialVersionUID keeps
 * serialized copies readable after fields are added.
 */
package com.game.btgame.entity;

import java.io.Serializable;

/**
 * 详情页标签
 */
public class Foot_tag implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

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
}
