/*
 * Lists the games that belong to one tag and fetches them from the server page by page. The tag id
 * and title arrive as intent extras, and the activity closes at once when the tag id is empty.
 * getCollections posts the user id, tag id, crc and current page number. Its callback builds the
 * adapter for the first page, appends each later page, and then advances pageNum. Load-more from
 * the list and the reload button both call getCollections again.
 */
package com.game.btgame.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.adapter.ShouCangAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签游戏列表
 */
public class TagGameActivity extends BannerBaseActivity implements RefreshListview.IListViewListener,LoadDataErrorLayout.IReLoadBtnListener{
	private String tag_id;
	private String tagname;
	private RefreshListview commentListView;
	private ShouCangAdapter adapter;
	private LoadDataErrorLayout dataErrorLayout;
	/**
	 * This is the page to request next. It advances only after a response with error "0", so a
	 * failed request is retried for the same page.
	 */
	private int pageNum = 1;//加载更多
	private List<VqsAppInfo> dataList;
	/**
	 * Holds the time of the last load-more request and is used to throttle onLoadMore. Its
	 * starting value of 0 lets the first call through.
	 */
	private long time = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.app_common_layout);
		tag_id = getIntent().getExtras().getString("tag_id");
		tagname = getIntent().getExtras().getString("tagname");
		setColumnText(tagname);
		initView();
		if(OtherUtils.isNotEmpty(tag_id)){
			getCollections();
		}else{
			finish();
		}

	}

	/**
	 * 加载容器
	 */
	private void initView() {
		commentListView = (RefreshListview) ViewUtils.find(this,R.id.app_common_load_listview);
		dataErrorLayout = (LoadDataErrorLayout) findViewById(R.id.app_common_load_data_error_layout);
		commentListView.setListViewListener(this);
		dataErrorLayout.setReLoadBtnListener(this);
		commentListView.setAutoLoadEnable(true);// 设置自动加载更多
		commentListView.setPullRefreshEnable(false);
		commentListView.setPullLoadEnable(true);

	}


	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Example: a load at t=5000 ms sets time to 5000. A second trigger at 5600 is ignored
		// because 600 is not over 1000, while one at 6200 fetches.
		if (System.currentTimeMillis() - time > 1000) {//防止压力点击加载更多
			getCollections();
			time = System.currentTimeMillis();
		}
	}

	@Override
	public void clickRefresh() {
		getCollections();
	}

	@Override
	protected void onResume() {
		// adapter stays null until the first page arrives, so nothing is re-bound before then.
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	/**
	 * 获取标签游戏
	 */
	private void getCollections() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
		map.put("tag_id", tag_id);
		map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
		map.put("page", pageNum);
		HttpUtil.Post(Constant.TAG_GAME, map,new VqsCallback<String>(this,dataErrorLayout) {
			@Override
			public void onSuccess(String result) {
				dataErrorLayout.hideLoadLayout();
				JSONObject jo = JSON.parseObject(result);
				String code = jo.getString("error");
				if("0".equals(code)){
					String data =jo.getString("data");
					// Each response replaces dataList, so it holds only the latest page and not
					// every row shown.
					dataList = JSON.parseArray(data,VqsAppInfo.class);
					if (pageNum == 1) {
						// Page 1 creates the adapter and binds it to the list. Later pages go
						// through loadData on that same adapter.
						adapter = new ShouCangAdapter(TagGameActivity.this, dataList, commentListView,TagGameActivity.this);
						commentListView.setAdapter(adapter);
						pageNum = 2;
					} else {
						adapter.loadData(dataList);
						pageNum = pageNum+1;
					}
					// A page of fewer than 10 items is the last one, so the load-more footer is
					// hidden.
					if (!OtherUtils.isListNotEmpty(dataList) || dataList.size()<10) {
						commentListView.getFrooterLayout().hide();
					} else {
						commentListView.getFrooterLayout().show();
					}
				}else{
					// On a non-zero code, the footer is hidden when rows were loaded before, and
					// the error layout is shown with type 2.
					if(OtherUtils.isListNotEmpty(dataList))
						commentListView.getFrooterLayout().hide();// the end
					dataErrorLayout.showNetErrorLayout(2);
				}

				// This checks only the page held in dataList, whether or not this response
				// succeeded.
				if (!OtherUtils.isListNotEmpty(dataList)) {
					BaseUtil.setEmptyView(TagGameActivity.this,commentListView);
				}
			}
		});

	}

}
