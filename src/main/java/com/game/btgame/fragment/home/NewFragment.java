/*
 * Shows the paged list of new games and mixes ad entries into the first page. When the activity is
 * created, an ad request fills wLists with VqsAppInfo entries, and the list and error layout are
 * wired. The first time the fragment becomes visible, page 1 is loaded from NEW_URL with the
 * stored crc. Each page is appended to mListItems, with repeated input times blanked so that only
 * the first item of each time group keeps one. Load-more fetches the next page at most once per
 * second, and the error layout's retry resets paging and the list before reloading.
 */
package com.game.btgame.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.game.btgame.R;
import com.game.btgame.adapter.NewAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.ListUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;
import com.wdj.ad.HttpCallBackInterface;
import com.wdj.ad.WDJmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  新游
 */
public class NewFragment extends Fragment implements LoadDataErrorLayout.IReLoadBtnListener,RefreshListview.IListViewListener{
	
	private RefreshListview                  listview;
	private View mView;
	/**
	 * Page to request next: set to 2 once the first page is shown, then incremented after each
	 * later page.
	 */
	int pageNum = 1;
	private LoadDataErrorLayout           errorLayout;  //异常界面
	//用于存储itme数据
	List<VqsAppInfo> lists=new ArrayList<>();
	List<VqsAppInfo> wLists;  //存储万豆广告
	/**
	 * Items from all loaded pages; the adapter is built over this list.
	 */
	List<VqsAppInfo> mListItems = new ArrayList<VqsAppInfo>();
	/**
	 * Input time of the previous item, carried across pages. Times A, A, B become A, "", B, and if
	 * the next page starts with B, that item is blanked too.
	 */
	private String lastInputTime = "";
	private boolean firstEnter = true;
	/**
	 * Time of the last accepted load-more, in milliseconds.
	 */
	long time = 0;
	NewAdapter mAdapter;
	boolean needsInitialLoad=true;//是否需要在首次显示时加载数据
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.homef_selectf_layout, null);
		}

		ViewGroup group = (ViewGroup) mView.getParent();
		if (group != null) {
			group.removeView(mView);
		}
		return mView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			wLists = getWData();
		} catch (Exception e) {
		}
		initView();
	}

	private List<VqsAppInfo> getWData() {
		WDJmanager.getInstance().getAds(new HttpCallBackInterface() {
			
			// A missing key makes getString throw, which stops the loop and leaves wLists holding
			// the entries built so far, because the field was already replaced at the start.
			private List<VqsAppInfo> getList(JSONArray array)throws JSONException {
				wLists = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = new JSONObject(array.getString(i));
					VqsAppInfo info = new VqsAppInfo();
					info.setIcon(json.getString("icon"));
					info.setPojie("0");
					info.setDownUrl(json.getString("url"));
					info.setDownSize(json.getString("downloadCount"));
					info.setShowFileSize(getFileSize(json.getString("FileSize")));
					info.setTitle(json.getString("title"));
					info.setBriefContent(json.getString("description"));
					info.setAppID(json.getString("id"));
					info.setIntro(json.getString("description"));
					info.setImg(json.getString("img"));
					info.setModelid("12");
					info.setApkid("wandou");
					info.setPackName(json.getString("packageName"));
					// An empty md5 is replaced with a fixed value.
					if (OtherUtils.isEmpty(json.getString("md5"))) {
						info.setMd5Wan("0096738ac3e24909aaa70f85c9b86542");
					}else {
						info.setMd5Wan(json.getString("md5"));
					}
					// Stored as a JSON array string with "0" first and the ad url second.
					info.setDownUrl_arr("[\"0\",\""+json.getString("url")+"\"]");
					info.setApkid("wandou");
					try {
						//从详情参数中截取bid的值，失败时使用完整参数
						String str = json.getString("detailParam");
						// "a=1&bid=77&c=2" gives "77". If no "&" follows, for example "x&bid=77",
						// substring(0, -1) throws and the catch keeps the whole parameter.
						str = str.substring(str.lastIndexOf("bid=")+"bid=".length());
						str = str.substring(0, str.indexOf("&"));
						info.setDetailParam(str);
					} catch (Exception e) {
						String str=json.getString("detailParam");
						info.setDetailParam(str);
					}
					
					wLists.add(info);
				}
				return wLists;
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONArray array = new JSONArray(result);
					wLists = getList(array);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String result) {	
			}
		}, 0, 10);
		// Returns the shared mListItems list straight away; the callback assigns wLists itself.
		return mListItems;
	}

	private String getFileSize(String size){
		String returns = "10M";
		try {
			// Turns bytes into whole megabytes by integer division, so "5242880" gives "5M". A
			// value that is not an integer or is outside the int range keeps "10M".
			returns = Integer.valueOf(size)/1024/1024+"M";
		} catch (Exception e) {
		}
		return returns;

	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser && needsInitialLoad){//当前Fragment显示执行
			needsInitialLoad=false;
			initData();
		}
	}	
	private void initView() {
		// firstEnter makes sure the views and their listeners are looked up and set only once.
		if (firstEnter) {
			firstEnter = false;
			listview = (RefreshListview) ViewUtils
					.find(mView, R.id.pull_refresh_list);
			listview.setListViewListener(this);
			BaseUtil.NormalListViewListener(listview);//上拉加载默认效果
			errorLayout   = (LoadDataErrorLayout) ViewUtils.find(mView, R.id.load_data_error_layout);
			errorLayout.setReLoadBtnListener(this);//错误页面->单击可以刷新
		}
	}

	private void initData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
		map.put("page", pageNum);
		HttpUtil.Get(Constant.NEW_URL,
				map,  new VqsCallback<String>(getActivity(),errorLayout) {

					@Override
					public void onSuccess(String result) {
						try {
							// Only error "0" counts as success. Otherwise page 1 shows the error
							// layout, and later pages just stop the load-more footer.
							String s= JSON.parseObject(result).getString("error");
							if("0".equals(s)){
								errorLayout.hideLoadLayout();
								com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSONObject.parseObject(result);
								lists = com.alibaba.fastjson.JSONArray.parseArray(
										jsonObj.getJSONArray("data").toString(),
										VqsAppInfo.class);
								if (pageNum==1) {
									try {
										// Needs at least four ads. The first three go to the top
										// of page 1 with the first game's input time, so they join
										// its time group. An empty game list makes lists.get(0)
										// throw before any insert, and the catch skips the ads.
										if (!wLists.isEmpty()&&wLists.size()>=4) {
											for (int i = 0; i < 3; i++) {
												wLists.get(i).setInputtime(lists.get(0).getInputtime());
												lists.add(i,wLists.get(i));
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								for (int i = 0; i < lists.size(); i++) {
									if (lists.get(i).getInputtime()
											.equals(lastInputTime)) {
										lists.get(i).setInputtime("");
									} else {
										lastInputTime = lists.get(i)
												.getInputtime();
									}
								}
								mListItems.addAll(lists);
								
								// Page 1 builds the adapter over mListItems, so later pages only
								// set the list again and notify.
								if (pageNum==1) {
									
									mAdapter = new NewAdapter(getActivity(),listview, mListItems,
											getActivity());
									listview.setAdapter(mAdapter);
									pageNum = 2;
								}else {
									listview.stopLoadMore();
									ListUtils.removeDataWithOrder(mListItems);
									mAdapter.setList(mListItems);
									mAdapter.notifyDataSetChanged();
									listview.stopLoadMore();
									pageNum++;
								}
							}else{
								if(pageNum==1){
									errorLayout.showNetErrorLayout(2);     //显示错误提醒
								}else{
									listview.stopLoadMore();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}


	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		listview.stopRefresh();
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		// Calls within 1000 ms of the last accepted one are ignored; calls at 0 ms and 600 ms send
		// one request. Because time starts at 0, the first call always passes.
		if (System.currentTimeMillis()-time>1000) {
			initData();	
			time = System.currentTimeMillis();
		}

	}
	@Override
	public void clickRefresh() {//错误页面->单击可以刷新
		// Retrying from the error screen starts again at page 1, on an empty list.
		pageNum = 1;
		mListItems.clear();
		// Resetting lastInputTime lets the first item of the new page 1 keep its input time.
		lastInputTime = "";
		initData();
	}
	
	@Override
	public void onResume() {
		// mAdapter stays null until page 1 has loaded.
		if (null != mAdapter) {
			mAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}
}
