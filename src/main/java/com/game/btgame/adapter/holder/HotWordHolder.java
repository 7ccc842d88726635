/*
 * Holds the single text view of a hot-word cell, limited to four ems wide, and sets its text on
 * each bind.
 */
package com.game.btgame.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.util.ViewUtils;

public class HotWordHolder {

	private TextView searchItem;
		
	public HotWordHolder(View convertView,Context context) {

		this.searchItem = ViewUtils.find(convertView, R.id.hotwords_item_tv);
		// 设置 TextView 最大宽度为 4 个字符
		searchItem.setMaxEms(4);
	}

	/**
	 * Each bind replaces the text, so a recycled cell shows only the new word.
	 */
	public void update(String hotTextStr) {
		searchItem.setText(hotTextStr);
	}

}
