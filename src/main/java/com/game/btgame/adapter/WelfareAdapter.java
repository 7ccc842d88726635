/*
 * Shows Welfare entries in welfare_item rows through WelfareHolder, keeping its own list,
 * Welfares, which getCount, getItem and getView read instead of the base class list. A null
 * starting list becomes an empty ArrayList, and LoadMore appends a page to it and refreshes.
 * Tapping a row opens WelfareContentActivity with the item's goods id under the key "gifId".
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
import com.game.btgame.activity.WelfareContentActivity;
import com.game.btgame.adapter.holder.WelfareHolder;
import com.game.btgame.appuninstalls.VqsBaseAdapter;
import com.game.btgame.entity.Welfare;
import com.game.btgame.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class WelfareAdapter extends VqsBaseAdapter<Welfare> {

	/**
	 * The same object as the list passed in when one is given, so LoadMore also appends to the
	 * caller's list.
	 */
	private List<Welfare> Welfares;
	private LayoutInflater inflater;
	private Context context;

	public WelfareAdapter(Context context, List<Welfare> Welfare, ListView listView) {
		this.context = context;
		setList(Welfare);
		if (Welfare == null) {
			Welfares = new ArrayList<Welfare>();
		} else {
			Welfares = Welfare;
		}
		inflater = LayoutInflater.from(context);
		// listView has no null check here, so a non-null ListView is required.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Welfare  Welfare = (Welfare) parent.getItemAtPosition(position);
				Bundle bundle=new Bundle();
				bundle.putString("gifId", Welfare.getGoods_id());
				  IntentUtils.goTo(context, WelfareContentActivity.class,bundle);
			}
		});
	}
	/**
	 * Appends in order after the existing entries; the rows already shown keep their positions.
	 */
	public void LoadMore(List<Welfare> ls){
		Welfares.addAll(ls);
		notifyDataSetChanged();
	} 
	@Override
	public int getCount() {
		return Welfares.size();
	}

	@Override
	public Welfare getItem(int position) {
		return Welfares.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when entries move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WelfareHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.welfare_item, null);
			holder =new WelfareHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (WelfareHolder) convertView.getTag();

		}
		if(holder!=null){
			// The holder also receives the row's position along with the entry.
			holder.update(Welfares.get(position), position);
		}
		return convertView;
	}


}
