package com.sydera.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 下载记录: one per app (label = app id), kept in xUtils' database.
 */
@Table(name = "download")
public class DownloadInfo {

	@Column(name = "id", isId = true)
	private long id;

	@Column(name = "label")
	private String label;

	@Column(name = "name")
	private String name;

	@Column(name = "icon")
	private String icon;

	@Column(name = "url")
	private String url;

	@Column(name = "packagename")
	private String packagename;

	@Column(name = "fileSavePath")
	private String fileSavePath;

	@Column(name = "progress")
	private int progress;

	@Column(name = "statevalue")
	private int statevalue;

	@Column(name = "downloadNO")
	private int downloadNO;

	@Column(name = "isWDJ")
	private String isWDJ;

	@Column(name = "pid")
	private String pid;

	@Column(name = "posid")
	private String posid;

	@Column(name = "mD5W")
	private String mD5W;

	@Column(name = "bid")
	private String bid;

	public DownloadInfo() {
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getStatevalue() {
		return statevalue;
	}

	public void setStatevalue(int statevalue) {
		this.statevalue = statevalue;
	}

	public void setDownloadNO(int downloadNO) {
		this.downloadNO = downloadNO;
	}

	public String getIsWDJ() {
		return isWDJ;
	}

	public void setIsWDJ(String isWDJ) {
		this.isWDJ = isWDJ;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPosid() {
		return posid;
	}

	public void setPosid(String posid) {
		this.posid = posid;
	}

	public String getmD5W() {
		return mD5W;
	}

	public void setmD5W(String mD5W) {
		this.mD5W = mD5W;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}
}
