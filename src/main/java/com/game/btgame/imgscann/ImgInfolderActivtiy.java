/*
 * Shows one folder's images and lets the user add to or remove from the same shared selection,
 * BaseUtil.tempSelectBitmap, that AlbumActivity uses, under the same four-image limit. The images
 * come from the static imageBeans field, which the caller must set before starting this screen,
 * and the title comes from the folderName extra. Back only closes this screen and keeps the
 * selection; confirming closes it and broadcasts "finish" so ImageFileActivity closes too.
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

import java.util.ArrayList;
import java.util.List;

public class ImgInfolderActivtiy extends BaseActivity implements View.OnClickListener {
	/**
	 * Replaced by the caller with the tapped folder's list; grid positions index into it.
	 */
	public static ArrayList<ImageBean> imageBeans= new ArrayList<ImageBean>();
	private RelativeLayout backlayout;
	private TextView priviewTv,sureTv;
	private AlbumAdapter adapter;
	private GridView gridView;
	private Intent intent;
	private TextView titleTv;
	private ImageView submitIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_img_infolder);
		
		initView();
		initData();
		initListener();
		isShowOkBt();
	}

	@Override
	public void initView() {
		backlayout = (RelativeLayout) findViewById(R.id.title_layout_back);
		priviewTv = (TextView) findViewById(R.id.showimg_folder_previewTv);
		sureTv = (TextView) findViewById(R.id.showimg_folder_sureselectTv);
		gridView = (GridView) findViewById(R.id.showimg_folder_gridview);
		titleTv = (TextView) findViewById(R.id.title_layout_backtv);
		submitIv = (ImageView) findViewById(R.id.title_layout_send_iv);
		backlayout.setOnClickListener(this);
		priviewTv.setOnClickListener(this);
		sureTv.setOnClickListener(this);
		submitIv.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		String folderName = getIntent().getStringExtra("folderName");
		titleTv.setText(folderName);
		adapter = new AlbumAdapter(this, imageBeans, BaseUtil.tempSelectBitmap);
		gridView.setAdapter(adapter);
	}
	
	private void initListener() {
		adapter.setOnItemClickListener(new AlbumAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(ToggleButton togglebtn,int position, boolean isChecked, Button chooseBt) {
				// At four selections only deselection works: the toggle is turned off, the image
				// is removed if it was chosen, and otherwise a toast refuses it.
				if (BaseUtil.tempSelectBitmap.size() >= 4) {
					togglebtn.setChecked(false);
					chooseBt.setVisibility(View.GONE);
					if (!removeOneData(imageBeans.get(position))) {
						Toast.makeText(ImgInfolderActivtiy.this, "只能选择4张图", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (isChecked) {
						chooseBt.setVisibility(View.VISIBLE);
						BaseUtil.tempSelectBitmap.add(imageBeans.get(position));
						sureTv.setText("完成("+ BaseUtil.tempSelectBitmap.size() + "/4)");
					} else {
						BaseUtil.tempSelectBitmap.remove(imageBeans.get(position));
						chooseBt.setVisibility(View.GONE);
						sureTv.setText("完成("+ BaseUtil.tempSelectBitmap.size() + "/4)");
					}
					isShowOkBt();
				}
			}
		});
	}
	
	/**
	 * True when the image was selected and has now been removed; false means the click tried to
	 * add a fifth image.
	 */
	private boolean removeOneData(ImageBean imageItem) {
		if (BaseUtil.tempSelectBitmap.contains(imageItem)) {
			BaseUtil.tempSelectBitmap.remove(imageItem);
			sureTv.setText("完成("+ BaseUtil.tempSelectBitmap.size() + "/4)");
			return true;
		}
		return false;
	}
	
	/**
	 * Both labels show the current count out of four; for example, three chosen images show
	 * 完成(3/4).
	 */
	public void isShowOkBt() {
		if (BaseUtil.tempSelectBitmap.size() > 0) {
			sureTv.setText("完成("+ BaseUtil.tempSelectBitmap.size()	+ "/4)");
			priviewTv.setText("预览("+ BaseUtil.tempSelectBitmap.size() + "/4)");
		} else {
			sureTv.setText("完成("+ BaseUtil.tempSelectBitmap.size() + "/4)");
			priviewTv.setText("预览("+ BaseUtil.tempSelectBitmap.size() + "/4)");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_layout_back:
			finish();
			break;
		case R.id.showimg_folder_previewTv:
			if (BaseUtil.tempSelectBitmap.size() > 0) {
				preView(BaseUtil.tempSelectBitmap);
			}
			break;
		// The broadcast matches the "finish" filter registered by ImageFileActivity, which then
		// closes itself, leaving the screen that was below the folder list.
		case R.id.showimg_folder_sureselectTv:
			finish();
			Intent intent = new Intent("finish");
			sendBroadcast(intent);
			break;
		}
	}

	/**
	 * Builds the selected paths in the order they were picked from the shared list and opens the
	 * image browser at the first one.
	 */
	public void preView(List<ImageBean> bean) {
		ArrayList<String> paths= new ArrayList<String>();
		for(int i=0;i<BaseUtil.tempSelectBitmap.size();i++){
			paths.add(BaseUtil.tempSelectBitmap.get(i).imagePath);
		}
		BaseUtil.imageBrowser(ImgInfolderActivtiy.this, 0, paths);
	}
}
