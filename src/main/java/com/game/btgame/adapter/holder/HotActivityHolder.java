/*
 * Binds one promotional activity record to a list row. The constructor finds the title, state,
 * time range, reward and icon views. update stores the record, context and position, then fills
 * those views. The row shows the start and end times joined by "到" (to), the reward, the icon and
 * whether the activity is still running.
 */
package com.game.btgame.adapter.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.entity.HotActivity;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.GlideCircleCorner;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HotActivityHolder {

	Context context;

	/*
	 * 活动标题
	 */
	private TextView hot_title;
	/*
	 * 活动状态
	 */
	private TextView hot_state;
	/*
	 * 活动时间
	 */
	private TextView hot_starttime;
	/*
	 * 活动领取奖励
	 */
	private TextView hot_content;
	/*
	 * 活动图标
	 */
	private ImageView hot_icon;
	HotActivity activty;
	int is;

	/**
	 * The context must be stored before init runs, because the Glide load and the gray color
	 * lookup both use it.
	 */
	public void update(HotActivity activty, Context context, int position) {
		this.activty = activty;
		this.context = context;
		this.is = position;
		init(activty);
	}

	boolean isLing;

	public HotActivityHolder(View convertView, Context contex) {

		// Views are looked up only when a row view is given.
		if (convertView != null) {

			this.hot_title = ViewUtils.find(convertView, R.id.hot_title);
			this.hot_state = ViewUtils.find(convertView, R.id.hot_state);
			this.hot_starttime = ViewUtils.find(convertView,
					R.id.hot_starttime);
			this.hot_content = ViewUtils.find(convertView, R.id.hot_content);
			this.hot_icon = ViewUtils.find(convertView, R.id.hot_icon);
		}

	}

	@SuppressLint("SimpleDateFormat")
	public static String getDate(String time) {
		// time must be epoch milliseconds. Long.valueOf parses it from a decimal string and throws
		// NumberFormatException for non-numeric text.
		Date date = new Date(Long.valueOf(time));
		// A new formatter is built on each call, and it formats the date in the device's default
		// time zone as year-month-day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	private void init(HotActivity activty) {

		ViewUtils.setTextData(hot_title, activty.getTitle());
		ViewUtils.setTextData(hot_starttime, activty.getStarttime() + "到"
				+ activty.getEndtime());
		// An empty reward clears the text, so a recycled row does not show the reward of an
		// earlier item.
		if (!OtherUtils.isEmpty(activty.getAward())) {
			ViewUtils.setTextData(hot_content, activty.getAward());
		} else {
			hot_content.setText("");
		}
		Glide.with(context).load(activty.getIcon())
				.placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg)
				.bitmapTransform(new GlideCircleCorner(context)).crossFade()
				.into(hot_icon);
		// Only an end value of "0" shows "进行中" (ongoing). Any other value, null included, shows
		// "已结束" (ended) in gray text.
		if ("0".equals(activty.getEnd())) {
			ViewUtils.setTextData(hot_state, "进行中");
		} else {
			hot_state.setTextColor(context.getResources().getColor(
					R.color.gray_app_text_color));
			ViewUtils.setTextData(hot_state, "已结束");
		}

	}

}
