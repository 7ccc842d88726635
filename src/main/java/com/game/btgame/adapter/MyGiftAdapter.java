/*
 * Shows the user's gift packs, where each row has a rounded game icon, pack name, HTML
 * description, exchange code and a copy button. Copying strips the "激活码:" prefix from the code,
 * puts the rest on the clipboard through BaseUtil and confirms with a toast. loadMore appends
 * further pages to the list passed to the constructor.
 */
package com.game.btgame.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.entity.LiBao;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.view.GlideCircleCorner;

import java.util.List;

/**
 * 我的礼包的扩展类
 */
public class MyGiftAdapter extends BaseAdapter {

	private List<LiBao> liBaos;
	private LayoutInflater inflater;
	private Context context;

	public MyGiftAdapter(Context context, List<LiBao> liBaos) {

		this.context = context;
		this.liBaos = liBaos;

		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Appends to the constructor's list in place and redraws, so the list must be mutable.
	 */
	public void loadMore(List<LiBao> list){
		liBaos.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return liBaos.size();
	}

	@Override
	public Object getItem(int position) {

		return liBaos.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_gift_item, null);
			holder.iconIv = (ImageView) convertView.findViewById(R.id.my_gift_IconIV);
			holder.appNameTv = (TextView) convertView.findViewById(R.id.my_gift_appNameTv);
			holder.appDesTv = (TextView) convertView.findViewById(R.id.my_gift_desTv);
			holder.itemContentTv = (TextView) convertView.findViewById(R.id.my_gift_namecontentTv);
			holder.itemCopynameTv = (TextView) convertView.findViewById(R.id.my_gift_copynameTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LiBao liBao = liBaos.get(position);

		// The placeholder and the error image are both def_app_item_icon, so a failing icon load
		// falls back to the default.
		Glide.with(context)
		.load(liBao.getGame_icon())
		.bitmapTransform(new GlideCircleCorner(context))
		.placeholder(R.drawable.def_app_item_icon)
		.error(R.drawable.def_app_item_icon).into(holder.iconIv);

		holder.appNameTv.setText(liBao.getHaoname());
		// The content is parsed as HTML, so its tags render as formatting rather than as literal
		// text.
		holder.appDesTv.setText(Html.fromHtml(liBao.getContent()));
		// The full code, including any prefix, is displayed; only the copied text is stripped.
		holder.itemContentTv.setText(liBao.getExchangeCode());
		holder.itemCopynameTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The code is looked up by position when the button is clicked. For example,
				// "激活码:ABC123" becomes "ABC123". replaceAll treats its first argument as a regex,
				// and this prefix contains no special characters.
				String text = liBaos.get(position).getExchangeCode().replaceAll("激活码:", "");
				BaseUtil.setClipBoard(context, text);
				Toast.makeText(context, "复制成功：" + text, Toast.LENGTH_SHORT).show();
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView iconIv;
		TextView appNameTv;
		TextView appDesTv;
		TextView itemContentTv;
		TextView itemCopynameTv;
	}

}
