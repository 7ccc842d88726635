/*
 * Wraps Glide to load network and local images into ImageViews, each with gray_bg as placeholder
 * and error image. getInstance keeps one shared instance bound to the Context passed on the first
 * call, and contexts passed on later calls are ignored. The public constructor can still make
 * separate instances.
 */
package com.game.btgame.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.game.btgame.R;
import com.game.btgame.view.GlideCircleCorner;
import com.game.btgame.view.GlideCircleTransfrom;

public class ImageUtil {
    private Context mContext;
    private static volatile ImageUtil mImageUtil;

    public ImageUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * instance, and the check inside the lock stops two threads from each creating one.
     */
    public static ImageUtil getInstance(Context context) {
        if (null == mImageUtil) {
            synchronized (ImageUtil.class) {
                if (null == mImageUtil) {
                    mImageUtil = new ImageUtil(context);
                }
            }
        }

        return mImageUtil;
    }

    /**
     * DiskCacheStrategy.SOURCE caches the original downloaded data, and crossFade fades in from
     * the placeholder.
     */
    public void loadUrlImage(String url, ImageView img) {
        Glide.with(mContext).
                load(url).
                placeholder(R.drawable.gray_bg).
                error(R.drawable.gray_bg).
                diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade().
                into(img);
    }
    public void loadUrlCircleImage(String url, ImageView img) {
        Glide.with(mContext)
                .load(url)
                .placeholder(R.drawable.gray_bg).
                error(R.drawable.gray_bg)
                .bitmapTransform(new GlideCircleTransfrom(mContext))//圆图
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .into(img);
    }

    public void loadUrlCircleCornerImage(String url, ImageView img) {
        Glide.with(mContext).load(url).placeholder(R.drawable.gray_bg)
                .error(R.drawable.gray_bg)
                .bitmapTransform(new GlideCircleCorner(mContext))//圆角
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade()
                .centerCrop().into(img);
    }

    /**
     * 加载本地图片
     * @param urlPath
     * @param view
     */
    public void loadLocalImage(String urlPath, ImageView view) {
        Glide.with(mContext)
                .load("file://" + urlPath)
                .placeholder(R.drawable.gray_bg)
                .error(R.drawable.gray_bg)
                .crossFade()
                .into(view);
    }

    public void loadLocalImagethumbnail(String urlPath, ImageView view) {
        // thumbnail(0.5f) shows a half-size version first while the full image loads.
        Glide.with(mContext)
                .load("file://" + urlPath)
                .placeholder(R.drawable.gray_bg)
                .error(R.drawable.gray_bg)
                .thumbnail(0.5f)
                .crossFade()
                .into(view);
    }
    /**
     * 加载网络图片
     * @param urlPath
     * @param view
     */
    public void loadUrlImageASBitmap(String urlPath, ImageView view) {
        // asBitmap decodes a still bitmap, so an animated GIF shows one frame; no crossFade or
        // disk strategy is set here.
        Glide.with(mContext)
                .load(urlPath)
                .asBitmap()
                .placeholder(R.drawable.gray_bg)
                .error(R.drawable.gray_bg)
                .into(view);
    }
}
