/*
 * Edits the current user's profile: nickname, signature and gender are posted directly, and the
 * avatar or background image is picked from the album, compressed and uploaded. The profile
 * arrives in the "info" extra and is updated in memory only after the server confirms. A pick
 * works in stages: pickPicture records the purpose, onRestart takes the first selected image on
 * return, and upload runs the request on a pool thread. The handler then reports the result on the
 * main thread, updating preferences and broadcasting the new image URL.
 */
package com.game.btgame.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.app.VqsApp;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.UserInfo;
import com.game.btgame.imgscann.AlbumActivity;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.CompressUtil;
import com.game.btgame.util.DialogUtils;
import com.game.btgame.util.HandlerUtils;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.util.UploadUtil;
import com.game.btgame.view.GlideCircleTransfrom;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑资料: 昵称、签名、性别 (UPDATE_USER_URL), 头像和背景图从相册选一张上传 (UPLOAD_USER_ICON / UPLOAD_USER_BG)
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These values double as the pick purpose in pickType and as Message.what for the handler.
	 */
	private static final int PICK_ICON = 1;
	private static final int PICK_BG = 2;

	private RelativeLayout backLayout;
	private TextView titletv, saveTv;
	private ImageView iconIv, bgIv;
	private EditText nicknameEt, signEt;
	private RadioButton boyRb, girlRb;
	private UserInfo info;
	private String userId;
	/** 正在从相册挑选的图片用途, 0 表示没有在挑 */
	private int pickType = 0;
	/**
	 * Created in upload and dismissed by the handler when the upload result arrives.
	 */
	private Dialog uploadDialog;

	/**
	 * 上传线程把结果送回这里: what 是 PICK_ICON 或 PICK_BG, obj 是 {服务器的回答, 所选图片的路径}
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before parsing, so the dialog closes whether the upload succeeded or
			// failed.
			if (uploadDialog != null) {
				uploadDialog.dismiss();
			}
			// Index 0 is the server response and index 1 is the local path of the chosen image.
			String[] answer = (String[]) msg.obj;
			try {
				JSONObject jo = JSON.parseObject(answer[0]);
				if ("0".equals(jo.getString("error"))) {
					if (msg.what == PICK_ICON) {
						// The avatar URL is saved under "ua" and broadcast as USER_ICON_ACTION;
						// MainActivity's receiver uses the "icon" extra to update its header icon.
						info.setAvatar(jo.getString("url"));
						SharedPreferencesUtils.setStringDate("ua", info.getAvatar());
						// 管理页先显示本地头像
						SharedPreferencesUtils.setStringDate("headpath", answer[1]);
						Intent intent = new Intent(Constant.USER_ICON_ACTION);
						intent.putExtra("icon", info.getAvatar());
						sendBroadcast(intent);
					} else {
						// The background URL is broadcast as USER_BG_ACTION with an extra "bg".
						info.setBackpic(jo.getString("url"));
						Intent intent = new Intent(Constant.USER_BG_ACTION);
						intent.putExtra("bg", info.getBackpic());
						sendBroadcast(intent);
					}
					showPictures();
					ToastUtil.showToast(UserSettingActivity.this, "上传成功");
					// Returns so the failure toast below appears only on a non-zero error or a
					// parse exception.
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ToastUtil.showToast(UserSettingActivity.this, "上传失败，请稍后再试");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting);
		// Without the extra, an empty UserInfo is used, so every field starts empty and gender
		// falls to girl.
		info = (UserInfo) getIntent().getSerializableExtra("info");
		if (info == null) {
			info = new UserInfo();
		}
		userId = SharedPreferencesUtils.getStringDate("uid");
		initView();
		initData();
	}

	@Override
	public void initView() {
		backLayout = (RelativeLayout) findViewById(R.id.title_layout_back);
		titletv = (TextView) findViewById(R.id.title_layout_backtv);
		iconIv = (ImageView) findViewById(R.id.user_setting_icon);
		bgIv = (ImageView) findViewById(R.id.user_setting_bg);
		nicknameEt = (EditText) findViewById(R.id.user_setting_nickname);
		signEt = (EditText) findViewById(R.id.user_setting_sign);
		boyRb = (RadioButton) findViewById(R.id.user_setting_boy);
		girlRb = (RadioButton) findViewById(R.id.user_setting_girl);
		saveTv = (TextView) findViewById(R.id.user_setting_save);
		titletv.setText("编辑资料");
		backLayout.setOnClickListener(this);
		saveTv.setOnClickListener(this);
		findViewById(R.id.user_setting_icon_layout).setOnClickListener(this);
		findViewById(R.id.user_setting_bg_layout).setOnClickListener(this);
	}

	@Override
	public void initData() {
		if (OtherUtils.isNotEmpty(info.getNickname())) {
			nicknameEt.setText(info.getNickname());
		}
		if (OtherUtils.isNotEmpty(info.getSign())) {
			signEt.setText(info.getSign());
		}
		// Any gender other than "boy", including null, checks girl.
		if ("boy".equals(info.getGender())) {
			boyRb.setChecked(true);
		} else {
			girlRb.setChecked(true);
		}
		showPictures();
	}

	private void showPictures() {
		if (OtherUtils.isNotEmpty(info.getAvatar())) {
			Glide.with(this).load(info.getAvatar()).transform(new GlideCircleTransfrom(this))
					.placeholder(R.drawable.gray_circle).error(R.drawable.gray_circle).into(iconIv);
		}
		if (OtherUtils.isNotEmpty(info.getBackpic())) {
			Glide.with(this).load(info.getBackpic()).asBitmap()
					.placeholder(R.drawable.mine_bg_def).error(R.drawable.mine_bg_def).into(bgIv);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_layout_back:
				finish();
				break;
			case R.id.user_setting_icon_layout:
				pickPicture(PICK_ICON);
				break;
			case R.id.user_setting_bg_layout:
				pickPicture(PICK_BG);
				break;
			case R.id.user_setting_save:
				saveInfo();
				break;
			default:
				break;
		}
	}

	/**
	 * 相册把选中的图片放进 BaseUtil.tempSelectBitmap 后直接关闭, 回到本页时在 onRestart 里取第一张
	 */
	private void pickPicture(int type) {
		// Recorded so onRestart knows which image to upload when the album closes.
		pickType = type;
		// Cleared so that an image left from an earlier pick is not uploaded.
		BaseUtil.tempSelectBitmap.clear();
		startActivityForResult(new Intent(this, AlbumActivity.class), 0);
	}

	@Override
	protected void onRestart() {
		// Uploads only when a pick is pending and the album left an image; pickType is reset
		// either way, so a later return from another page does not upload again.
		if (pickType != 0 && !BaseUtil.tempSelectBitmap.isEmpty()) {
			upload(pickType, BaseUtil.tempSelectBitmap.get(0).getImagePath());
			BaseUtil.tempSelectBitmap.clear();
		}
		pickType = 0;
		super.onRestart();
	}

	private void upload(final int type, final String path) {
		// The dialog is created on the main thread before the work moves to the pool.
		uploadDialog = DialogUtils.uploadDialog(this);
		VqsApp.getLoadThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
				// The file name is the part after the last slash, e.g. "/sdcard/DCIM/a.jpg" gives
				// "a.jpg".
				String name = path.substring(path.lastIndexOf("/") + 1);
				// The image is compressed and saved under that name, and the saved file is what
				// gets uploaded.
				File file = CompressUtil.saveMyBitmap(name, CompressUtil.ratioCompress(path));
				Map<String, File> files = new HashMap<String, File>();
				files.put(file.getName(), file);
				String res = UploadUtil.replyData(type == PICK_ICON ? Constant.UPLOAD_USER_ICON : Constant.UPLOAD_USER_BG, map, files);
				// Hands the raw response and the path to the handler, with type as what, so the UI
				// is updated on the main thread.
				HandlerUtils.send(handler, type, new String[]{res, path});
			}
		});
	}

	private void saveInfo() {
		final String nickname = nicknameEt.getText().toString().trim();
		final String sign = signEt.getText().toString().trim();
		// The gender is read from the radio buttons: "boy" if that button is checked, otherwise
		// "girl".
		final String gender = boyRb.isChecked() ? "boy" : "girl";
		// Only the nickname is required; an empty signature is sent as an empty string.
		if (OtherUtils.isEmpty(nickname)) {
			ToastUtil.showToast(this, "昵称不能为空");
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
		map.put("nickname", nickname);
		map.put("sign", sign);
		map.put("gender", gender);
		HttpUtil.Post(Constant.UPDATE_USER_URL, map, new VqsCallback<String>(this, null) {
			@Override
			public void onSuccess(String result) {
				JSONObject jo = JSON.parseObject(result);
				if ("0".equals(jo.getString("error"))) {
					// Local state changes only after the server returns error "0"; on failure,
					// info is left untouched.
					info.setNickname(nickname);
					info.setSign(sign);
					info.setGender(gender);
					// 评论时显示的昵称
					SharedPreferencesUtils.setStringDate("un", nickname);
					ToastUtil.showToast(UserSettingActivity.this, "保存成功");
					finish();
				} else {
					ToastUtil.showToast(UserSettingActivity.this, "保存失败，请稍后再试");
				}
			}
		});
	}
}
