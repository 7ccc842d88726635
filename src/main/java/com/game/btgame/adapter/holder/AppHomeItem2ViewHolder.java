/*
 * Fills a home-page section header: a numeric code stored in the app's main-item title picks the
 * tag text, tag colour and heading, and the thumb image is loaded with Glide. When built with
 * isRefreshState true, update stores the item but changes no view.
 */
package com.game.btgame.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.ViewUtils;

public class AppHomeItem2ViewHolder {
	Context context;
	private ImageView mIconIv;
	private VqsAppInfo appInfo;
	TextView tv_tag,tv_tltle;
	private boolean isRefreshState;

	public AppHomeItem2ViewHolder(Context context, View view) {
		// With a null view, context and every view field stay null.
		if (view != null) {
			this.context=context;
			mIconIv = (ImageView) ViewUtils.find(view, R.id.image_item);
			tv_tag = (TextView) ViewUtils.find(view, R.id.tv_home_tag);
			tv_tltle = (TextView) ViewUtils.find(view, R.id.tv_home_title);
		}
	}

	public AppHomeItem2ViewHolder(Context context, View view, boolean isRefreshState) {
		this(context,view);
		this.isRefreshState = isRefreshState;
	}

	public void update(VqsAppInfo appInfo) {
		this.appInfo = appInfo;
		init(appInfo);
	}

	private void init(VqsAppInfo appInfo) {
		if (!isRefreshState) {
			// Integer.valueOf throws NumberFormatException for a non-numeric value; e.g. "2" gives
			// the tag 推荐 on orange with heading 小编推荐, while codes outside 1 to 5 leave the texts
			// from the previous bind.
			int i = Integer.valueOf(appInfo.getApp_main_item_title());
			switch (i) {
			case 1:
				tv_tag.setText("热门");
				tv_tag.setBackgroundResource(R.color.red_home);
				tv_tltle.setText("优秀新游戏");
				break;
			case 2:
				tv_tag.setText("推荐");
				tv_tltle.setText("小编推荐");
				tv_tag.setBackgroundResource(R.color.orange_home);
				break;
			case 3:
				tv_tag.setText("好玩");
				tv_tltle.setText("玩过的都说好");
				tv_tag.setBackgroundResource(R.color.pulple_home);
				break;
			case 4:
				tv_tag.setText("大型");
				tv_tltle.setText("Android大型游戏");
				tv_tag.setBackgroundResource(R.color.green_home);
				break;
			case 5:
				tv_tag.setText("软件");
				tv_tltle.setText("精彩软件");
				tv_tag.setBackgroundResource(R.color.orange_home);
				break;
			default:
				break;
			}
			// asBitmap makes Glide decode a still image, with gray_bg shown both while loading and
			// if loading fails.
			Glide.with(context).load(appInfo.getThumb()).asBitmap().placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg)
					.into(mIconIv);
		}
	}
}
