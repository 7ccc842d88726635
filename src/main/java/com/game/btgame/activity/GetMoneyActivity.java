/*
 * Shows the user's coin balance, today's experience and the coin-earning tasks. initData sends two
 * independent GET requests with the same uid and crc map. GET_MONEY fills the balance and a task
 * list built with a CommonAdapter over raw JSONObjects; EVERY_DAY_EXPERIENCE fills the experience
 * line. The reload button runs both requests again.
 */
package com.game.btgame.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.adapter.CommonAdapter;
import com.game.btgame.adapter.CommonViewHolder;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 赚金币: 金币余额、今日经验和赚金币的任务
 */
public class GetMoneyActivity extends BaseActivity implements View.OnClickListener, LoadDataErrorLayout.IReLoadBtnListener {
	private TextView amountTv, pointTv;
	private ListView listView;
	private LoadDataErrorLayout errorLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_money);
		initView();
		initData();
	}

	@Override
	public void initView() {
		ViewUtils.setOnClickListener(this, R.id.title_layout_back, this);
		ViewUtils.setTextData((TextView) ViewUtils.find(this, R.id.title_layout_backtv), "赚金币");
		amountTv = ViewUtils.find(this, R.id.get_money_amount);
		pointTv = ViewUtils.find(this, R.id.get_money_point);
		listView = ViewUtils.find(this, R.id.get_money_list);
		errorLayout = ViewUtils.find(this, R.id.load_data_error_layout);
		errorLayout.setReLoadBtnListener(this);
	}

	@Override
	public void initData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
		map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
		HttpUtil.Get(Constant.GET_MONEY, map, new VqsCallback<String>(this, errorLayout) {
			@Override
			public void onSuccess(String result) {
				JSONObject json = JSONObject.parseObject(result);
				// Any nonzero error shows the error layout and leaves the balance and the list as
				// they were.
				if (json.getIntValue("error") != 0) {
					errorLayout.showNetErrorLayout(3);
					return;
				}
				errorLayout.hideLoadLayout();
				amountTv.setText("金币：" + json.getString("amount"));
				listView.setAdapter(new CommonAdapter<JSONObject>(GetMoneyActivity.this,
						JSONObject.parseArray(json.getString("data"), JSONObject.class), R.layout.get_money_item) {
					@Override
					public void convert(CommonViewHolder holder, JSONObject task) {
						((TextView) holder.getView(R.id.get_money_item_title)).setText(task.getString("title"));
						((TextView) holder.getView(R.id.get_money_item_content)).setText(task.getString("content"));
						((TextView) holder.getView(R.id.get_money_item_amount)).setText("+" + task.getString("amount") + "金币");
						((TextView) holder.getView(R.id.get_money_item_finish)).setText("1".equals(task.getString("finish")) ? "已完成" : "未完成");
					}
				});
			}
		});
		// This request gets no error layout, and pointTv is set only when error is 0.
		HttpUtil.Get(Constant.EVERY_DAY_EXPERIENCE, map, new VqsCallback<String>() {
			@Override
			public void onSuccess(String result) {
				JSONObject json = JSONObject.parseObject(result);
				if (json.getIntValue("error") == 0) {
					pointTv.setText("经验：" + json.getString("point"));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The back area is the only view given this listener, so every click here closes the
		// screen.
		finish();
	}

	@Override
	public void clickRefresh() {
		initData();
	}
}
