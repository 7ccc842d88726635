/*
 * Shows every scanned image in one grid and lets the user pick up to four into the shared list
 * BaseUtil.tempSelectBitmap, which the adapter also reads to mark selected cells. onCreate runs
 * initView, initData, initListener and isShowOkBt in that order: the listeners need the adapter
 * built by initData, and the labels need the views. initData loads the folder list into the static
 * folders field, which FolderAdapter and ImageFileActivity read later, so this screen must have
 * run before those do. The back area opens the folder list and closes this screen, and the finish
 * label just closes it; neither clears the selection.
 */
package com.game.btgame.imgscann;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.game.btgame.R;
import com.game.btgame.activity.BaseActivity;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in initData from AlbumInfoUtil and shared statically with the folder screens, which
	 * index into it by list position.
	 */
	public static List<ImageFolder> folders;
	private AlbumInfoUtil albumInfoUtil;
	private GridView gridView;
	private RelativeLayout layout;
	private AlbumAdapter albumAdapter;
	private TextView preViewTv, sureTv;
	private ImageView submitIv;
	private Intent intent;
	private ArrayList<ImageBean> imageBeans;
	private TextView titleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);

		initView();
		initData();
		initListener();
		isShowOkBt();
	}

	@Override
	public void initView() {
		gridView = (GridView) findViewById(R.id.album_gridview);
		layout = (RelativeLayout) findViewById(R.id.title_layout_back);
		submitIv = (ImageView) findViewById(R.id.title_layout_share_iv);
		preViewTv = (TextView) findViewById(R.id.album__previewTv);
		sureTv = (TextView) findViewById(R.id.album__sureselectTv);
		titleTv = (TextView) findViewById(R.id.title_layout_backtv);
		preViewTv.setOnClickListener(this);
		layout.setOnClickListener(this);
		submitIv.setVisibility(View.GONE);
		titleTv.setText("所有照片");
	}

	@Override
	public void initData() {
		albumInfoUtil = AlbumInfoUtil.getHelper();
		albumInfoUtil.init(AlbumActivity.this);
		folders = albumInfoUtil.getImagesBucketList(false);
		imageBeans = new ArrayList<ImageBean>();
		// Flattens every folder's images into one list in folder order, so a grid position indexes
		// imageBeans directly.
		for (int i = 0; i < folders.size(); i++) {
			imageBeans.addAll(folders.get(i).imageList);
		}
		albumAdapter = new AlbumAdapter(this, imageBeans,
				BaseUtil.tempSelectBitmap);
		gridView.setAdapter(albumAdapter);
		sureTv.setText("完成(" + BaseUtil.tempSelectBitmap.size() + "/4");
		intent = getIntent();
	}

	private void initListener() {
		albumAdapter
				.setOnItemClickListener(new AlbumAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(ToggleButton togglebtn,
							int position, boolean isChecked, Button chooseBt) {
						// At the limit a click can only deselect: the toggle is forced off, and if
						// the clicked image was already chosen it is removed; otherwise the click
						// is refused with a toast. For example, with four chosen, tapping a fifth
						// image shows the toast and the count stays 4/4.
						if (BaseUtil.tempSelectBitmap.size() >= 4) {
							togglebtn.setChecked(false);
							chooseBt.setVisibility(View.GONE);
							if (!removeOneData(imageBeans.get(position))) {
								Toast.makeText(AlbumActivity.this, "只能选择4张图",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							// isChecked is the toggle's state after the click, so true means the
							// user has just selected this image.
							if (isChecked) {
								chooseBt.setVisibility(View.VISIBLE);
								BaseUtil.tempSelectBitmap.add(imageBeans.get(position));
								sureTv.setText("完成("
										+ BaseUtil.tempSelectBitmap
												.size() + "/4)");
							} else {
								BaseUtil.tempSelectBitmap.remove(imageBeans.get(position));
								chooseBt.setVisibility(View.GONE);
								sureTv.setText("完成("
										+ BaseUtil.tempSelectBitmap
												.size() + "/4)");
							}
							isShowOkBt();
						}
					}
				});

		sureTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlbumActivity.this.finish();
			}
		});
	}

	/**
	 * Returns true only if the image was in the selection and has been removed, with the count
	 * label updated; the caller takes false to mean a new image was refused.
	 */
	private boolean removeOneData(ImageBean imageItem) {
		if (BaseUtil.tempSelectBitmap.contains(imageItem)) {
			BaseUtil.tempSelectBitmap.remove(imageItem);
			sureTv.setText("完成("
					+ BaseUtil.tempSelectBitmap.size() + "/4)");
			return true;
		}
		return false;
	}

	/**
	 * Refreshes both labels from the selection size; for example, two chosen images show 完成(2/4)
	 * and 预览(2/4).
	 */
	public void isShowOkBt() {
		if (BaseUtil.tempSelectBitmap.size() > 0) {
			sureTv.setText("完成("
					+ BaseUtil.tempSelectBitmap.size() + "/4)");
			preViewTv.setText("预览("
					+ BaseUtil.tempSelectBitmap.size() + "/4)");
		} else {
			sureTv.setText("完成("
					+ BaseUtil.tempSelectBitmap.size() + "/4)");
			preViewTv.setText("预览("
					+ BaseUtil.tempSelectBitmap.size() + "/4)");

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.album__previewTv:
			// Preview opens only when something is selected.
			if (BaseUtil.tempSelectBitmap.size() > 0) {
				preView(BaseUtil.tempSelectBitmap);
			}
			break;
		case R.id.title_layout_back:
			IntentUtils.goTo(AlbumActivity.this, ImageFileActivity.class);
			finish();
			break;
		}
	}

	/**
	 * Collects the paths of the shared selection in the order they were picked and opens the image
	 * browser on the first one.
	 */
	public void preView(List<ImageBean> bean) {
		ArrayList<String> paths= new ArrayList<String>();
		for(int i=0;i<BaseUtil.tempSelectBitmap.size();i++){
			paths.add(BaseUtil.tempSelectBitmap.get(i).imagePath);
		}
		BaseUtil.imageBrowser(AlbumActivity.this, 0, paths);
	}

}
