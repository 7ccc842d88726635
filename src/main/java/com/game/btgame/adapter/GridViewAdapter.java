/*
 * Binds app entries to subject_gridview_item cells through GridViewHolder, reusing cells via the
 * holder stored as the view tag. The same infos list is kept locally and also handed to the base
 * adapter. Count and items here are read from the local reference.
 */
package com.game.btgame.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.btgame.R;
import com.game.btgame.adapter.holder.GridViewHolder;
import com.game.btgame.appuninstalls.VqsBaseAdapter;
import com.game.btgame.entity.VqsAppInfo;

import java.util.List;

public class GridViewAdapter extends VqsBaseAdapter<VqsAppInfo> {
	private Context context;
	private List<VqsAppInfo> infos;
	Activity activity;

	public GridViewAdapter(Context context, List<VqsAppInfo> infos,
			Activity  activity) {
		this.context = context;
		this.infos = infos;
		this.activity = activity;
		setList(infos);
		
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public long getItemId(int i) {
		// Item IDs are the positions themselves.
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		VqsAppInfo vqs = infos.get(i);
		GridViewHolder holder = null;
		if (convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(R.layout.subject_gridview_item, null);
			holder = new GridViewHolder(context, convertView, activity);
			convertView.setTag(holder);
		} else {
			// A recycled cell's tag must be a GridViewHolder; the cast fails on any other tag.
			holder = (GridViewHolder) convertView.getTag();
		}
		
		if(holder != null){
			holder.update(vqs, i);	
		}
		return convertView;
	}
}
