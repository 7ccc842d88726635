/*
 * Lists the image folders held in AlbumActivity.folders, one row each with a cover, a name and an
 * image count, so AlbumActivity must have filled that static list before this adapter is shown.
 * Each folder's cover is its first image.
 */
package com.game.btgame.imgscann;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;

public class FolderAdapter extends BaseAdapter {
	private Context context;
	private Intent intent;

	public FolderAdapter(Context context) {
		this.context = context;
		intent = ((Activity) context).getIntent();
	}

	@Override
	public int getCount() {
		// Throws if AlbumActivity.folders was never set.
		return AlbumActivity.folders.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.album_item,
					parent, false);
			holder.folderIv = (ImageView) view.findViewById(R.id.album_item_Iv);
			holder.folderNameTv = (TextView) view
					.findViewById(R.id.album_item_nameTv);
			holder.folderCountTv = (TextView) view
					.findViewById(R.id.album_item_countTv);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		String path = "android_hybrid_camera_default";
		// For a non-null folder the cover path comes from its first image, so imageList must hold
		// at least one entry; a null folder keeps the marker path and shows the gray placeholder.
		if (AlbumActivity.folders.get(position) != null) {
			path = AlbumActivity.folders.get(position).imageList.get(0).imagePath;
			holder.folderNameTv.setText(AlbumActivity.folders.get(position).folderName);
			// Concatenated with an empty string so setText receives text rather than an int, which
			// it would treat as a resource id.
			holder.folderCountTv.setText(AlbumActivity.folders.get(position).count+"");
		}
		if (path.contains("android_hybrid_camera_default")) {
			holder.folderIv.setImageResource(R.drawable.gray_bg);
		} else {
			ImageBean item = AlbumActivity.folders.get(position).imageList.get(0);
			Glide.with(context).load("file://" + item.imagePath).asBitmap()
			.error(R.drawable.gray_bg).placeholder(R.drawable.gray_bg).into(holder.folderIv);
		}
		return view;
	}

	class ViewHolder {
		public ImageView folderIv;
		public TextView folderNameTv;
		public TextView folderCountTv;
	}
}
