/*
 * Shows another user's profile, identified by the intent's "userid". Data is fetched again in
 * every onResume, so the page reflects changes made on pages it opened. The response is parsed
 * twice: as UserGuan for the shared follow-row views, which GuanHolder binds to the window's decor
 * view, and as UserInfo for the signature, honor badge and background. Taps open the user's posts
 * or the following or fans list.
 */
package com.game.btgame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.adapter.holder.GuanHolder;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.UserGuan;
import com.game.btgame.entity.UserInfo;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 别人的主页: 资料、关注按钮 (同关注列表的一行, 由 GuanHolder 关注或取消), TA的帖子、TA的关注和粉丝
 */
public class OtherPersonalActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The id comes from the intent and is reused for the request and for every page opened from
	 * here.
	 */
	private String otherId;
	private ImageView bgIv, honorIv;
	private TextView signTv;
	private GuanHolder guanHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_personal);
		otherId = getIntent().getStringExtra("userid");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes on each return, e.g. after the follow state changes in the following or fans
		// list.
		getUserInfo();
	}

	@Override
	public void initView() {
		bgIv = (ImageView) ViewUtils.find(this, R.id.other_personal_bg);
		honorIv = (ImageView) ViewUtils.find(this, R.id.other_personal_honor);
		signTv = (TextView) ViewUtils.find(this, R.id.other_personal_sign);
		// 头像、昵称、性别、收藏数和关注按钮与关注列表的一行同名, 由 GuanHolder 显示
		guanHolder = new GuanHolder(getWindow().getDecorView());
		ViewUtils.setOnClickListener(this, R.id.return_tv, this);
		ViewUtils.setOnClickListener(this, R.id.other_personal_tiezi, this);
		ViewUtils.setOnClickListener(this, R.id.other_personal_guan_click, this);
		ViewUtils.setOnClickListener(this, R.id.other_personal_fans_click, this);
	}

	/** 获取用户信息 */
	private void getUserInfo() {
		// Without an id no request is made, and the views keep their layout defaults.
		if (OtherUtils.isEmpty(otherId)) {
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", otherId);
		map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
		HttpUtil.Post(Constant.USER_OTHER_INFO, map, new VqsCallback<String>(this, null) {
			@Override
			public void onSuccess(String result) {
				JSONObject obj = JSON.parseObject(result);
				if ("0".equals(obj.getString("error"))) {
					String data = obj.getString("data");
					// The same "data" JSON feeds both entity types.
					UserGuan guan = JSON.parseObject(data, UserGuan.class);
					// The holder is given the id from the intent, not one taken from the response.
					guan.setUserid(otherId);
					// Runs before show so the nickname fallback below can overwrite what the
					// holder wrote.
					guanHolder.update(guan, 0, OtherPersonalActivity.this);
					show(JSON.parseObject(data, UserInfo.class));
				}
			}
		});
	}

	private void show(UserInfo entity) {
		// An empty nickname is replaced by "无名氏" in the name view the holder shares.
		if (OtherUtils.isEmpty(entity.getNickname())) {
			ViewUtils.setTextData((TextView) ViewUtils.find(this, R.id.tv_guan_name), "无名氏");
		}
		signTv.setText(entity.getSign());
		// A honor value is handled in three ways: empty hides the badge, an http value is loaded
		// as a URL, and anything else is mapped to an image through BaseUtil.getHonorByStr.
		if (OtherUtils.isEmpty(entity.getHonor())) {
			honorIv.setVisibility(View.GONE);
		} else if (BaseUtil.isHttp(entity.getHonor())) {
			Glide.with(this).load(entity.getHonor()).asBitmap().error(R.drawable.gray_bg).placeholder(R.drawable.gray_bg).into(honorIv);
		} else {
			Glide.with(this).load(BaseUtil.getHonorByStr(this, entity.getHonor())).asBitmap()
					.error(R.drawable.gray_bg).placeholder(R.drawable.gray_bg).into(honorIv);
		}
		// With no background URL, the layout's default background stays.
		if (OtherUtils.isNotEmpty(entity.getBackpic())) {
			Glide.with(this).load(entity.getBackpic()).asBitmap()
					.error(R.drawable.mine_bg_def).placeholder(R.drawable.mine_bg_def).into(bgIv);
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.return_tv:
				finish();
				break;
			case R.id.other_personal_tiezi: {
				Intent intent = new Intent(this, PostTrendsActivity.class);
				// The poster's id and "other" "2" tell PostTrendsActivity whose posts to list.
				intent.putExtra("userId", otherId);
				intent.putExtra("other", "2");
				startActivity(intent);
				break;
			}
			case R.id.other_personal_guan_click:
			case R.id.other_personal_fans_click: {
				Intent intent = new Intent(this, GuanzhuActivity.class);
				// Both entries open the same page: "1" for the users this person follows and "2"
				// for their fans.
				intent.putExtra("extra", v.getId() == R.id.other_personal_guan_click ? "1" : "2");
				intent.putExtra("id", otherId);
				startActivity(intent);
				break;
			}
			default:
				break;
		}
	}
}
