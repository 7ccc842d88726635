/*
 * Shows an activity announcement page in a WebView and lets the user post a reply with up to four
 * attached images and share the page through the Umeng ShareAction. The page URL is
 * Constant.ACTIVITY_LOAD_URL plus the "activityId" extra. Replies are built on a pool thread from
 * the shared static BaseUtil.tempSelectBitmap list and uploaded; the server's result code becomes
 * a handler message, so toasts and the page reload run on the UI thread. Share metadata is fetched
 * once in onCreate and read later by share1, and a completed share is reported back through
 * shareInfo. The page's JavaScript calls back through the object exposed as "activity" to open
 * profiles, game pages and the image viewer.
 */
package com.game.btgame.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.btgame.R;
import com.game.btgame.app.VqsApp;
import com.game.btgame.constant.Constant;
import com.game.btgame.emoji.PostdetailEmojiLayout;
import com.game.btgame.emoji.PostdetailEmojiLayout.EmojiListener;
import com.game.btgame.imgscann.AlbumActivity;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.CompressUtil;
import com.game.btgame.util.DialogUtils;
import com.game.btgame.util.FileUtils;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.NetWorkUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.util.UploadUtil;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.LoadDataErrorLayout.IReLoadBtnListener;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

/**
 * 活动-系统公告
 */
@SuppressLint("SetJavaScriptEnabled")
public class SysActivityActivity extends BaseActivity implements
		IReLoadBtnListener, OnClickListener, EmojiListener {
	private WebView webView;
	private TextView backTv;
	private RelativeLayout backLayout;
	private LoadDataErrorLayout dataErrorLayout;
	private PostdetailEmojiLayout emojiLayout;
	/**
	 * True while the photo panel is hidden; emojiplusClick flips it and builds the grid adapter
	 * each time the panel is opened.
	 */
	private boolean showPhotoView = true;
	private MygridAdapter mygridAdapter;
	private ImageView shareIv;
	private View shareView;
	private TextView shareToQQTv, shareToQQ_zoneTv, shareToWeixinTv;
	private TextView shareToWeixin_zone, cancelShareTv;
	/**
	 * True until the share sheet dialog has been built once; after that, clicks on the share icon
	 * reuse mDialog.
	 */
	private boolean isClick = true;
	private String activityId;
	SHARE_MEDIA mQQ = SHARE_MEDIA.QQ;
	SHARE_MEDIA mQQ_ZONE = SHARE_MEDIA.QZONE;
	SHARE_MEDIA mWEIXIN = SHARE_MEDIA.WEIXIN;
	SHARE_MEDIA mWEIXIN_ZONE = SHARE_MEDIA.WEIXIN_CIRCLE;
	/**
	 * Raised by loading() by one per call until it equals the number of selected images; both
	 * branches still post a grid refresh.
	 */
	private int MAX = 0;
	/**
	 * Filled by sendCommentData with the absolute paths of the uploaded files and by getPaths with
	 * the selected image paths; the grid item click clears it after opening the viewer.
	 */
	private ArrayList<String> imagepaths = new ArrayList<String>();
	/**
	 * Created on the main thread, so its messages run there: 1 refreshes the photo grid, 2 shows a
	 * generic failure toast, 3 shows the locked-user string, 4 handles a successful reply, 5 shows
	 * the server's message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mygridAdapter.notifyDataSetChanged();
				break;
			case 2:
				Toast.makeText(SysActivityActivity.this, "回复失败，请稍候再试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				ToastUtil.showToast(SysActivityActivity.this,
						getResources().getString(R.string.lock_user_msg));
				break;
			case 4:
				ToastUtil.showToast(SysActivityActivity.this, "回复成功");
				// After a successful reply the selected images and the input box are cleared, and
				// the page is reloaded so the new reply shows.
				BaseUtil.tempSelectBitmap.clear();
				emojiLayout.getSendContentEt().setText("");
				webView.loadUrl(Constant.ACTIVITY_LOAD_URL + activityId);
				break;
			case 5:
				// Contentmsg is written by the upload thread just before it sends message 5.
				if (OtherUtils.isNotEmpty(Contentmsg)) {
					ToastUtil.showToast(SysActivityActivity.this, Contentmsg);
				}
			}
		}

	};
	/**
	 * On a completed share, reports it to the server and closes the share sheet; errors and
	 * cancels are ignored.
	 */
	private UMShareListener mUmShareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			shareInfo();
			try {
				mDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				mDialog.dismiss();
			}

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}

	};
	/**
	 * Share sheet dialog, built on the first click of the share icon; the share buttons live
	 * inside it, so it exists whenever they are clicked.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_activity);
		activityId = getIntent().getStringExtra("activityId");
		// initView must run first because initData uses backTv and webView; getShareinfo then
		// fetches the share fields asynchronously.
		initView();
		initData();
		getShareinfo(activityId);
	}

	@Override
	public void initView() {
		backLayout = (RelativeLayout) findViewById(R.id.title_layout_back);
		backTv = (TextView) findViewById(R.id.title_layout_backtv);
		webView = (WebView) findViewById(R.id.sys_activity_webwiew);
		emojiLayout = (PostdetailEmojiLayout) findViewById(R.id.sys_activity_emojiLayout);
		dataErrorLayout = (LoadDataErrorLayout) findViewById(R.id.sys_activity_load_data_layout);
		shareIv = (ImageView) findViewById(R.id.title_layout_share_iv);
		dataErrorLayout.setReLoadBtnListener(this);
		backLayout.setOnClickListener(this);
		shareIv.setOnClickListener(this);
		emojiLayout.setSendDataListener(this);
		shareIv.setVisibility(View.VISIBLE);
		// The share sheet view is inflated once and kept; its buttons route to this activity's
		// onClick.
		shareView = (View) ViewUtils.getLayout(this, R.layout.share_dialog);
		shareToQQTv = (TextView) shareView.findViewById(R.id.share_to_qq);
		shareToQQ_zoneTv = (TextView) shareView
				.findViewById(R.id.share_to_qq_zone);
		shareToWeixinTv = (TextView) shareView
				.findViewById(R.id.share_to_weixin);
		shareToWeixin_zone = (TextView) shareView
				.findViewById(R.id.share_to_weixin_zone);
		cancelShareTv = (TextView) shareView.findViewById(R.id.tv_back_share);
		shareToQQTv.setOnClickListener(this);
		shareToQQ_zoneTv.setOnClickListener(this);
		shareToWeixinTv.setOnClickListener(this);
		shareToWeixin_zone.setOnClickListener(this);
		cancelShareTv.setOnClickListener(this);
		// This dialog is handed to the Umeng library through Config.dialog for its own use during
		// sharing.
		View view1 = LayoutInflater.from(this).inflate(
				R.layout.upload_dialogshare, null);// 得到加载view
		Dialog enterPeopleNumDialog = new Dialog(this,
				R.style.recommend_isntall_style);
		enterPeopleNumDialog.setContentView(view1);// 设置布局
		Config.dialog = enterPeopleNumDialog;
		// The emoji button is hidden, so replies carry only text and photos.
		emojiLayout.getEmojiIv().setVisibility(View.GONE);

	}

	@SuppressLint("JavascriptInterface")
	@Override
	public void initData() {
		WebSettings ws = webView.getSettings();
		ws.setBuiltInZoomControls(false);// 设置放大缩小视图，self使用缩放，false禁止使用缩放
		ws.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);// 单列
		ws.setUseWideViewPort(false);
		ws.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		ws.setJavaScriptEnabled(true);// 支持js
		ws.setDefaultTextEncodingName("utf-8");// 默认文本编码

		backTv.setText(getResources().getString(R.string.sys_activity));
		webView.setWebViewClient(new MyWebClient());
		// Exposes a `get` instance to page scripts as "activity"; this works only because
		// JavaScript is enabled above.
		webView.addJavascriptInterface(new get(), "activity");
		webView.loadUrl(Constant.ACTIVITY_LOAD_URL + activityId);
	}

	class MyWebClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String imgtemp = url.substring(url.lastIndexOf(".") + 1);
			if ("jpg".equals(imgtemp) || "png".equals(imgtemp)
					|| "jpeg".equals(imgtemp) || "gif".equals(imgtemp)) {
				List<String> list = new ArrayList<String>();
				list.add(url);
				BaseUtil.imageBrowser(SysActivityActivity.this, 0, list);
			}
			// Always returns true, so the WebView never navigates away; links that are not images
			// do nothing.
			return true;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			// Hides the loading overlay when any page load ends, including one that failed.
			dataErrorLayout.hideLoadLayout();
			super.onPageFinished(view, url);
		}

		@SuppressLint("NewApi")
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request,
				WebResourceError error) {

			// Passes 2 to the error layout when a network is available and 1 when the device is
			// offline.
			if (NetWorkUtils.isHaveNetwork(SysActivityActivity.this)) {
				dataErrorLayout.showNetErrorLayout(2);
			} else {
				dataErrorLayout.showNetErrorLayout(1);
			}
			super.onReceivedError(view, request, error);
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to UMShareAPI so the share platforms can report back to
		// mUmShareListener. Results from AlbumActivity are not read here; onRestart refreshes the
		// grid instead.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_layout_back:
			// The selection list is static and shared, so it is emptied before leaving, or the
			// next screen would inherit these images.
			BaseUtil.tempSelectBitmap.clear();
			BaseUtil.hideSoftKeyboard(emojiLayout.getSendContentEt());
			finish();
			break;
		case R.id.share_to_qq:
			share1(mQQ);
			break;
		case R.id.share_to_weixin:
			share1(mWEIXIN);
			break;
		case R.id.share_to_qq_zone:
			share1(mQQ_ZONE);
			break;
		case R.id.share_to_weixin_zone:
			share1(mWEIXIN_ZONE);
			break;
		case R.id.tv_back_share:
			mDialog.dismiss();
			break;
		case R.id.title_layout_share_iv:
			if (isClick) {
				mDialog = DialogUtils.show(this, shareView, 0, 80, false);
				isClick = false;
			} else {
				// A dialog that is already showing is dismissed and shown again.
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				mDialog.show();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void clickRefresh() {
		// The retry button in the error layout reloads the same page.
		webView.loadUrl(Constant.ACTIVITY_LOAD_URL + activityId);
	}

	@Override
	public void sendData(EditText editText, String content) {
		// Hides the keyboard and emoji panel first, then uploads only if sendComment accepts the
		// text.
		BaseUtil.hideSoftKeyboard(emojiLayout.getSendContentEt());
		emojiLayout.hideEmojiPanel();
		if (sendComment(content)) {
			sendCommentData(content);
		}
	}

	@Override
	public void emojiplusClick() {
		if (showPhotoView) {
			showPhotoView = false;
			emojiLayout.getEmojiPhotolayout().setVisibility(View.VISIBLE);
			initImg();
		} else {
			showPhotoView = true;
			emojiLayout.getEmojiPhotolayout().setVisibility(View.GONE);
		}
	}

	private boolean sendComment(String content) {
		boolean result = false;
		// Only the empty string is rejected; whitespace-only text passes, and so does null, since
		// "".equals(null) is false.
		if (!"".equals(content)) {
			result = true;
		} else {
			Toast.makeText(this, "输入不能为空且不包含特殊字符", Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	/**
	 * Uses title, content, shareUrl and imageurl from getShareinfo, which stay null if that
	 * request has not succeeded yet. The parameter is the chosen platform. Any exception is
	 * printed and dropped.
	 */
	private void share1(SHARE_MEDIA mQQ) {
		try {
			ShareAction mShareAction = new ShareAction(this);
			mShareAction.setPlatform(mQQ);
			mShareAction.withTitle(title);
			mShareAction.withText(content);
			mShareAction.withTargetUrl(shareUrl);
			mShareAction.withMedia(new UMImage(this, imageurl));
			mShareAction.setCallback(mUmShareListener);
			mShareAction.share();
		} catch (Exception e2) {
			e2.printStackTrace();
		}

	}

	/**
	 * Working fields written by the upload thread in sendCommentData.
	 */
	File file;
	String result = "";
	String paths = null;
	Dialog uploadDialog = null;
	String Contentmsg;

	private void sendCommentData(final String comment) {
		// The upload dialog is shown on the UI thread before the work starts and is dismissed in
		// every result branch below.
		uploadDialog = DialogUtils.uploadDialog(this);
		VqsApp.getLoadThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// 删除之前的临时文件
				if (OtherUtils.isNotEmpty(Environment
						.getExternalStorageDirectory() + "/temp")) {
					FileUtils.deleteAllFile(Environment
							.getExternalStorageDirectory() + "/temp");
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
				map.put("content", comment);
				map.put("version", Constant.VERSION_CODE);
				map.put("qudao", Constant.VQS_QUDAO);
				map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
				map.put("activity_id", activityId);
				Map<String, File> fileMap = new HashMap<String, File>();

				// GIFs are sent as they are; other images are compressed and saved under their
				// original file name. fileMap is keyed by file name, so two images with the same
				// name leave one entry.
				for (int i = 0; i < BaseUtil.tempSelectBitmap.size(); i++) {
					paths = BaseUtil.tempSelectBitmap.get(i).imagePath;
					String pathtemp = BaseUtil.tempSelectBitmap.get(i).imagePath;
					String name = pathtemp.substring(pathtemp.lastIndexOf("/") + 1);
					if (isGif(paths)) {
						// 判断图片是否为gif图，gif图不经过处理直接使用
						file = new File(paths);
					} else {
						Bitmap bitmap = CompressUtil.ratioCompress(pathtemp);
						file = CompressUtil.saveMyBitmap(name, bitmap);
					}
					imagepaths.add(file.getAbsolutePath());
					fileMap.put(file.getName(), file);
				}
				try {

					// Error code 0 posts message 4, 3 posts message 3, 4 stores the server's "msg"
					// and posts message 5, and any other code posts message 2. A response that
					// cannot be parsed also posts message 2.
					String res = UploadUtil.replyData(
							Constant.ACTICITY_COMMENT, map, fileMap);
					JSONObject jo = new JSONObject(res);
					int code = jo.getInt("error");
					if (code == 0) {
						uploadDialog.dismiss();
						handler.sendEmptyMessage(4);
					} else if (3 == code) {
						uploadDialog.dismiss();
						handler.sendEmptyMessage(3);
					} else if (4 == code) {
						Contentmsg = jo.getString("msg");
						uploadDialog.dismiss();
						handler.sendEmptyMessage(5);
					} else {
						uploadDialog.dismiss();
						handler.sendEmptyMessage(2);
					}
					// The selection is cleared after any parsed response, whether it succeeded or
					// not.
					BaseUtil.tempSelectBitmap.clear();
				} catch (JSONException e) {
					e.printStackTrace();
					uploadDialog.dismiss();
					handler.sendEmptyMessage(2);
				}
			}
		});
	}

	private String title;
	private String imageurl;
	private String content;
	private String shareUrl;

	/**
	 * Fetches the share fields asynchronously; each one is set only when the server value is not
	 * empty. getString throws if a key is missing, which is caught and leaves the later fields
	 * unset; network errors are ignored.
	 */
	public void getShareinfo(String id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("activity_id", id);
		HttpUtil.Get(Constant.GET_SHARE_INFO, map, new CommonCallback<String>() {

			@Override
			public void onSuccess(String arg0) {
				try {
					JSONObject joo = new JSONObject(arg0);
					int code = joo.getInt("error");
					if (code == 0) {
						String data = joo.getString("data");
						JSONObject jo = new JSONObject(data);
						if (OtherUtils.isNotEmpty(jo.getString("title"))) {
							title = jo.getString("title");
						}
						if (OtherUtils.isNotEmpty(jo.getString("icon"))) {
							imageurl = jo.getString("icon");
						}
						if (OtherUtils.isNotEmpty(jo.getString("content"))) {
							content = jo.getString("content");
						}
						if (OtherUtils.isNotEmpty(jo.getString("murl"))) {
							shareUrl = jo.getString("murl");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {

			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Reports a completed share for this activity under catid "9". An amount such as "5" adds the
	 * coin count to the success toast; an empty amount or "0" shows plain success.
	 */
	private void shareInfo() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("catid", "9");// 栏目
		map.put("id", activityId);// 内容id
		map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
		HttpUtil.Get(Constant.SHARE_INFO_URL, map,
				new org.xutils.common.Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String arg0) {
						try {
							JSONObject jo = new JSONObject(arg0);
							if ("0".equals(jo.getString("error"))) {
								String amout = jo.getString("amount");
								if (OtherUtils.isNotEmpty(amout)
										&& !"0".equals(amout)) {
									ToastUtil.showToast(
											SysActivityActivity.this, "分享成功，金币+"
													+ amout);
								} else {
									ToastUtil.showToast(
											SysActivityActivity.this, "分享成功");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {

					}

					@Override
					public void onCancelled(CancelledException arg0) {

					}

					@Override
					public void onFinished() {

					}
				});
	}

	private boolean isGif(String path) {
		String gif = path.substring(path.lastIndexOf(".") + 1);
		// Matches only all-lower or all-upper extensions: "a.gif" is true, "a.Gif" is false.
		if ("gif".equals(gif) || "GIF".equals(gif)) {
			return true;
		}
		return false;
	}

	@Override
	protected void onRestart() {
		// Returning from AlbumActivity lands here, so the grid is refreshed to show newly picked
		// images.
		if (mygridAdapter != null) {
			mygridAdapter.update();
		}
		super.onRestart();
	}

	/**
	 * Posts message 1 from a worker thread, so notifyDataSetChanged runs on the main thread.
	 */
	public void loading() {
		new Thread(new Runnable() {
			public void run() {
				if (MAX == BaseUtil.tempSelectBitmap.size()) {
					handler.sendEmptyMessage(1);
				} else {
					MAX++;
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	private void initImg() {
		mygridAdapter = new MygridAdapter();
		mygridAdapter.update();
		emojiLayout.getGridView().setAdapter(mygridAdapter);
		emojiLayout.getGridView().setOnItemClickListener(emojiitemcl);
	}

	/**
	 * Backs the photo grid from the shared static selection list. Its last cell is a plus tile for
	 * adding images.
	 */
	public class MygridAdapter extends BaseAdapter {
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		private int selectionPosition = -1;

		public int getSelectionPosition() {
			return selectionPosition;
		}

		public void setSelectionPosition(int position) {
			selectionPosition = position;
		}

		public void update() {
			loading();
		}

		@Override
		public int getCount() {
			// With fewer than four images the count is one more, for the plus tile; e.g. 2
			// selected gives 3 cells. At 4 selected there are just the 4 images.
			if (BaseUtil.tempSelectBitmap.size() != 4) {
				return BaseUtil.tempSelectBitmap.size() + 1;
			} else {
				return 4;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater
						.from(SysActivityActivity.this.getApplicationContext())
						.inflate(R.layout.emoji_grid_item, parent, false);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.emoji_img_itemContentIv);
				holder.deleteIv = (ImageView) convertView
						.findViewById(R.id.emoji_img_itemDeleteIv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The cell right after the last image is the plus tile, which has no delete button.
			if (position == BaseUtil.tempSelectBitmap.size()) {
				holder.imageView.setImageResource(R.drawable.emoji_plus);
				holder.deleteIv.setVisibility(View.GONE);
				if (position == 4) {
					holder.imageView.setVisibility(View.GONE);
				}
			} else {
				holder.deleteIv.setVisibility(View.VISIBLE);
				holder.imageView.setImageBitmap(BaseUtil.tempSelectBitmap.get(
						position).getBitmap());
			}
			// The listener captures this cell's position and removes that image from the shared
			// list, then redraws the grid.
			holder.deleteIv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BaseUtil.tempSelectBitmap.remove(position);
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

	}

	class ViewHolder {
		ImageView imageView, deleteIv;
	}

	private OnItemClickListener emojiitemcl = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The plus tile opens AlbumActivity; any other cell opens the viewer at that index.
			if (position == BaseUtil.tempSelectBitmap.size()) {
				startActivityForResult(new Intent(SysActivityActivity.this,
						AlbumActivity.class), 0);
			} else {
				BaseUtil.imageBrowser(SysActivityActivity.this, position,
						getPaths());
				// Cleared because getPaths appends to imagepaths instead of replacing it.
				imagepaths.clear();
			}
		}
	};

	/**
	 * Appends the current selection's paths to imagepaths and returns that same list, so callers
	 * must clear it between uses.
	 */
	public ArrayList<String> getPaths() {
		for (int i = 0; i < BaseUtil.tempSelectBitmap.size(); i++) {
			imagepaths.add(BaseUtil.tempSelectBitmap.get(i).imagePath);
		}
		return imagepaths;
	}
	/**
	 * Its methods are called from page scripts on a WebView background thread, not the UI thread.
	 */
	private class get {
		@JavascriptInterface
		public void Jump2Person(String uid) {
			// The user's own uid opens PersonalActivity; uid "1" is ignored; any other uid opens
			// OtherPersonalActivity with it as "userid".
			if (uid.equals(SharedPreferencesUtils.getStringDate("uid"))) {
				Intent intent = new Intent(SysActivityActivity.this,
						PersonalActivity.class);
				startActivity(intent);
			} else if (!"1".equals(uid)) {
				// id 为 1 的官方账号不跳转
				Intent intent = new Intent(SysActivityActivity.this,
						OtherPersonalActivity.class);
				intent.putExtra("userid", uid);
				startActivity(intent);
			}
		}

		@JavascriptInterface
		public void JumpToApp(String gameid) {
			// The game id from the page is passed to AppContentPagerActivity under the key
			// "appId".
			Bundle bundle = new Bundle();
			bundle.putString("appId", gameid);
			IntentUtils.goTo(SysActivityActivity.this,
					AppContentPagerActivity.class, bundle);
		}

		@JavascriptInterface
		public void ImgBrowser(String url) {
			// Opens the image viewer on the single URL sent by the page script.
			List<String> ls = new ArrayList<String>();
			ls.add(url);
			BaseUtil.imageBrowser(SysActivityActivity.this, 0, ls);
		}
	}
}
