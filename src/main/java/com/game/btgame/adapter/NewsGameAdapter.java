/*
 * Binds app entries to rows of a news-style list and, when a ListView is given, opens a detail
 * pager for the tapped row's app. Each row keeps its holder in the view's default tag and the
 * bound entry under a keyed tag, so the two never overwrite each other.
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
import com.game.btgame.adapter.holder.NewsGameHolder;
import com.game.btgame.appuninstalls.VqsBaseAdapter;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.ConvertUtils;

import java.util.List;

/**
 * 新闻游戏适配器
 */
public class NewsGameAdapter extends VqsBaseAdapter<VqsAppInfo> {
	private Context context;
	/**
	 * Passed to the holder on each bind; the click listener launches through the constructor's
	 * context instead.
	 */
	Activity activity;

	public NewsGameAdapter(Context context, List<VqsAppInfo> appList, ListView listView,Activity activity) {
		this.context = context;
		this.activity=activity;
		this.setList(appList);
		if(listView != null){
			// Reads the tapped item through the adapter view, so it matches the list as currently
			// shown.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					VqsAppInfo app = (VqsAppInfo) parent.getItemAtPosition(position);
					Intent intent = new Intent(context,AppContentPagerActivity.class);
					Bundle bundle = new Bundle();
					// Only the app id is sent, under the key "appId".
					bundle.putString("appId", app.getAppID());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}
	}

	@Override
	public View getView(int location, View conView, ViewGroup arg2) {
		// location must lie within the list, or get throws.
		VqsAppInfo vqs = list.get(location);
		if (vqs == null) {
			// A null entry is dropped and the list refreshed; conView comes back unchanged,
			// or as a fresh unbound row when none was given, for this pass.
			list.remove(location);
			this.notifyDataSetChanged();
			if (conView == null) {
				conView = LayoutInflater.from(context).inflate(R.layout.position_top_news_layout, null,false);
				conView.setTag(new NewsGameHolder(context, conView));
			}
		} else {
			NewsGameHolder textViewHolder = null;
			if (conView == null) {
				conView = LayoutInflater.from(context).inflate(R.layout.position_top_news_layout, null,false);
				textViewHolder = new NewsGameHolder(context, conView);
				conView.setTag(textViewHolder);
			} else {
				// A recycled row reuses the holder stored at inflation; if none comes back, the
				// row is returned without binding.
				textViewHolder = ((ConvertUtils.convertObject(conView.getTag())));
			}
			if (textViewHolder != null) {
				textViewHolder.update(vqs, location,activity);
			}
		}
		if (conView != null) {
			// Stored under a key, separate from the holder tag; for a dropped entry it holds null.
			conView.setTag(R.string.vqs_view_tag, vqs);
		}
		return conView;
	}

	/**
	 * 清除记录
	 */
	public void clearData() {
		// Empties the shared list and redraws, so the view shows no rows.
		list.clear();
		notifyDataSetChanged();
	}
}
