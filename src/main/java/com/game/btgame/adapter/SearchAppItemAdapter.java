/*
 * Binds search results, a list of VqsAppInfo records, to ListView rows built from vqs_gameapp_item
 * and filled by a reusable AppItemViewHolder. The data lives in the base adapter's list: the
 * constructor sets it, loadMore appends a page and clearData empties it, each change followed by
 * notifyDataSetChanged. Item clicks go to IntentUtils with the tapped record.
 */
package com.game.btgame.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.game.btgame.R;
import com.game.btgame.adapter.holder.AppItemViewHolder;
import com.game.btgame.appuninstalls.VqsBaseAdapter;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.ConvertUtils;
import com.game.btgame.util.IntentUtils;

import java.util.List;

public class SearchAppItemAdapter extends VqsBaseAdapter<VqsAppInfo> {
	private Context context;

	Activity activity;

	public SearchAppItemAdapter(Context context, List<VqsAppInfo> appList, ListView listView, Activity activity) {
		this.context = context;
		this.activity = activity;
		// appList is passed to setList as given, even when null.
		this.setList(appList);
		if (listView != null)
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// Any exception while resolving or opening the tapped item is caught and
					// logged, so the list stays as it was.
					try {
						VqsAppInfo app = (VqsAppInfo) adapterView.getItemAtPosition(position);
						// 判断当前是否为合集
						IntentUtils.goToAppContentPagerOrCompilationsPager(app, context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
	}

	/**
	 * Appends ls after the current rows in order, with no duplicate check; a null ls makes addAll
	 * throw.
	 */
	public void loadMore(List<VqsAppInfo> ls) {
		list.addAll(ls);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int location, View conView, ViewGroup viewGroup) {
		VqsAppInfo vqs = list.get(location);
		// Null records are pruned as in the rank list: removed, the list refreshed, and a possibly
		// blank row returned.
		if (vqs == null) {
			list.remove(location);
			this.notifyDataSetChanged();
			if (conView == null) {
				conView = LayoutInflater.from(context).inflate(R.layout.vqs_gameapp_item, null, false);
				conView.setTag(new AppItemViewHolder(context, conView));
			}
		} else {
			try {
				AppItemViewHolder holder;
				if (conView == null) {
					conView = LayoutInflater.from(context).inflate(R.layout.vqs_gameapp_item, null, false);
					holder = new AppItemViewHolder(context, conView);
					conView.setTag(holder);
				} else {
					holder = (AppItemViewHolder) ConvertUtils.convertObject(conView.getTag());
				}
				if (holder != null) {
					// This holder takes only the record and the Activity, with no position.
					holder.update(vqs, activity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (conView != null) {
			conView.setTag(R.string.vqs_view_tag, vqs);
		}
		return conView;
	}

	public void clearData() {
		list.clear();
		this.notifyDataSetChanged();
	}
}
