package com.game.btgame.activity;

import android.app.Activity;

/**
 * 普通二级界面的基类: 子类自己 setContentView, 然后调用 initView()/initData().
 */
public abstract class BaseActivity extends Activity {

	/** 查找控件, 设置监听 */
	public abstract void initView();

	/** 加载数据 */
	public abstract void initData();
}
