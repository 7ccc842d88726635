/*
 * Holds one search-suggestion text view, found once in the constructor, and sets it to an
 * AppInfo's title on each update.
 */
package com.game.btgame.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.entity.AppInfo;
import com.game.btgame.util.ViewUtils;

public class SearchHolder {
	private TextView searchItem;

	public SearchHolder(View view) {
		searchItem = (TextView) ViewUtils.find(view, R.id.search_quick_result_item_icon_text);
	}

	public void update(AppInfo infos) {
		searchItem.setText(infos.getTitle());
	}
}
