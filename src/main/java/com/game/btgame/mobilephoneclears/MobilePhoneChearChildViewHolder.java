/*
 * Binds one cache entry row: icon, title, size, and a check image that shows whether the entry
 * will be cleaned. Tapping the check flips the entry's clear flag, swaps the image, and adds the
 * entry's size to the activity's selected total or subtracts it.
 */
package com.game.btgame.mobilephoneclears;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.util.ConvertUtils;

/**
 * </p>对于group下的child的一个封装
 */
public class MobilePhoneChearChildViewHolder {

	private ImageView  iconIV,checkBox;
	
	private TextView tilteTV,totalSizeTV;
	
	private MobilePhoneCacheClearActivity context;
	
	public MobilePhoneChearChildViewHolder(View convertView,MobilePhoneCacheClearActivity activity) {
		iconIV = (ImageView) convertView
				.findViewById(R.id.vqs_mobile_phone_clear_app_item_child_IconIv);
		tilteTV = (TextView) convertView
				.findViewById(R.id.vqs_mobile_phone_clear_item_child_title);
		totalSizeTV= (TextView) convertView.findViewById(R.id.vqs_mobile_phone_clear_total_child_text);
		checkBox = (ImageView) convertView.findViewById(R.id.vqs_mobile_phone_clear_total_child_checkBox);
		this.context = activity;
	}

	public void update(final CacheEntity entity) {
		iconIV.setImageDrawable(entity.getIcon());
		if(entity.isClear()){
			checkBox.setImageResource(R.drawable.phone_clear_item_select_icon_h);
		}else{
			checkBox.setImageResource(R.drawable.phone_clear_item_select_icon);
		}
		tilteTV.setText(entity.getTitleName());
		totalSizeTV.setText(ConvertUtils.ByteToBig(entity.getCacheSize()));
		// The listener is replaced on every update, so a recycled row always toggles the entry it
		// currently shows.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unchecking subtracts by passing the negated size, e.g. a 2048-byte entry sends
				// -2048.
				if(entity.isClear()){
					entity.setClear(false);
					checkBox.setImageResource(R.drawable.phone_clear_item_select_icon);
					context.setSelectValue(-entity.getCacheSize());
				}else{
					entity.setClear(true);
					checkBox.setImageResource(R.drawable.phone_clear_item_select_icon_h);
					context.setSelectValue(entity.getCacheSize());
				}
			}
		});
	}

	
}
