/*
 * Lists saved apps held in its own apps list, rendering each as a vqs_gameapp_item row filled by
 * an AppItemViewHolder kept in the row's tag. The list given to the constructor is used as is, so
 * loadData's addAll also changes the caller's list. Tapping a row opens AppContentPagerActivity
 * with that app's id.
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
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.game.btgame.R;
import com.game.btgame.activity.AppContentPagerActivity;
import com.game.btgame.adapter.holder.AppItemViewHolder;
import com.game.btgame.entity.VqsAppInfo;

import java.util.List;

public class ShouCangAdapter extends BaseAdapter {

	private List<VqsAppInfo> apps;	
	private Context context;
	Activity activity;

	public ShouCangAdapter(Context context, List<VqsAppInfo> lists, ListView lv, Activity activity) {
		this.context = context;
		// The caller's list reference is kept; it must not be null, or getCount throws.
		apps = lists;
		this.activity = activity;

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VqsAppInfo appInfo = (VqsAppInfo) parent.getItemAtPosition(position);

				Intent intent = new Intent(context, AppContentPagerActivity.class);
				Bundle bundle = new Bundle();
				// The id goes in as a Serializable extra under "appId", with no package name or
				// flags, so this start relies on context being an Activity.
				bundle.putSerializable("appId", appInfo.getAppID());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Appends ls to the shared list in order and redraws.
	 */
	public void loadData(List<VqsAppInfo> ls) {
		apps.addAll(ls);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VqsAppInfo info = apps.get(position);
		AppItemViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.vqs_gameapp_item, null);
			holder = new AppItemViewHolder(context, convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row's holder is read back from its tag; a null tag skips the update.
			holder = (AppItemViewHolder) convertView.getTag();
		}
		if (holder != null) {
			holder.update(apps.get(position), activity);
		}
		return convertView;
	}

}
