/*
 * Runs a search screen that offers hot words, live suggestions while typing, and a paged result
 * list. At creation it loads the hot-word grid and may pre-fill the box from intent extras. Typing
 * calls searchText, whose response fills the quick-suggestion list. Submitting a search (Enter
 * key, the header button, or a hot word marked for search) goes through showSearchData, which
 * resets keyWord, pagerID and pagerID360 and calls getData. If getData's first page comes back
 * with a non-"0" error, getData360 takes over, and ChangeInfoToVqs turns its entries into
 * VqsAppInfo rows for the shared mAdapter.
 */
package com.game.btgame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.game.btgame.R;
import com.game.btgame.adapter.GridViewAdapter;
import com.game.btgame.adapter.HotDataAdapter;
import com.game.btgame.adapter.HotWordsAdapter;
import com.game.btgame.adapter.SearchAdapter;
import com.game.btgame.adapter.SearchAppItemAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.AppInfo;
import com.game.btgame.entity.Search360Info;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.ListUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.SoftInputModeUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.MyGridView;
import com.game.btgame.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 搜索页面
 */
public class SearchActivity extends Activity implements LoadDataErrorLayout.IReLoadBtnListener, View.OnClickListener,
		RefreshListview.IListViewListener {
	// 是否是第一次进入当前Activity
	private boolean firstEnter = true;


	/**
	 * Its text drives both the suggestion requests and submitted searches; when it is empty,
	 * goToSearchResult can fall back to its hint.
	 */
	private EditText searchEt;

	private LinearLayout hotSearchLayout;
	// 取消&搜索 text
	private TextView	 pojieZoneTv;
	/**
	 * Its label switches between "搜索" and "取消" as the text changes, and onClick reads that label
	 * to decide whether to search or close the screen.
	 */
	private TextView	 souSuoTV;
	private TextView	 netgameZoneTv;

	// 清除搜索框按钮
	private View clearEtIV;

	// 热门推荐的gridView
	private GridView hotWordsGridVeiw;
	private LoadDataErrorLayout searchResulLoadLayout;

	// 搜索的快速结果listView
	private ListView searchQuictResultListView;

	
	/**
	 * Holds the result list and error_layout; showSearchData shows it, and showSerchData hides it
	 * whenever suggestions are shown or hidden.
	 */
	private View resultLayout;
	//搜索结果页面的HeaderView
	private View resultView;
	// 搜索结果的listView
	private RefreshListview searchResultLV;

	private HotWordsAdapter hotWordsAdapter;

	GridViewAdapter adapter1;

	private HotDataAdapter hotDataAdapter;
	private List<VqsAppInfo>  hotdatalist;
	// 搜索快速结果适配器
	private SearchAdapter searchQuictResultAdapter;
	// 搜索的关键字
	private String keyWord;

	// 搜索快速结果展示标志位
	private boolean isShowQuictResult;

	// 搜索结果的适配器
	private SearchAppItemAdapter mAdapter;

	private LinkedList<VqsAppInfo> mListItems;
	private MyGridView myGridView;

	/**
	 * goToSearchResult and afterTextChanged only test this for null, so any value read from the
	 * extras, even an empty one, counts as having a hint.
	 */
	private String searchHintName;
	private LoadDataErrorLayout error_layout;
	/**
	 * Header added only above first-page 360 fallback results; every new search removes it,
	 * together with resultView, before loading.
	 */
	private View head;
	private TextView changeTv;
	private TextView hotSearchTv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The field starts true and is set false at the end, so this setup runs once per activity
		// instance.
		if (firstEnter) {
			setContentView(R.layout.activity_search_layout);
			initView();
			initSearchView();
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				// 有提示热词时显示为输入框的hint
				searchHintName = bundle.getString("searchHintName");
				if (!OtherUtils.isEmpty(searchHintName)) {
					searchEt.setHint(searchHintName);
					ViewUtils.setTextData(souSuoTV, "搜索");
				} else {
					String searchName = bundle.getString("searchName");
					if (!OtherUtils.isEmpty(searchName)) {
						// If the cursor is inside existing text, the keyword is put at the start
						// and searched at once. Otherwise, for example in an empty box where
						// length is 0, it is only appended, and the text watcher then asks for
						// suggestions instead.
						int index = searchEt.getSelectionStart();
						if (index >= 0 && index < searchEt.length()) {
							searchEt.getEditableText().insert(0, searchName);
							goToSearchResult();
						} else {
							searchEt.append(searchName);
						}
					}
				}
			}
			firstEnter = false;
		}
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// initView must run before initSearchView and the extras handling, because both use
		// searchEt and souSuoTV, and initListener needs the views found here.
		searchEt = (EditText) ViewUtils.find(this,R.id.search_main_search_tv);
		clearEtIV = (View) ViewUtils.find(this,R.id.search_clear_et_word_iv);
		ViewUtils.setOnClickListener(this,R.id.search_pager_hot_word_in_a_group_tv,this);
		clearEtIV.setOnClickListener(this);
		hotSearchLayout = (LinearLayout) findViewById(R.id.search_hot);
		//右上侧取消/搜索
		souSuoTV = (TextView) ViewUtils.find(this,R.id.search_head_text_tv);
		souSuoTV.setOnClickListener(this);
		ViewUtils.setOnClickListener(this,R.id.search_head_return_layout,this);
		// 初始化热门推荐的GridView
		hotWordsGridVeiw = (GridView) ViewUtils.find(this,R.id.search_pager_hot_word_gridview);
		searchQuictResultListView = (ListView)ViewUtils.find(this,R.id.search_quick_result_listview);
		searchQuictResultListView.setDividerHeight(1);
		hotSearchTv= (TextView) findViewById(R.id.hot_search);
		pojieZoneTv= (TextView) findViewById(R.id.pojie_zoneTv);
		netgameZoneTv= (TextView) findViewById(R.id.netgame_zoneTv);
		hotSearchTv.setOnClickListener(this);
		pojieZoneTv.setOnClickListener(this);
		netgameZoneTv.setOnClickListener(this);
		 changeTv = (TextView) findViewById(R.id.search_pager_hot_word_in_a_group_tv);
		initListener();
		getHotWords();
	}
	/**
	 * 搜索结果
	 * 
	 */
	private void goToSearchResult() {
		// With an empty box and a hint of "abc", appName becomes "abc", is written into the box
		// and searched. With no hint, nothing happens.
		searchResultLV.removeHeaderView(head);
		searchResultLV.removeHeaderView(resultView);
		String appName = searchEt.getText().toString().trim();
		if (OtherUtils.isEmpty(appName)) {
			if (searchHintName == null) {
				return;
			} else {
				appName = searchEt.getHint().toString().trim();
				// The insert fires the text watcher, which starts a suggestion request.
				// showSearchData runs next and clears isShowQuictResult, so that response is
				// ignored.
				searchEt.getEditableText().insert(0, appName);
			}
		}
		showSearchData(appName);
	}
	
	/**
	 * 网络请求热词
	 */
	private void getHotWords(){

		// Expects {"error":0,"data":"[...]"}. Each item must have appID, icon, title and is_search
		// keys, because org.json getString throws on a missing key, which ends the parse and
		// leaves the old grid in place.
		HttpUtil.Get(Constant.SEARCH_HOT_URL,null, new VqsCallback<String>(this, null) {

			@Override
			public void onSuccess(String result) {

				try {
					if (!OtherUtils.isEmpty(result)) {
						JSONObject jo = new JSONObject(result);
						int code = jo.getInt("error");
						String data = jo.getString("data");
						if (code == 0) {
							// A fresh list and adapter are built on every success, so the refresh
							// button replaces the whole grid instead of adding to it.
							hotdatalist = new ArrayList<VqsAppInfo>();
							JSONArray array = new JSONArray(data);
							for (int i = 0; i < array.length(); i++) {
								JSONObject joo = (JSONObject) array.get(i);
								VqsAppInfo appInfo = new VqsAppInfo();
									if (!OtherUtils.isEmpty(joo.getString("appID"))) {
										appInfo.setAppID(joo.getString("appID"));
									}
									if (!OtherUtils.isEmpty(joo.getString("icon"))) {
										appInfo.setIcon(joo.getString("icon"));
									}
									if (!OtherUtils.isEmpty(joo.getString("title"))) {
										appInfo.setTitle(joo.getString("title"));

									}
								if (!OtherUtils.isEmpty(joo.getString("is_search"))) {
									appInfo.setIs_search(joo.getString("is_search"));

								}
								hotdatalist.add(appInfo);
							}
							hotDataAdapter = new HotDataAdapter(SearchActivity.this,hotdatalist);
							hotWordsGridVeiw.setAdapter(hotDataAdapter);
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * 是否显示快速结果展示
	 */
	private void showSerchData(int visibility) {
		// Only VISIBLE shows the suggestion list, and it hides the results at the same time. Any
		// other value hides both.
		if (visibility == View.VISIBLE) {
			ViewUtils.setVisibility(View.VISIBLE, searchQuictResultListView);
			ViewUtils.setVisibility(View.GONE, resultLayout);
		} else {
			ViewUtils.setVisibility(View.GONE, searchQuictResultListView, resultLayout);
		}
	}

	
	/**
	 * 搜索的布局
	 */
	private void initSearchView() {
		// error_layout and searchResultLV are found inside resultLayout, so they show and hide
		// with it.
		resultLayout = (View) ViewUtils.find(this,R.id.search_result_listview);
		error_layout = (LoadDataErrorLayout)ViewUtils.find(resultLayout,R.id.load_data_error_layout);
		searchResultLV = (RefreshListview) ViewUtils.find(resultLayout,R.id.pull_refresh_list);
		searchResultLV.setListViewListener(this);
		searchResultLV.setPullRefreshEnable(false);
		searchResultLV.setPullLoadEnable(true);
		searchResultLV.setAutoLoadEnable(true);
		// Both headers are inflated once and reused: added to or removed from searchResultLV for
		// each search, never inflated again.
		head=View.inflate(this,R.layout.search_head_view , null);
		resultView = View.inflate(this, R.layout.search_result_layout,null);
		myGridView = (MyGridView) resultView.findViewById(R.id.search_result_griview);
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				VqsAppInfo app = (VqsAppInfo) parent.getItemAtPosition(position);
				IntentUtils.goToAppContentPagerOrCompilationsPager(app, SearchActivity.this);
			}
		});
		searchResulLoadLayout = (LoadDataErrorLayout) ViewUtils.find(this,R.id.load_data_error_layout);
		mListItems = new LinkedList<VqsAppInfo>();
	}

	/**
	 * 显示搜索结果列表
	 */
	private void showSearchData(String keywords) {
		// keyWord is kept so that onLoadMore, clickRefresh and the 360 fallback query the same
		// term later.
		keyWord =keywords;
		hotSearchLayout.setVisibility(View.GONE);
		changeTv.setVisibility(View.GONE);
	 	searchResultLV.removeHeaderView(head);
		searchResultLV.removeHeaderView(resultView);
		// 取消快速更新
		isShowQuictResult = false;
		SoftInputModeUtils.hide(searchEt);
		ViewUtils.setVisibility(View.VISIBLE, resultLayout);
		ViewUtils.setVisibility(View.GONE, searchQuictResultListView);
		// The error layout stays visible until a successful response calls hideLoadLayout on it.
		error_layout.setVisibility(View.VISIBLE);
			list = new ArrayList<VqsAppInfo>();
		// Both page counters restart, so a new keyword never continues from the previous search's
		// pages.
		pagerID = 1;
		pagerID360 = 1;
			getData(keywords);

	}
	/**
	 * Next page number for the main search. While it is still 1, no adapter has been created for
	 * the current search.
	 */
	int pagerID = 1;
	List<VqsAppInfo> list = null;

	/**
	 * Sends the user id, keyword, app version and pagerID. Success means the string "error" equals
	 * "0". Failures, cancellations and parse exceptions leave the list unchanged.
	 */
	private void getData(String keywords) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
		map.put("keyword", keywords);
		map.put("version", Constant.VERSION_CODE);
		map.put("page", pagerID);
		HttpUtil.Get(Constant.SEARCH_RESULT_DATA_URL, map,
				new Callback.CommonCallback<String>() {
					@Override
					public void onCancelled(
							Callback.CancelledException cancelledException) {

					}

					@Override
					public void onError(Throwable throwable,
										boolean isOnCallback) {

					}

					@Override
					public void onFinished() {

					}

					@Override
					public void onSuccess(String result) {
						try{
							com.alibaba.fastjson.JSONObject json = JSON
									.parseObject(result);
							String error = json.getString("error");
							if ("0".equals(error)) {
								error_layout.hideLoadLayout();
								list = JSON.parseArray(
										json.getString("data"),
										VqsAppInfo.class);
								String amount = json
										.getString("amount");
								// A non-empty, non-"0" amount means the search earned coins, and a
								// toast shows it.
								if (OtherUtils.isEmpty(amount)||amount.equals("0")) {

								} else {
									ToastUtil
											.showToast(getApplicationContext(),
													"完成搜索任务,金币+" + amount);
								}
								// Only a non-empty first page creates the adapter and moves
								// pagerID to 2. An empty first page leaves pagerID at 1, so a
								// later load-more retries page 1. A hidden footer stops load-more,
								// so it is hidden only when page 1 is already the last page.
								if (pagerID == 1) {
									if (OtherUtils.isListNotEmpty(list)) {
										mAdapter = new SearchAppItemAdapter(SearchActivity.this,list,searchResultLV,SearchActivity.this);
										searchResultLV.setAdapter(mAdapter);
										// Fewer than 10 items on the first page hides the footer.
										if (list.size() < 10) searchResultLV
												.getFrooterLayout()
												.hide();
										pagerID = 2;
									}
								} else {
									// Later pages go through ListUtils.removeDataWithOrder before
									// being appended to the existing adapter.
									ListUtils.removeDataWithOrder(list);
									mAdapter.loadMore(list);
									pagerID++;

								}
							} else {
								// Only a failed first page switches to the 360 source with the
								// stored keyWord. A failure on a later page is ignored.
								if (pagerID == 1) {
									getData360(keyWord);
								}
							}

						}catch (Throwable e){
							e.printStackTrace();
						}
					}
				});
	}
	List<VqsAppInfo> ls1 = new ArrayList<VqsAppInfo>();
	List<VqsAppInfo> ls2 = new ArrayList<VqsAppInfo>();
	/**
	 * pagerID360 is reset to 1 by each new search, so a fallback search starts from the first
	 * 360 page.
	 */
	int pagerID360 = 1;

	/**
	 * Requests page pagerID360 with parameter q. The response counts as usable when its errno
	 * string contains the character 0.
	 */
	private void  getData360(String keyword){
		Map<String, Object> map = new HashMap<String, Object>();
			map.put("q", keyword);
		map.put("page", pagerID360);
		HttpUtil.Get(Constant.SEARCH_360_URL, map,
				new Callback.CommonCallback<String>() {
					@Override
					public void onCancelled(
							Callback.CancelledException cancelledException) {

					}

					@Override
					public void onError(Throwable throwable,
										boolean isOnCallback) {

					}

					@Override
					public void onFinished() {

					}

					@Override
					public void onSuccess(String result) {
						try {

							List<Search360Info> list_360 = new ArrayList<Search360Info>() ;

							com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);

							if (json.getString("errno").contains("0")) {
								error_layout.hideLoadLayout();

									list_360 = JSON.parseArray(json.getString("data"),Search360Info.class);
									List<VqsAppInfo> list = ChangeInfoToVqs(list_360);
								// The first page adds the head view and creates a new adapter.
								// Later pages replace the adapter's list through setList rather
								// than appending to it.
								if(pagerID360==1){
									searchResultLV.addHeaderView(head);
										mAdapter = new SearchAppItemAdapter(SearchActivity.this,list,searchResultLV,SearchActivity.this);
										searchResultLV.setAdapter(mAdapter);
										searchResultLV.setVisibility(View.VISIBLE);
										pagerID360 =2;
									}else{
										mAdapter.setList(list);
										pagerID360 =pagerID360+1;
									}

									// Fewer than 20 items hides the load-more footer.
									if (list.size() < 20) {
										searchResultLV.getFrooterLayout().hide();
									}
							}else{
								// Any other errno switches error_layout to its network-error
								// display.
								error_layout.showNetErrorLayout(3);
							}
						} catch (Throwable e) {
						e.printStackTrace();
					} }
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the existing result rows when the screen comes back to the foreground.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Maps each 360 entry field by field. The download URL is also wrapped as the two-element JSON
	 * array string ["0","url"], apkid fills both the apkid and the package name, and modelid is
	 * always "12".
	 */
	public List<VqsAppInfo> ChangeInfoToVqs(List<Search360Info> list_360){
		List<VqsAppInfo> list  = new ArrayList<VqsAppInfo>();
		for (int i = 0; i < list_360.size(); i++) {
			VqsAppInfo info = new VqsAppInfo();
			info.setIcon(list_360.get(i).getLogo_url());
			info.setDownUrl(list_360.get(i).getDown_url());
			info.setDownUrl_arr("[\"0\",\""+list_360.get(i).getDown_url()+"\"]");
			info.setDownSize(getDownSize(list_360.get(i).getDownload_times())+"");
			info.setBriefContent(list_360.get(i).getSingle_word());
			info.setShowFileSize(getFileSize(list_360.get(i).getSize()));
			info.setTitle(list_360.get(i).getName());
			info.setAppID(Change360AppId(list_360.get(i).getId() + ""));
			info.setApkid(list_360.get(i).getApkid());
			info.setPackName(list_360.get(i).getApkid());
			info.setModelid("12");
			list.add(info);

		}
		return list;
	}
	/**
	 * Removes ASCII letters, then appends 0, 1, 2 and so on until the length reaches 8. For
	 * example, "ab123" becomes "123" and then "12301234". A null id becomes "null", then "", then
	 * "01234567". Ids that already have 8 or more characters are returned without letters but
	 * otherwise unchanged.
	 */
	public static String Change360AppId(String id) {
		String newID = id.replaceAll("[a-zA-Z]", "");
		int i =0;
		while (newID.length()<8) {
			newID=newID+i;
			i++;
		}
		return newID;
	}

	/**
	 * Converts bytes to whole megabytes with integer division: "5242880" gives "5M" and anything
	 * under 1 MB gives "0M". Null, non-numeric or out-of-int-range input keeps the default "10M".
	 */
	private String getFileSize(String s){
		String returns ="10M";
		try {
			returns =Integer.valueOf(s)/1024/1024+"M";
		} catch (Exception e) {
		}
		return returns;
	}

	/**
	 * Parses download counts from 360 text: "1.5亿" gives 150000000, "3万" gives 30000, "500次" gives
	 * 500. Text with none of these units, null, or a decimal before 万 or 次 (where Integer.valueOf
	 * throws) returns the default 10000.
	 */
	private int getDownSize(String s) {
		int size =10000;
		try {
		if(s.contains("亿")){
			size =(int) (Float.valueOf(s.substring(0,s.indexOf("亿")))*100000000);
		}else if(s.contains("万")){
			size = Integer.valueOf(s.substring(0,s.indexOf("万")))*10000;
		}else if(s.contains("次")){
			size =Integer.valueOf(s.substring(0,s.indexOf("次")));
		}
		} catch (Exception e) {
		}
		return size;
	 }


	/**
	 * Time of the last accepted header-button click, used for the 2.5-second double-click guard.
	 */
	private long time = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_head_return_layout:
			finish();
			break;
		case R.id.search_head_text_tv:
			// 防止2.5秒内重复点击
			if (System.currentTimeMillis() - time < 2500) {
			} else {
				if ("搜索".equals(souSuoTV.getText().toString().trim())) {
					goToSearchResult();
				} else {
					finish();
				}
				time = System.currentTimeMillis();
			}
			break;
		case R.id.search_clear_et_word_iv:
			//清空结果
			if(!"".equals(searchEt.getText().toString().trim())){
				ViewUtils.setTextData(searchEt,"");
				SoftInputModeUtils.show(searchEt);
			}
			// The suggestion list is emptied and the adapter dropped, so the next suggestion
			// response builds a new adapter.
			if(searchQuictResultAdapter != null){
				info.clear();
				searchQuictResultAdapter = null;
			}
			if (mAdapter != null) {
				mAdapter.clearData();}
			hotSearchLayout.setVisibility(View.VISIBLE);
			changeTv.setVisibility(View.VISIBLE);
			break;
		case R.id.hot_search:
			IntentUtils.goTo(this,HotSearchListActivity.class);
			break;
		case R.id.pojie_zoneTv:
			// Both zone entries open ZoneDetailActivity with a fixed catid and display name.
			Bundle bundle = new Bundle();
			bundle.putString("catid","2");
			bundle.putString("name", "破解游戏");
			IntentUtils.goTo(this, ZoneDetailActivity.class,bundle);
			break;
		case R.id.netgame_zoneTv:
			Bundle bundle1 = new Bundle();
			bundle1.putString("catid","4");
			bundle1.putString("name", "热门网游");
			IntentUtils.goTo(this, ZoneDetailActivity.class,bundle1);
			break;
		case R.id.search_pager_hot_word_in_a_group_tv:
			// This view is changeTv; a click reloads and replaces the hot-word grid.
			getHotWords();
			break;
		default:
			break;
		}
	}

	private void initListener() {
		searchQuictResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Suggestion rows are AppInfo objects whose appId comes from the response's
				// gameid, and that id opens the detail page.
				AppInfo app = (AppInfo) parent.getItemAtPosition(position);
				Intent intent = new Intent(SearchActivity.this, AppContentPagerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("appId", app.getAppId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// 设置输入框点击键盘的搜索按钮
		searchEt.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean returns = false;
				// Only the key-down of Enter starts a search. Returning true consumes the key, so
				// the up event and the default Enter handling do not run.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					goToSearchResult();
					returns = true;
				}
				return returns;
			}
		});

		// 设置搜索框输入的改变监听
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			// An empty box hides both lists and the clear button; the label becomes "搜索" if a hint
			// exists, otherwise "取消". Any other text starts a suggestion request and shows the
			// clear button.
			@Override
			public void afterTextChanged(Editable editable) {
				// 搜索快速结果展示
				String keyValue = searchEt.getText().toString().trim();
				if (keyValue == null || "".equals(keyValue)) {
					if(searchHintName!=null){
						showSerchData(View.GONE);
						ViewUtils.setVisibility(View.GONE, clearEtIV);
						ViewUtils.setTextData(souSuoTV, "搜索");
					}else{
						showSerchData(View.GONE);
						ViewUtils.setVisibility(View.GONE, clearEtIV);
						ViewUtils.setTextData(souSuoTV, "取消");
					}
				} else {
					searchText(keyValue);
					ViewUtils.setVisibility(View.VISIBLE, clearEtIV);
					ViewUtils.setTextData(souSuoTV, "搜索");
				}
			}
		});
		// 设置热门推荐的点击监听事件
		hotWordsGridVeiw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				VqsAppInfo appInfo =(VqsAppInfo) parent.getItemAtPosition(position);
				// Hot words with is_search "1" run a search on their title. All others open the
				// detail page for their appID directly.
				if("1".equals(appInfo.getIs_search())){
					searchEt.getEditableText().insert(0, appInfo.getTitle());
					showSearchData(appInfo.getTitle());
				}else{
					toVqs(String.valueOf(appInfo.getAppID()));
				}
			}
		});
	}

	/**
	 * Latest suggestion list, shared with searchQuictResultAdapter and emptied by the clear
	 * button.
	 */
	List<AppInfo> info ;
	boolean istrue = true;
	/**
	 * 搜索的快速结果展示
	 */
	private void searchText(String keywords) {
		isShowQuictResult = true;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("keywords", keywords);
		HttpUtil.Get(Constant.SEARCH_PROMPT_WORD_TEXT_URL, map,
				new VqsCallback<String>(getApplicationContext(), null) {
					@Override
					public void onSuccess(String result) {
						if (isShowQuictResult) {
							try {
								if (!OtherUtils.isEmpty(result)&&keywords.equals(searchEt.getText().toString())) {
									JSONObject jo = new JSONObject(result);
									int code = jo.getInt("error");
									if(code == 0){
										String data = jo.getString("data");
										info=getQuickListData(data);
										if (searchQuictResultAdapter == null) {
											searchQuictResultAdapter = new SearchAdapter(SearchActivity.this.getBaseContext(),info);
											searchQuictResultListView.setAdapter(searchQuictResultAdapter);
										} else {
											searchQuictResultAdapter.setListChange(info);
										}
									}
									showSerchData(View.VISIBLE);
								}
							} catch (Throwable e) {
								showSerchData(View.GONE);
							}
						}
					}
				});
	}
	
	/**
	 * Items whose gameid is empty are skipped. A JSONException stops the loop and returns the
	 * items collected so far.
	 */
	private  List<AppInfo> getQuickListData(String data){
		List<AppInfo> appInfos = new ArrayList<AppInfo>();
		try {
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = (JSONObject) array.get(i);
				AppInfo appInfo = new AppInfo();
				if(OtherUtils.isNotEmpty(jo.getString("gameid"))){
					appInfo.setAppId(jo.getString("gameid"));
					appInfo.setTitle(jo.getString("title"));
					appInfos.add(appInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return appInfos;
		
	}


	private void toVqs(String id) {
		Intent intent = new Intent(this, AppContentPagerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("appId",id);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Reload button on the error layout: restarts the main search at page 1 for the stored
	 * keyWord.
	 */
	@Override
	public void clickRefresh() {
		pagerID = 1;
		ls1.clear();
		searchResultLV.removeHeaderView(resultView);
		getData(keyWord);
	}

	@Override
	public void onRefresh() {
	}

	/**
	 * Requests page pagerID of the main search and stops the footer's loading state straight away,
	 * without waiting for the asynchronous response.
	 */
	@Override
	public void onLoadMore() {
		getData(keyWord);
		searchResultLV.stopLoadMore();
	}
}
