/*
 * Plain holder for one search result row; every field is a String kept exactly as set, with no
 * parsing.
 */
package com.game.btgame.entity;

/**
 * 360搜索结果
 */
public class Search360Info {

	private String logo_url;
	private String down_url;
	/**
	 * download_times and size are text, so any sort by popularity or size must parse them and cope
	 * with null.
	 */
	private String download_times;
	private String single_word;
	private String size;
	private String name;
	/**
	 * Holds both id and apkid; they are set separately, and nothing here keeps them in step.
	 */
	private String id;
	private String apkid;

	public String getLogo_url() {
		return logo_url;
	}

	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}

	public String getDown_url() {
		return down_url;
	}

	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}

	public String getDownload_times() {
		return download_times;
	}

	public void setDownload_times(String download_times) {
		this.download_times = download_times;
	}

	public String getSingle_word() {
		return single_word;
	}

	public void setSingle_word(String single_word) {
		this.single_word = single_word;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApkid() {
		return apkid;
	}

	public void setApkid(String apkid) {
		this.apkid = apkid;
	}
}
