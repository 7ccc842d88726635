/*
 * Static helpers for null and empty checks on any object or list, a throttle that keeps the last
 * request time in shared preferences, and a version comparison that decides whether an installed
 * game has a newer release. isUpdata chains isEmpty, the installed version lookup and
 * isLargeFront, so it reports an update only for a game that is installed.
 */
package com.game.btgame.util;

import android.content.Context;

import com.game.btgame.entity.VqsAppInfo;

import java.util.List;

public class OtherUtils {

	/** 主要判断Object是否为空 **/
	public static boolean isEmpty(Object object) {
		// Works on the string form, so the literal text "null" counts as empty just like a null
		// reference. Whitespace is not trimmed here, so " " is not empty, unlike in isNotEmpty.
		boolean result = true;
		if (object == null) {
			return result;
		}
		try {
			String str = String.valueOf(object);
			if (str.equals("null") || str.equals("")) {
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/*****
	 * <判断list数组是否为空>
	 *****/
	public static <T> boolean isListNotEmpty(List<T> list) {
		// Despite the variable name, true means the list is non-null and holds at least one
		// element.
		boolean empty = false;
		try {
			if (list != null) {
				if (list.size() > 0) {
					empty = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return empty;
	}

	/**
	 * 送出请求两次之间的时间间隔
	 * 
	 * @param minutes
	 * @return
	 */
	public static boolean isHlater(int minutes) {
		boolean flag = false;
		Long lastDate = SharedPreferencesUtils.getLongDate("lastReq");
		Long newDate = System.currentTimeMillis();
		// Elapsed milliseconds are compared with minutes converted to milliseconds (5 gives
		// 300000). The stored "lastReq" time is refreshed only when the interval has passed, so
		// repeated early calls keep returning false.
		if (newDate - lastDate > 1000 * 60 * minutes) {
			flag = true;
			SharedPreferencesUtils.setLongDate("lastReq",
					System.currentTimeMillis());
		}
		return flag;
	}

	/** 主要判断Object是否不为空 */
	public static boolean isNotEmpty(Object object) {
		boolean result = false;
		try {
			if (object == null) {
				return result;
			}
			// Trimmed, so a blank string such as "  " counts as empty.
			String str = String.valueOf(object).trim();
			if (str.equals("") || str.equals("null")) {
				result = false;
			} else {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/****
	 * <判断游戏是否更新>
	 ****/
	public static boolean isUpdata(VqsAppInfo vqsAppInfo, Context context) {
		boolean flag = false;
		if (!OtherUtils.isEmpty(vqsAppInfo.getNewVersion())) {
			String InstalledVersion = AppUtils.queryVersionName(
					context.getPackageManager(), vqsAppInfo.getPackName());
			if (!OtherUtils.isEmpty(InstalledVersion)) {
				if (isLargeFront(vqsAppInfo.getNewVersion(), InstalledVersion)) {
					flag = true;
				}
			}
		}
		return flag;
	}

	// 通过最新的版本号和安装上面游戏的版本号进行比较
	public static Boolean isLargeFront(String newversion, String oldversion) {
		// Strips the listed punctuation and all ASCII letters, then compares the dot-separated
		// parts as integers from the left. For example, "v1.10" against "1.9" becomes [1,10] vs
		// [1,9] and returns true.
		Boolean flag = false;
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		String versionOld = newversion.replaceAll(regEx, "");
		String versionLow = oldversion.replaceAll(regEx, "");
		String OldVersion = versionOld.replaceAll("[a-zA-Z]", "");
		String LowVersion = versionLow.replaceAll("[a-zA-Z]", "");
		String sOld[] = OldVersion.split("\\.");
		String sLow[] = LowVersion.split("\\.");
		if (sLow.length != sOld.length) {
			// With differing part counts, the loop runs over the new version's parts. If the new
			// version is longer and matches so far, as "2.1.3" vs "2.1", reading the missing third
			// part throws and true is returned; "2.1" vs "2.1.3" ends the loop and returns false.
			for (int LowIndex = 0; LowIndex < sOld.length; LowIndex++) {
				try {

					String TempOne = sOld[LowIndex];
					String TempTwo = sLow[LowIndex];
					if (Integer.valueOf(TempOne) > Integer.valueOf(TempTwo)) {
						return flag = true;
					} else if (Integer.valueOf(TempOne) < Integer
							.valueOf(TempTwo)) {
						return flag = false;
					}

				} catch (Exception e) {
					e.printStackTrace();
					// 异常就更新喽！
					return flag = true;
				}
			}
		} else {
			// With equal part counts a non-numeric part is caught and an update is reported;
			// equal versions fall through to false.
			for (int LowIndex = 0; LowIndex < sLow.length; LowIndex++) {
				try {
					if (Integer.valueOf(sLow[LowIndex]) > Integer
							.valueOf(sOld[LowIndex])) {
						return flag = false;
					} else if (Integer.valueOf(sLow[LowIndex]) < Integer
							.valueOf(sOld[LowIndex])) {
						return flag = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// 异常就更新喽！
					return flag = true;
				}
			}
		}

		return flag;
	}

}
