/*
 * Glide transformation that draws the centre square of the source through a bitmap shader as an
 * anti-aliased circle. The result's side is always the source's shorter side, whatever outWidth
 * and outHeight ask for.
 */
package com.game.btgame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transform that crops the bitmap to a circle (the middle square of the image).
 * GlideCircleCorner is the rounded-corner sibling.
 */
public class GlideCircleTransfrom extends BitmapTransformation {

	public GlideCircleTransfrom(Context context) {
		super(context);
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		if (toTransform == null) {
			return null;
		}
		int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
		int x = (toTransform.getWidth() - size) / 2;
		// Example: a 200x100 source gives size 100, x 50 and y 0, so the shader is shifted 50 px
		// left to show the middle.
		int y = (toTransform.getHeight() - size) / 2;

		// Reuses a bitmap from Glide's pool when one of this size is free, otherwise allocates a
		// new one.
		Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		if (x != 0 || y != 0) {
			Matrix matrix = new Matrix();
			matrix.setTranslate(-x, -y);
			shader.setLocalMatrix(matrix);
		}
		paint.setShader(shader);
		paint.setAntiAlias(true);
		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);
		return result;
	}

	@Override
	public String getId() {
		// Glide uses this id in its cache keys; every instance shares the class name because they
		// all draw the same way.
		return getClass().getName();
	}
}
