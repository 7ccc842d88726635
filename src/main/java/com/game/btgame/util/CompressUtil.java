/*
 * Shrinks a picked photo for upload in two steps: ratioCompress decodes it scaled down by a power
 * of two, then saveMyBitmap writes that bitmap as JPEG into a temp folder on external storage. The
 * caller uploads the returned File, which holds the image only when the write succeeded.
 */
package com.game.btgame.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinking picked images before upload.
 */
public class CompressUtil {

	/** Longest side, in pixels, of a compressed image. */
	private static final int MAX_SIDE = 1280;

	/** The image at path, decoded at a power-of-two scale so its longest side is about MAX_SIDE or less. */
	public static Bitmap ratioCompress(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated; an unreadable file leaves them at -1, so sample stays 1.
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// For 4000x3000, the checks 4000, 2000 and 1000 end with sample 4, which decodes a
		// 1000x750 bitmap.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * Saves the bitmap as JPEG to <external storage>/temp/name and returns that file (not written
	 * when the bitmap is null or the write fails).
	 */
	public static File saveMyBitmap(String name, Bitmap bitmap) {
		File dir = new File(Environment.getExternalStorageDirectory(), "temp");
		dir.mkdirs();
		File file = new File(dir, name);
		if (bitmap == null) {
			return file;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 80 gives up some detail for a smaller upload.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}
}
