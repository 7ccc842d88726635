/*
 * Shows H5 games in one of two modes, chosen by listValue. With no value it fetches H5_GAME_URL
 * once and shows the groups through H5Adapter. With a value it pages through listUrl with
 * listKey=listValue and page, creating H5ListAdapter on page 1 and appending later pages through
 * updata. A subclass that fills listUrl before this onCreate runs keeps its own key and value;
 * otherwise the "type" extra is used. Tapping an H5GameInfo row opens its H5 detail pager.
 */
package com.game.btgame.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.adapter.H5Adapter;
import com.game.btgame.adapter.H5ListAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.H5Game;
import com.game.btgame.entity.H5GameInfo;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * H5游戏: 没有 extra "type" 时按分类分组显示(H5Adapter), 有 "type" 时显示该分类的全部游戏(H5ListAdapter)
 */
public class H5ListActivity extends BannerBaseActivity implements LoadDataErrorLayout.IReLoadBtnListener, RefreshListview.IListViewListener {

	private LoadDataErrorLayout errorLayout;
	private RefreshListview listview;
	private H5ListAdapter listAdapter;
	/** 分页列表的地址和参数: 这里是一个分类(extra "type"), H5ListTagActivity 换成一个标签 */
	protected String listUrl, listKey, listValue;
	/**
	 * Next page to request; the reload button sets it back to 1.
	 */
	private int page = 1;
	/**
	 * Time in milliseconds of the last accepted load-more.
	 */
	private long time = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.homef_selectf_layout);
		setColumnText("H5游戏");
		// Only when no subclass has set listUrl; a non-null listUrl keeps listKey and listValue as
		// the subclass set them.
		if (listUrl == null) {
			listUrl = Constant.H5_GAME_LIST_URL;
			listKey = "type";
			listValue = getIntent().getStringExtra("type");
		}
		listview = (RefreshListview) ViewUtils.find(this, R.id.pull_refresh_list);
		listview.setListViewListener(this);
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(true);
		listview.setAutoLoadEnable(true);
		errorLayout = (LoadDataErrorLayout) ViewUtils.find(this, R.id.load_data_error_layout);
		errorLayout.setReLoadBtnListener(this);
		// 列表中的一行打开该H5游戏的详情
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				// Rows whose item is not an H5GameInfo are ignored here.
				if (item instanceof H5GameInfo) {
					Bundle bundle = new Bundle();
					bundle.putString("appId", ((H5GameInfo) item).getAppID());
					bundle.putString("other", "3");
					IntentUtils.goTo(H5ListActivity.this, AppContentPagerActivityH5.class, bundle);
				}
			}
		});
		initData();
	}

	private void initData() {
		// A null or empty listValue picks the grouped mode, which has no paging.
		if (OtherUtils.isEmpty(listValue)) {
			getGroups();
		} else {
			getList();
		}
	}

	/**
	 * 分组的H5游戏
	 */
	private void getGroups() {
		HttpUtil.Get(Constant.H5_GAME_URL, null, new VqsCallback<String>(this, errorLayout) {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = JSONObject.parseObject(result);
					if ("0".equals(jsonObject.getString("error"))) {
						errorLayout.hideLoadLayout();
						List<H5Game> groups = JSONObject.parseArray(jsonObject.getString("data"), H5Game.class);
						listview.setAdapter(new H5Adapter(H5ListActivity.this, groups));
						// All groups arrive in one answer, so the footer is hidden at once.
						listview.getFrooterLayout().hide();
					} else {
						errorLayout.showNetErrorLayout(3);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 一个分类(或标签)的H5游戏, 分页
	 */
	private void getList() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(listKey, listValue);
		map.put("page", page);
		HttpUtil.Get(listUrl, map, new VqsCallback<String>(this, errorLayout) {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = JSONObject.parseObject(result);
					if ("0".equals(jsonObject.getString("error"))) {
						errorLayout.hideLoadLayout();
						List<H5GameInfo> infos = JSONObject.parseArray(jsonObject.getString("data"), H5GameInfo.class);
						if (page == 1) {
							listAdapter = new H5ListAdapter(H5ListActivity.this, infos);
							listview.setAdapter(listAdapter);
						} else {
							listAdapter.updata(infos);
						}
						// Example: page 1 returns 10 items, page becomes 2 and stopLoadMore keeps
						// loading possible; a later page of 4 items is appended, page moves on and
						// the footer is hidden.
						page++;
						// 不足10条为最后一页
						if (infos.size() < 10) {
							listview.getFrooterLayout().hide();
						} else {
							listview.stopLoadMore();
						}
					} else if (page == 1) {
						errorLayout.showNetErrorLayout(3);
					} else {
						listview.getFrooterLayout().hide();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void clickRefresh() {
		// Reload starts over at page 1, so a new adapter replaces the old rows.
		page = 1;
		initData();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// 1秒内只加载一次
		if (OtherUtils.isNotEmpty(listValue) && System.currentTimeMillis() - time > 1000) {
			getList();
			time = System.currentTimeMillis();
		}
	}
}
