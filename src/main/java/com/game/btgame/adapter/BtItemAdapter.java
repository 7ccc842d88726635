/*
 * Shows app entries in position_top_layout rows bound by BtHolder. When a ListView is given, a
 * click opens AppContentPagerActivity with the entry's app ID in the "appId" extra. Views are
 * reused through the holder stored as the plain view tag. clearData empties the list and redraws.
 */
package com.game.btgame.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.game.btgame.R;
import com.game.btgame.activity.AppContentPagerActivity;
import com.game.btgame.adapter.holder.BtHolder;
import com.game.btgame.appuninstalls.VqsBaseAdapter;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.ConvertUtils;

import java.util.List;

public class BtItemAdapter extends VqsBaseAdapter<VqsAppInfo> {
	private Context context;
	Activity activity;
	public BtItemAdapter(Context context, List<VqsAppInfo> appList,
			ListView listView, Activity activity) {
		this.context = context;
		this.activity = activity;
		setList(appList);
		// With a null listView no click handler is installed here.
		if (listView != null) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					VqsAppInfo app = (VqsAppInfo) parent.getItemAtPosition(position);
					Intent intentPager = new Intent(context, AppContentPagerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("appId", app.getAppID());
					intentPager.putExtras(bundle);
					context.startActivity(intentPager);
				}
			});
		}
	}


	@Override
	public View getView(int location, View conView, ViewGroup viewGroup) {
		VqsAppInfo vqs = list.get(location);
		// A null entry is removed and the adapter refreshed. A fresh, empty row view is returned
		// in its place.
		if(vqs == null){
			list.remove(location);
			notifyDataSetChanged();
			// The incoming conView is not reused in this case; a new row is inflated and its
			// holder is left without data.
			conView = LayoutInflater.from(context).inflate(R.layout.position_top_layout, null, false);
			conView.setTag(new BtHolder(context, conView));
		}else{
			BtHolder textViewHolder = null;
			if (conView == null) {
				conView = LayoutInflater.from(context).inflate(R.layout.position_top_layout, null, false);

				textViewHolder = new BtHolder(context, conView);
				conView.setTag(textViewHolder);
			} else {
				// A recycled view's plain tag is the BtHolder set when it was first inflated.
				textViewHolder = ConvertUtils
						.convertObject(conView.getTag());
			}
			if(textViewHolder != null){
				textViewHolder.update(vqs, activity);
			}
		}
		if(conView != null){
			// The bound entry, which is null for a removed one, is stored under vqs_view_tag
			// alongside the holder tag.
			conView.setTag(R.string.vqs_view_tag, vqs);

		}
		return conView;
	}

	/**
	 * Empties the backing list in place and redraws, so the list view shows no rows.
	 */
	public void clearData(){
		list.clear();
		notifyDataSetChanged();
	}
}
