/*
 * Runs the phone cleanup screen as a four-state flow: scanning, stopping, ready to clean and
 * cleaning. A MobilePhoneManager scans and posts results to the handler, which updates the header
 * and fills the four group entries; once all four groups have reported, the screen becomes ready
 * to clean. The button then deletes the checked paths on a pool thread, which posts byte counts
 * back so the header fades and counts down, then shows the completion view. Child rows change the
 * selected total through setSelectValue.
 */
package com.game.btgame.mobilephoneclears;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.app.VqsApp;
import com.game.btgame.util.ConvertUtils;
import com.game.btgame.util.HandlerUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/***
 * 
 *手机清理的主界面
 */
public class MobilePhoneCacheClearActivity extends Activity implements
		View.OnClickListener {
	

	private MobileClearHeadView headView;

	private TextView oneKeyIV;

	private List<MobilePhoneClearItemEntity> phoneClearList;

	private MobilePhoneClearAdapter adapter;

	private MobilePhoneManager clearManager;

	/***
	 * 整个扫描的状态 0 : 放大镜开始扫描 1 : 点击停止扫描 2 : 点击立即清理 3 : 数据正在清理
	 */
	private int clearState=0;

	private ExpandableListView listView;

	/**
	 * Counts group results received by the handler; reaching four moves the screen to state 2 and
	 * resets the count.
	 */
	private int isScanComplete = 0;

	private long findFileSize = 0;

	/**
	 * Bytes selected for cleaning. The scan adds each group's size, checkbox toggles add or
	 * subtract entry sizes, and cleanup progress is measured against this total.
	 */
	private long selectFileSize = 0;

	/**
	 * 手机清理中要使用到的子标题的组名
	 */
	private String[] cacheItemTiltes;

	
	private boolean isScan = true;
	
	private long clearValue;
	
	private float scanBackGroundAlpha = 0.0f;
	
	private float clearPro;
	/**
	 * 主要用于扫描线程回调填充UI使用
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("incomplete-switch")
		public void handleMessage(android.os.Message msg) {
			// Codes: -1 shows the scanned path, -2 adds found bytes, 1 to 4 deliver a group's
			// results, 5 applies the scan fade, 6 reports deleted bytes, 7 refreshes the list and
			// 8 shows completion.
			switch (msg.what) {
			case -1:
				headView.showFilePath(msg.obj);
				break;
			case -2:
				findFileSize+=(Long)msg.obj;
				headView.showFindSize(findFileSize);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
				setChildItemValue(msg.what, msg.obj);
				break;
			case 5:
				headView.showBackGround(scanBackGroundAlpha);
				break;
			case 6:
				clearValue+=(Long)msg.obj;
				// Remaining fraction of the selection. With 200 MB selected and 50 MB deleted, 1 -
				// 50*100/200/100 = 0.75, so the background fades as deletion proceeds.
				clearPro = 1.0f - clearValue*100.0f/selectFileSize/100.0f;
				headView.showBackGround(clearPro);
				headView.showFindSize(selectFileSize - clearValue);
				break;
			case 7:
				adapter.notifyDataSetChanged();
				break;
			case 8:
				ViewUtils.setVisibility(View.GONE, listView,oneKeyIV);
				headView.clearComplete(selectFileSize);
				break;
			}

			// Checked after every message, so the switch to state 2 happens right after the fourth
			// group result; setSelectValue(0) only redraws the button text with the accumulated
			// selection.
			if (isScanComplete == 4) {
				clearState = 2;
				isScanComplete = 0;
				String stateInfo = "发现垃圾";
				headView.showFilePath(null);
				oneKeyIV.setTextColor(getResources().getColor(R.color.black_555555));
				headView.setStateText(stateInfo);
				setSelectValue(0);
			}
			super.handleMessage(msg);
		}

	};
	
	
	/**
	 * Fills the group entry at index what - 1 from a two-element array holding the cache list and
	 * a byte size. A group starts checked only when its size is positive. Group 3's total is
	 * summed from its list by the manager, while the other groups use the posted size; the posted
	 * size is always added to the selection.
	 */
	private void setChildItemValue(int what, Object obj) {
		isScanComplete++;
		Object[] objs = (Object[]) obj;
		MobilePhoneClearItemEntity entity = phoneClearList.get(what - 1);
		entity.setState(1);
		entity.setCacheEntityList((List<CacheEntity>) objs[0]);
		long tmpValue = (Long) objs[1];
		if (tmpValue > 0) {
			entity.setClear(true);
		} else {
			entity.setClear(false);
		}
		if (what == 3 && clearManager != null) {
			entity.setTotalSize(clearManager.getCacheListSize(entity.getCacheEntityList()));
		} else {
			entity.setTotalSize(tmpValue);
		}
		entity.setSelectSize(tmpValue);
		selectFileSize += tmpValue;
		if (adapter != null)adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vqs_mobile_phone_clear_layout);
		cacheItemTiltes = getResources().getStringArray(R.array.vqs_mobile_cache_clear_class_text);
		
		initView();
		// Created after initView because the manager is handed phoneClearList, which initView
		// builds.
		clearManager = new MobilePhoneManager(handler,this,phoneClearList);
	}

	private void initView() {
		headView = (MobileClearHeadView) findViewById(R.id.mobile_phone_clear_head_view);
		oneKeyIV = (TextView) findViewById(R.id.moblie_phone_one_key_clear_layout_iv);
		oneKeyIV.setOnClickListener(this);
		headView.setActivity(this);
		

		listView = (ExpandableListView) this.findViewById(R.id.vqs_mobile_phone_clear_layout_listview);
		phoneClearList = new ArrayList<MobilePhoneClearItemEntity>();
		int resourcdArray[] = new int[]{R.drawable.phone_clear_cache_icon,R.drawable.phone_clear_log_file_icon,
				R.drawable.phone_clear_install_pack_icon,R.drawable.phone_clear_remnant_app_data_icon};
		// The title array drives the loop, but icons come from a four-element array, so there must
		// be no more than four titles. Ids start at 1 to match handler codes 1 to 4.
		int size = cacheItemTiltes.length;;
	
		for (int i = 0; i < size; i++) {
			MobilePhoneClearItemEntity entity = new MobilePhoneClearItemEntity(
					i + 1, cacheItemTiltes[i], resourcdArray[i], 0, true, 0, null);
			phoneClearList.add(entity);
		}

		adapter = new MobilePhoneClearAdapter(this, phoneClearList);
		listView.setAdapter(adapter);
		listView.setDividerHeight(1);
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Keeps at most one group expanded by collapsing all the others.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (groupPosition != i) {
						// group收缩
						listView.collapseGroup(i);
					}
				}
			}
		});

		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false lets the list expand the group; in every other state the click
				// is consumed, so groups stay closed.
				if(clearState==2){
					return false;
				}
				return true;
			}
		});
		
		
		/**
		 * 开启一个线程用来填充最开始扫描sd卡的时候的渐变过程
		 */
		VqsApp.getLoadThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// Raises the alpha by 0.01 every 50 ms while scanning in state 0, taking about
				// five seconds to go from 0 to 1. Stopping the scan ends the loop early, and the
				// alpha is then forced to 1.
				while(isScan&&clearState==0){
					if (scanBackGroundAlpha < 1f){
						scanBackGroundAlpha+=0.01f;
						HandlerUtils.sendEmpty(handler, 5);
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}else{
						break;
					}
				}
				scanBackGroundAlpha = 1f;
				HandlerUtils.sendEmpty(handler, 5);
			}
		});
	}
	//累加选中的大小并刷新按钮文字
	public void setSelectValue(long value) {
		// The value is negative when an entry is unchecked; zero only refreshes the text.
		selectFileSize += value;
		oneKeyIV.setText(getString(R.string.mobile_clear_file_size,ConvertUtils.ByteToBig(selectFileSize)));
	}
	
	@Override
	public void onClick(View v) {
		setState();
	}
	
	/**
	 * 设置点击后按钮的状态
	 * 此方法连接着四個狀態: 
	 * 0 : 放大镜开始扫描 
	 * 1 : 点击停止扫描 
	 * 2 : 点击立即清理
	 * 3 : 数据正在清理 
	 */
	private void setState() {
		switch (clearState) {
		case 0:
			{
				// Stopping only asks the manager to stop; the handler moves the screen to state 2
				// once four group results have arrived.
				clearState = 1;
				isScan = false;
				clearManager.stopScan();
				oneKeyIV.setTextColor(getResources().getColor(R.color.list_item_gray_color));
			}
			break;
		case 1:
			ToastUtil.showToast(this, "正在停止扫描,请稍候");
			break;
		case 2:
			{
				// Cleaning starts only with a positive selection; otherwise the state stays at 2.
				if (selectFileSize > 0) {
					clearState = 3;
					for (int i = 0; i < adapter.getGroupCount(); i++) {
						listView.collapseGroup(i);
					}
					oneKeyIV.setTextColor(getResources().getColor(
							R.color.list_item_gray_color));
					
					ViewUtils.setTextData(oneKeyIV, "正在清理");
					headView.setStateText("正在清理...");
					
					Iterator<MobilePhoneClearItemEntity> iterator = phoneClearList
							.iterator();
					while (iterator.hasNext()) {
						iterator.next().setState(2);
					}
					adapter.notifyDataSetChanged();
					VqsApp.getLoadThreadPool().execute(new Runnable() {
						private CacheEntity cacheEntity;
						private MobilePhoneClearItemEntity entity;

						@Override
						public void run() {
							int bigSize = phoneClearList.size();
							// Walks the groups in order, deleting the paths of checked entries in
							// checked groups and pausing one second after every entry, checked or
							// not. Each group is then marked done and the list refreshed, and
							// message 8 follows the last group.
							for (int i = 0; i < bigSize; i++) {
								entity = phoneClearList.get(i);
								if (entity != null && entity.isClear()&&OtherUtils.isListNotEmpty(entity.getCacheEntityList())) {
									int smallSize = entity.getCacheEntityList().size();;
									for (int j = 0; j < smallSize; j++) {
										cacheEntity = entity.getCacheEntityList().get(j);
										if (cacheEntity != null&& cacheEntity.isClear()) {
											deleteListFilePaths(cacheEntity.getFilePaths());
										}
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
								entity.setState(3);
								HandlerUtils.sendEmpty(handler, 7);
							}
							HandlerUtils.sendEmpty(handler, 8);
						}
					});

				} else {
					ToastUtil.showToast(this, "没有选中要清理的数据");
				}
			}
			break;
		case 3:
			ToastUtil.showToast(this, "正在清理中,请稍候");
			break;
		}
	}
	
	
	/**
	 * 删除该缓存列表下的所有文件
	 * @param deletePaths
	 */
	private void deleteListFilePaths(List<String> deletePaths){
		if(deletePaths!=null){
			int size = deletePaths.size();
			for (int i = 0; i < size; i++) {
				deleteAllFile(deletePaths.get(i));
			}
		}
	}
	
	/***
	 * 针对缓存文件的递归清理，若父目录为空时，父目录同时也会被删除
	 * 
	 * @param pathname
	 */
	private void deleteAllFile(String pathname) {
		try {
			if(!OtherUtils.isEmpty(pathname)){
				File file = new File(pathname);
				if (file != null) {
					if (file.isFile()) {
						// Each file's length is posted as message 6 before deletion, so the
						// header's cleared total advances.
						HandlerUtils.send(handler, 6, file.length());
						file.getAbsoluteFile().delete();
					} else {
						File[] files = file.listFiles();
						// An empty or unreadable folder goes to the else branch and is deleted itself.
						if (files != null && files.length > 0) {
							for (int i = 0, len = files.length; i < len; i++) {
								// The try around each child keeps one failing entry from stopping
								// its siblings.
								try {
									if (files[i].isDirectory()) {
										deleteAllFile(files[i].getAbsolutePath());
									} else {
										HandlerUtils.send(handler, 6, files[i].length());
										files[i].getAbsoluteFile().delete();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// The directory is removed only after its children, and only if it
							// still exists.
							if (file.exists()) {
								HandlerUtils.send(handler, 6, file.length());
								file.getAbsoluteFile().delete();
							}
						}else{
							HandlerUtils.send(handler, 6, file.length());
							file.getAbsoluteFile().delete();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
