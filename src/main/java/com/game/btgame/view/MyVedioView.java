/*
 * A VideoView subclass that only passes each constructor through. The four-argument constructor
 * exists in VideoView only from API 21, and @SuppressLint hides lint's warning, so it must not be
 * called on older devices.
 */
package com.game.btgame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVedioView extends VideoView{
    public MyVedioView(Context context) {
        super(context);
    }

    public MyVedioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyVedioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public MyVedioView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


}
