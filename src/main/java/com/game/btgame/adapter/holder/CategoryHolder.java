/*
 * Binds one category cell from a list by position: the brief content, the name, a rounded icon,
 * and a divider whose visibility depends on the position. update simply delegates to init.
 */
package com.game.btgame.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.entity.Category;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.GlideCircleCorner;

import java.util.List;

public class CategoryHolder {

	private TextView fenlei_content;
	private TextView fenlei_title;

	ImageView fenlei_icon;
	View view1,view2;
	
	Context context;
	List<Category> list;
	public CategoryHolder(View currentView,Context context) {
		this.context=context;
		fenlei_content=(TextView) ViewUtils.find(currentView, R.id.fenlei_content);
		fenlei_title=(TextView) ViewUtils.find(currentView, R.id.fenlei_title);
		fenlei_icon = (ImageView) ViewUtils.find(currentView, R.id.fenlei_icon);
		view1 = (View) ViewUtils.find(currentView, R.id.view_view);
		view2 = (View) ViewUtils.find(currentView, R.id.view_view2);
	}
	

	public void update(List<Category> list, int position) {
		init(list,position);
	}

	private void init(List<Category> list, int position) {
		
		// Each comma becomes a tab-dot-tab separator, so "a,b" shows as "a\t.\tb". The brief
		// content must be non-null for replaceAll to run.
		String s=list.get(position).getBriefContent().replaceAll(",", "\t.\t");
		ViewUtils.setTextData(fenlei_content, s);
		ViewUtils.setTextData(fenlei_title, list.get(position).getName());
		Glide.with(context)
				.load(list.get(position).getIcon())
				.placeholder(R.drawable.gray_bg)
				.error(R.drawable.gray_bg)
				.bitmapTransform(new GlideCircleCorner(context))
				.centerCrop()
				.crossFade()
				.into(fenlei_icon);
		
		
		// The divider shows only at positions that are nonzero multiples of four. For example, 4
		// and 8 show it, while 0, 1 and 5 hide it.
		if (position == 0) {
			view1.setVisibility(View.GONE);
		} else {
			if (position % 4 > 0)
				view1.setVisibility(View.GONE);
			else
				view1.setVisibility(View.VISIBLE);
		}
		
	}
	
}
