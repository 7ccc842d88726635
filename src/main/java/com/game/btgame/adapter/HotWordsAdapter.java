/*
 * Shows up to nine hot search keywords in a grid, with each cell bound by HotWordHolder. The array
 * starts as nine nulls, which getItem turns into empty strings, until setChangedData supplies real
 * words.
 */
package com.game.btgame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.game.btgame.R;
import com.game.btgame.adapter.holder.HotWordHolder;

/**
 * 热门搜索关键词的适配器
 */
public class HotWordsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	public HotWordsAdapter(Context context) {

		inflater = LayoutInflater.from(context);
		this.context  = context;

	}

	String[] hotWordDatas = new String[9];

	@Override
	public int getCount() {

		// Caps the grid at nine cells: a 12-word array shows only its first nine, while a 5-word
		// array shows five.
		return hotWordDatas.length > 9 ? 9 : hotWordDatas.length;
	}

	@Override
	public String getItem(int position) {

		// Null slots become "" so the holder and the view tag never receive null.
		return hotWordDatas[position] == null ? "" : hotWordDatas[position] ;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		String hotword = getItem(position);

		HotWordHolder hotWordHolder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.hotwords_gridview_item, null);
			hotWordHolder = new HotWordHolder(view, context);
			view.setTag(hotWordHolder);
		} else {
			hotWordHolder = (HotWordHolder) view.getTag();
		}
		hotWordHolder.update(hotword);
		// The word is stored under vqs_view_tag so a click handler can read it back from the cell.
		view.setTag(R.string.vqs_view_tag, hotword);
		return view;
	}
	
	// 重新设置新的数据，刷新界面
	public void setChangedData(String[] hotWordDatas) {
		// A null or zero-length array is ignored, which keeps the current words on screen.
		if (hotWordDatas != null) {
			if (hotWordDatas.length > 0) {
				this.hotWordDatas = hotWordDatas;
				notifyDataSetChanged();
			}
		}
	}

}
