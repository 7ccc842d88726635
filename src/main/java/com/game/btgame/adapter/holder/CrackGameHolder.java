/*
 * Binds one section of a game list: a title and description from the section entry, a grid of that
 * section's games, and a see-all link. Each update replaces the grid adapter and both click
 * listeners, so they act on the current position and lists. Tapping a grid game opens its detail
 * page, and tapping see-all opens the section's full listing.
 */
package com.game.btgame.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.activity.AppContentPagerActivity;
import com.game.btgame.activity.GameCrackActivity;
import com.game.btgame.adapter.CrackGameAdapter;
import com.game.btgame.adapter.GridViewAdapter;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.ViewUtils;

import java.util.List;

public class CrackGameHolder {

	private View bottom;
	private TextView title;
	private TextView cont;
	private GridView pojieGridView;
	private TextView getall_tv;

	private Context context;
	GridViewAdapter gridViewAdapter;
	Activity activity;
	
	public CrackGameHolder(View currentView, Context context,CrackGameAdapter pojieAdapter,Activity activity) {
		this.context=context;
		this.activity=activity;
		bottom = (View) ViewUtils.find(currentView, R.id.bottom);
		pojieGridView = (GridView) ViewUtils.find(currentView, R.id.pojie_gridview);
		title=(TextView)ViewUtils.find(currentView, R.id.title);
		cont=(TextView)ViewUtils.find(currentView, R.id.cont);
		getall_tv = (TextView) ViewUtils.find(currentView, R.id.getall_tv);
	}
	

	public void update(final int position,final List<VqsAppInfo> infos,final List<VqsAppInfo> app) {
		title.setText(app.get(position).getName());
		cont.setText(app.get(position).getDessciption());
		// With null infos the grid keeps whatever adapter an earlier update gave it.
		if (infos!= null) {
			gridViewAdapter = new GridViewAdapter(context, infos,activity);
			pojieGridView.setAdapter(gridViewAdapter);
		}

		pojieGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
				// This local app shadows the app list parameter. It is the tapped grid item, and
				// only its ID is passed on, under the key appId.
				VqsAppInfo app = (VqsAppInfo) adapterView.getItemAtPosition(itemPosition);
				Intent intent = new Intent(context, AppContentPagerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("appId", app.getAppID());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		getall_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("name", app.get(position).getName());
				// Appending an empty string turns the type into text. The other key is fixed at
				// "2", and the bundle reaches GameCrackActivity through IntentUtils.goTo.
				b.putString("type", app.get(position).getType() + "");
				b.putString("other", "2");
				IntentUtils.goTo(context, GameCrackActivity.class, b);
			}
		});
	}
}
