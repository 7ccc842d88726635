/*
 * Backs a flat list of H5 games, where each row shows a rounded icon, title, brief text and a
 * start button. The start button opens SDKWebViewActivity with a URL built from the game's
 * getYouxidizhi value, the stored uid and an MD5 key computed once at construction. This is the
 * same pid/key form that H5Adapter uses. updata appends further pages to the same backing list.
 */
package com.game.btgame.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.activity.SDKWebViewActivity;
import com.game.btgame.entity.H5GameInfo;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.MD5;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.view.GlideCircleCorner;

import java.util.List;

/**
 * H5适配器
 */
public class H5ListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;

	private List<H5GameInfo> h5GameInfos;
	private String uid;
	private String key;

	public H5ListAdapter(Context context, List<H5GameInfo> infos) {
		this.context = context;
		this.h5GameInfos = infos;
		this.inflater = LayoutInflater.from(context);

		uid = SharedPreferencesUtils.getStringDate("uid");
		key = "vqs" + uid + "SIGN_SALT_PLACEHOLDER";
		key = MD5.md5sum(key);
	}
	
	/**
	 * Appends rather than replaces, so it mutates the list passed to the constructor; that list
	 * must be mutable, and other holders of it see the added items.
	 */
	public void updata(List<H5GameInfo> ls){
		h5GameInfos.addAll(ls);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return h5GameInfos.size();
	}

	@Override
	public Object getItem(int position) {

		return h5GameInfos.get(position);

	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.h5_list_item, null);
			holder = new ViewHolder();
			holder.iconIv = (ImageView) convertView.findViewById(R.id.home_item_IconIV);
			holder.nameTv = (TextView) convertView.findViewById(R.id.home_item_TitleTv);
			holder.desTv = (TextView) convertView.findViewById(R.id.home_item_ContentInfoTV);
			holder.startTv = (TextView) convertView.findViewById(R.id.start_game_tv);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final H5GameInfo info = h5GameInfos.get(position);

		// The placeholder and the error image are both def_app_item_icon, so a missing or failing
		// icon URL still shows the default icon.
		Glide.with(context)
		.load(info.getIcon())
		.transform(new GlideCircleCorner(context))
		.placeholder(R.drawable.def_app_item_icon)
		.error(R.drawable.def_app_item_icon).into(holder.iconIv);
		holder.nameTv.setText(info.getTitle());
		holder.desTv.setText(info.getBriefContent());
		// The listener is replaced on every bind, and info is final, so a recycled row's button
		// launches the item it currently shows.
		holder.startTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// For uid 7 the URL ends in /pid/7/key/ followed by the digest that was computed
				// in the constructor.
				bundle.putString("url", info.getYouxidizhi() + "/pid/" + uid + "/key/" + key);
				IntentUtils.goTo(context, SDKWebViewActivity.class, bundle);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView iconIv;
		TextView nameTv;
		TextView desTv;
		//开始游戏
		TextView startTv;
	}


}
