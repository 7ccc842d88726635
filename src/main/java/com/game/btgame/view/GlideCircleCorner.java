/*
 * A Glide transformation that redraws a bitmap with rounded corners, taking the radius in dp and
 * converting it to pixels with the system display density.
 */
package com.game.btgame.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideCircleCorner extends BitmapTransformation {

    /** Each instance keeps its own radius (10dp and 4dp transforms are used side by side). */
    private float radius = 0f;
    
    public GlideCircleCorner(Context context) {
        this(context, 4);
    }

    public GlideCircleCorner(Context context, int dp) {
        super(context);
        // Uses the system density, not the context's: at density 2.0 the default 4 dp becomes an 8
        // px radius.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    public String getId() {
        // The rounded radius is part of the cache key, so results for different radii are cached
        // apart; an 8 px radius gives the class name followed by "8".
        return getClass().getName() + Math.round(radius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap sourse) {
        if (sourse == null)
            return null;

        // The output keeps the source size and ignores outWidth and outHeight. A pooled bitmap is
        // reused when one is available, otherwise a new one is made, and the source is painted
        // only inside the rounded rectangle.
        Bitmap result = pool.get(sourse.getWidth(), sourse.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(sourse.getWidth(), sourse.getHeight(), Bitmap.Config.ARGB_8888);
        }
        
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(sourse, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rectF = new RectF(0f, 0f, sourse.getWidth(), sourse.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;

    }

}
