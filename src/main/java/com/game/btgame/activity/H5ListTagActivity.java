package com.game.btgame.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.adapter.H5ListAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.H5GameInfo;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个标签的H5游戏: extra "tag_id", "tagname"
 */
public class H5ListTagActivity extends BannerBaseActivity implements LoadDataErrorLayout.IReLoadBtnListener, RefreshListview.IListViewListener {

	private LoadDataErrorLayout errorLayout;
	private RefreshListview listview;
	private H5ListAdapter adapter;
	private String tag_id;
	private int page = 1;
	private long time = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.homef_selectf_layout);
		tag_id = getIntent().getStringExtra("tag_id");
		setColumnText(getIntent().getStringExtra("tagname"));
		listview = (RefreshListview) ViewUtils.find(this, R.id.pull_refresh_list);
		listview.setListViewListener(this);
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(true);
		listview.setAutoLoadEnable(true);
		errorLayout = (LoadDataErrorLayout) ViewUtils.find(this, R.id.load_data_error_layout);
		errorLayout.setReLoadBtnListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				H5GameInfo info = (H5GameInfo) parent.getItemAtPosition(position);
				if (info != null) {
					Bundle bundle = new Bundle();
					bundle.putString("appId", info.getAppID());
					bundle.putString("other", "3");
					IntentUtils.goTo(H5ListTagActivity.this, AppContentPagerActivityH5.class, bundle);
				}
			}
		});
		getData();
	}

	private void getData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tag_id", tag_id);
		map.put("page", page);
		HttpUtil.Get(Constant.H5_TAGS_LIST, map, new VqsCallback<String>(this, errorLayout) {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = JSONObject.parseObject(result);
					if ("0".equals(jsonObject.getString("error"))) {
						errorLayout.hideLoadLayout();
						List<H5GameInfo> infos = JSONObject.parseArray(jsonObject.getString("data"), H5GameInfo.class);
						if (page == 1) {
							adapter = new H5ListAdapter(H5ListTagActivity.this, infos);
							listview.setAdapter(adapter);
						} else {
							adapter.updata(infos);
						}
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
		page = 1;
		getData();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// 1秒内只加载一次
		if (System.currentTimeMillis() - time > 1000) {
			getData();
			time = System.currentTimeMillis();
		}
	}
}
