/*
 * Serializable holder for one comment: a flag string telling whether a comment id exists, the id,
 * the text, and the UserInfo of the writer and of the user replied to. There is no logic; every
 * field stays null until its setter runs.
 */
package com.game.btgame.entity;

import java.io.Serializable;

public class CommentBean implements  Serializable{

	/**
	 * Fixed so that serialized instances stay readable across compatible changes; the two UserInfo
	 * objects must be Serializable too, or writing a non-null one throws NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;
	private String isHaveCommentId;//判断是都有评论id 0无1有
	private String commentId;//评论id
	private String commentContent;//评论内容
	private UserInfo replyUser;//评论人信息
	private UserInfo replyToUser;//被评论人信息
	
	
	
	public CommentBean() {
		
	}
	
	public String getIsHaveCommentId() {
		return isHaveCommentId;
	}

	public void setIsHaveCommentId(String isHaveCommentId) {
		this.isHaveCommentId = isHaveCommentId;
	}

	public String getCommentId() {
		return commentId;
	}
	
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	
	public String getCommentContent() {
		return commentContent;
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
	public UserInfo getReplyUser() {
		return replyUser;
	}
	public void setReplyUser(UserInfo replyUser) {
		this.replyUser = replyUser;
	}
	public UserInfo getReplyToUser() {
		return replyToUser;
	}
	public void setReplyToUser(UserInfo replyToUser) {
		this.replyToUser = replyToUser;
	}
	
	

}
