/*
 * Grid adapter that shows only the title of each VqsAppInfo; cells are inflated once from
 * hotwords_gridview_item and reused through the HotWordHolder kept in their tag.
 */
package com.game.btgame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.btgame.R;
import com.game.btgame.adapter.holder.HotWordHolder;
import com.game.btgame.appuninstalls.VqsBaseAdapter;
import com.game.btgame.entity.VqsAppInfo;

import java.util.List;

/**
 * 搜索页热门推荐的适配器,每格显示一个标题
 */
public class HotDataAdapter extends VqsBaseAdapter<VqsAppInfo> {

	private Context context;

	public HotDataAdapter(Context context, List<VqsAppInfo> list) {
		this.context = context;
		setList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotWordHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hotwords_gridview_item, parent, false);
			holder = new HotWordHolder(convertView, context);
			convertView.setTag(holder);
		} else {
			// A recycled cell reuses its stored holder instead of inflating again.
			holder = (HotWordHolder) convertView.getTag();
		}
		// Only the title string reaches the holder.
		holder.update(getItem(position).getTitle());
		return convertView;
	}
}
