/*
 * Measures and deletes files by path. Sizes are summed recursively, and a path that does not exist
 * counts as 0 because listFiles returns null for it.
 */
package com.game.btgame.util;

import java.io.File;
import java.util.List;

/**
 * File sizes and removal.
 */
public class FileUtils {

	/** Size of a file, or of everything under a folder; 0 when missing. */
	public static long getFileOrDirSize(String path) {
		return path == null ? 0 : size(new File(path));
	}

	private static long size(File file) {
		// A missing path is neither a file nor a folder; listFiles then returns null, so its size
		// is 0.
		if (file.isFile()) {
			return file.length();
		}
		long total = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				// The recursion goes down every subfolder.
				total += size(f);
			}
		}
		return total;
	}

	public static long getListFileSize(List<String> paths) {
		long total = 0;
		if (paths != null) {
			for (String p : paths) {
				total += getFileOrDirSize(p);
			}
		}
		return total;
	}

	public static void deleteFile(String path) {
		if (path != null) {
			File f = new File(path);
			// Directories are left alone; deleteAllFile empties them.
			if (f.isFile()) {
				f.delete();
			}
		}
	}

	/** Deletes everything inside the folder, keeping the folder. */
	public static void deleteAllFile(String dir) {
		if (dir == null) {
			return;
		}
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					// Children go first because File.delete only removes empty folders.
					deleteAllFile(f.getAbsolutePath());
				}
				f.delete();
			}
		}
	}

	public static boolean isApkFile(String name) {
		// Case-insensitive, so "GAME.APK" matches.
		return name != null && name.toLowerCase(java.util.Locale.US).endsWith(".apk");
	}

	public static boolean isFileExists(String path) {
		return path != null && new File(path).exists();
	}
}
