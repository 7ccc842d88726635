/*
 * Serializable holder for one post: author, game and content fields as Strings, two image lists,
 * comments and two UI flags. hasComment is its only logic and reports whether the comment list has
 * entries; every other member stores or returns a field as is. Lists are kept by reference, not
 * copied, so callers and this object share the same list.
 */
package com.game.btgame.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子信息
 */
public class PostInfo implements Serializable {

	/**
	 * Fixed at 1L, so serialized copies stay readable when fields are added; every list element,
	 * including each CommentBean, must be serializable for writing to succeed.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String hub_id;
	private String hub_name;
	/**
	 * support, score and replyCount are Strings, so counting or sorting by them needs parsing
	 * first.
	 */
	private String support;
	private String content;
	/**
	 * creat_at is stored as the given text; nothing here parses it as a time.
	 */
	private String creat_at;
	private String content_url;
	private String user_id;
	private String user_avatar;
	private String user_nickname;
	private String user_honor;
	private String gameid;
	private String game_icon;
	private String game_title;
	private String game_briefContent;
	private String score;
	private String replyCount;
	private String murl;
	private String equipment;
	private String vedioUrl;
	/**
	 * imageUrls and images are separate lists; setting one does not fill the other.
	 */
	private List<String> imageUrls;
	private List<Image> images;
	private List<CommentBean> comments;
	/**
	 * clicked and systemMsg are not derived from any other field; both start false and change only
	 * through their setters.
	 */
	private boolean clicked;
	private boolean systemMsg;

	/** 是否有评论 */
	public boolean hasComment() {
		// Checks for null before calling isEmpty, so a post whose comments were never set returns
		// false instead of throwing; an empty list also gives false, and one entry gives true.
		return comments != null && !comments.isEmpty();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHub_id() {
		return hub_id;
	}

	public void setHub_id(String hub_id) {
		this.hub_id = hub_id;
	}

	public String getHub_name() {
		return hub_name;
	}

	public void setHub_name(String hub_name) {
		this.hub_name = hub_name;
	}

	public String getSupport() {
		return support;
	}

	public void setSupport(String support) {
		this.support = support;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreat_at() {
		return creat_at;
	}

	public void setCreat_at(String creat_at) {
		this.creat_at = creat_at;
	}

	public String getContent_url() {
		return content_url;
	}

	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getUser_honor() {
		return user_honor;
	}

	public void setUser_honor(String user_honor) {
		this.user_honor = user_honor;
	}

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getGame_icon() {
		return game_icon;
	}

	public void setGame_icon(String game_icon) {
		this.game_icon = game_icon;
	}

	public String getGame_title() {
		return game_title;
	}

	public void setGame_title(String game_title) {
		this.game_title = game_title;
	}

	public String getGame_briefContent() {
		return game_briefContent;
	}

	public void setGame_briefContent(String game_briefContent) {
		this.game_briefContent = game_briefContent;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getMurl() {
		return murl;
	}

	public void setMurl(String murl) {
		this.murl = murl;
	}

	public String getEquipment() {
		return equipment;
	}

	public void setEquipment(String equipment) {
		this.equipment = equipment;
	}

	public String getVedioUrl() {
		return vedioUrl;
	}

	public void setVedioUrl(String vedioUrl) {
		this.vedioUrl = vedioUrl;
	}

	public List<String> getImageUrls() {
		return imageUrls;
	}

	/**
	 * Stores the caller's list itself, so adding to that list afterwards changes what getImageUrls
	 * returns.
	 */
	public void setImageUrls(List<String> imageUrls) {
		this.imageUrls = imageUrls;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public List<CommentBean> getComments() {
		return comments;
	}

	/**
	 * Replacing the list here directly changes the result of hasComment.
	 */
	public void setComments(List<CommentBean> comments) {
		this.comments = comments;
	}

	public boolean isClicked() {
		return clicked;
	}

	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}

	public boolean isSystemMsg() {
		return systemMsg;
	}

	public void setSystemMsg(boolean systemMsg) {
		this.systemMsg = systemMsg;
	}
}
