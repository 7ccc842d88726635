/*
 * Plain holder for one installed app: package name, display name, an icon kept both as a String
 * and as a Drawable, a package size and two boolean flags, each with a getter and setter. There is
 * no logic, so the values are whatever callers set; the booleans start false and packageSize
 * starts at 0.
 */
package com.game.btgame.appuninstalls;

import android.graphics.drawable.Drawable;

/**
 * 已安装应用
 */
public class InstalledAppInfo {

	private String packageName;
	private String appName;
	private String appIcon;
	private Drawable drawIcon;
	/**
	 * Stored as given; no unit is fixed here.
	 */
	private long packageSize;
	private boolean seleteUnInstall;
	private boolean clikUnInstall;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public Drawable getDrawIcon() {
		return drawIcon;
	}

	public void setDrawIcon(Drawable drawIcon) {
		this.drawIcon = drawIcon;
	}

	public long getPackageSize() {
		return packageSize;
	}

	public void setPackageSize(long packageSize) {
		this.packageSize = packageSize;
	}

	public boolean isSeleteUnInstall() {
		return seleteUnInstall;
	}

	public void setSeleteUnInstall(boolean seleteUnInstall) {
		this.seleteUnInstall = seleteUnInstall;
	}

	public boolean isClikUnInstall() {
		return clikUnInstall;
	}

	public void setClikUnInstall(boolean clikUnInstall) {
		this.clikUnInstall = clikUnInstall;
	}
}
