/*
 * Mutable holder for one app entry whose values are all Strings. Each value starts as null and
 * changes only through its setter, and each getter returns the last reference stored. There is no
 * constructor logic, no validation and no derived value. Every property here has a getter and
 * setter of the same name and type in VqsAppInfo, so values can be copied across one pair at a
 * time. Unlike VqsAppInfo, this class does not implement Serializable.
 */
package com.game.btgame.entity;

/**
 * 测试实体类
 */
public class TestEntity {

    /**
     * No format or range is checked on modelid or any other field, so callers must test the text
     * themselves, including for null.
     */
    private String modelid;
    private String url;
    private String islink;
    /**
     * appID is plain text. It is not linked to the long id held in VqsAppInfo, and neither setter
     * affects the other.
     */
    private String appID;
    private String icon;
    private String thumb;
    private String title;
    private String pid;
    private String posid;
    private String briefContent;
    private String downUrl;
    private String packName;
    /**
     * version is kept as text, so ordering two versions needs parsing by the caller: as Strings,
     * "10" sorts before "9".
     */
    private String version;
    /**
     * downUrl, downUrl_360, downUrl_cucc, downUrl_other and otherDownUrl are five separate fields.
     * Setting one leaves the others unchanged, and picking which link to use is up to the reader.
     */
    private String downUrl_360;
    private String downUrl_cucc;
    private String downUrl_other;
    private String otherDownUrl;
    /**
     * showFileSize and downSize are stored exactly as given, with no unit or number handling, so a
     * null or non-numeric value passes through unchanged.
     */
    private String showFileSize;
    private String downSize;
    /**
     * is_pay and islink are Strings, not booleans, so callers must compare the text, and null is a
     * separate case from any flag value.
     */
    private String is_pay;
    private String pojie;
    private String fuzhu;
    private String gift;
    private String shoufa;
    private String remen;
    private String zixun;
    /**
     * commentTotal is a count held as text. Adding to it means parsing first, and Integer.parseInt
     * throws NumberFormatException on null or non-digit input.
     */
    private String commentTotal;

    public String getModelid() {
        return modelid;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIslink() {
        return islink;
    }

    public void setIslink(String islink) {
        this.islink = islink;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getBriefContent() {
        return briefContent;
    }

    public void setBriefContent(String briefContent) {
        this.briefContent = briefContent;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownUrl_360() {
        return downUrl_360;
    }

    public void setDownUrl_360(String downUrl_360) {
        this.downUrl_360 = downUrl_360;
    }

    public String getDownUrl_cucc() {
        return downUrl_cucc;
    }

    public void setDownUrl_cucc(String downUrl_cucc) {
        this.downUrl_cucc = downUrl_cucc;
    }

    public String getDownUrl_other() {
        return downUrl_other;
    }

    public void setDownUrl_other(String downUrl_other) {
        this.downUrl_other = downUrl_other;
    }

    public String getOtherDownUrl() {
        return otherDownUrl;
    }

    public void setOtherDownUrl(String otherDownUrl) {
        this.otherDownUrl = otherDownUrl;
    }

    public String getShowFileSize() {
        return showFileSize;
    }

    public void setShowFileSize(String showFileSize) {
        this.showFileSize = showFileSize;
    }

    public String getDownSize() {
        return downSize;
    }

    public void setDownSize(String downSize) {
        this.downSize = downSize;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getPojie() {
        return pojie;
    }

    public void setPojie(String pojie) {
        this.pojie = pojie;
    }

    public String getFuzhu() {
        return fuzhu;
    }

    public void setFuzhu(String fuzhu) {
        this.fuzhu = fuzhu;
    }

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public String getShoufa() {
        return shoufa;
    }

    public void setShoufa(String shoufa) {
        this.shoufa = shoufa;
    }

    public String getRemen() {
        return remen;
    }

    public void setRemen(String remen) {
        this.remen = remen;
    }

    public String getZixun() {
        return zixun;
    }

    public void setZixun(String zixun) {
        this.zixun = zixun;
    }

    public String getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(String commentTotal) {
        this.commentTotal = commentTotal;
    }

    /** 加速 */
    private String jiasu;

    public String getJiasu() {
        return jiasu;
    }

    /**
     * jiasu and jiasu_qudao sit after the other accessors but follow the same rule: each is null
     * until set and is replaced outright by every setter call, including a call with null.
     */
    public void setJiasu(String jiasu) {
        this.jiasu = jiasu;
    }

    /** 加速-渠道 */
    private String jiasu_qudao;

    public String getJiasu_qudao() {
        return jiasu_qudao;
    }

    public void setJiasu_qudao(String jiasu_qudao) {
        this.jiasu_qudao = jiasu_qudao;
    }
}
