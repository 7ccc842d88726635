/*
 * Binds one gift pack row: name, amount, remaining count, an optional picture, and a claim label
 * whose text and colour follow the remaining count and the claimed flag. The constructor only
 * finds views. update stores the entry, context and position, and init then fills the row, using
 * the context from update to load the image.
 */
package com.game.btgame.adapter.holder;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.entity.GameGiftEntity;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ViewUtils;

public class GiftHolder {

	private TextView name;
	ImageView game_icon;
	private TextView tv_persent, Gif_num;
	GameGiftEntity bao;
	Context context;
	Dialog dialog;
	private TextView down_dialog;
	private TextView lingqulibao;
	private View dialogView;
	int position;
	boolean isLing;

	public GiftHolder(View currentView, Context contex) {
		name = (TextView) ViewUtils.find(currentView, R.id.libao_name);
		game_icon = (ImageView) ViewUtils.find(currentView, R.id.game_icon);
		tv_persent = (TextView) ViewUtils.find(currentView, R.id.tv_persent);
		Gif_num = (TextView) ViewUtils.find(currentView, R.id.tv_num);
		lingqulibao = (TextView) ViewUtils.find(currentView, R.id.tv_ling);
	}

	public void update(GameGiftEntity bao, Context context, int position) {
		this.bao = bao;
		this.context = context;
		this.position = position;
		init(bao);
	}

	private void init(GameGiftEntity bao) {
		// remain must be a numeric string, since Integer.valueOf throws NumberFormatException
		// otherwise. With a nonzero remainder, a get value of "1" shows a yellow claim label and
		// any other value a grey claimed label. A remainder of zero always shows a grey none-left
		// label.
		int r = Integer.valueOf(bao.getRemain());
		if (r != 0) {
			if ("1".equals(bao.getGet())) {
				ViewUtils.setTextData(lingqulibao, "领取");
				lingqulibao.setBackgroundResource(R.color.yellow);
			} else {
				ViewUtils.setTextData(lingqulibao, "已领取");
				lingqulibao.setBackgroundResource(R.color.gray);
			}
		} else {
			ViewUtils.setTextData(lingqulibao, "暂无");
			lingqulibao.setBackgroundResource(R.color.gray);
		}
		ViewUtils.setTextData(name, bao.getHaoname());
		ViewUtils.setTextData(tv_persent, bao.getAmount());
		ViewUtils.setTextData(Gif_num, bao.getRemain());
		// An empty picture hides the image instead of showing the placeholder.
		if (OtherUtils.isEmpty(bao.getHao_pic()))
			game_icon.setVisibility(View.GONE);
		else {
			game_icon.setVisibility(View.VISIBLE);
			Glide.with(context)
					.load(bao.getHao_pic())
					.placeholder(R.drawable.gray_bg)
					.error(R.drawable.gray_bg)
					.crossFade()
					.into(game_icon);
		}

	}

}
