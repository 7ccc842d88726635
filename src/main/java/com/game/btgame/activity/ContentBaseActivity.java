/*
 * Sets a subclass layout that carries its own header; when that layout has a back_view, tapping it
 * closes the screen, and layouts without one get no back handler.
 */
package com.game.btgame.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.game.btgame.R;

/**
 * 游戏详情界面的基类; 布局自带头部, back_view 关闭界面.
 */
public class ContentBaseActivity extends FragmentActivity {

	public void setBaseContextView(int layoutId) {
		setContentView(layoutId);
		View back = findViewById(R.id.back_view);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
}
