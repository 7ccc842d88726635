/*
 * Measures free space on primary external storage in whole MB and compares it with a download
 * size, and finds the root of a removable volume.
 */
package com.game.btgame.util;

import android.os.Environment;
import android.os.StatFs;

import org.xutils.x;

import java.io.File;

/**
 * Free space of the shared storage, and the removable card if there is one.
 */
public class SDCardUtils {

	/** Below this many MB left after the download, space counts as low. */
	private static final long LOW_MARGIN_MB = 200;

	private static long freeMb() {
		try {
			StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
			return fs.getAvailableBytes() / 1024 / 1024;
		} catch (Exception e) {
			// A failed query counts as 0 MB free, so both size checks then report too little
			// space.
			return 0;
		}
	}

	/** True when a download of mb MB does not fit: it is refused. */
	public static boolean isSDFreeSizeSS(int mb) {
		return freeMb() < mb;
	}

	/** True when it fits but leaves little room: a warning. */
	public static boolean isSDFreeSizeS(int mb) {
		// Example: a 100 MB download with 250 MB free passes isSDFreeSizeSS but fails here, since
		// 250 < 300.
		return freeMb() < mb + LOW_MARGIN_MB;
	}

	/** The root of a removable card, or null. */
	public static File getOutsideStoragePath() {
		try {
			for (File dir : x.app().getExternalFilesDirs(null)) {
				if (dir != null && Environment.isExternalStorageRemovable(dir)) {
					String path = dir.getAbsolutePath();
					int i = path.indexOf("/Android/");
					// Cuts off the app-specific part, so /storage/card/Android/data/... becomes
					// /storage/card; the first removable volume found wins.
					return new File(i > 0 ? path.substring(0, i) : path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
