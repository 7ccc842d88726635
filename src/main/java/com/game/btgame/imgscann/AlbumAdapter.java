/*
 * Binds a list of ImageBean to grid cells, each with a thumbnail, a toggle and a selection marker
 * button, and passes toggle clicks to the listener that the hosting activity sets. The selection
 * list is held by reference, so changes the activity makes to it show up on the next getView call.
 * Each toggle's tag holds its current position, which ToggleClickListener reads back on click; the
 * activity then decides whether the click stands.
 */
package com.game.btgame.imgscann;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.game.btgame.R;

import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ImageBean> imageBeans;
	private OnItemClickListener mOnItemClickListener;
	private ArrayList<ImageBean> imageSelectList;

	public interface OnItemClickListener {
		void onItemClick(ToggleButton togglebtn, int position, boolean isChecked,Button chooseBt);
	}

	public AlbumAdapter(Context context, ArrayList<ImageBean> imageBeans,ArrayList<ImageBean> imageSelectList) {
		this.context = context;
		this.imageBeans = imageBeans;
		this.imageSelectList = imageSelectList;
	}

	@Override
	public int getCount() {
		return imageBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return imageBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.album_iv_layout, parent, false);
			holder.albumIv = (ImageView) view.findViewById(R.id.album_view);
			holder.chooseBtn = (Button) view.findViewById(R.id.album_choosedbt);
			holder.toggleBtn = (ToggleButton) view.findViewById(R.id.album_toggleBtn);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A path containing this marker gets a gray placeholder instead of a loaded image, and its
		// toggle gets no listener.
		String path = "camera_default";
		if (imageBeans != null && imageBeans.size() > position) {
			path = imageBeans.get(position).imagePath;
		}
		if (path.contains("camera_default")) {
			holder.albumIv.setImageResource(R.drawable.gray_bg);
		} else {
			ImageBean itemIB = imageBeans.get(position);
			// Loads the file through Glide as a bitmap at half-size thumbnail, showing the gray
			// drawable while loading or on error.
			Glide.with(context).load("file://" + itemIB.imagePath).asBitmap().dontAnimate().thumbnail(0.5f)
			.error(R.drawable.gray_bg).placeholder(R.drawable.gray_bg).into(holder.albumIv);
			// Tags are reset on every bind because recycled views move between positions; the
			// listener reads the position from the tag at click time.
			holder.chooseBtn.setTag(position);
			holder.toggleBtn.setTag(position);
			holder.toggleBtn.setOnClickListener(new ToggleClickListener(holder.chooseBtn));	
		}
		// Checked state and marker visibility are taken from the shared selection on each bind, so
		// a recycled view never keeps the state of a previous cell.
		if (imageSelectList.contains(imageBeans.get(position))) {
			holder.toggleBtn.setChecked(true);
			holder.chooseBtn.setVisibility(View.VISIBLE);
		} else {
			holder.toggleBtn.setChecked(false);
			holder.chooseBtn.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Holds the cell's marker button so the activity can show or hide it together with the toggle.
	 */
	private class ToggleClickListener implements View.OnClickListener {
		Button chooseBt;

		public ToggleClickListener(Button choosebt) {
			this.chooseBt = choosebt;
		}

		@Override
		public void onClick(View view) {
			if (view instanceof ToggleButton) {
				ToggleButton v = (ToggleButton) view;
				int position = (Integer) v.getTag();
				// Skips the callback if no listener is set or the tagged position is past the end
				// of the list.
				if (imageBeans != null && mOnItemClickListener != null
						&& position < imageBeans.size()) {
					mOnItemClickListener.onItemClick(v, position,v.isChecked(), chooseBt);
				}
			}
		}
	}

	class ViewHolder {
		public ImageView albumIv;
		public Button chooseBtn;
		public ToggleButton toggleBtn;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

}
