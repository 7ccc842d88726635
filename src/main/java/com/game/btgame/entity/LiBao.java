/*
 * Plain holder for one gift in the user's own list; all seven fields are Strings set only through
 * setters.
 */
package com.game.btgame.entity;

/**
 * 我的礼包
 */
public class LiBao {

	private String haoid;
	private String game_icon;
	private String haoname;
	private String content;
	/**
	 * exchangeCode is kept exactly as given and is null until set, so display code must handle a
	 * missing code.
	 */
	private String exchangeCode;
	private String endtime;
	/**
	 * isGift is a String, not a boolean, so callers compare its text rather than testing it
	 * directly.
	 */
	private String isGift;

	public String getHaoid() {
		return haoid;
	}

	public void setHaoid(String haoid) {
		this.haoid = haoid;
	}

	public String getGame_icon() {
		return game_icon;
	}

	public void setGame_icon(String game_icon) {
		this.game_icon = game_icon;
	}

	public String getHaoname() {
		return haoname;
	}

	public void setHaoname(String haoname) {
		this.haoname = haoname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExchangeCode() {
		return exchangeCode;
	}

	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getIsGift() {
		return isGift;
	}

	public void setIsGift(String isGift) {
		this.isGift = isGift;
	}
}
