/*
 * Describes one entry in the cleanup list: a title, an icon, a clear flag, a size and the file
 * paths the entry covers.
 */
package com.game.btgame.mobilephoneclears;

import android.graphics.drawable.Drawable;
import java.util.ArrayList;
import java.util.List;

/**
 * 垃圾清理条目
 */
public class CacheEntity {

	private String titleName;
	private Drawable icon;
	private boolean clear;
	private long cacheSize;
	private List<String> filePaths;

	public CacheEntity() {
	}

	/**
	 * Keeps the given filePaths list itself, so later addFilePath calls add to the caller's list;
	 * a null list is allowed and is replaced on the first add.
	 */
	public CacheEntity(String titleName, Drawable icon, boolean isClear, long cacheSize, List<String> filePaths) {
		this.titleName = titleName;
		this.icon = icon;
		this.clear = isClear;
		this.cacheSize = cacheSize;
		this.filePaths = filePaths;
	}

	public void addFilePath(String path) {
		// Creates the list on demand, so an entity built with the no-argument constructor can take
		// paths without any setup; adding a path never changes cacheSize.
		if (filePaths == null) {
			filePaths = new ArrayList<String>();
		}
		filePaths.add(path);
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public boolean isClear() {
		return clear;
	}

	public void setClear(boolean clear) {
		this.clear = clear;
	}

	public long getCacheSize() {
		return cacheSize;
	}

	public void setCacheSize(long cacheSize) {
		this.cacheSize = cacheSize;
	}

	public List<String> getFilePaths() {
		return filePaths;
	}

	public void setFilePaths(List<String> filePaths) {
		this.filePaths = filePaths;
	}
}
