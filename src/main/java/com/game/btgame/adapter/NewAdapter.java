/*
 * Lists VqsAppInfo apps in newf_item rows bound by NewHolder. A tap hands the app to
 * IntentUtils.goToAppContentPagerOrCompilationsPager to open its page. getItem, getCount and
 * getView read this class's own list field. That field holds the constructor's list, or a new
 * empty list when null is passed.
 */
package com.game.btgame.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.game.btgame.R;
import com.game.btgame.adapter.holder.NewHolder;
import com.game.btgame.appuninstalls.VqsBaseAdapter;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * App列表的适配器
 */
public class NewAdapter extends VqsBaseAdapter<VqsAppInfo> {
	private Context context;
	//数据集合
	List<VqsAppInfo> list;
	Activity activity;

	public NewAdapter(Context _context, ListView listview, List<VqsAppInfo> list, Activity activity) {
		this.context = _context;
		this.list = list;
		this.activity = activity;
		// With a null list, setList is skipped and this field becomes an empty list, so getCount
		// returns 0.
		if (list != null) {
			setList(list);
		} else {
			this.list = new ArrayList<VqsAppInfo>();
		}

		// listview is used without a null check, so callers must pass a real ListView.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//获取点击的应用
				VqsAppInfo app = (VqsAppInfo) parent.getItemAtPosition(position);
				IntentUtils.goToAppContentPagerOrCompilationsPager(app, context);
			}
		});
	}

	@Override
	public VqsAppInfo getItem(int poistion) {
		return list.get(poistion);
	}

	@Override
	public int getCount() {
		return list.size() ;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			NewHolder newHolder = null;
			if (convertView == null) {
				// With a null context no row is inflated and no holder exists, so getView returns
				// null for that position.
				if (context != null) {
					convertView = View.inflate(context, R.layout.newf_item,
							null);
					newHolder = new NewHolder(context, convertView);
					convertView.setTag(newHolder);
				}
			} else {
				newHolder = (NewHolder) convertView.getTag();
			}
			if (null != newHolder) {
				newHolder.update(list.get(position), activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
