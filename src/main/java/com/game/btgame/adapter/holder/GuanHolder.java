/*
 * Binds one followed-user entry to a list row and lets the user follow or unfollow from the row's
 * label. The constructor finds the views and reads the current user id from shared preferences
 * once. update stores the entry and fills the avatar, nickname, follow label, gender icon and
 * liked-app count. A click picks add or cancel from the entry's is_attention flag and posts to the
 * server. When the reply's error is "0", the callback updates both the flag and the label, so the
 * next click takes the other branch.
 */
package com.game.btgame.adapter.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.UserGuan;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.GlideCircleTransfrom;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GuanHolder {

	private TextView tv_guan_name;
	private TextView tv_guan_num;
	private TextView tv_guan;// 关注

	private boolean isAttention = true;

	UserGuan guan;

	private Context context;

	
	private String userId;
		// ImageView 头像 ，tv_guan_gender 性别
		ImageView imageView,tv_guan_gender;

	public GuanHolder(View convertView) {

		this.tv_guan_name = ViewUtils.find(convertView, R.id.tv_guan_name);
		this.tv_guan_num = ViewUtils.find(convertView, R.id.tv_guan_num);
		this.tv_guan = ViewUtils.find(convertView, R.id.tv_guan);

		this.imageView = ViewUtils.find(convertView, R.id.touxiang);
		this.tv_guan_gender = ViewUtils.find(convertView, R.id.tv_guan_gender);

		// The user id is read once per holder, so every request from this holder sends the id that
		// was stored when the holder was created.
		this.userId = SharedPreferencesUtils.getStringDate("uid");
	}

	public void update(UserGuan guan, int position, Context context) {
		this.guan = guan;
		init(guan, position,context);
	}

	private void init(final UserGuan guan, final int position, Context context) {
		Glide.with(context).load(guan.getAvatar()).placeholder(R.drawable.gray_circle)
				.error(R.drawable.gray_circle).transform(new GlideCircleTransfrom(context))
				.crossFade().into(imageView);
		ViewUtils.setTextData(tv_guan_name, guan.getNickname());
		// Only the exact string "1" counts as followed. Anything else, null included, shows the
		// "+关注" (follow) prompt.
		if ("1".equals(guan.getIs_attention())) {
			ViewUtils.setTextData(tv_guan, "√已关注");
		} else {
			ViewUtils.setTextData(tv_guan, "+关注");
		}
		// Any gender other than "boy", including null, gets the female icon.
		if ("girl".equals(guan.getGender())) {
			tv_guan_gender.setBackgroundResource(R.drawable.ico_female);
		} else if ("boy".equals(guan.getGender())) {
			tv_guan_gender.setBackgroundResource(R.drawable.ico_male);
		} else {
			tv_guan_gender.setBackgroundResource(R.drawable.ico_female);
		}
		ViewUtils.setTextData(tv_guan_num, "喜欢" + guan.getCollectionGames()
				+ "款应用");

		// Each bind sets a new listener that replaces the old one, so clicks act on the entry from
		// the latest bind.
		tv_guan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断是否是快速点击
				if ((System.currentTimeMillis() - lastClicktime) <= 2000) {
					// 快速双击不生效
				} else {

					// This branch runs only when more than 2000 ms have passed since the last
					// accepted click. For example, after a click at 0 ms, a click at 1500 ms is
					// dropped and one at 2001 ms gets here.
					if ("1".equals(guan.getIs_attention())) {
						cancelAttention();
					} else {
						addAttention();
					}

					// The time is recorded when the request is sent, not when it returns. A second
					// click within two seconds is ignored even if the first request is still
					// pending.
					lastClicktime = System.currentTimeMillis();
				}

			}
		});

		
	}




	/**
	 * Starts at 0, so the first click always passes the 2000 ms check.
	 */
	long lastClicktime = 0;

	/**
	 * A message with what 1 marks the entry as followed and what 2 marks it as not followed. Other
	 * values change nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 相当于点击过了的
				guan.setIs_attention("1");
				break;
			case 2:
				guan.setIs_attention("0");
				break;
			}
		};
	};

	private void addAttention() {

		// Both requests send the same two fields: the logged-in user id and the target user's id.
		Map<String, Object> map = new HashMap<>();
		map.put("userId", userId);
		map.put("attention_userId", guan.getUserid());// 被关注者ID
		HttpUtil.Post(Constant.ADD_ATTENTION, map,
				new VqsCallback<String>(context, null) {

					@Override
					public void onSuccess(final String result) {
						// error 为 0 表示成功
						try {

							JSONObject jsonObject = new JSONObject(result);
							// getString throws JSONException when error is missing. That exception
							// is caught and printed, and the flag and label stay as they were.
							String error = jsonObject.getString("error");
							if ("0".equals(error)) {
								guan.setIs_attention("1");
								tv_guan.setText("√已关注");
							}


						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	private void cancelAttention() {

		Map<String, Object> map = new HashMap<>();
		map.put("userId", userId);
		map.put("attention_userId", guan.getUserid());// 被关注者ID
		HttpUtil.Post(Constant.CANCEL_ATTENTION, map,
				new VqsCallback<String>(context, null) {

					@Override
					public void onSuccess(final String result) {
						// error 为 0 表示成功
						try {

							JSONObject jsonObject = new JSONObject(result);
						String error = jsonObject.getString("error");
							// Only an error of "0" resets the flag to "0" and the label to the
							// follow prompt. Other values leave both unchanged.
							if ("0".equals(error)) {
								guan.setIs_attention("0");
								tv_guan.setText("+关注");

							}
						

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

}
