/*
 * Gives second-level screens a shared title bar. setBaseContextView installs the banner layout and
 * inflates the subclass layout into its container. The title and icon helpers then act on that
 * bar, or fall back when it was never installed.
 */
package com.game.btgame.activity;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.game.btgame.R;
import com.game.btgame.view.OtherHeadViewLayout;

/**
 * 带标题栏(OtherHeadViewLayout)的二级界面基类.
 */
public class BannerBaseActivity extends FragmentActivity {
	private OtherHeadViewLayout head;

	/**
	 * 把给定布局放到标题栏下面
	 */
	public void setBaseContextView(int layoutId) {
		setContentView(R.layout.activity_banner_base);
		head = (OtherHeadViewLayout) findViewById(R.id.banner_base_head);
		head.setActivity(this);
		ViewGroup container = (ViewGroup) findViewById(R.id.banner_base_container);
		// With attachToRoot set to true, the subclass views go straight into the container under
		// the head.
		LayoutInflater.from(this).inflate(layoutId, container, true);
	}

	/**
	 * 设置标题; 子类自己 setContentView(没有标题栏)时只设为窗口标题
	 */
	public void setColumnText(String title) {
		if (head != null) {
			head.setTitleText(title);
		} else {
			setTitle(title);
		}
	}

	/**
	 * 隐藏标题栏的下载图标
	 */
	public void hiddenIcon() {
		if (head != null) {
			head.hiddenIcon();
		}
	}
}
