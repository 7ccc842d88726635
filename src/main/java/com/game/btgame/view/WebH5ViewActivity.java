package com.game.btgame.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.game.btgame.R;

/**
 * 显示一个网页(extra "url"),如启动页广告、首页广播栏的链接
 */
public class WebH5ViewActivity extends Activity implements View.OnClickListener {

	private WebView webView;
	private ProgressBar progressBar;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_h5_view);
		findViewById(R.id.web_h5_back_layout).setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.web_h5_progress);
		webView = (WebView) findViewById(R.id.web_h5_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}
		});
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
}
