/*
 * Plain holder for one entry in a follow or fan list; all six fields are Strings that stay null
 * until set.
 */
package com.game.btgame.entity;

/**
 * 关注/粉丝
 */
public class UserGuan {

	private String userid;
	private String avatar;
	private String nickname;
	/**
	 * is_attention is a String flag, so callers test its text rather than a boolean and must
	 * handle null.
	 */
	private String is_attention;
	private String gender;
	/**
	 * collectionGames is a single String, not a list; nothing here splits it.
	 */
	private String collectionGames;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIs_attention() {
		return is_attention;
	}

	public void setIs_attention(String is_attention) {
		this.is_attention = is_attention;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getCollectionGames() {
		return collectionGames;
	}

	public void setCollectionGames(String collectionGames) {
		this.collectionGames = collectionGames;
	}
}
