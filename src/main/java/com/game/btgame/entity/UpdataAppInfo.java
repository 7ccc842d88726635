/*
 * Pairs a packagename with a version string; the version is text, so comparing versions needs
 * parsing outside this class.
 */
package com.game.btgame.entity;

/**
 * 已安装应用(检查更新)
 */
public class UpdataAppInfo {

	private String packagename;
	private String version;

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
