/*
 * Binds VqsAppInfo entries to hot_search_list_app_item rows through HotSearchListAppViewHolder,
 * passing the host Activity to each update. Every returned row is also tagged with its item under
 * vqs_view_tag, so callers can read the bound app back from the view.
 */
package com.game.btgame.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.btgame.R;
import com.game.btgame.adapter.holder.HotSearchListAppViewHolder;
import com.game.btgame.appuninstalls.VqsBaseAdapter;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.ConvertUtils;

import java.util.List;

public class HotSearchListAppAdapter extends VqsBaseAdapter<VqsAppInfo> {
	private Context context;
	//当前界面的activity 
	Activity activity;

	public HotSearchListAppAdapter(Context _context, List<VqsAppInfo> appList, Activity activity) {
		this.context = _context;
		this.activity = activity;
		setList(appList);
	}

	@Override
	public View getView(int location, View conView, ViewGroup viewGroup) {
		final VqsAppInfo vqs = list.get(location);
		if (vqs == null) {
			// 移除空数据并刷新
			list.remove(location);
			notifyDataSetChanged();
			// A row is still inflated for a null entry, so getView does not hand back null for
			// this position.
			if (conView == null) {
				conView = LayoutInflater.from(context).inflate(R.layout.hot_search_list_app_item, null, false);
				conView.setTag(new HotSearchListAppViewHolder(context, conView));
			}
		} else {
			// Any exception while inflating or binding is printed and swallowed, and the row is
			// returned in whatever state it reached.
			try {
				HotSearchListAppViewHolder hotSearchListAppViewHolder = null;
				if (conView == null) {
					conView = LayoutInflater.from(context).inflate(R.layout.hot_search_list_app_item, null, false);
					hotSearchListAppViewHolder = new HotSearchListAppViewHolder(context, conView);
					conView.setTag(hotSearchListAppViewHolder);
				} else {
					hotSearchListAppViewHolder = (HotSearchListAppViewHolder) ConvertUtils.convertObject(conView.getTag());
				}
				if (null != hotSearchListAppViewHolder) {
					hotSearchListAppViewHolder.update(vqs, location, activity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (conView != null) {
			// For a null entry this stores null, which clears any app a recycled row was tagged
			// with.
			conView.setTag(R.string.vqs_view_tag, vqs);
		}
		return conView;
	}

	/**
	 * Empties the list in place and redraws, so getCount is 0 afterwards.
	 */
	public void clearData() {
		list.clear();
		notifyDataSetChanged();
	}

}
