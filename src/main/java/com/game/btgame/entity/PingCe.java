/*
 * Serializable holder of nine string fields with paired getters and setters and no conversion or
 * checks, so numeric-looking values must be parsed by callers and unset fields read null. With no
 * serialVersionUID declared, the JVM derives one from the class shape, so changing its members
 * breaks reading instances serialized before the change.
 */
package com.game.btgame.entity;

import java.io.Serializable;

public class PingCe implements Serializable{
   private String newsid;
   private String catid;
   private String title;
   private String icon;
   private String bianjipingfen;
   private String bianjidianping;
   private String updatetime;
   private String relation_game;
   private String views;
public String getNewsid() {
	return newsid;
}
public void setNewsid(String newsid) {
	this.newsid = newsid;
}
public String getCatid() {
	return catid;
}
public void setCatid(String catid) {
	this.catid = catid;
}
public String getTitle() {
	return title;
}
public void setTitle(String title) {
	this.title = title;
}
public String getIcon() {
	return icon;
}
public void setIcon(String icon) {
	this.icon = icon;
}
public String getBianjipingfen() {
	return bianjipingfen;
}
public void setBianjipingfen(String bianjipingfen) {
	this.bianjipingfen = bianjipingfen;
}
public String getBianjidianping() {
	return bianjidianping;
}
public void setBianjidianping(String bianjidianping) {
	this.bianjidianping = bianjidianping;
}
public String getUpdatetime() {
	return updatetime;
}
public void setUpdatetime(String updatetime) {
	this.updatetime = updatetime;
}
public String getRelation_game() {
	return relation_game;
}
public void setRelation_game(String relation_game) {
	this.relation_game = relation_game;
}
public String getViews() {
	return views;
}
public void setViews(String views) {
	this.views = views;
}
  
}
