/*
 * Shows a paged ranking of new games under a header image with a caption. initData sends NEW_GAME
 * with crc and the current page. The reply for page 1 sets the header and a new adapter; later
 * replies are appended through setList. page holds the next page to request. Pull-to-refresh and
 * load-more share one timestamp, so together they fire at most once per second. The error layout's
 * reload button restarts from page 1.
 */
package com.game.btgame.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.adapter.NewsGameAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class NewGameRankActivity extends BannerBaseActivity implements
		LoadDataErrorLayout.IReLoadBtnListener,
		RefreshListview.IListViewListener {

	/** 数据 **/
	private RefreshListview listview;
	/**
	 * Assigned only by the handler's message 4.
	 */
	List<VqsAppInfo> list;
	/**
	 * Set when parsing a reply throws; nothing in this class reads it.
	 */
	boolean isLoad;
	NewsGameAdapter mAdapter;

	/** view */
	private LoadDataErrorLayout errorLayout;
	private View focusHeadView;

	ImageView home_ad_gallery;
	TextView text_title, markTv, textView;
	/**
	 * Next page to fetch: 1 until the first page arrives, then 2, then incremented per later page.
	 */
	int page = 1;
	/**
	 * Time of the last refresh or load-more request.
	 */
	private long time = 0L;
	private String hengtu, brief;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.homef_selectf_layout);
		setColumnText("新游榜");
		initView();
	}

	private void initView() {
		// 轮播图头
		focusHeadView = (View) ViewUtils.getLayout(this,
				R.layout.abnorm_head_pager);
		home_ad_gallery = (ImageView) ViewUtils.find(focusHeadView,
				R.id.home_ad_gallery);
		text_title = (TextView) ViewUtils.find(focusHeadView, R.id.text_title);
		listview = (RefreshListview) ViewUtils.find(this, R.id.pull_refresh_list);
		listview.setListViewListener(this);
		// Added before any adapter is set, which older ListView versions require; false keeps the
		// header from being selectable.
		listview.addHeaderView(focusHeadView, null, false);
		listview.getFrooterLayout().setBackgroundResource(R.color.newgame_btn_color);
		textView = (TextView)ViewUtils.find(listview.getFrooterLayout(),R.id.footer_hint_text);
		textView.setTextColor(Color.WHITE);
		BaseUtil.NormalListViewListener(listview);
		// 异常界面加载
		errorLayout = (LoadDataErrorLayout) ViewUtils.find(this,
				R.id.load_data_error_layout);
		errorLayout.setReLoadBtnListener(this);
		initData();
	}

	private void initData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
		map.put("page", page);
		HttpUtil.Get(Constant.NEW_GAME, map, new VqsCallback<String>(this,null) {
			@Override
			public void onSuccess(String s) {
				// The loading layout hides on any delivered reply, even when "error" is not "0".
				errorLayout.hideLoadLayout();
				try {
					JSONObject json = JSON.parseObject(s);
					String error = json.getString("error");
					if ("0".equals(error)) {
						Log.e("____",page+"___");

						List<VqsAppInfo> list = JSONArray.parseArray(
								json.getString("data"), VqsAppInfo.class);

						hengtu = json.getString("hengtu");
						brief = json.getString("brief");

						// A page-1 reply builds a new adapter, so a refresh drops rows appended
						// earlier.
						if (page == 1) {
							text_title.setText(brief);
							Glide.with(x.app())
									.load(hengtu)
									.asBitmap()
									.placeholder(R.drawable.gray_bg)
									.error(R.drawable.gray_bg)
									.into(home_ad_gallery);

							mAdapter = new NewsGameAdapter(NewGameRankActivity.this,list,listview,NewGameRankActivity.this);

							listview.setAdapter(mAdapter);
							ViewUtils.setVisibility(View.VISIBLE, listview);
							page = 2;
						} else {
							mAdapter.setList(list);
							page ++;

							// A short page is taken as the last one. For example, requesting page
							// 3 and getting 7 rows moves page to 4 and hides the footer.
							if (list.size() < 10) {
								NewGameRankActivity.this.listview.getFrooterLayout().hide();
							}else {
								NewGameRankActivity.this.listview.stopLoadMore();
							}

						}

					}
				} catch (Throwable e) {
					NewGameRankActivity.this.isLoad = true;
				}
			}

			@Override
			public void onFinished() {
				// Runs after success or failure, so the load-more indicator never stays spinning.
				listview.stopLoadMore();
			}
		});
	}

	@Override
	protected void onResume() {
		if (null != mAdapter) {
			mAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onRefresh() {
		// Calls within 1000 ms of the last request are dropped. If time is 5000, a call at 5800
		// does nothing. stopRefresh runs at once, not when the data arrives.
		if (System.currentTimeMillis() - time > 1000) {
			page = 1;
			initData();
			time = System.currentTimeMillis();
			listview.stopRefresh();
		}
	}

	@Override
	public void onLoadMore() {
		if (System.currentTimeMillis() - time > 1000) {
			initData();
			time = System.currentTimeMillis();
		}
	}

	@Override
	public void clickRefresh() {
		page = 1;
		initData();
	}
	/**
	 * Message 4 replaces the adapter with msg.obj; message 0 appends msg.obj and applies the same
	 * 10-row footer rule.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 4:
						list = (List<VqsAppInfo>) msg.obj;
						mAdapter = new NewsGameAdapter(NewGameRankActivity.this,
								list, listview, NewGameRankActivity.this);
						listview.setAdapter(mAdapter);
						ViewUtils.setVisibility(View.VISIBLE, listview);
						break;
					case 0:
						mAdapter.setList((List<VqsAppInfo>) msg.obj);
						if (((List<VqsAppInfo>) msg.obj).size()<10) {
							listview.getFrooterLayout().hide();
						}else
						listview.stopLoadMore();
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
}
