package com.game.btgame.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.adapter.BtItemAdapter;
import com.game.btgame.app.VqsApp;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.HandlerUtils;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.ListUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 变态版游戏列表
 */
public class AbnormalActivity extends BannerBaseActivity implements LoadDataErrorLayout.IReLoadBtnListener, RefreshListview.IListViewListener {


	private RefreshListview listview;
	private LoadDataErrorLayout errorLayout;
	BtItemAdapter mAdapter;
	TextView textView;
	boolean isLoad;
	private LinkedList<VqsAppInfo> saveListItems = new LinkedList<>();
	int page = 1;


	/**
	 * Builds the title header and list, then requests page 1 right away.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.homef_selectf_layout);
		setColumnText("变态版");
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// The header is added with isSelectable false, so taps on the banner row are not list item
		// clicks.
		titleView = LayoutInflater.from(this).inflate(R.layout.bt_title_layout, null);
		titleIv = (ImageView) titleView.findViewById(R.id.bt_title_Iv);
		titleTv = (TextView) titleView.findViewById(R.id.bt_title_Tv);
		listview = (RefreshListview) ViewUtils.find(this, R.id.pull_refresh_list);
		listview.setListViewListener(this);
		listview.addHeaderView(titleView, null, false);
		listview.getFrooterLayout().setBackgroundResource(R.color.bt_bg_color);
		textView = (TextView) ViewUtils.find(listview.getFrooterLayout(), R.id.footer_hint_text);
		textView.setTextColor(Color.WHITE);
		BaseUtil.NormalListViewListener(listview);
		errorLayout = (LoadDataErrorLayout) ViewUtils.find(this, R.id.load_data_error_layout);
		errorLayout.setReLoadBtnListener(this);
		initData();
	}


	/**
	 * 加载变态版界面数据
	 */
	private void initData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
		map.put("page", page);
		HttpUtil.Get(Constant.HOME_BIANTAI, map, new VqsCallback<String>(AbnormalActivity.this, errorLayout) {
			@Override
			public void onSuccess(String result) {
				errorLayout.hideLoadLayout();
				JSONObject jsonObject = JSON.parseObject(result);
				int s = jsonObject.getIntValue("error");
				hengtu = jsonObject.getString("hengtu");
				desc = jsonObject.getString("brief");
				if (s == 0) {
					// "data" holds a JSON array; parseArray maps each element to VqsAppInfo.
					List<VqsAppInfo> list = (List<VqsAppInfo>) JSONArray.parseArray(jsonObject.getString("data"), VqsAppInfo.class);
					// The header image and brief come with every response but are applied only on
					// the first page.
					if (page == 1) {
						titleTv.setText(desc);
						Glide.with(x.app())
								.load(hengtu)
								.asBitmap()
								.placeholder(R.drawable.gray_bg)
								.error(R.drawable.gray_bg)
								.into(titleIv);
					}
					if (OtherUtils.isListNotEmpty(list)) {
						getData(list);
					} else {
						isLoad = true;
						listview.getFrooterLayout().hide();
					}
				} else {
					isLoad = true;
				}
			}

			@Override
			public void onFinished() {
				listview.stopLoadMore();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			/**
			 * 在线程池中处理获取到的数据并发送给 handler
			 * @param list
			 */
			private void getData(final List<VqsAppInfo> list) {
				VqsApp.getLoadThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						// Page 1 always creates a fresh adapter. That is needed because mAdapter
						// is null until then, and case 0 dereferences it.
						if (page == 1) {
							HandlerUtils.send(handler, 4, list);
						} else {
							if (saveListItems.size() == 0) {
								HandlerUtils.send(handler, 0, list);
							} else {
								saveListItems.addAll(list);
							}
						}
						// Incremented after dispatch, so the next onLoadMore asks for the
						// following page.
						page++;
					}
				});
			}
		});
	}

	private View titleView;
	private String hengtu;
	private String desc;
	private TextView titleTv;
	private ImageView titleIv;

	/**
	 * Runs on the main thread. Exceptions, such as a case 0 message arriving before case 4 has
	 * created mAdapter, are caught and printed so the activity keeps running.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0:
						ListUtils.removeDataWithOrder((List<VqsAppInfo>) msg.obj);
						mAdapter.setList((List<VqsAppInfo>) msg.obj);
						// Fewer than 10 rows is taken as the last page, so the load-more footer is
						// hidden. Otherwise the footer returns to its idle state.
						if (((List<VqsAppInfo>) msg.obj).size() < 10) {
							//隐藏FooterView
							listview.getFrooterLayout().hide();
						} else {
							listview.stopLoadMore();
						}
						break;
					case 4:
						List<VqsAppInfo> infos = (List<VqsAppInfo>) msg.obj;
						mAdapter = new BtItemAdapter(AbnormalActivity.this, infos, listview, AbnormalActivity.this);
						listview.setAdapter(mAdapter);
						ViewUtils.setVisibility(View.VISIBLE, listview);
						break;

					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Pull-to-refresh does not reload anything; it only ends the refresh animation.
	 */
	@Override
	public void onRefresh() {
		//刷新加载完毕
		listview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		initData();
	}

	/**
	 * Retry from the error layout restarts from the first page.
	 */
	@Override
	public void clickRefresh() {
		page = 1;
		initData();
	}




	/**
	 * Rebinds rows on return so item state changed elsewhere is shown.
	 */
	@Override
	protected void onResume() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}
}
