/*
 * Reports root by checking a fixed list of common su locations for an existing file and stopping
 * at the first hit; an su installed anywhere else is not seen.
 */
package com.game.btgame.util;

import java.io.File;

/**
 * Root check.
 */
public class ShellCmdUtils {

	private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
			"/system/sbin/su", "/vendor/bin/su", "/su/bin/su", "/system/bin/.ext/su",
			"/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su"};

	/**
	 * True when an su binary is present. Only looks for the file (runs nothing), so it never
	 * waits on a root prompt and is false on a device without su.
	 */
	public static boolean isRoot() {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}
