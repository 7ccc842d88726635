/*
 * Holds one reply in a post thread: string fields, two boolean flags, the poster's UserInfo, image
 * lists and nested CommentBean entries, all Serializable together. Three constructors fill
 * different subsets of the strings. Fields they all skip, such as floor, commentId, postAuthorId
 * and replyToUserid, stay null until their setters run, and both booleans start false. Accessors
 * store and return references as given, with no parsing or checks.
 */
package com.game.btgame.entity;

import java.io.Serializable;
import java.util.List;

public class ReplyInfo implements Serializable{
	

	/**
	 * Fixed so serialized instances stay readable across compatible changes; UserInfo, Image and
	 * the CommentBean entries held here must be Serializable as well, or writing a non-null one
	 * throws NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;
	private String replyid;   //回复id，
	private String replyUserid;//回复人id
	private String replyUserName;//回复人昵称,
	private String replyTouserNick;//被回复人昵称,
	private String replyUserIcon;//回复人头像,
	private String replyTime;//回复时间,
	private String replyClient;//回复终端类型（ios、android）,
	private String replyContent;//回复内容,
	private String replyPraisenum;//回复被赞次数,
	private String replyToUserid;//被回复人id
	private String postsId;//帖子id,
	private String categoryId;//小分区id
	private String floor;//楼层
	
	
	private String commentId;//评论id(有带评论id，无则为空)
	private String postAuthorId;//楼主id
	private String replyCount;//回复数
	private String replyUserHonor;//回复者荣誉
	
	//判断是否是回复楼主，默认不是
	private boolean isReplytoUser=false;
	
	private boolean click;//是否已点赞(true已点赞)

	private UserInfo userInfoEntity;//发帖人所有信息
	private List<Image> images;
	private List<String> imageurls;
	
	public ReplyInfo() {
	}
	/**
	 * Leaves replyTouserNick, replyUserHonor, images, imageurls and replyCount null; every
	 * parameter is a String, so swapped arguments compile without error.
	 */
	public ReplyInfo(String replyid, String replyUserid, String replyUserName, String replyUserIcon,
			String replyTime, String replyClient, String replyContent, String replyPraisenum, String postsId,
			String categoryId) {
		this.replyid = replyid;
		this.replyUserid = replyUserid;
		this.replyUserName = replyUserName;
		this.replyUserIcon = replyUserIcon;
		this.replyTime = replyTime;
		this.replyClient = replyClient;
		this.replyContent = replyContent;
		this.replyPraisenum = replyPraisenum;
		this.postsId = postsId;
		this.categoryId = categoryId;
	}
	/**
	 * Same as the ten-argument form, plus replyTouserNick as the last argument.
	 */
	public ReplyInfo(String replyid, String replyUserid, String replyUserName, String replyUserIcon, String replyTime,
			String replyClient, String replyContent, String replyPraisenum, String postsId, String categoryId,
			String replyTouserNick) {
		this.replyid = replyid;
		this.replyUserid = replyUserid;
		this.replyUserName = replyUserName;
		this.replyUserIcon = replyUserIcon;
		this.replyTime = replyTime;
		this.replyClient = replyClient;
		this.replyContent = replyContent;
		this.replyPraisenum = replyPraisenum;
		this.postsId = postsId;
		this.categoryId = categoryId;
		this.replyTouserNick = replyTouserNick;
	}

	/**
	 * Takes replyUserHonor fourth, before the icon, while the other constructors take the icon
	 * fourth; mixing up the orders silently swaps honor and icon. imgurls is stored in imageurls
	 * and replycount in replyCount, and replyTouserNick stays null.
	 */
	public ReplyInfo(String replyid, String replyUserid, String replyUserName, String replyUserHonor,
	          String replyUserIcon, String replyTime, String replyClient, String replyContent,
	          String replyPraisenum, String postsId,String categoryId,List<Image> images,List<String> imgurls,String replycount) {
		this.replyid = replyid;
		this.replyUserid = replyUserid;
		this.replyUserName = replyUserName;
		this.replyUserIcon = replyUserIcon;
		this.replyTime = replyTime;
		this.replyClient = replyClient;
		this.replyContent = replyContent;
		this.replyPraisenum = replyPraisenum;
		this.postsId = postsId;
		this.categoryId = categoryId;
		// The caller's list objects are kept as they are, so later changes to them show through
		// this reply.
		this.images = images;
		this.imageurls = imgurls;
		this.replyUserHonor = replyUserHonor;
		this.replyCount = replycount;

	}
	
	

	public String getFloor() {
		return floor;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public String getReplyCount() {
		return replyCount;
	}
	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}
	public String getReplyUserHonor() {
		return replyUserHonor;
	}
	public void setReplyUserHonor(String replyUserHonor) {
		this.replyUserHonor = replyUserHonor;
	}
	public UserInfo getUserInfoEntity() {
		return userInfoEntity;
	}
	public void setUserInfoEntity(UserInfo userInfoEntity) {
		this.userInfoEntity = userInfoEntity;
	}
	public String getPostAuthorId() {
		return postAuthorId;
	}
	public void setPostAuthorId(String postAuthorId) {
		this.postAuthorId = postAuthorId;
	}
	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public String getReplyToUserid() {
		return replyToUserid;
	}
	public void setReplyToUserid(String replyToUserid) {
		this.replyToUserid = replyToUserid;
	}
	/**
	 * Null until setCommentBeans runs, so getCommentBeans returns null rather than an empty list
	 * for replies built by the constructors.
	 */
	private List<CommentBean> commentBeans;
	
	
	
	public List<CommentBean> getCommentBeans() {
		return commentBeans;
	}
	public void setCommentBeans(List<CommentBean> commentBeans) {
		// Keeps the caller's list reference; adding to it afterwards changes this reply's comments
		// too.
		this.commentBeans = commentBeans;
	}
	public List<String> getImageurls() {
		return imageurls;
	}

	public void setImageurls(List<String> imageurls) {
		this.imageurls = imageurls;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	

	public String getReplyTouserNick() {
		return replyTouserNick;
	}

	public void setReplyTouserNick(String replyTouserNick) {
		this.replyTouserNick = replyTouserNick;
	}

	public boolean isReplytoUser() {
		return isReplytoUser;
	}

	public void setReplytoUser(boolean isReplytoUser) {
		this.isReplytoUser = isReplytoUser;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getReplyUserid() {
		return replyUserid;
	}

	public void setReplyUserid(String replyUserid) {
		this.replyUserid = replyUserid;
	}

	public String getReplyid() {
		return replyid;
	}

	public void setReplyid(String replyid) {
		this.replyid = replyid;
	}

	public String getPostsId() {
		return postsId;
	}

	public void setPostsId(String postsId) {
		this.postsId = postsId;
	}

	public String getReplyUserName() {
		return replyUserName;
	}

	public void setReplyUserName(String replyUserName) {
		this.replyUserName = replyUserName;
	}

	public String getReplyUserIcon() {
		return replyUserIcon;
	}

	public void setReplyUserIcon(String replyUserIcon) {
		this.replyUserIcon = replyUserIcon;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public String getReplyClient() {
		return replyClient;
	}

	public void setReplyClient(String replyClient) {
		this.replyClient = replyClient;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getReplyPraisenum() {
		return replyPraisenum;
	}

	public void setReplyPraisenum(String replyPraisenum) {
		this.replyPraisenum = replyPraisenum;
	}
	
	

}
