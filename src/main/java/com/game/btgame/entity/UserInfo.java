/*
 * Serializable holder for one user's profile and account fields, all Strings, with no logic beyond
 * getters and setters.
 */
package com.game.btgame.entity;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {

	/**
	 * Kept at 1L so serialized copies remain readable after fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;

	private String userid;
	private String nickname;
	private String gender;
	private String avatar;
	/**
	 * point, amount, attentionCount, fansCount and write_num are text, so using them as numbers
	 * needs parsing and null handling by the caller.
	 */
	private String point;
	private String amount;
	private String mobile;
	private String attentionCount;
	private String fansCount;
	private String collectionGames;
	private String sign;
	private String backpic;
	private String honor;
	private String write_num;
	/**
	 * crc and sign are stored exactly as given; nothing here computes or checks them.
	 */
	private String crc;

	/**
	 * Leaves every field null; callers fill it in through setters.
	 */
	public UserInfo() {
	}

	/**
	 * Sets only userid and nickname; the other thirteen fields stay null, so code that reads
	 * avatar or gender from such an object must cope with null.
	 */
	public UserInfo(String userid, String nickname) {
		this.userid = userid;
		this.nickname = nickname;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAttentionCount() {
		return attentionCount;
	}

	public void setAttentionCount(String attentionCount) {
		this.attentionCount = attentionCount;
	}

	public String getFansCount() {
		return fansCount;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public String getCollectionGames() {
		return collectionGames;
	}

	public void setCollectionGames(String collectionGames) {
		this.collectionGames = collectionGames;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getBackpic() {
		return backpic;
	}

	public void setBackpic(String backpic) {
		this.backpic = backpic;
	}

	public String getHonor() {
		return honor;
	}

	public void setHonor(String honor) {
		this.honor = honor;
	}

	public String getWrite_num() {
		return write_num;
	}

	public void setWrite_num(String write_num) {
		this.write_num = write_num;
	}

	public String getCrc() {
		return crc;
	}

	public void setCrc(String crc) {
		this.crc = crc;
	}
}
