/*
 * Holds the tab position markers "0" to "3" as reassignable string fields.
 */
package com.game.btgame.constant;

/**
 * 全局Tab选中文字
 */
public class GlobalTabText {
	public static  String TAB_INDEX_ZERO = "0";
	public static  String TAB_INDEX_ONE = "1";
	public static  String TAB_INDEX_TWO = "2";
	public static  String TAB_INDEX_THREE = "3";
}
