/*
 * Serializable, mutable record of one entry. It holds mostly nullable Strings, plus a primitive
 * long id, an in-memory Drawable and two tag lists. It has every property of TestEntity with the
 * same names and types, and adds many more. Several look alike but are stored separately: url and
 * murl, description and Dessciption, packageName and packName, title and Name, icon and appIcon.
 * No accessor derives one value from another or falls back to a sibling, so whoever fills an
 * instance decides which field of each pair is set. Readers must check that exact field for null.
 */
package com.game.btgame.entity;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏对象
 */
public class VqsAppInfo implements Serializable {

    /**
     * Java serialization compares this value when reading. Changing it makes bytes written earlier
     * fail with InvalidClassException. Adding or removing fields while keeping the value is
     * tolerated, and fields missing from the stream are left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Flags here are Strings, not booleans: is_pay, islink, is_down, isChoice, isTop, Is_today,
     * Is_search and others. Checks must compare text and treat null as its own case.
     */
    private String is_pay;

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    /**
     * add_sdk and old_package are plain text with no link enforced between them. Setting
     * old_package does not touch packageName or packName.
     */
    private String add_sdk;

    /** 原来包 */
    private String old_package;

    private String islink;

    public String getIslink() {
        return islink;
    }

    public void setIslink(String islink) {
        this.islink = islink;
    }

    public String getOld_package() {
        return old_package;
    }

    public void setOld_package(String old_package) {
        this.old_package = old_package;
    }

    public String getAdd_sdk() {
        return add_sdk;
    }

    public void setAdd_sdk(String add_sdk) {
        this.add_sdk = add_sdk;
    }

    private String is_down;

    public String getIs_down() {
        return is_down;
    }

    public void setIs_down(String is_down) {
        this.is_down = is_down;
    }

    /**
     * 搜索次数
     */
    private String searchCount;

    /**
     * searchCount holds a count as text. Arithmetic needs parsing by the caller, and
     * Integer.parseInt throws NumberFormatException on null.
     */
    public String getSearchCount() {
        return searchCount;
    }

    public void setSearchCount(String searchCount) {
        this.searchCount = searchCount;
    }

    /** 搜索关键字 */
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * appIcon is a Drawable kept apart from the icon String, and nothing here loads one from the
     * other. An instance can carry icon text with a null Drawable, or the reverse.
     */
    private Drawable appIcon;

    public Drawable getAppIcon() {
        return appIcon;
    }

    /**
     * activity_arr is a single String. If it holds several items, splitting them is left to
     * callers, and the same holds for zixun_arr and downUrl_arr.
     */
    private String activity_arr;

    public String getActivity_arr() {
        return activity_arr;
    }

    public void setActivity_arr(String activity_arr) {
        this.activity_arr = activity_arr;
    }

    /**
     * This setter for appIcon sits away from its field and getter. It stores the given Drawable
     * reference as is, and null is accepted.
     */
    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    /**
     * setFoot_tag keeps the caller's List itself, not a copy, and getFoot_tag hands back that same
     * reference. Changes made through either side are visible to both, and null is stored and
     * returned unchanged.
     */
    private List<Foot_tag> foot_tag;

    /**
     * @return foot_tag foot_tag
     */
    public List<Foot_tag> getFoot_tag() {
        return foot_tag;
    }

    /**
     * @param foot_tag 要设置的 foot_tag
     */
    public void setFoot_tag(List<Foot_tag> foot_tag) {
        this.foot_tag = foot_tag;
    }

    /**
     * top_tag follows the same sharing rule as foot_tag: the List held is the one passed to the
     * setter.
     */
    private List<Top_tag> top_tag;

    /**
     * @return top_tag top_tag
     */
    public List<Top_tag> getTop_tag() {
        return top_tag;
    }

    /**
     * @param top_tag 要设置的 top_tag
     */
    public void setTop_tag(List<Top_tag> top_tag) {
        this.top_tag = top_tag;
    }

    private String zixun_arr;

    public String getZixun_arr() {
        return zixun_arr;
    }

    public void setZixun_arr(String zixun_arr) {
        this.zixun_arr = zixun_arr;
    }

    private String murl;

    public String getMurl() {
        return murl;
    }

    public void setMurl(String murl) {
        this.murl = murl;
    }

    private String isChoice;

    public String getIsChoice() {
        return isChoice;
    }

    public void setIsChoice(String isChoice) {
        this.isChoice = isChoice;
    }

    private String tips;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    private String activity_have;

    public String getActivity_have() {
        return activity_have;
    }

    public void setActivity_have(String activity_have) {
        this.activity_have = activity_have;
    }

    /**
     * updatetime, Inputtime and Starttime keep times as unparsed text in whatever format the
     * producer supplied. Sorting them as Strings matches time order only if every value uses one
     * fixed-width format.
     */
    private String updatetime;

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * 厂商名字
     */
    private String changshang_name;

    public String getChangshang_name() {
        return changshang_name;
    }

    public void setChangshang_name(String changshang_name) {
        this.changshang_name = changshang_name;
    }

    /** 游戏版本名 */
    private String gameversion;

    public String getGameversion() {
        return gameversion;
    }

    public void setGameversion(String gameversion) {
        this.gameversion = gameversion;
    }

    /** 游戏是否被收藏 */
    private String user_collect;

    public String getUser_collect() {
        return user_collect;
    }

    public void setUser_collect(String user_collect) {
        this.user_collect = user_collect;
    }

    /**
     * @return serialversionuid serialversionuid
     */
    public static long getSerialversionuid() {
        // This static accessor returns the constant 1L. It needs no instance and no setter changes
        // it.
        return serialVersionUID;
    }

    /**
     * downUrl_arr is separate from downUrl, downUrl_360, downUrl_cucc, downUrl_other and
     * otherDownUrl. Setting any one leaves the rest unchanged.
     */
    private String downUrl_arr;

    public String getDownUrl_arr() {
        return downUrl_arr;
    }

    public void setDownUrl_arr(String downUrl_arr) {
        this.downUrl_arr = downUrl_arr;
    }

    /**
     * 开服时间
     */
    private String Starttime;

    /**
     * 开服平台(开服商)
     */
    private String Kfname;

    /**
     * 标签
     */
    private String TagName;

    /**
     * 游戏类型
     */
    private String Type;

    /**
     * Name and title are separate fields. getName reads only Name, so an instance where only title
     * was set returns null from getName.
     */
    private String Name;

    /**
     * Dessciption and description have separate accessors. A value set through setDescription is
     * never seen by getDessciption, and the reverse is also true.
     */
    private String Dessciption;

    private String Is_today;

    private String Is_search;

    /**
     * Because id is a primitive long, an unset instance reports 0 rather than null, and that 0
     * looks the same as an id explicitly set to 0.
     */
    private long id;

    private String Inputtime;

    private String Md5Wan;

    private String ContentTag;

    private String Apkid;

    private String Intro;

    /**
     * packageName and packName are independent. Code that reads one will not see a value written
     * only to the other.
     */
    private String packageName;

    private String img;
    /**
     * 下载次数
     */
    private String downloadCount;

    /**
     * versionCode is text, so comparing codes as Strings puts "100" before "99". Numeric ordering
     * needs Integer.parseInt or Long.parseLong first.
     */
    private String versionCode;

    /**
     * 文件长度
     */
    private String FileSize;

    private String versionName;

    private String url;

    private String description;

    private String md5;

    /**
     * downloadCountStr is independent of downloadCount, and nothing here formats one into the
     * other.
     */
    private String downloadCountStr;

    /**
     * Bean introspection derives the property name starttime from getStarttime, while the field is
     * named Starttime. Tools that read fields and tools that read accessors therefore see names
     * differing in case. The same applies to Kfname, TagName, Type, Name and the other capitalized
     * fields.
     */
    public String getStarttime() {
        return Starttime;
    }

    /**
     * The field is assigned without this because the lowercase parameter is a different
     * identifier. If the parameter were spelled Starttime, it would shadow the field and the bare
     * assignment would only copy the parameter onto itself.
     */
    public void setStarttime(String starttime) {
        Starttime = starttime;
    }

    public String getKfname() {
        return Kfname;
    }

    public void setKfname(String kfname) {
        Kfname = kfname;
    }

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDessciption() {
        return Dessciption;
    }

    public void setDessciption(String dessciption) {
        Dessciption = dessciption;
    }

    public String getIs_today() {
        return Is_today;
    }

    public void setIs_today(String is_today) {
        Is_today = is_today;
    }

    public String getIs_search() {
        return Is_search;
    }

    public void setIs_search(String is_search) {
        Is_search = is_search;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getInputtime() {
        return Inputtime;
    }

    public void setInputtime(String inputtime) {
        Inputtime = inputtime;
    }

    /**
     * Md5Wan and md5 are separate fields, and setting one never updates the other.
     */
    public String getMd5Wan() {
        return Md5Wan;
    }

    public void setMd5Wan(String md5Wan) {
        Md5Wan = md5Wan;
    }

    public String getContentTag() {
        return ContentTag;
    }

    public void setContentTag(String contentTag) {
        ContentTag = contentTag;
    }

    public String getApkid() {
        return Apkid;
    }

    public void setApkid(String apkid) {
        Apkid = apkid;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String fileSize) {
        FileSize = fileSize;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return description description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description 要设置的 description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDownloadCountStr() {
        return downloadCountStr;
    }

    public void setDownloadCountStr(String downloadCountStr) {
        this.downloadCountStr = downloadCountStr;
    }

    private String detailParam;

    private String app_main_item_title;

    /**
     * 置顶
     */
    private String isTop;

    public String getDetailParam() {
        return detailParam;
    }

    public void setDetailParam(String detailParam) {
        this.detailParam = detailParam;
    }

    public String getApp_main_item_title() {
        return app_main_item_title;
    }

    public void setApp_main_item_title(String app_main_item_title) {
        this.app_main_item_title = app_main_item_title;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    private String signature;

    /**
     * thumb, img, icon and thwartwise all hold image-related text independently. No getter
     * substitutes one when another is null.
     */
    private String thumb;
    /**
     * 横向使用
     */
    private String thwartwise;

    private String pic_shiping;
    /** 视频 */
    private String youxishiping;

    private String sptype;

    /**
     * @return signature signature
     */
    public String getSignature() {
        return signature;
    }

    /**
     * @param signature 要设置的 signature
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * @return thumb thumb
     */
    public String getThumb() {
        return thumb;
    }

    /**
     * @param thumb 要设置的 thumb
     */
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * @return thwartwise thwartwise
     */
    public String getThwartwise() {
        return thwartwise;
    }

    /**
     * @param thwartwise 要设置的 thwartwise
     */
    public void setThwartwise(String thwartwise) {
        this.thwartwise = thwartwise;
    }

    /**
     * @return pic_shiping pic_shiping
     */
    public String getPic_shiping() {
        return pic_shiping;
    }

    /**
     * @param pic_shiping 要设置的 pic_shiping
     */
    public void setPic_shiping(String pic_shiping) {
        this.pic_shiping = pic_shiping;
    }

    /**
     * @return youxishiping youxishiping
     */
    public String getYouxishiping() {
        return youxishiping;
    }

    /**
     * @param youxishiping 要设置的 youxishiping
     */
    public void setYouxishiping(String youxishiping) {
        this.youxishiping = youxishiping;
    }

    /**
     * @return sptype sptype
     */
    public String getSptype() {
        return sptype;
    }

    /**
     * @param sptype 要设置的 sptype
     */
    public void setSptype(String sptype) {
        this.sptype = sptype;
    }

    /** 数据更新 */
    private String updateinfo;
    /**
     * newVersion, version, versionName and gameversion are four separate fields. None changes when
     * another does, so an update check must read the specific field the data source filled.
     */
    private String newVersion;

    public String getUpdateinfo() {
        return updateinfo;
    }

    public void setUpdateinfo(String updateinfo) {
        this.updateinfo = updateinfo;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    /**
     * From modelid through jiasu_qudao the fields match TestEntity one for one by name and type,
     * as do is_pay, islink, url and thumb above. A copy between the classes can pair each getX
     * with the matching setX.
     */
    private String modelid;

    public String getModelid() {
        return modelid;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

    private String appID;

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String pid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    private String posid;

    public String getPosid() {
        return posid;
    }

    public void setPosid(String posid) {
        this.posid = posid;
    }

    private String briefContent;

    public String getBriefContent() {
        return briefContent;
    }

    public void setBriefContent(String briefContent) {
        this.briefContent = briefContent;
    }

    private String downUrl;

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    private String packName;

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * downUrl_360, downUrl_cucc and downUrl_other hold alternative links side by side. Choosing
     * among them, and handling the case where all are null, is left to the reader.
     */
    private String downUrl_360;

    public String getDownUrl_360() {
        return downUrl_360;
    }

    public void setDownUrl_360(String downUrl_360) {
        this.downUrl_360 = downUrl_360;
    }

    private String downUrl_cucc;

    public String getDownUrl_cucc() {
        return downUrl_cucc;
    }

    public void setDownUrl_cucc(String downUrl_cucc) {
        this.downUrl_cucc = downUrl_cucc;
    }

    private String downUrl_other;

    public String getDownUrl_other() {
        return downUrl_other;
    }

    public void setDownUrl_other(String downUrl_other) {
        this.downUrl_other = downUrl_other;
    }

    private String otherDownUrl;

    public String getOtherDownUrl() {
        return otherDownUrl;
    }

    public void setOtherDownUrl(String otherDownUrl) {
        this.otherDownUrl = otherDownUrl;
    }

    private String showFileSize;

    public String getShowFileSize() {
        return showFileSize;
    }

    public void setShowFileSize(String showFileSize) {
        this.showFileSize = showFileSize;
    }

    private String downSize;

    public String getDownSize() {
        return downSize;
    }

    public void setDownSize(String downSize) {
        this.downSize = downSize;
    }

    private String pojie;

    public String getPojie() {
        return pojie;
    }

    public void setPojie(String pojie) {
        this.pojie = pojie;
    }

    private String fuzhu;

    public String getFuzhu() {
        return fuzhu;
    }

    public void setFuzhu(String fuzhu) {
        this.fuzhu = fuzhu;
    }

    private String gift;

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    private String shoufa;

    public String getShoufa() {
        return shoufa;
    }

    public void setShoufa(String shoufa) {
        this.shoufa = shoufa;
    }

    private String remen;

    public String getRemen() {
        return remen;
    }

    public void setRemen(String remen) {
        this.remen = remen;
    }

    private String zixun;

    public String getZixun() {
        return zixun;
    }

    public void setZixun(String zixun) {
        this.zixun = zixun;
    }

    /**
     * commentTotal is a count stored as text. Incrementing it means parsing, which throws
     * NumberFormatException on null or non-digit input.
     */
    private String commentTotal;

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

    public void setJiasu(String jiasu) {
        this.jiasu = jiasu;
    }

    /** 加速-渠道 */
    private String jiasu_qudao;

    /**
     * jiasu_qudao is stored apart from jiasu, so setting one leaves the other null if it was never
     * set.
     */
    public String getJiasu_qudao() {
        return jiasu_qudao;
    }

    public void setJiasu_qudao(String jiasu_qudao) {
        this.jiasu_qudao = jiasu_qudao;
    }

}
