/*
 * Holds one local image path and decodes a scaled-down Bitmap from it the first time it is
 * requested.
 */
package com.game.btgame.imgscann;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 一张本地图片; 选中状态靠 BaseUtil.tempSelectBitmap.contains(), 所以按路径比较.
 */
public class ImageBean {
	public String imagePath;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	/** 缩略图(最长边约 200px), 解码一次后缓存 */
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, opts);
			int sample = 1;
			// Doubles the sample size while halving again would keep the longest side at 200 or
			// more, so a 1600x1200 image ends at sample 8, about 200x150. Bounds of zero or less
			// skip the loop, and a failed decode leaves bitmap null, so the next call tries again.
			while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= 200) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			bitmap = BitmapFactory.decodeFile(imagePath, opts);
		}
		return bitmap;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ImageBean)) {
			return false;
		}
		String other = ((ImageBean) o).imagePath;
		return imagePath == null ? other == null : imagePath.equals(other);
	}

	@Override
	public int hashCode() {
		return imagePath == null ? 0 : imagePath.hashCode();
	}
}
