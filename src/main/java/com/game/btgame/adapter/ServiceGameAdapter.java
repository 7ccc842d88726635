/*
 * Shows VqsAppInfo records as rows built from news_activity_item and filled by ServiceGameHolder,
 * with the holder reused through the row tag. It starts on an empty ArrayList, and initData swaps
 * in a whole new list. A tap opens AppContentPagerActivity for the tapped app, sending its id,
 * package name and an "other" value of "4" as extras.
 */
package com.game.btgame.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.game.btgame.R;
import com.game.btgame.activity.AppContentPagerActivity;
import com.game.btgame.adapter.holder.ServiceGameHolder;
import com.game.btgame.appuninstalls.VqsBaseAdapter;
import com.game.btgame.entity.VqsAppInfo;

import java.util.ArrayList;
import java.util.List;

public class ServiceGameAdapter extends VqsBaseAdapter<VqsAppInfo> {

	private Context context;

	Activity activity;

	/**
	 * lv must not be null, since its click listener is set unconditionally.
	 */
	public ServiceGameAdapter(Context context, ListView lv, Activity activity) {
		this.context = context;
		this.activity = activity;
		this.setList(new ArrayList<VqsAppInfo>());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VqsAppInfo app = (VqsAppInfo) parent.getItemAtPosition(position);

				Intent intent = new Intent(context, AppContentPagerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("appId", app.getAppID());
				bundle.putString("packageName", app.getPackName());
				bundle.putString("other", "4");
				intent.putExtras(bundle);
				// FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Replaces the rows with vqsInfo through setList; no notifyDataSetChanged is called here.
	 */
	public void initData(List<VqsAppInfo> vqsInfo) {
		this.setList(vqsInfo);
	}

	@Override
	public VqsAppInfo getItem(int poistion) {
		return super.getItem(poistion);
	}

	@Override
	public int getCount() {
		// Counts the inherited list directly, so a null list given to initData throws here.
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ServiceGameHolder holder = null;
			if (convertView == null) {
				// With no context nothing is inflated, the holder stays null and a null row is
				// returned.
				if (context != null) {
					convertView = View.inflate(context, R.layout.news_activity_item, null);
					holder = new ServiceGameHolder(context, convertView);
					convertView.setTag(holder);
				}
			} else {
				holder = (ServiceGameHolder) convertView.getTag();
			}
			if (holder != null) {
				holder.update(list.get(position), activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
