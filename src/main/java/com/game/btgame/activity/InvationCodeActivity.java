/*
 * Lets the user submit a friend's invitation code and lists the games of invited friends. onCreate
 * wires the views first and then loads the list, because initData's callback writes into listView.
 * A single click handler serves both the back button and the submit button. Both requests identify
 * the user by "crc" from shared preferences, and the submit also sends "uid".
 */
package com.game.btgame.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.adapter.InvitationFriendAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.H5GameInfo;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请码: 填写好友的邀请码(只能填写一次), 下面是邀请好友的游戏列表
 */
public class InvationCodeActivity extends BaseActivity implements View.OnClickListener {
	private EditText codeEt;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invation_code);
		initView();
		initData();
	}

	@Override
	public void initView() {
		ViewUtils.setOnClickListener(this, R.id.title_layout_back, this);
		ViewUtils.setOnClickListener(this, R.id.invation_code_submit, this);
		ViewUtils.setTextData((TextView) ViewUtils.find(this, R.id.title_layout_backtv), "邀请码");
		codeEt = ViewUtils.find(this, R.id.invation_code_et);
		listView = ViewUtils.find(this, R.id.invation_friend_list);
	}

	@Override
	public void initData() {
		Map<String, Object> map = new HashMap<String, Object>();
		// Only the stored "crc" identifies the user for the list.
		map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
		HttpUtil.Get(Constant.INVATATION_FRIENDS_URL, map, new VqsCallback<String>() {
			@Override
			public void onSuccess(String result) {
				JSONObject json = JSONObject.parseObject(result);
				// When the error code is non-zero, no adapter is set and the list stays empty.
				if (json.getIntValue("error") == 0) {
					listView.setAdapter(new InvitationFriendAdapter(InvationCodeActivity.this,
							JSONObject.parseArray(json.getString("data"), H5GameInfo.class)));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Every view other than the back button that reaches this handler is treated as the submit
		// button.
		if (v.getId() == R.id.title_layout_back) {
			finish();
			return;
		}
		// Whitespace is trimmed, so a code made only of spaces is rejected below.
		String code = codeEt.getText().toString().trim();
		if (OtherUtils.isEmpty(code)) {
			ToastUtil.showToast(this, "请输入邀请码");
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
		map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
		// The code is sent as typed (after trimming); the server decides whether it is valid or
		// already used.
		map.put("invite_num", code);
		HttpUtil.Post(Constant.WRITE_CODE_URL, map, new VqsCallback<String>() {
			@Override
			public void onSuccess(String result) {
				JSONObject json = JSONObject.parseObject(result);
				// The server's message is shown whether or not the submit succeeded.
				ToastUtil.showToast(InvationCodeActivity.this, json.getString("msg"));
				// The page closes only on success, so after a failure the user can edit the code
				// and submit again.
				if (json.getIntValue("error") == 0) {
					finish();
				}
			}
		});
	}
}
