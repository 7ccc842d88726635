/*
 * Lists HotActivity entries from VqsBaseAdapter's list and binds each row with a
 * HotActivityHolder. When a ListView is passed, the constructor registers its item click handler.
 * That handler reads the tapped item back through the AdapterView and opens SysActivityActivity
 * with the entry's id under "activityId".
 */
package com.game.btgame.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.game.btgame.R;
import com.game.btgame.activity.SysActivityActivity;
import com.game.btgame.adapter.holder.HotActivityHolder;
import com.game.btgame.appuninstalls.VqsBaseAdapter;
import com.game.btgame.entity.HotActivity;
import com.game.btgame.util.ConvertUtils;
import com.game.btgame.util.IntentUtils;

import java.util.List;

public class HotActivityAdapter extends VqsBaseAdapter<HotActivity> {

	private Context context;

	public HotActivityAdapter(Context context, List<HotActivity> lists, ListView listview) {
		this.context = context;
		setList(lists);

		// A null listview is accepted; rows still render, but this adapter then handles no taps.
		if (listview != null) {
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					HotActivity hotActivity = (HotActivity) parent.getItemAtPosition(position);
					Bundle bundle = new Bundle();
					bundle.putString("activityId", hotActivity.getId());
					IntentUtils.goTo(context, SysActivityActivity.class, bundle);

				}
			});
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotActivity hotActivity = list.get(position);

		// 不复用列表项，每次重新创建
		if (convertView != null) {
			convertView = null;
		}
		HotActivityHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hotactivity_item, null);
			holder = new HotActivityHolder(convertView, context);
			convertView.setTag(holder);
		} else {
			holder = (HotActivityHolder) ConvertUtils.convertObject(convertView.getTag());
		}
		if (null != holder) {
			// The holder receives the position as well as the entry and context.
			holder.update(hotActivity, context, position);
		}
		return convertView;
	}

	/**
	 * Empties the list in place and redraws, leaving zero rows until data is added again.
	 */
	public void clearData() {
		list.clear();
		notifyDataSetChanged();
	}

}
