/*
 * Subclasses the support FragmentTabHost with only the XML constructor, changing no behaviour.
 */
package com.game.btgame.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * support库的FragmentTabHost,放在view包里
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
