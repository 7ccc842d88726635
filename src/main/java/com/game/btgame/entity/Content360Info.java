/*
 * Plain holder for a detail record; all seven fields are Strings with no conversion, so size and
 * version_name come back exactly as they were set.
 */
package com.game.btgame.entity;

/**
 * 360详情
 */
public class Content360Info {

	private String apkid;
	private String brief;
	private String corp;
	private String name;
	/**
	 * size is text, not a number, so callers that compare or sum sizes must parse it themselves
	 * and handle null.
	 */
	private String size;
	private String trumb;
	private String version_name;

	public String getApkid() {
		return apkid;
	}

	public void setApkid(String apkid) {
		this.apkid = apkid;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getCorp() {
		return corp;
	}

	public void setCorp(String corp) {
		this.corp = corp;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getTrumb() {
		return trumb;
	}

	public void setTrumb(String trumb) {
		this.trumb = trumb;
	}

	public String getVersion_name() {
		return version_name;
	}

	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}
}
