/*
 * Plain holder for one welfare item, with fourteen String fields and an img list, filled only
 * through setters and never checked.
 */
package com.game.btgame.entity;

import java.util.List;

/**
 * 福利
 */
public class Welfare {

	private String goods_id;
	/**
	 * type is a String, so any branching on the kind of item must compare its text.
	 */
	private String type;
	private String goods_name;
	/**
	 * goods_pic and goods_picture are separate fields; nothing here derives one from the other.
	 */
	private String goods_pic;
	private String goods_picture;
	private String goods_content;
	private String goods_introduce;
	/**
	 * amount and remain are text, so comparing them, for example to tell whether any items are
	 * left, needs parsing and null handling by the caller.
	 */
	private String amount;
	private String end_time;
	private String remain;
	private String murl;
	private String exchangeCode;
	/**
	 * exchangeCode and password are kept as plain Strings exactly as set, and their getters return
	 * them unchanged.
	 */
	private String password;
	private String goods_log_id;
	private List<String> img;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_pic() {
		return goods_pic;
	}

	public void setGoods_pic(String goods_pic) {
		this.goods_pic = goods_pic;
	}

	public String getGoods_picture() {
		return goods_picture;
	}

	public void setGoods_picture(String goods_picture) {
		this.goods_picture = goods_picture;
	}

	public String getGoods_content() {
		return goods_content;
	}

	public void setGoods_content(String goods_content) {
		this.goods_content = goods_content;
	}

	public String getGoods_introduce() {
		return goods_introduce;
	}

	public void setGoods_introduce(String goods_introduce) {
		this.goods_introduce = goods_introduce;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getRemain() {
		return remain;
	}

	public void setRemain(String remain) {
		this.remain = remain;
	}

	public String getMurl() {
		return murl;
	}

	public void setMurl(String murl) {
		this.murl = murl;
	}

	public String getExchangeCode() {
		return exchangeCode;
	}

	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getGoods_log_id() {
		return goods_log_id;
	}

	public void setGoods_log_id(String goods_log_id) {
		this.goods_log_id = goods_log_id;
	}

	public List<String> getImg() {
		return img;
	}

	/**
	 * Stores the caller's list itself, so later edits to that list change what getImg returns.
	 */
	public void setImg(List<String> img) {
		this.img = img;
	}
}
