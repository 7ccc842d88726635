/*
 * Holds one installed app's display label and package name; AppUtils.getSysAllCrackAppInfo fills
 * one per user-installed package, with system apps and this app left out.
 */
package com.game.btgame.updataandcrackutil;

/**
 * 已安装应用(检查破解版)
 */
public class CrackAppInfo {

	private String name;
	private String packagename;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}
}
