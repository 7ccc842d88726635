package com.game.btgame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.game.btgame.entity.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利详情的图片九宫格,图片为url列表;排版交给PostGridlayout
 */
public class WelfareGridlayout extends FrameLayout {

	private PostGridlayout gridlayout;

	public WelfareGridlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		gridlayout = new PostGridlayout(context);
		addView(gridlayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setImagesData(List<String> urls) {
		List<Image> images = new ArrayList<Image>();
		if (urls != null) {
			for (String url : urls) {
				images.add(new Image(url));
			}
		}
		gridlayout.setImagesData(images);
	}

	public void setMonItemClickListerner(final OnItemClickListerner listerner) {
		gridlayout.setMonItemClickListerner(new PostGridlayout.OnItemClickListerner() {
			@Override
			public void onItemClick(View view, int position) {
				listerner.onItemClick(view, position);
			}
		});
	}

	public interface OnItemClickListerner {
		void onItemClick(View view, int position);
	}
}
