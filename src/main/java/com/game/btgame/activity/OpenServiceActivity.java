/*
 * Shows a paged list of games with server openings. initData requests OPEN_SERVICE_ACTIVITY with
 * crc and page and hands each page's rows to one adapter created in initView. Rows are grouped by
 * their is_today label: in each run of rows with the same label, only the first keeps it. is_today
 * carries the last label across pages, so a group that continues onto the next page stays blank
 * there.
 */
package com.game.btgame.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.adapter.ServiceGameAdapter;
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

public class OpenServiceActivity extends BannerBaseActivity implements
		LoadDataErrorLayout.IReLoadBtnListener,
		RefreshListview.IListViewListener {
	private RefreshListview listview;
	List<VqsAppInfo> list;
	boolean isLoad;
	ServiceGameAdapter mAdapter;
	private LoadDataErrorLayout errorLayout;
	int page = 1;
	String type = "";
	/**
	 * Last label kept visible; it is never reset, not even by clickRefresh.
	 */
	private String is_today = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.homef_selectf_layout);
		setColumnText("新游开服");
		initView();
	}

	private void initView() {
		listview = (RefreshListview) ViewUtils.find(this,
				R.id.pull_refresh_list);
		listview.setListViewListener(this);
		BaseUtil.NormalListViewListener(listview);
		mAdapter = new ServiceGameAdapter(this, listview,this);
		listview.setAdapter(mAdapter);
		errorLayout = (LoadDataErrorLayout) ViewUtils.find(this,
				R.id.load_data_error_layout);
		errorLayout.setReLoadBtnListener(this);
		initData();
	}

	private void initData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
		map.put("page", page);
		HttpUtil.Get(Constant.OPEN_SERVICE_ACTIVITY, map,
				new VqsCallback<String>(this,null) {
					@Override
					public void onSuccess(String s) {
						errorLayout.hideLoadLayout();
						try {
							JSONObject json = JSON.parseObject(s);
							String error = json.getString("error");
							if ("0".equals(error)) {
								list = getData(s);
								// Labels "A", "A", "B" become "A", "", "B"; a following page that
								// starts with "B" blanks that row too.
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).getIs_today().equals(is_today)) {
										list.get(i).setIs_today("");
									}else {
										is_today = list.get(i).getIs_today();
									}
								}
								mAdapter.initData(list);
								// Only the first page is checked for being short: fewer than 10
								// rows hides the footer.
								if (page == 1) {
									if (list.size()<10) {
										listview.getFrooterLayout().hide();
									}
									page = 2;
								} else {
									page++;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Maps the reply's "data" array to app entries; an empty reply gives null.
	 */
	private List<VqsAppInfo> getData(String result) {

		JSONArray data = null;
		List<VqsAppInfo> list = null;
		if (!OtherUtils.isEmpty(result)) {
			JSONObject jsonObject = JSONObject
					.parseObject(result);
			data = jsonObject.getJSONArray("data");
			list = JSONArray.parseArray(data.toString(), VqsAppInfo.class);
		}
		return list;
	}

	@Override
	public void onRefresh() {
		// Only stops the indicator; no request is made.
		listview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		initData();
		// Stopped right after the request starts, not when its reply arrives.
		listview.stopLoadMore();
	}

	@Override
	public void clickRefresh() {
		page = 1;
		initData();
	}

	@Override
	protected void onResume() {
		if (null != mAdapter) {
			mAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

}
