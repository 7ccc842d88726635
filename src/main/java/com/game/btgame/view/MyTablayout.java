/*
 * A TabLayout subclass that only forwards the three standard constructors and adds no behaviour,
 * so it acts exactly like the support library TabLayout.
 */
package com.game.btgame.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class MyTablayout extends TabLayout{
    public MyTablayout(Context context) {
        super(context);
    }

    public MyTablayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyTablayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
