/*
 * RecyclerView adapter that shows PingCe entries from a list owned by the caller in pingce_item
 * cards, loading each icon through xUtils with centre crop and a gray fallback drawable. Each bind
 * sets the image width to half the screen width given at construction. Taps on the image go to the
 * listener set through setOnItemClickListener, with the holder's position at the moment of the
 * tap; this adapter never calls onItemLongClick.
 */
package com.game.btgame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.entity.PingCe;
import com.game.btgame.util.ViewUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class WaterFallAdapter extends RecyclerView.Adapter {
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Held by reference, not copied, so the caller's later changes show after a notify call.
	 */
	List<PingCe> list;
	int mScreenWidth;

	public static interface OnItemClickListener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	/**
	 * Must be set before any image can be tapped, since the click handler calls it directly.
	 */
	public OnItemClickListener listener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.listener = onItemClickListener;
	}

	public WaterFallAdapter(Context context, List<PingCe> list,
			int mScreenWidth) {
		this.mScreenWidth = mScreenWidth;
		this.context = context;
		this.list = list;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
			final int position) {
		final MyViewHolder holder = (MyViewHolder) viewHolder;
		ViewGroup.LayoutParams tvLp = holder.imageView.getLayoutParams();
		// Integer division, e.g. a width of 1080 gives 540 and 1081 also gives 540.
		tvLp.width = mScreenWidth / 2;
		holder.imageView.setLayoutParams(tvLp);
		PingCe info = list.get(position);
		// Built again on every bind: no gray placeholder while loading, centre crop, and gray_bg
		// if loading fails.
		ImageOptions imageOption = new ImageOptions.Builder()
				.setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setFailureDrawableId(R.drawable.gray_bg).build();
		x.image().bind(holder.imageView, info.getIcon(), imageOption, null);
		holder.title.setText(info.getTitle());
		holder.tv_ce_num.setText(info.getViews() + "人浏览");
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read when the tap happens rather than taken from the bind, so it
				// follows moves made after binding.
				final int position = holder.getPosition();
				listener.onItemClick(v, position);
			}
		});

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
		// Inflated without a parent, so the root's layout attributes from the XML are not applied.
		View v = layoutInflater.inflate(R.layout.pingce_item, null);
		RecyclerView.ViewHolder vh = new MyViewHolder(v);
		// The holder is stored on the root, and the constructor stores the root on the image, so
		// tags lead from a clicked image to its row.
		v.setTag(vh);
		return vh;
	}

	public static class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView;
		TextView title;
		TextView tv_ce_content;
		TextView tv_ce_num;

		public MyViewHolder(View convertView) {
			super(convertView);
			imageView = (ImageView) ViewUtils.find(convertView,
					R.id.image_item);
			title = (TextView) ViewUtils.find(convertView, R.id.tv_ce_title);
			tv_ce_content = (TextView) ViewUtils.find(convertView,
					R.id.tv_ce_content);
			tv_ce_num = (TextView) ViewUtils.find(convertView, R.id.tv_ce_num);
			imageView.setTag(convertView);
		}
	}

}
