/*
 * Plain holder for one game gift entry; all fifteen fields are Strings filled only through
 * setters, with no defaults, checks or derived values.
 */
package com.game.btgame.entity;

/**
 * 游戏礼包
 */
public class GameGiftEntity {

	/**
	 * haoid and gameid are the only identifiers here, and equals and hashCode are not overridden,
	 * so two objects with the same haoid still compare unequal.
	 */
	private String haoid;
	private String gameid;
	private String gamepackage;
	private String haoname;
	private String game_icon;
	private String hao_pic;
	private String get;
	private String content;
	private String instruction;
	private String remark;
	/**
	 * endtime is stored as received; nothing here parses it or checks it against the current time.
	 */
	private String endtime;
	/**
	 * total, remain and amount are held as text, so any count that is shown or compared must be
	 * parsed first, and the caller has to handle a null or non-numeric value.
	 */
	private String total;
	private String remain;
	private String amount;
	private String murl;

	public String getHaoid() {
		return haoid;
	}

	public void setHaoid(String haoid) {
		this.haoid = haoid;
	}

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getGamepackage() {
		return gamepackage;
	}

	public void setGamepackage(String gamepackage) {
		this.gamepackage = gamepackage;
	}

	public String getHaoname() {
		return haoname;
	}

	public void setHaoname(String haoname) {
		this.haoname = haoname;
	}

	public String getGame_icon() {
		return game_icon;
	}

	public void setGame_icon(String game_icon) {
		this.game_icon = game_icon;
	}

	public String getHao_pic() {
		return hao_pic;
	}

	public void setHao_pic(String hao_pic) {
		this.hao_pic = hao_pic;
	}

	public String getGet() {
		return get;
	}

	public void setGet(String get) {
		this.get = get;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getRemain() {
		return remain;
	}

	public void setRemain(String remain) {
		this.remain = remain;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMurl() {
		return murl;
	}

	public void setMurl(String murl) {
		this.murl = murl;
	}
}
