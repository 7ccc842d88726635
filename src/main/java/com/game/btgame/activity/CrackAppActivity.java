/*
 * Lists installed apps that have a cracked build without making a network call. getData parses the
 * JSON stored under the pref "crackCountData", reads its data array as VqsAppInfo items, and shows
 * them, or shows the error layout when nothing usable is stored. Pull refresh and load-more are
 * both turned off, so the reload button is the only way to read the pref again.
 */
package com.game.btgame.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.updataandcrackutil.CrackAppItemAdapter;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 可破解应用: the installed apps that have a cracked build, as the start-up count
 * (AppUpdataAndCrackUtils.saveInfoToShareP) kept them in the pref "crackCountData".
 */
public class CrackAppActivity extends BannerBaseActivity implements LoadDataErrorLayout.IReLoadBtnListener {
	private RefreshListview crackListView;
	private LoadDataErrorLayout loadDataErrorLayout;
	private CrackAppItemAdapter adapter;
	/**
	 * Cleared and refilled on every getData call, and handed to the adapter as the same list
	 * object.
	 */
	private List<VqsAppInfo> crackList = new ArrayList<VqsAppInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.homef_selectf_layout);
		setColumnText("可破解应用");
		initView();
		getData();
	}

	private void initView() {
		crackListView = (RefreshListview) ViewUtils.find(this, R.id.pull_refresh_list);
		crackListView.setPullLoadEnable(false);
		crackListView.setPullRefreshEnable(false);
		loadDataErrorLayout = (LoadDataErrorLayout) ViewUtils.find(this, R.id.load_data_error_layout);
		loadDataErrorLayout.setReLoadBtnListener(this);
	}

	private void getData() {
		crackList.clear();
		try {
			// A missing or malformed pref throws here, either because jo is null or because
			// parsing fails. The error is only logged, crackList stays empty, and the error layout
			// is shown.
			JSONObject jo = JSONObject.parseObject(SharedPreferencesUtils.getStringDate("crackCountData"));
			List<VqsAppInfo> list = JSONArray.parseArray(jo.getString("data"), VqsAppInfo.class);
			if (list != null) {
				crackList.addAll(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (crackList.size() > 0) {
			// Every successful read builds a new adapter, so a reload replaces the old one instead
			// of refreshing it.
			adapter = new CrackAppItemAdapter(this, crackListView, loadDataErrorLayout, crackList, this);
			crackListView.setAdapter(adapter);
			loadDataErrorLayout.hideLoadLayout();
		} else {
			loadDataErrorLayout.showNetErrorLayout(3);
		}
	}

	@Override
	protected void onResume() {
		// 返回时刷新下载状态
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void clickRefresh() {
		getData();
	}
}
