/*
 * Turns off a view's overscroll effect on SDK levels above 9.
 */
package com.game.btgame.util;

import android.os.Build;
import android.view.View;

public class ListViewUtil {
	//关闭listview的越界滚动效果
	public static void setOverScrollModeForVersion(View lv) {
		if(Build.VERSION.SDK_INT>9){
			lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}
}
