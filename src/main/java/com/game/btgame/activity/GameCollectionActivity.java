/*
 * Shows a user's favourite games page by page. getCollections sends the userId and type extras,
 * the stored crc and pageNum. Each successful non-empty page either creates the ShouCangAdapter
 * (page 1) or is appended to it, and then pageNum moves on. Automatic load-more asks for the next
 * page at most once a second, and the footer stays visible only while the last page was full.
 * onResume only redraws rows that are already loaded.
 */
package com.game.btgame.activity;

import android.os.Bundle;
import android.view.View;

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
 * 游戏收藏: 用户收藏的游戏 (详情页的收藏 / 取消收藏改变它)
 */
public class GameCollectionActivity extends BannerBaseActivity implements RefreshListview.IListViewListener, LoadDataErrorLayout.IReLoadBtnListener {
	private String userId;
	private String type;
	private RefreshListview commentListView;
	private ShouCangAdapter adapter;
	private LoadDataErrorLayout dataErrorLayout;
	/**
	 * Starts at 1 and only grows; nothing resets it, so the reload button asks for the same next
	 * page again.
	 */
	private int pageNum = 1;//加载更多
	/**
	 * Holds only the most recent page, not the whole list; its emptiness drives the footer and
	 * empty-view checks.
	 */
	private List<VqsAppInfo> dataList;
	/**
	 * Time in milliseconds of the last accepted load-more.
	 */
	private long time = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.app_common_layout);
		userId = getIntent().getStringExtra("userId");
		type = getIntent().getStringExtra("type");
		setColumnText("游戏收藏");
		initView();
		getCollections();
	}

	/**
	 * 加载容器
	 */
	private void initView() {
		commentListView = (RefreshListview) ViewUtils.find(this, R.id.app_common_load_listview);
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
		// 从详情页回来时刷新下载按钮的状态
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	/**
	 * 获取收藏的游戏
	 */
	private void getCollections() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", userId);
		map.put("type", type);
		map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
		map.put("page", pageNum);
		HttpUtil.Get(Constant.OTHER_SAVE, map, new VqsCallback<String>(this, dataErrorLayout) {
			@Override
			public void onSuccess(String result) {
				dataErrorLayout.hideLoadLayout();
				JSONObject jo = JSON.parseObject(result);
				if ("0".equals(jo.getString("error"))) {
					dataList = JSON.parseArray(jo.getString("data"), VqsAppInfo.class);
					if (OtherUtils.isListNotEmpty(dataList)) {
						// pageNum always points at the next page to ask for
						if (pageNum == 1) {
							adapter = new ShouCangAdapter(GameCollectionActivity.this, dataList, commentListView, GameCollectionActivity.this);
							commentListView.setAdapter(adapter);
						} else {
							adapter.loadData(dataList);
						}
						pageNum++;
					}
					// Example: a page of 10 keeps the footer visible so load-more can fire again;
					// 7 items or an empty page hide it as the end.
					if (!OtherUtils.isListNotEmpty(dataList) || dataList.size() < 10) {
						commentListView.getFrooterLayout().hide();
					} else {
						commentListView.getFrooterLayout().show();
					}
				} else {
					// When a later page fails, dataList still refers to the previous page, so the
					// footer is hidden if that page had items.
					if (OtherUtils.isListNotEmpty(dataList)) {
						commentListView.getFrooterLayout().hide();// the end
					}
					dataErrorLayout.showNetErrorLayout(2);
				}
				// Runs only when no adapter was ever set, so an empty later page does not replace
				// rows already shown.
				if (!OtherUtils.isListNotEmpty(dataList) && adapter == null) {
					BaseUtil.setEmptyView(GameCollectionActivity.this, commentListView);
				}
			}
		});
	}

}
