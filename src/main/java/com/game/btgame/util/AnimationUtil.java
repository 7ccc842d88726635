/*
 * Static helpers that start animations on a View. Some load an animation resource, force a linear
 * interpolator and optionally set a duration and listener. Others build translate animations: a
 * one-shot move, an endless back-and-forth move, and overshooting slides. stopAnimation clears
 * whatever is running and hides the view.
 */
package com.game.btgame.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 动画的操作类
 */
public class AnimationUtil {

    /**
     * 开始动画
     */
    public static void startAnimation(View iv, int resID) {
        LinearInterpolator lin = new LinearInterpolator();
        Animation operatingAnim = AnimationUtils.loadAnimation(iv.getContext(), resID);
        // Replaces whatever interpolator the resource declared, so the animation always runs at
        // constant speed.
        operatingAnim.setInterpolator(lin);
        iv.startAnimation(operatingAnim);
    }



    /**
     * 开始动画自定义DURATION
     */
    public static void startAnimation(View iv, int resID, int Duration) {
        LinearInterpolator lin = new LinearInterpolator();
        Animation operatingAnim = AnimationUtils.loadAnimation(iv.getContext(), resID);
        operatingAnim.setInterpolator(lin);
        // Overrides the duration from the resource. The value is in milliseconds.
        operatingAnim.setDuration(Duration);
        iv.startAnimation(operatingAnim);
    }

    /**
     * 开始动画自定义DURATION加自定义AnimationListener
     */
    public static void startAnimation(View iv, int resID, int Duration, Animation.AnimationListener listener) {
        // Only this overload tolerates a null view. The others dereference iv immediately.
        if (iv == null)
            return;
        LinearInterpolator lin = new LinearInterpolator();
        Animation operatingAnim = AnimationUtils.loadAnimation(iv.getContext(), resID);
        operatingAnim.setInterpolator(lin);
        operatingAnim.setAnimationListener(listener);
        operatingAnim.setDuration(Duration);
        iv.startAnimation(operatingAnim);
    }

    /**
     * 结束动画并隐藏
     */
    public static void stopAnimation(View iv) {
        // Clears the animation before hiding, so a running or filled-after transform does not
        // remain attached to the now hidden view.
        iv.clearAnimation();
        iv.setVisibility(View.GONE);
    }

    public static void startAnimation1(View iv, int time, float fromX, float fromY, float desX, float desY) {

        // The TranslateAnimation constructor takes (fromX, toX, fromY, toY), so the parameters are
        // reordered from this method's (fromX, fromY, desX, desY) signature.
        TranslateAnimation animation = new TranslateAnimation(fromX, desX, fromY, desY);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setDuration(time);
        iv.startAnimation(animation);
    }

    /**
     * @Title: startTranslateAnimation
     * @Description: 从当前位置到结束位置循环动画（来回滚动）
     * @FromX 开始位置x
     * @FromY 开始位置Y
     * @desX 结束位置X
     * @desY 结束位置Y
     */
    public static void startTranslateAnimation(View iv,float FromX,float FromY,float desX,float desY) {
        ViewUtils.setVisibility(View.VISIBLE, iv);
        TranslateAnimation mAnimation = new TranslateAnimation(FromX, desX, FromY, desY);
        mAnimation.setInterpolator(new LinearInterpolator());
        // With REVERSE mode, each repeat plays the path backwards, so the view moves from start to
        // end and back in 2000 ms legs, effectively without end.
        mAnimation.setRepeatCount(Integer.MAX_VALUE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setDuration(2000);
        iv.startAnimation(mAnimation);
    }


    public static void slideview(final View view, final float X, final float Y,final int position) {
        // X is the start offset and Y is the end offset, both horizontal. There is no vertical
        // movement.
        TranslateAnimation  animation = new TranslateAnimation(X, Y, 0.0f, 0.0f);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(300);
        animation.setStartOffset(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Moves the layout by (Y + X) times (position + 1) pixels. For example, X = 0, Y =
                // 100 and position = 1 shift the left edge by 200. The sum is truncated to int
                // before the multiply.
                int left = view.getLeft() + (int)(Y + X)*(position+1);
                int top = view.getTop();
                int width = view.getWidth();
                int height = view.getHeight();

                // Drops the translation before relayout, so only the new layout bounds decide
                // where the view is drawn.
                view.clearAnimation();
                view.layout(left, top, left + width, top + height);
            }
        });
        view.startAnimation(animation);
    }

    /**
     *   Duration  变化时间
     *  Offset  延长执行时间
     *  fillAfter  true 动画的最后一帧是保留在View上面  false 动画的最后一帧处理完以后，View会立即还原为开始状态得一帧
     */
    public static void slideview(final View view,long Duration,long Offset ,boolean fillAfter,final float fromXDelta, final float toXDelta,float fromYDelta, float toYDelta) {
        TranslateAnimation  animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(Duration);
        // Delays the start by Offset milliseconds after startAnimation is called.
        animation.setStartOffset(Offset);
        animation.setFillAfter(fillAfter);
        view.startAnimation(animation);
    }


}
