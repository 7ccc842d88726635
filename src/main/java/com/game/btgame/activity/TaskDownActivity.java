/*
 * Shows a paged list of downloadable apps fetched through WDJmanager.getAds, asking for 15 items
 * for the current page counter. The success callback turns each JSON element into a VqsAppInfo
 * through getList. It builds the adapter on the first response and hands every later list to that
 * adapter. Load-more calls getAd again at most once per 1100 ms. Pull-to-refresh only stops its
 * indicator, and the reload button does nothing.
 */
package com.game.btgame.activity;

import android.os.Bundle;

import com.game.btgame.R;
import com.game.btgame.adapter.VqsAppItemAdapter;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.ListUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;
import com.wdj.ad.HttpCallBackInterface;
import com.wdj.ad.WDJmanager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class TaskDownActivity extends BannerBaseActivity implements LoadDataErrorLayout.IReLoadBtnListener,RefreshListview.IListViewListener{
	private RefreshListview listview;
	private LoadDataErrorLayout errorLayout;
	private long time=0;
	/**
	 * This page counter is passed to getAds. The value 0 means no response has been shown yet and
	 * the adapter does not exist.
	 */
	private int pages=0;
	/**
	 * mListItem holds the list from the latest response, and mListItems is the list that getList
	 * builds and returns.
	 */
	private List<VqsAppInfo> mListItem=new ArrayList<VqsAppInfo>();
	private List<VqsAppInfo> mListItems=new ArrayList<VqsAppInfo>();
	VqsAppItemAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.homef_selectf_layout);
		setColumnText("下载赚积分");
		initView();
		getAd();
	}

	public void getAd(){
		WDJmanager.getInstance().getAds(new HttpCallBackInterface() {
			
			@Override
			public void onSuccess(String success) {
				try {
					errorLayout.hideLoadLayout();
					JSONArray jsonArray = new JSONArray(success);
					mListItem = getList(jsonArray);
					ListUtils.resetList(mListItem, x.app());
					// The first success creates the adapter. Each later one stops the load-more
					// indicator, runs ListUtils.removeDataWithOrder on the new list, and then
					// replaces the adapter's list with it through setList.
					if (pages == 0) {
						adapter = new VqsAppItemAdapter(TaskDownActivity.this, mListItem,listview,TaskDownActivity.this);
						listview.setAdapter(adapter);
						pages = 1;
					} else {
						listview.stopLoadMore();
						ListUtils.removeDataWithOrder(mListItem);
						adapter.setList(mListItem);
						pages = pages + 1;
					}
				} catch (Exception e) {
					// A malformed response is only logged, and both the list and pages stay as
					// they were.
					e.printStackTrace();
				}
			}
			private List<VqsAppInfo> getList(JSONArray data) throws JSONException {
				mListItems=new LinkedList<VqsAppInfo>();
				// Every element of the page becomes an item (the loop started at 1 and dropped the first ad).
				for (int i = 0; i < data.length(); i++) {
					JSONObject object=new JSONObject(data.getString(i));
					VqsAppInfo vqsAppInfo = new VqsAppInfo();
			            vqsAppInfo.setIcon(object.getString("icon"));
			            vqsAppInfo.setPojie( "0");
			            vqsAppInfo.setDownUrl("" + object.getString("url"));
			            vqsAppInfo.setDownSize(  object.getString("downloadCount")+"");
			            vqsAppInfo.setShowFileSize(getFileSize(object.getString("FileSize")));
			            vqsAppInfo.setTitle( object.getString("title"));
			            vqsAppInfo.setBriefContent(object.getString("description"));
			            vqsAppInfo.setAppID(object.getString("id"));
			            vqsAppInfo.setIntro(object.getString("description"));
			            vqsAppInfo.setImg(object.getString("img"));
			            vqsAppInfo.setModelid("12");
			            vqsAppInfo.setApkid("wandou");
			            vqsAppInfo.setPackName(object.getString("packageName"));
			            // An empty md5 field is replaced with a fixed default hash string.
			            if(OtherUtils.isEmpty(object.getString("md5"))){
			            	vqsAppInfo.setMd5Wan("0096738ac3e24909aaa70f85c9b86542");
			            }else {
			            	vqsAppInfo.setMd5Wan(object.getString("md5"));
				           
			            }
			             vqsAppInfo.setApkid("wandou");
			             vqsAppInfo.setPojie("0");
					    // Builds a two-element JSON array string. For example, url a.apk gives
					    // ["0","a.apk"].
					    String string ="[\"0\",\""+ object.getString("url") +"\"]";
					    vqsAppInfo.setDownUrl_arr(string);
					    
					    try{
					    String s = object.getString("detailParam");
					    // Keeps the text between the last "bid=" and the next "&". For example,
					    // "x?bid=42&y" has "bid=" at index 2, so the substring starts at 6, gives
					    // "42&y", and is cut at the "&" to "42".
					    s = s.substring(s.lastIndexOf("bid=") + 4);
					    s = s.substring(0, s.indexOf("&"));
					    vqsAppInfo.setDetailParam(s);
					    }catch(Exception e){
					    // When no "&" follows, indexOf returns -1 and substring throws, so the raw
					    // detailParam is stored instead.
					    String s = object.getString("detailParam");
					    vqsAppInfo.setDetailParam(s);
					    }
					    
			            mListItems.add(vqsAppInfo);
				}
				
				return mListItems;
			}


			@Override
			public void onFailure(String arg0) {
				// A failure shows error layout type 3 and leaves pages unchanged, so the next
				// load-more asks for the same page.
				errorLayout.showNetErrorLayout(3);				
			}
		}, pages, 15);
	}

	private String getFileSize(String fileSize) {
		String  returns="10M";
		try {
		// Converts bytes to whole megabytes by integer division. For example, "5242880" gives "5M"
		// and "1048575" gives "0M". A non-numeric value, or one too large for an int, keeps the
		// default "10M".
		returns=Integer.valueOf(fileSize)/1024/1024+"M";
		} catch (Exception e) {
		}
		return returns;
	}

	private void initView() {
		listview = (RefreshListview) ViewUtils.find(this,R.id.pull_refresh_list);
		listview.setListViewListener(this);
		BaseUtil.NormalListViewListener(listview);
		errorLayout = (LoadDataErrorLayout) ViewUtils.find(this,R.id.load_data_error_layout);
		errorLayout.setReLoadBtnListener(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		// The adapter only exists after the first response. This re-binds the visible rows when
		// the screen resumes.
		if (!OtherUtils.isEmpty(adapter)) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void clickRefresh() {

	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh fetches nothing and only closes the refresh header.
		listview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Example: a load at t=3000 ms blocks any trigger until after t=4100.
		if (System.currentTimeMillis() - time > 1100) {// 防止用户压力点击加载更多
			getAd();
			time = System.currentTimeMillis();
		}
	}
}
