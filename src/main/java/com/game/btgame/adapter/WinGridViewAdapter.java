/*
 * Grid adapter that binds VqsAppInfo entries into game_item_fuchuang cells through
 * WinGridViewHolder, giving each cell its position, the total count and the source string set at
 * construction. A recycled cell reuses the holder stored as its tag.
 */
package com.game.btgame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.game.btgame.R;
import com.game.btgame.adapter.holder.WinGridViewHolder;
import com.game.btgame.entity.VqsAppInfo;

import java.util.List;

public class WinGridViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so getCount follows the caller's changes to this list.
	 */
	private List<VqsAppInfo> infos;
	private String source;
	public WinGridViewAdapter(Context context, List<VqsAppInfo> infos,String source) {
		this.context = context;
		this.infos = infos;
		this.source = source;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so getItemAtPosition on the grid yields no entry.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WinGridViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.game_item_fuchuang, null);
			holder = new WinGridViewHolder(context,convertView);
			convertView.setTag(holder);
		} else {
			holder = (WinGridViewHolder) convertView.getTag();
		}
		if(holder!=null){
			// Every cell receives the same source string, along with its own position and the
			// current total.
			holder.update(infos.get(position),position,getCount(),source);
		}

		return convertView;
	}

}
