/*
 * Plays an H5 game in a full-screen WebView, loading the intent's "url" with JavaScript and DOM
 * storage enabled. The back key walks the page history before leaving, and the WebView is
 * destroyed with the activity.
 */
package com.game.btgame.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.btgame.R;

/**
 * H5游戏界面: 在网页中打开 extra "url" 给出的游戏地址
 */
public class SDKWebViewActivity extends Activity {

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sdk_webview);
		webView = (WebView) findViewById(R.id.sdk_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// 游戏内的跳转留在本界面
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		// A null url leaves the WebView blank rather than loading anything.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first steps through the game's page history; only at its start does it close the
		// activity.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Destroyed before super.onDestroy so the WebView does not outlive the activity.
		webView.destroy();
		super.onDestroy();
	}
}
