/*
 * Shows, page by page, either the users a given user follows or the users following them, chosen
 * by the "extra" intent value. The title reads 我的 or TA的 depending on whether the "id" extra
 * equals the stored uid. getGuanData posts the id, the viewer's crc and pageNum to USER_FANS or
 * USER_ATTENTION, and the inner GuanAdapter binds each UserGuan through a reused GuanHolder.
 * Load-more fires on its own at most once a second, and pageNum only moves on when a page brings
 * rows.
 */
package com.game.btgame.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.adapter.holder.GuanHolder;
import com.game.btgame.appuninstalls.VqsBaseAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.UserGuan;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注 / 粉丝列表: extra "1" 是 id 这个用户关注的人, "2" 是关注他的人; 每行的按钮由 GuanHolder 关注或取消关注
 */
public class GuanzhuActivity extends BaseActivity implements View.OnClickListener, RefreshListview.IListViewListener,
		LoadDataErrorLayout.IReLoadBtnListener {

	private TextView titletv;
	private RelativeLayout backLayout;
	private RefreshListview customListView;
	private LoadDataErrorLayout dataErrorLayout;
	private GuanAdapter adapter;
	private List<UserGuan> dataList;
	private String extra;// 1:关注 2:粉丝
	/**
	 * The user whose list is shown, which may differ from the stored uid.
	 */
	private String id;
	/**
	 * Next page to request; it starts at 1 and is never reset.
	 */
	private int pageNum = 1;
	private long time = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanzhu);
		extra = getIntent().getStringExtra("extra");
		id = getIntent().getStringExtra("id");
		initView();
		getGuanData();
	}

	@Override
	public void initView() {
		customListView = (RefreshListview) findViewById(R.id.guanzhu_listview);
		customListView.setPullRefreshEnable(false);
		customListView.setPullLoadEnable(true);
		customListView.setAutoLoadEnable(true);
		customListView.setListViewListener(this);
		dataErrorLayout = (LoadDataErrorLayout) findViewById(R.id.guanzhu_load_data_layout);
		dataErrorLayout.setReLoadBtnListener(this);
		titletv = (TextView) findViewById(R.id.title_layout_backtv);
		backLayout = (RelativeLayout) findViewById(R.id.title_layout_back);
		backLayout.setOnClickListener(this);
		// Example: id "42" with stored uid "42" gives 我的; any other id, or none, gives TA的. extra
		// "2" adds 粉丝, and any other value, including null, adds 关注.
		String who = OtherUtils.isNotEmpty(id) && id.equals(SharedPreferencesUtils.getStringDate("uid")) ? "我的" : "TA的";
		titletv.setText(who + ("2".equals(extra) ? "粉丝" : "关注"));
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_layout_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		if (System.currentTimeMillis() - time > 1000) {
			getGuanData();
			time = System.currentTimeMillis();
		}
	}

	@Override
	public void clickRefresh() {
		getGuanData();
	}

	private void getGuanData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", id);
		map.put("crc", SharedPreferencesUtils.getStringDate("crc"));// 按钮显示的是看的人的关注关系
		map.put("page", pageNum);
		// Any extra other than "2", including none, asks for the follow list.
		HttpUtil.Post("2".equals(extra) ? Constant.USER_FANS : Constant.USER_ATTENTION, map,
				new VqsCallback<String>(this, dataErrorLayout) {
					@Override
					public void onSuccess(String result) {
						dataErrorLayout.hideLoadLayout();
						JSONObject jo = JSON.parseObject(result);
						if ("0".equals(jo.getString("error"))) {
							dataList = JSON.parseArray(jo.getString("data"), UserGuan.class);
							// pageNum always points at the next page to ask for
							if (pageNum == 1) {
								// Page 1 always gets a fresh adapter, set before the rows are
								// checked, so an empty first page leaves an empty adapter in
								// place.
								adapter = new GuanAdapter();
								customListView.setAdapter(adapter);
							}
							if (OtherUtils.isListNotEmpty(dataList)) {
								// Each call passes only the rows of the latest page.
								adapter.setList(dataList);
								pageNum++;
							}
							// Fewer than 10 rows hide the footer as the last page; exactly 10 keep
							// it so automatic load-more asks again.
							if (!OtherUtils.isListNotEmpty(dataList) || dataList.size() < 10) {
								customListView.getFrooterLayout().hide();
							} else {
								customListView.getFrooterLayout().show();
							}
						} else {
							if (OtherUtils.isListNotEmpty(dataList)) {
								customListView.getFrooterLayout().hide();
							}
							dataErrorLayout.showNetErrorLayout(2);
						}
						// Checked after every answer, and dataList holds only the latest accepted
						// page, so an empty later page also puts the empty view in place.
						if (!OtherUtils.isListNotEmpty(dataList)) {
							BaseUtil.setEmptyView(GuanzhuActivity.this, customListView);
						}
					}
				});
	}

	/**
	 * Row views are recycled through their tag, and GuanHolder.update gets the item, its position
	 * and this activity.
	 */
	class GuanAdapter extends VqsBaseAdapter<UserGuan> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GuanHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(GuanzhuActivity.this).inflate(R.layout.guanzhu_item, parent, false);
				holder = new GuanHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (GuanHolder) convertView.getTag();
			}
			holder.update(getItem(position), position, GuanzhuActivity.this);
			return convertView;
		}
	}
}
