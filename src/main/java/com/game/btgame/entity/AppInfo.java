/*
 * Plain holder for one search suggestion entry; every field is a String that stays null until its
 * setter runs, and nothing here checks or converts the values.
 */
package com.game.btgame.entity;

/**
 * 搜索提示应用
 */
public class AppInfo {

	private String appId;
	private String appName;
	private String title;
	private String pkgName;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
}
