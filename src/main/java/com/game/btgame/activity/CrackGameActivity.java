/*
 * Shows the cracked-game categories fetched from HOME_CRACK. Each element of the data array
 * becomes one VqsAppInfo for the section header plus a VqsAppInfo list taken from its "list"
 * field. The two lists go to CrackGameAdapter, where index i of each describes the same category.
 * Pull-to-refresh and the reload button both fetch everything again; there is no paging, so the
 * footer is hidden after every load.
 */
package com.game.btgame.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.adapter.CrackGameAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 破解游戏: 各破解分类(名称、说明)和它的游戏, "查看全部"进入 GameCrackActivity
 */
public class CrackGameActivity extends BannerBaseActivity implements LoadDataErrorLayout.IReLoadBtnListener, RefreshListview.IListViewListener {

	private LoadDataErrorLayout errorLayout;
	private RefreshListview listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.homef_selectf_layout);
		setColumnText("破解游戏");
		listview = (RefreshListview) ViewUtils.find(this, R.id.pull_refresh_list);
		listview.setListViewListener(this);
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(false);
		errorLayout = (LoadDataErrorLayout) ViewUtils.find(this, R.id.load_data_error_layout);
		errorLayout.setReLoadBtnListener(this);
		initData();
	}

	private void initData() {
		HttpUtil.Get(Constant.HOME_CRACK, null, new VqsCallback<String>(this, errorLayout) {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = JSONObject.parseObject(result);
					// error is compared as a string, so both a numeric 0 and the text "0" in the
					// JSON match.
					if ("0".equals(jsonObject.getString("error"))) {
						// 每个分类: name、dessciption、type, 以及它的游戏 list
						JSONArray data = jsonObject.getJSONArray("data");
						List<VqsAppInfo> sections = new ArrayList<VqsAppInfo>();
						List<List<VqsAppInfo>> lists = new ArrayList<List<VqsAppInfo>>();
						for (int i = 0; i < data.size(); i++) {
							JSONObject section = data.getJSONObject(i);
							// The whole section object, including its list, is mapped onto one
							// VqsAppInfo for the header row.
							sections.add(JSONObject.parseObject(section.toJSONString(), VqsAppInfo.class));
							lists.add(JSONObject.parseArray(section.getString("list"), VqsAppInfo.class));
						}
						errorLayout.hideLoadLayout();
						// A fresh adapter on every load, so a refresh replaces the whole list.
						listview.setAdapter(new CrackGameAdapter(CrackGameActivity.this, lists, sections, CrackGameActivity.this));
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

	@Override
	public void clickRefresh() {
		initData();
	}

	@Override
	public void onRefresh() {
		initData();
		// stopRefresh runs as soon as the request is sent, so the pull header closes before the
		// new data arrives.
		listview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
	}
}
