/*
 * Plain holder for one H5 game: appID, title, icon, briefContent, thumb and youxidizhi, all
 * Strings kept exactly as set.
 */
package com.game.btgame.entity;

/**
 * H5游戏
 */
public class H5GameInfo {

	private String appID;
	private String title;
	private String icon;
	private String briefContent;
	private String thumb;
	/**
	 * Read through getYouxidizhi; like the rest, it is null until setYouxidizhi runs and its
	 * format is never checked.
	 */
	private String youxidizhi;

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getYouxidizhi() {
		return youxidizhi;
	}

	public void setYouxidizhi(String youxidizhi) {
		this.youxidizhi = youxidizhi;
	}
}
