/*
 * Posts a rated text comment on a game. The game and hub ids come from the intent. The send button
 * checks the typed text, then posts it with the stored uid and crc, the star rating, and the app's
 * version and channel constants. The server's error code chooses the toast; on success a broadcast
 * asks the comment list to reload and the screen closes.
 */
package com.game.btgame.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.constant.Constant;
import com.game.btgame.util.BroadcastUtils;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.util.ViewUtils;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 发表游戏评论: extra "gameId", H5游戏另带 "hub_id"("999"); 成功后发 "pinglun" 广播让评论页刷新
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener {

	private EditText contentEt;
	private RatingBar ratingBar;
	private String gameId;
	private String hubId;
	/**
	 * Time in milliseconds of the last accepted tap on send; starting at 0 lets the first tap
	 * through.
	 */
	private long time = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		gameId = getIntent().getStringExtra("gameId");
		// Null when the intent has no hub_id; it is still put into the request map as it is.
		hubId = getIntent().getStringExtra("hub_id");
		initView();
	}

	@Override
	public void initView() {
		TextView titleTv = (TextView) ViewUtils.find(this, R.id.title_layout_backtv);
		titleTv.setText("发表评论");
		ViewUtils.setOnClickListener(this, R.id.title_layout_back, this);
		ViewUtils.setOnClickListener(this, R.id.comment_send_tv, this);
		contentEt = (EditText) ViewUtils.find(this, R.id.comment_content_et);
		ratingBar = (RatingBar) ViewUtils.find(this, R.id.comment_ratingbar);
	}

	@Override
	public void initData() {
		// 发表前没有要加载的数据
	}

	// 发表评论
	private void send() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
		map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
		map.put("gameid", gameId);
		map.put("hub_id", hubId);
		// The rating is cut to an int, so 3.5 stars is sent as 3.
		map.put("score", (int) ratingBar.getRating());
		map.put("content", contentEt.getText().toString().trim());
		map.put("version", Constant.VERSION_CODE);
		map.put("qudao", Constant.VQS_QUDAO);
		HttpUtil.Post(Constant.PUBLISH_APOST_URL, map, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = JSONObject.parseObject(result);
					int code = jsonObject.getIntValue("error");
					if (code == 0) {
						ToastUtil.showToast(CommentActivity.this, getResources().getString(R.string.activity_public_ok));
						// 通知评论页(ContentCommentFragment)重新加载第一页
						BroadcastUtils.send("pinglun", CommentActivity.this, "comment", "1");
						finish();
					} else if (code == 3) {
						ToastUtil.showToast(CommentActivity.this, getResources().getString(R.string.lock_user_msg));
					} else {
						ToastUtil.showToast(CommentActivity.this, "系统繁忙，请稍候再试！");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtil.showToast(CommentActivity.this, "系统繁忙，请稍候再试！");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_layout_back:
			finish();
			break;
		case R.id.comment_send_tv:
			// 防止2.5秒内重复提交
			if (System.currentTimeMillis() - time > 2500) {
				if (validateContent(contentEt.getText().toString().trim())) {
					send();
				}
				time = System.currentTimeMillis();
			}
			break;
		default:
			break;
		}
	}

	// 评论内容不能为空, 且字数不少于10字
	private boolean validateContent(String content) {
		// length counts the UTF-16 chars of the trimmed text, so ten Chinese characters pass and
		// nine fail.
		if (!"".equals(content) && content.length() >= 10) {
			return true;
		}
		ToastUtil.showToast(this, "发表的内容不能为空,且字数不少于10字");
		return false;
	}
}
