package com.game.btgame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.UserInfo;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.LogUtil;
import com.game.btgame.util.NetWorkUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.BadgeView;
import com.game.btgame.view.GlideCircleTransfrom;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

public class PersonalActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "PersonalActivity";
	private View return_tv;
	private ImageView personal_centre_userbg,personal_gender,personal_honnr;
	private TextView personal_nick_name,personal_amount,personal_point,personal_sign;
	private LinearLayout personal_dynamics_click,personal_collection_click,personal_fans_click,personal_task_click,
	personal_guan_click;
	private String userId;
	 RelativeLayout personal_xiaoxi,personal_tiezi,personal_pinglun
	 ,personal_libao,personal_collection_huati;
	private long time;
	private TextView yaoqingCode;
	private UserInfo entity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		initView();
	}

	
	/**获取用户信息*/
	private void getUserInfo(){
        // With no stored uid nothing is requested, entity stays null and the views keep their
        // layout defaults.
        if (OtherUtils.isEmpty(userId)) {
            return ;
        }
		Map<String,Object> map = new HashMap<>();
		map.put("userId", userId);//用户编号
		map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
		HttpUtil.Post(Constant.USER_OTHER_INFO, map, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				com.alibaba.fastjson.JSONObject obj=JSON.parseObject(result);
				String str=obj.getString("error");
				// Only error "0" counts as success; any other code, or a missing one, leaves the
				// screen as it was without a message.
				if ("0".equals(str)) {
					String data=obj.getString("data");
					// entity is replaced only after a successful parse, so the avatar click below
					// opens settings with the latest profile that loaded.
					entity =JSON.parseObject(data, UserInfo.class);
					initData();
				}
			}
			@Override
			public void onFinished() {
				
			}
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// A failed request is only logged; no retry is made until the next onResume.
				LogUtil.e(TAG, arg0.getMessage());
			}
			@Override
			public void onCancelled(CancelledException arg0) {
			}
		});
	}
	TextView tv;
	ImageView image_view,circleImageicon;
	TextView view;
	BadgeView badgeView ;
	ImageView dynamicI,taskI;
	int fansCount,taskCount,dynamicCount;
	String zhuangtai="1";
	@Override
	public void initData() {
		// The whole fill is wrapped so a null field inside entity, or a Glide failure, stops the
		// remaining updates instead of crashing the screen.
		try {
			if (entity.getNickname() == null) {
				personal_nick_name.setText("无名氏");
			}else {
				personal_nick_name.setText(entity.getNickname());
			}
			if (OtherUtils.isEmpty(entity.getHonor())) {
				personal_honnr.setVisibility(View.GONE);
			}else {
				// Honor is either a full URL loaded as is, or a key that BaseUtil.getHonorByStr
				// turns into a local resource.
				if (BaseUtil.isHttp(entity.getHonor())) {
					Glide.with(PersonalActivity.this).load(entity.getHonor()).asBitmap().error(R.drawable.gray_bg).placeholder(R.drawable.gray_bg).into(personal_honnr);
				}else {
					Glide.with(PersonalActivity.this)
					.load(BaseUtil.getHonorByStr(this, entity.getHonor()))
					.asBitmap()
					.error(R.drawable.gray_bg)
					.placeholder(R.drawable.gray_bg)
					.into(personal_honnr);
				}
			}
			if (OtherUtils.isEmpty(entity.getSign())) {
				personal_sign.setText("没有个性签名你能忍?");
			}else {
				personal_sign.setText(entity.getSign());
			}
			
			if ("0".equals(entity.getPoint())) {
				personal_point.setText("0");
			}else {
				personal_point.setText(entity.getPoint());
			}
			if ("0".equals(entity.getAmount())) {
				personal_amount.setText("0");
			}else {
				personal_amount.setText(entity.getAmount());
			}
			// A missing gender falls back to the female icon, the same as any value other than
			// "boy".
			if (entity.getGender() == null) {
				personal_gender.setBackgroundResource(R.drawable.mine_female);
			}else if ("boy".equals(entity.getGender())) {
				personal_gender.setBackgroundResource(R.drawable.mine_male);
			}else{
				personal_gender.setBackgroundResource(R.drawable.mine_female);
			}
			// The invite code entry is only ever made visible here, never hidden again, so it
			// stays shown for the rest of this activity once write_num has been "1".
			if (OtherUtils.isNotEmpty(entity.getWrite_num()) && "1".equals(entity.getWrite_num())) {
				yaoqingCode.setVisibility(View.VISIBLE);
			}
			// Avatar and background load only when a value is present; otherwise the layout
			// default stays.
			if (entity.getAvatar() != null) {
				Glide.with(PersonalActivity.this).load(entity.getAvatar())
				.transform(new GlideCircleTransfrom(this))
				.error(R.drawable.gray_circle)
				.placeholder(R.drawable.gray_circle)
				.into(circleImageicon);
			}
			if (entity.getBackpic() != null) {
				Glide.with(PersonalActivity.this).load(entity.getBackpic())
				.asBitmap()
				.error(R.drawable.mine_bg_def)
				.placeholder(R.drawable.mine_bg_def)
				.into(personal_centre_userbg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void initView() {
		view = (TextView) findViewById(R.id.personal_fans_clicks);
		dynamicI = (ImageView) findViewById(R.id.personal_dynamics_hong);
		taskI = (ImageView) findViewById(R.id.personal_task_hong);

		personal_centre_userbg = (ImageView) ViewUtils.find(this, R.id.personal_centre_userbg);
		circleImageicon = (ImageView) ViewUtils.find(this, R.id.centre_usericon);
		return_tv = (View) ViewUtils.find(this, R.id.return_tv);
		personal_nick_name = (TextView) ViewUtils.find(this, R.id.personal_nick_name);
		personal_amount = (TextView) ViewUtils.find(this, R.id.personal_amount);
		personal_point = (TextView) ViewUtils.find(this, R.id.personal_point);
		personal_sign = (TextView) ViewUtils.find(this, R.id.personal_sign);
		personal_gender = (ImageView) ViewUtils.find(this, R.id.personal_gender);
		personal_honnr = (ImageView) ViewUtils.find(this, R.id.personal_honnr);
		
		personal_dynamics_click = (LinearLayout) ViewUtils.find(this, R.id.personal_dynamics_click);
		personal_collection_click = (LinearLayout) ViewUtils.find(this, R.id.personal_collection_click);
		personal_fans_click = (LinearLayout) ViewUtils.find(this, R.id.personal_fans_click);
		personal_task_click = (LinearLayout) ViewUtils.find(this, R.id.personal_task_click);
		personal_guan_click = (LinearLayout) ViewUtils.find(this, R.id.personal_guan_click);
		
		
		personal_xiaoxi = (RelativeLayout) ViewUtils.find(this,
				R.id.personal_xiaoxi);
		personal_tiezi = (RelativeLayout) ViewUtils.find(this, R.id.personal_tiezi);
		personal_pinglun = (RelativeLayout) ViewUtils.find(this, R.id.personal_pinglun);
		personal_libao = (RelativeLayout) ViewUtils.find(this, R.id.personal_libao);
		personal_collection_huati = (RelativeLayout) ViewUtils.find(this,
				R.id.personal_collection_huati);

		ViewUtils.setOnClickListener(return_tv, this);
		ViewUtils.setOnClickListener(personal_xiaoxi, this);
		ViewUtils.setOnClickListener(personal_tiezi, this);
		ViewUtils.setOnClickListener(personal_pinglun, this);
		ViewUtils.setOnClickListener(personal_libao, this);
		ViewUtils.setOnClickListener(personal_collection_huati, this);
		ViewUtils.setOnClickListener(circleImageicon, this);
		ViewUtils.setOnClickListener(personal_dynamics_click, this);
		ViewUtils.setOnClickListener(personal_collection_click, this);
		ViewUtils.setOnClickListener(personal_fans_click, this);
		ViewUtils.setOnClickListener(personal_task_click, this);
		ViewUtils.setOnClickListener(personal_guan_click, this);
		yaoqingCode = (TextView) findViewById(R.id.yaoqing_code);
		yaoqingCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_tv:
			finish();
			break;
		case R.id.centre_usericon:
			// Settings open only after a profile has loaded, because entity is handed over as the
			// "info" extra.
			if (OtherUtils.isNotEmpty(entity)) {
				Intent intent = new Intent(PersonalActivity.this, UserSettingActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", entity);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.yaoqing_code:
			IntentUtils.goTo(PersonalActivity.this, InvationCodeActivity.class);
			break;
			/*关注按钮*/
		case R.id.personal_guan_click:
			try {
				Intent intent = new Intent();
				// GuanzhuActivity tells its lists apart by "extra": "1" here for follows, "2"
				// below for fans.
				intent.putExtra("extra", "1");
				intent.putExtra("id", userId);
				intent.setClass(PersonalActivity.this, GuanzhuActivity.class);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			/*粉丝按钮*/
		case R.id.personal_fans_click:
			
			// Fans open only when a network is present, while follows open without this check.
			if (!(NetWorkUtils.NetState.NET_NO.equals(NetWorkUtils.isConnected(PersonalActivity.this)))) {
				Intent intent = new Intent();
				intent.putExtra("extra", "2");
				intent.putExtra("id", userId);
				intent.setClass(PersonalActivity.this, GuanzhuActivity.class);
				startActivity(intent);
			}
			
			break;
			/*游戏收藏*/
		case R.id.personal_collection_click:
			if (!OtherUtils.isEmpty(userId)) {
				Intent intent = new Intent();
				intent.putExtra("userId", userId);
				intent.putExtra("type", "1");
				intent.setClass(PersonalActivity.this, GameCollectionActivity.class);
				startActivity(intent);
			}
			break;
			/*动态*/
		case R.id.personal_dynamics_click:
			if (!OtherUtils.isEmpty(userId)) {
				Intent intent = new Intent();
				intent.putExtra("userId", userId);
				// PostTrendsActivity is shared by several entries and tells them apart by "other":
				// "4" for dynamics, "1" for posts, "3" for topics.
				intent.putExtra("other", "4");
				intent.setClass(PersonalActivity.this, PostTrendsActivity.class);
				startActivity(intent);
			}
			break;
			/*任务*/
		case R.id.personal_task_click:
			IntentUtils.goTo(PersonalActivity.this, GetMoneyActivity.class);
			break;
		case R.id.personal_xiaoxi:
			if (!OtherUtils.isEmpty(userId)) {
				Bundle bundle = new Bundle();
				bundle.putString("uid", userId);
				IntentUtils.goTo(PersonalActivity.this, MessageforMeActivity.class, bundle);
			}
			break;
		case R.id.personal_tiezi:
			if (!OtherUtils.isEmpty(userId)) {
				Intent intent = new Intent();
				intent.putExtra("userId", userId);
				intent.putExtra("other", "1");
				intent.setClass(PersonalActivity.this, PostTrendsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.personal_pinglun:
			if (!OtherUtils.isEmpty(userId)) {
				Intent intent = new Intent();
				intent.putExtra("userId", userId);
				intent.setClass(PersonalActivity.this, MyReplyActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.personal_libao:
			// Unlike the other entries, gifts open even when userId is empty.
			Bundle bundle = new Bundle();
			bundle.putString("userId", userId);
			IntentUtils.goTo(PersonalActivity.this, MyGiftActivity.class,bundle);
			break;
		case R.id.personal_collection_huati:
			MobclickAgent.onEvent(PersonalActivity.this, "vqswodehuati");
			try {
				Intent intent = new Intent();
				intent.putExtra("userId", userId);
				intent.putExtra("other", "3");
				intent.setClass(PersonalActivity.this, PostTrendsActivity.class);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, and returning false still finishes the screen;
		// held-key repeats go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0 ) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	protected void onResume() {
		// userId is re-read from shared preferences on every resume, before the request, so a
		// login or logout made in another screen shows up here when the user returns.
		userId = SharedPreferencesUtils.getStringDate("uid");
		super.onResume();
		// The profile is fetched again on each resume rather than once in onCreate, so edits made
		// in UserSettingActivity appear on return.
		getUserInfo();
		getUnreadMsg();
	}

	/**获取粉丝、任务、动态的未读数, 交给handler的消息1*/
	private void getUnreadMsg(){
		if (OtherUtils.isEmpty(userId)) {
			return ;
		}
		Map<String,Object> map = new HashMap<>();
		map.put("userId", userId);
		map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
		HttpUtil.Post(Constant.GET_UNREAD_MSG, map, new VqsCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					if ("0".equals(obj.optString("error"))) {
						handler.obtainMessage(1, obj.getJSONObject("data")).sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message 1 must carry an org.json JSONObject with fansCount, taskCount and
			// dynamicCount. If a key is missing, that count and any after it keep their earlier
			// values.
			switch (msg.what) {
			case 1:
				try {
					fansCount=((JSONObject)msg.obj).getInt("fansCount");
					taskCount=((JSONObject)msg.obj).getInt("taskCount");
					dynamicCount=((JSONObject)msg.obj).getInt("dynamicCount");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Zero or negative counts hide the badges with INVISIBLE, so the layout keeps
				// their space.
				if (fansCount>0) {
					view.setText(fansCount+"");
					view.setVisibility(View.VISIBLE);
				}else {
					view.setVisibility(View.INVISIBLE);
				}
				if (taskCount>0) {
					taskI.setVisibility(View.VISIBLE);
				}else {
					taskI.setVisibility(View.INVISIBLE);
				}
				if (dynamicCount>0) {
					dynamicI.setVisibility(View.VISIBLE);
				}else {
					dynamicI.setVisibility(View.INVISIBLE);
				}
				break;

			default:
				break;
			}
		}
	
		
	};
}
