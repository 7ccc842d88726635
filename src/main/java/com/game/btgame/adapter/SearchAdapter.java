package com.game.btgame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.game.btgame.R;
import com.game.btgame.adapter.holder.SearchHolder;
import com.game.btgame.entity.AppInfo;

import java.util.List;

/**
 * 搜索框下方快速搜索结果的适配器
 */
public class SearchAdapter extends BaseAdapter {

	private Context context;
	private List<AppInfo> list;

	public SearchAdapter(Context context, List<AppInfo> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 换成新的结果并刷新
	 */
	public void setListChange(List<AppInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public AppInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_quick_result_item, parent, false);
			holder = new SearchHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SearchHolder) convertView.getTag();
		}
		holder.update(getItem(position));
		return convertView;
	}
}
