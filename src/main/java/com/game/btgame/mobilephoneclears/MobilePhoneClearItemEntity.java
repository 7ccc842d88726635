/*
 * Mutable model for one group of the cache-clean list: title, icon resource, sizes, a selection
 * flag, a state code and the CacheEntity children. MobilePhoneChearViewHolder reads it to draw the
 * group row and changes its clear flags and selectSize on taps, while MobilePhoneClearAdapter
 * reads its child list.
 */
package com.game.btgame.mobilephoneclears;

import java.util.List;

/**
 * 手机缓存垃圾清理ListView组项item的实体类
 */
public class MobilePhoneClearItemEntity {
    private String titleName;//组项标题
    private int iconRes;//组项Icon
    private long totalSize;//组项要清理的暂时缓存大小
    private long selectSize;//当前组项被选择要清理的大小
    private boolean isClear;//组项是否被选中要清理
    private int id;//组项的identify
    private List<CacheEntity> cacheEntityList;//组项所对应自己的子项

    /**
     * Drives the row's display: 0 scanning, 1 scanned, 2 clearing, 3 cleared. Neither constructor
     * sets it, so a new entity starts at 0.
     */
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * getIconRes and getIcon read the same field, as do setIconRes and setIcon.
     */
    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * @param id             标示ID
     * @param titleName      组项标题
     * @param totalSize      组项要清理的总大小
     * @param cacheEntityList 组项的子项
     */
    public MobilePhoneClearItemEntity(int id, String titleName, int icon, long selectSize, boolean isClear, long totalSize, List<CacheEntity> cacheEntityList) {
        this.id = id;
        this.titleName = titleName;
        this.iconRes = icon;
        this.selectSize = selectSize;
        this.isClear = isClear;
        this.totalSize = totalSize;
        // The list is stored as given, not copied, so the caller and this entity share it.
        this.cacheEntityList = cacheEntityList;
    }

    public MobilePhoneClearItemEntity() {
    }

    public List<CacheEntity> getCacheEntityList() {
        return cacheEntityList;
    }

    public void setCacheEntityList(List<CacheEntity> cacheEntityList) {
        this.cacheEntityList = cacheEntityList;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getIcon() {
        return iconRes;
    }

    public void setIcon(int icon) {
        this.iconRes = icon;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        // Adds to the running total instead of replacing it: two calls with 100 and 50 on a fresh
        // entity leave 150.
        this.totalSize += totalSize;
    }

    public long getSelectSize() {
        return selectSize;
    }

    public void setSelectSize(long selectSize) {
        // The group row's onClick stores the last selection change here, which can be negative.
        this.selectSize = selectSize;
    }

    public boolean isClear() {
        return isClear;
    }

    public void setClear(boolean isClear) {
        this.isClear = isClear;
    }
}
