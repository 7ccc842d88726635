/*
 * Shows a web page in a WebView, optionally with a bar that offers a game for download. onCreate
 * reads the url, type and gameid extras. When type and gameid are both present, getAppinfo fetches
 * the game asynchronously and fills the bar, and type "1" also replaces the url with a share page
 * built from the stored uid and crc. initData must run after initView and after the extras are
 * read, because it configures webView and loads url. Page script reaches the activity through the
 * "activity" object. A share it starts and that succeeds reports the type through shareInfo.
 */
package com.game.btgame.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.ConvertUtils;
import com.game.btgame.util.DialogUtils;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.sydera.download.horizontalgrid.BaseDownloadHViewHolder;
import com.sydera.download.horizontalgrid.DownButtonH;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyWebViewActivity extends BaseActivity implements View.OnClickListener{
	private String url;
	private ProgressBar progressBar;
	private WebView webView;
	private RelativeLayout framelayout;

	private RelativeLayout layout;
	private TextView titleTv;
	private View myView = null;
	/**
	 * Intent extra; "1" switches the page to the share url, and any non-empty value is sent to the
	 * share counter after a successful share.
	 */
	private String type;
	/**
	 * Intent extra naming the game whose details fill the download bar.
	 */
	private String gameid;
    private VqsAppInfo appInfo;
    private RelativeLayout appLayout;
    private TextView nameTv;
    private ImageView appIcon;
    private TextView commentTv;
    private TextView sizeTv;
    private DownButtonH downLoadApp;
    private LoadDataErrorLayout dataErrorLayout;
	private RelativeLayout titleLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mwebview);
		initView();
		// Without extras, url stays null and type and gameid stay unset, yet initData still runs.
		if (getIntent().getExtras()!=null) {
			url = getIntent().getExtras().getString("url");
			type = getIntent().getStringExtra("type");
			gameid = getIntent().getStringExtra("gameid");
			// Both extras must be non-empty for the download bar; a type other than "1" keeps the
			// intent url but still loads the bar.
			if (OtherUtils.isNotEmpty(type)&&OtherUtils.isNotEmpty(gameid)) {
				if ("1".equals(type)) {//分享游戏
					// For uid "7", crc "ab" and gameid "12" this yields SHARE_APP_INFO followed by
					// "7&crc=ab&gameid=12".
					url = Constant.SHARE_APP_INFO + SharedPreferencesUtils.getStringDate("uid") + "&crc="
							+ SharedPreferencesUtils.getStringDate("crc") + "&gameid=" +gameid ;
				}
				// The request is asynchronous, so the bar stays hidden until a reply with error
				// "0" arrives.
				getAppinfo(gameid);
			}
		}
		initData();
	}
	
	@Override
	public void initView() {
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		layout = (RelativeLayout) findViewById(R.id.title_layout_back);
		titleTv = (TextView) findViewById(R.id.title_layout_backtv);
		progressBar = (ProgressBar) findViewById(R.id.mwebview_progress);
		webView = (WebView) findViewById(R.id.mwebview);
		framelayout = (RelativeLayout) findViewById(R.id.mywebviewLayout);//获取webview的视图的容器		
		layout.setOnClickListener(this);
		titleTv.setText("返回");
		appLayout = (RelativeLayout)findViewById(R.id.mwebview_app_rl);
		nameTv = (TextView)findViewById(R.id.mwebview_game_title);
		appIcon = (ImageView) findViewById(R.id.mwebview_game_icon);
		commentTv = (TextView) findViewById(R.id.mwebview_game_downtimes);
		sizeTv = (TextView) findViewById(R.id.mwebview_game_size);
		downLoadApp = (DownButtonH)findViewById(R.id.mwebview_down_app);
		dataErrorLayout = (LoadDataErrorLayout)findViewById(R.id.load_data_error_layout);
		// Config.dialog is a static Umeng setting, so this dialog stays in effect for later shares
		// until something replaces it.
		Config.dialog = DialogUtils.showShareDialog(this);
	}
	@Override
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.title_layout_back:
			finish();
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Share flows that return through an activity result are handed on to the share SDK here.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		Log.d("result","onActivityResult");

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// The WebView is paused and resumed together with the activity.
		webView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		webView.onPause();
		super.onPause();
	}
	/**
	 * Written by share() from page script; when sharetype is outside "0" to "3" the previous
	 * platform, or null on the first call, is used.
	 */
	private SHARE_MEDIA media;
	/**
	 * Returns true only in landscape; portrait and any other orientation give false.
	 */
	public boolean isScreenChange() {
		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else {
			return ori == Configuration.ORIENTATION_PORTRAIT ? false : false;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initData() {
		WebSettings ws = webView.getSettings();
		ws.setBuiltInZoomControls(false);// 关闭缩放按钮
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setUseWideViewPort(false);
		ws.setLoadWithOverviewMode(true); // 解析全屏wap页面
		ws.setJavaScriptEnabled(true);// 启用（JavaScript）
		ws.setDefaultTextEncodingName("utf-8");// 设置默认utf-8
		ws.setDisplayZoomControls(false);

		// myWeb keeps link navigation inside this WebView.
		webView.setWebViewClient(new myWeb());
		// Page script calls activity.Copy(text) and activity.share(...); only methods marked
		// @JavascriptInterface are callable from the page.
		webView.addJavascriptInterface(new get(), "activity");
		webView.loadUrl(url);
	}
	/**
	 * Script bridge exposed to the page as "activity"; its methods run on a WebView thread, not
	 * the UI thread.
	 */
	private class get {
		@JavascriptInterface
		public void Copy(String str) {
			BaseUtil.setClipBoard(MyWebViewActivity.this,str);
			ToastUtil.showToast(MyWebViewActivity.this,"复制成功："+str);
		}
		
		@JavascriptInterface
		public void share(String sharetype,String title,String content,String tagurl,String imgurl) {
			try {
				if("0".equals(sharetype)){
					media = SHARE_MEDIA.QQ;
				}else if("1".equals(sharetype)){
					media = SHARE_MEDIA.QZONE;
				}else if("2".equals(sharetype)){
					media = SHARE_MEDIA.WEIXIN;
				}else if("3".equals(sharetype)){
					media = SHARE_MEDIA.WEIXIN_CIRCLE;
				}
				ShareAction shareAction = new ShareAction(MyWebViewActivity.this);
				shareAction.setPlatform(media);
				shareAction.withTitle(title);
				shareAction.withText(content);
				shareAction.withTargetUrl(tagurl);
				shareAction.withMedia(new UMImage(MyWebViewActivity.this,imgurl));
				// On success the listener reports the share to the server through shareInfo.
				shareAction.setCallback(mUmShareListener);
				shareAction.share();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	SHARE_MEDIA mQQ = SHARE_MEDIA.QQ;
	SHARE_MEDIA mQQ_ZONE = SHARE_MEDIA.QZONE;
	SHARE_MEDIA mWEIXIN = SHARE_MEDIA.WEIXIN;
	SHARE_MEDIA mWEIXIN_ZONE = SHARE_MEDIA.WEIXIN_CIRCLE;
	/**
	 * Only a successful share acts, and only when type is non-empty; errors and cancels are
	 * ignored.
	 */
	private UMShareListener mUmShareListener = new UMShareListener(){

		@Override
		public void onResult(SHARE_MEDIA share_media) {
			if (OtherUtils.isNotEmpty(type)) {
				shareInfo(type);
			}
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {

		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {

		}
	};

	class myWeb extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every clicked link itself instead of handing
			// it to another app.
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Each finished page reveals the WebView and hides the loading layout.
			webView.setVisibility(View.VISIBLE);
			dataErrorLayout.hideLoadLayout();
			super.onPageFinished(view, url);
		}

		@Override
		@SuppressLint("NewApi")
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
		}
		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}

	}

	/**
	 * Sends a GET request to SHARE_SUM_URL + "&type=" + type, for example "&type=1", and ignores
	 * the reply, since every callback is empty.
	 */
	private void shareInfo(String type){
		RequestParams params = new RequestParams(Constant.SHARE_SUM_URL + "&type="+type);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {

			}

			@Override
			public void onError(Throwable throwable, boolean b) {

			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
	/**
	 * Requests APP_CONETNT_DETAIL with id=appid. Only a reply whose "error" is "0" shows
	 * appLayout, maps its "app" object to appInfo and fills the views. Other replies and failures
	 * leave the bar hidden.
	 */
	private void getAppinfo(String appid){
		Map<String,Object> map = new HashMap<>();
		map.put("id",appid);
		HttpUtil.Get(Constant.APP_CONETNT_DETAIL,map,new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				JSONObject jo = JSONObject.parseObject(s);
				String error = jo.getString("error");
				if ("0".equals(error)){
					appLayout.setVisibility(View.VISIBLE);
					JSONObject temp = jo.getJSONObject("app");
					appInfo = JSON.parseObject(temp.toString(),VqsAppInfo.class);
					initAppinfo();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {

			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
	private void initAppinfo(){
		// Icon load: the default app icon shows while loading and stays if the load fails.
		Glide.with(this)
				.load(appInfo.getIcon())
				.dontAnimate()
				.placeholder(R.drawable.def_app_item_icon)
				.error(R.drawable.def_app_item_icon)
				.into(appIcon);
		nameTv.setText(appInfo.getTitle());
		// When pojie is not "1", the download count is shown: getDownSize is parsed as a long and
		// formatted by ConvertUtils.numToString. Otherwise the comment total is shown.
		if (!"1".equals(appInfo.getPojie())){
			ViewUtils.setTextData(commentTv,R.string.vqs_general_item_download, ConvertUtils.numToString(Long.valueOf(appInfo.getDownSize()).longValue()));
		}else {
			ViewUtils.setTextData(commentTv,R.string.vqs_general_item_comment,appInfo.getCommentTotal());
		}
		sizeTv.setText("  大小:"+appInfo.getShowFileSize());
		// A new holder is built on every call to bind the download button to the freshly loaded
		// appInfo.
		BaseDownloadHViewHolders viewHolder = new BaseDownloadHViewHolders(downLoadApp,appInfo);
		viewHolder.update();
	}
	/**
	 * Connects one DownButtonH to one VqsAppInfo so the base holder logic can show and drive its
	 * download state; update must be called to bind them.
	 */
	public class BaseDownloadHViewHolders extends
			BaseDownloadHViewHolder{
		private DownButtonH downButton;
		private VqsAppInfo appInfo;
		public BaseDownloadHViewHolders(DownButtonH downButton, VqsAppInfo appInfo) {
			this.downButton = downButton;
			this.appInfo = appInfo;
		}
		public void update() {
			initBaseHolder(appInfo, downButton);
			// The holder and this activity are passed so the button can report state changes back
			// and use the activity as context.
			downButton.setOnClick(appInfo, this, MyWebViewActivity.this);
		}

	}

}
