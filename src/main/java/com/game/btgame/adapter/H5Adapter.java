/*
 * Renders a list of H5 game sections, where each row shows a section title, a nested grid of that
 * section's games and a "check more" link. Each bind builds a fresh CommonAdapter over the
 * section's H5GameInfo list and wires three click paths. The start button in a grid cell opens
 * SDKWebViewActivity with a signed game URL. Tapping a grid cell opens AppContentPagerActivityH5
 * by appId, and the link opens H5ListActivity for the section's type. The uid and its derived key
 * are read once and shared by every row.
 */
package com.game.btgame.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.activity.AppContentPagerActivityH5;
import com.game.btgame.activity.H5ListActivity;
import com.game.btgame.activity.SDKWebViewActivity;
import com.game.btgame.entity.H5Game;
import com.game.btgame.entity.H5GameInfo;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.MD5;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.view.MyGridView;

import java.util.List;

/**
 * H5适配器
 */
public class H5Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so it only ever refers to the grid adapter of the most
	 * recently bound row.
	 */
	CommonAdapter<H5GameInfo> commonAdapter;
	private List<H5Game> infos;
	private Context context;

	private String uid;
	private String key;

	public H5Adapter(Context context, List<H5Game> infos) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.infos = infos;

		// The uid and key are fixed at construction, so a uid stored later is not picked up until
		// a new adapter is created.
		uid = SharedPreferencesUtils.getStringDate("uid");
		// The key is the MD5 digest of "vqs" + uid + the salt literal, and only that digest goes
		// into launch URLs.
		key = "vqs" + uid + "SIGN_SALT_PLACEHOLDER";
		key = MD5.md5sum(key);
	}

	@Override
	public int getCount() {

		return infos.size();
	}

	@Override
	public Object getItem(int position) {

		return infos.get(position);

	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (null == convertView) {
			// Child views are looked up once per inflated row and cached in the tag, so recycled
			// rows skip findViewById.
			convertView = inflater.inflate(R.layout.activity_h5_item, null);
			holder = new ViewHolder();
			holder.titleNameTv = (TextView) convertView.findViewById(R.id.h5_item_title_tv);
			holder.gridView = (MyGridView) convertView.findViewById(R.id.h5_item_gridview);
			holder.checkMore = (TextView) convertView.findViewById(R.id.h5_item_check_more_tv);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final H5Game h5Game = infos.get(position);

		holder.titleNameTv.setText(h5Game.getTitle());
		// A new grid adapter is built on every bind because a recycled row may now show a
		// different section's game list.
		commonAdapter = new CommonAdapter<H5GameInfo>(context, h5Game.getList(), R.layout.h5_item_grid_item) {

			@Override
			public void convert(CommonViewHolder holder, final H5GameInfo t) {

				holder.setCornerImageUrl(R.id.h5_item_grid_item_icon_iv, t.getIcon());
				TextView nameTv = (TextView) holder.getView(R.id.h5_item_grid_item_name_tv);
				nameTv.setText(t.getTitle());
				holder.setOnclickListener(R.id.h5_item_grid_item_start_tv, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// For example, with game address A and uid 42 the URL becomes
						// A/pid/42/key/ followed by the hex digest.
						bundle.putString("url", t.getYouxidizhi() + "/pid/" + H5Adapter.this.uid + "/key/" + H5Adapter.this.key);
						IntentUtils.goTo(H5Adapter.this.context, SDKWebViewActivity.class, bundle);
					}

				});

			}
		};

		holder.gridView.setAdapter(commonAdapter);
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				H5GameInfo h5GameInfo = (H5GameInfo) parent.getItemAtPosition(position);
				Bundle bundle = new Bundle();
				bundle.putString("appId", h5GameInfo.getAppID());
				bundle.putString("other", "3");
				IntentUtils.goTo(context, AppContentPagerActivityH5.class, bundle);

			}

		});

		holder.checkMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The section's type selects which full list H5ListActivity shows.
				bundle.putString("type", h5Game.getType());
				IntentUtils.goTo(context, H5ListActivity.class, bundle);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView titleNameTv;
		MyGridView gridView;
		TextView checkMore;
	}

}
