/*
 * Plain holder for one hot activity entry; all fields are Strings with no conversion or checks.
 */
package com.game.btgame.entity;

/**
 * 热门活动
 */
public class HotActivity {

	private String id;
	private String title;
	/**
	 * starttime and endtime are plain text; nothing here parses or orders them, so any
	 * start-before-end rule is up to the caller.
	 */
	private String starttime;
	private String endtime;
	private String award;
	private String icon;
	/**
	 * end is a separate String from endtime, and neither is derived from the other.
	 */
	private String end;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}
}
