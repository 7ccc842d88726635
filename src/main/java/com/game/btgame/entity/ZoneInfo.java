/*
 * Serializable holder for one entry's id, hub_name, card_num, today_count and hub_img, all
 * nullable Strings set only through their setters.
 */
package com.game.btgame.entity;

import java.io.Serializable;

public class ZoneInfo implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 3500369345907903817L;

	/**
	 * Here id is a String, unlike the long id in VqsAppInfo, so null marks an unset id.
	 */
	private String id;

	private String hub_name;

	private String card_num;

	private String today_count;

	public String getToday_count() {
		return today_count;
	}

	public void setToday_count(String today_count) {
		this.today_count = today_count;
	}

	private String hub_img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHub_name() {
		return hub_name;
	}

	public void setHub_name(String hub_name) {
		this.hub_name = hub_name;
	}

	public String getCard_num() {
		return card_num;
	}

	public void setCard_num(String card_num) {
		this.card_num = card_num;
	}

	public String getHub_img() {
		return hub_img;
	}

	public void setHub_img(String hub_img) {
		this.hub_img = hub_img;
	}

}
