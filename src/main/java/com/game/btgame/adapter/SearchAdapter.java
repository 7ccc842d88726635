/*
 * Shows quick search results as rows from search_quick_result_item, each bound through a
 * SearchHolder kept in the row's tag; setListChange swaps in a new result set.
 */
package com.game.btgame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.btgame.R;
import com.game.btgame.adapter.holder.SearchHolder;
import com.game.btgame.appuninstalls.VqsBaseAdapter;
import com.game.btgame.entity.AppInfo;

import java.util.List;

/**
 * 搜索框下方快速搜索结果的适配器
 */
public class SearchAdapter extends VqsBaseAdapter<AppInfo> {

	private Context context;

	public SearchAdapter(Context context, List<AppInfo> list) {
		this.context = context;
		setList(list);
	}

	/**
	 * 换成新的结果并刷新
	 */
	public void setListChange(List<AppInfo> list) {
		// Empties the list the adapter holds now, then hands the new list to setList.
		this.list.clear();
		setList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_quick_result_item, parent, false);
			holder = new SearchHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses its holder, so only update runs.
			holder = (SearchHolder) convertView.getTag();
		}
		holder.update(getItem(position));
		return convertView;
	}
}
