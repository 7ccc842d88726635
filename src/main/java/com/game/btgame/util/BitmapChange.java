/*
 * Image helpers used for icons. They turn a Base64 string or a resource id into a Drawable, and
 * draw four icons as a 2×2 grid on a 96×96 background. They also load an installed app's icon by
 * package name, preferring high-density variants.
 */
package com.game.btgame.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.game.btgame.R;

import java.util.List;

public class BitmapChange {

    /**
     * Base64 String 转 Drawable
     */
    public static Drawable byteToDrawable(String icon) {
        byte[] img = Base64.decode(icon.getBytes(), Base64.DEFAULT);
        Bitmap bitmap = null;
        Drawable dd = null;
        if (img != null) {
            try {
                // If decoding fails or runs out of memory, bitmap stays null, and the returned
                // drawable wraps no bitmap.
                bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            dd = new BitmapDrawable(bitmap);
        }
        return dd;
    }

    /**
     * 根据Id获取drawable
     */
    public static Drawable getDrawableById(Context context, int drawableId) {
        // A null context yields null instead of throwing.
        if (context == null){
            return null;
        }else{
            return context.getResources().getDrawable(drawableId);
        }
    }

    /**
     * 将前四个图标拼到背景图上
     */
    public static Bitmap addBitmap(List<Bitmap> bitmaps,Context context) {

        Bitmap newb = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);// 创建一个96x96的位图
        Bitmap kk = BitmapFactory.decodeResource(context.getResources(),R.drawable.bb);

        // Scales the background so its width becomes 96 pixels. For example, a 192-pixel-wide
        // image gets a scale of 0.5.
        float scale = (float) 96 / (float) kk.getWidth(); // 缩放系数
        Matrix matrix1 = new Matrix();
        matrix1.postScale(scale, scale);

        // Crops a square of side width from the top-left corner, so after scaling it is 96×96.
        // This needs the background to be at least as tall as it is wide.
        Bitmap rr = Bitmap.createBitmap(kk, 0, 0, kk.getWidth(), kk.getWidth(), matrix1, true);
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(rr, 0, 0, null);// 在 0，0coordinates，画入背景图

        // Reads exactly indices 0 to 3, so the list must hold at least four bitmaps. Any extra
        // bitmaps are ignored.
        for (int i = 0; i < 4; i++) {

            // Scales each icon to 35 pixels wide, with height scaled by the same factor. For
            // example, a 144×144 icon becomes 35×35.
            float scale1 = (float) 35 / (float) bitmaps.get(i).getWidth(); // 缩放系数
            Matrix matrix11 = new Matrix();
            matrix11.postScale(scale1, scale1);

            Bitmap r1 = Bitmap.createBitmap(bitmaps.get(i), 0, 0, bitmaps.get(i).getWidth(), bitmaps.get(i).getHeight(), matrix11, true);

            // Cells start at 10 and 48 on each axis. A 35-pixel icon therefore spans 10–45 or
            // 48–83, leaving a 3-pixel gap between icons and a 13-pixel right and bottom margin.
            switch (i) {
                case 0:
                    cv.drawBitmap(r1, 10, 10, null);
                    break;
                case 1:
                    cv.drawBitmap(r1, 48, 10, null);
                    break;
                case 2:
                    cv.drawBitmap(r1, 10, 48, null);
                    break;
                case 3:
                    cv.drawBitmap(r1, 48, 48, null);
                    break;
            }
        }
        return newb;
    }

    @SuppressLint("NewApi")
    public static Drawable getIconFromPackageName(String pkgname, Context context) {

        PackageManager pm = context.getPackageManager();
        Drawable icon = null;

        if (Build.VERSION.SDK_INT >= 15) {
            try {
                PackageInfo pkginfo = pm.getPackageInfo(pkgname, 0);
                Context otherAppCtx = context.createPackageContext(pkgname, Context.CONTEXT_IGNORE_SECURITY);
                // Tries XHIGH, then HIGH, then TV density, and returns the first drawable that
                // resolves. A density missing from the other app's resources is skipped.
                for (int displayMetrics : new int[]{DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_HIGH, DisplayMetrics.DENSITY_TV}) {
                    try {
                        Drawable d = otherAppCtx.getResources().getDrawableForDensity(pkginfo.applicationInfo.icon, displayMetrics);
                        if (d != null) {
                            icon = d;
                            return icon;
                        }
                    } catch (Resources.NotFoundException e) {
                        continue;
                    }
                }
            } catch (Exception e) {
            }
        }

        // Fallback path, also reached when any step above throws. It asks the package manager for
        // the app's standard icon.
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkgname, 128);
            icon = info.loadIcon(pm);
            return icon;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only when the package is unknown, and icon is still null here.
            return icon;
        }
    }

}
