/*
 * Builds the emoji panel pages: each ViewPager page is a GridView inflated from
 * emoji_page_gridview and backed by one list of EmojiBean cells through the inner PageAdapter.
 * Taps go to OnClickEmojiListener, as onDelete for the delete icon and onEmojiClick for any other
 * cell. emojiHeight sets the height of every cell, and setEmojiHeight rebuilds all pages because
 * getItemPosition reports every page as gone.
 */
package com.game.btgame.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.game.btgame.R;

import java.util.List;

/**
 * 表情面板的分页:每页一个表格(23个表情加删除键)
 */
public class EmojiViewPagerAdapter extends PagerAdapter {

	private final Context context;
	private final List<List<EmojiBean>> pages;
	private final OnClickEmojiListener listener;
	/**
	 * Cell height in pixels, applied each time a cell is bound.
	 */
	private int emojiHeight;

	public EmojiViewPagerAdapter(Context context, List<List<EmojiBean>> pages, int emojiHeight, OnClickEmojiListener listener) {
		this.context = context;
		this.pages = pages;
		this.emojiHeight = emojiHeight;
		this.listener = listener;
	}

	/**
	 * 表情行高变化时重建各页
	 */
	public void setEmojiHeight(int emojiHeight) {
		this.emojiHeight = emojiHeight;
		// Together with POSITION_NONE below, this makes the pager destroy and recreate each page,
		// so new cells take the new height.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The GridView itself is the key returned by instantiateItem.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.emoji_page_gridview, container, false);
		final List<EmojiBean> page = pages.get(position);
		gridView.setAdapter(new PageAdapter(page));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This position is the cell within the page, not the pager's page. Padding cells
				// (id 0) also reach onEmojiClick, so the listener has to cope with a bean that has
				// no character.
				EmojiBean emoji = page.get(position);
				if (emoji.getId() == R.drawable.emoji_delete_icon) {
					listener.onDelete();
				} else {
					listener.onEmojiClick(emoji);
				}
			}
		});
		container.addView(gridView);
		return gridView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	private class PageAdapter extends BaseAdapter {

		private final List<EmojiBean> page;

		PageAdapter(List<EmojiBean> page) {
			this.page = page;
		}

		@Override
		public int getCount() {
			return page.size();
		}

		@Override
		public EmojiBean getItem(int position) {
			return page.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.emoji_item, parent, false);
			}
			// Set on every bind so a recycled cell also takes the current height.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, emojiHeight));
			ImageView iv = (ImageView) convertView.findViewById(R.id.emoji_item_iv);
			int id = page.get(position).getId();
			// id 0 clears any image a recycled cell still shows.
			if (id != 0) {
				iv.setImageResource(id);
			} else {
				// padding cell
				iv.setImageDrawable(null);
			}
			return convertView;
		}
	}

	/**
	 * Receives taps from the grid cells through instantiateItem's click listener.
	 */
	public interface OnClickEmojiListener {
		void onEmojiClick(EmojiBean emoji);

		void onDelete();
	}
}
