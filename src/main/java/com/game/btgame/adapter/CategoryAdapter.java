/*
 * Adapter for a list of Category items: each row inflates category_item once, keeps a
 * CategoryHolder in the view's tag and reuses it when the list recycles the row.
 */
package com.game.btgame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.btgame.R;
import com.game.btgame.adapter.holder.CategoryHolder;
import com.game.btgame.appuninstalls.VqsBaseAdapter;
import com.game.btgame.entity.Category;

import java.util.List;

/**
 * 游戏分类列表的适配器
 */
public class CategoryAdapter extends VqsBaseAdapter<Category> {

	private Context context;

	public CategoryAdapter(Context context, List<Category> list) {
		this.context = context;
		setList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryHolder holder;
		// A recycled row already carries its holder in its tag, so it is not inflated again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);
			holder = new CategoryHolder(convertView, context);
			convertView.setTag(holder);
		} else {
			holder = (CategoryHolder) convertView.getTag();
		}
		// The holder gets the whole list and the position and picks its own item from them.
		holder.update(list, position);
		return convertView;
	}
}
