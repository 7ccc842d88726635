/*
 * Shows the folder list and opens a folder's images in ImgInfolderActivtiy on tap. The tapped
 * folder's list is handed over through the static ImgInfolderActivtiy.imageBeans field before the
 * activity starts, and its name goes in the folderName extra. A receiver for the "finish" action,
 * registered in onCreate and removed in onDestroy, closes this screen when the folder screen
 * confirms the selection, so both screens close together.
 */
package com.game.btgame.imgscann;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.activity.BaseActivity;
import com.game.btgame.util.BaseUtil;

import java.util.ArrayList;

public class ImageFileActivity extends BaseActivity {
	private ListView listView;
	private FolderAdapter folderAdapter;
	private Finishreceiver  finishreceiver;
	private RelativeLayout layout;
	private ImageView titleIv;
	private TextView titleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_file);
		initView();
		register();
	}
	
	private void register(){
		IntentFilter intentFilter = new IntentFilter("finish");
		finishreceiver = new Finishreceiver();
		registerReceiver(finishreceiver, intentFilter);
	}
	
	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.img_file_listview);
		layout = (RelativeLayout) findViewById(R.id.title_layout_back);
		titleIv = (ImageView) findViewById(R.id.title_layout_send_iv);
		titleTv = (TextView) findViewById(R.id.title_layout_backtv);
		titleIv.setVisibility(View.GONE);
		titleTv.setText("照  片");
		listView.setOnItemClickListener(itemcl);
		folderAdapter = new FolderAdapter(this);
		listView.setAdapter(folderAdapter);
		layout.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// Leaving this way drops the whole selection, unlike the back button in the folder
				// screen.
				BaseUtil.tempSelectBitmap.clear();
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so the receiver registered in onCreate does not
		// outlive the activity.
		unregisterReceiver(finishreceiver);
		super.onDestroy();
	}

	@Override
	public void initData() {

	}
	
	class Finishreceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
				if ("finish".equals(intent.getAction())) {
					finish();
				}
		}
	}

	
	private AdapterView.OnItemClickListener itemcl = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Set before startActivity because the next screen reads this static field in
			// initData.
			ImgInfolderActivtiy.imageBeans = (ArrayList<ImageBean>) AlbumActivity.folders.get(position).imageList;
			Intent intent = new Intent();
			String folderName = AlbumActivity.folders.get(position).folderName;
			intent.putExtra("folderName", folderName);
			intent.setClass(ImageFileActivity.this, ImgInfolderActivtiy.class);
			startActivity(intent);
		}
	};
}
