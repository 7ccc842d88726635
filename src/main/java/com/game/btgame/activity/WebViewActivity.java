/*
 * Shows a web page from the intent's "url" under a back title bar. The "hb" extra selects the
 * title text. A WebViewClient keeps navigation inside the view and hides the loading layout when a
 * page finishes, and the back key steps through the page history before closing.
 */
package com.game.btgame.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.view.LoadDataErrorLayout;

/**
 * 网页界面: 抽奖、红包助手帮助页("hb")和云盘链接
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private TextView titleTv;
	private LoadDataErrorLayout dataErrorLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mwebview);
		initView();
		initData();
	}

	@Override
	public void initView() {
		findViewById(R.id.title_layout_back).setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.title_layout_backtv);
		webView = (WebView) findViewById(R.id.mwebview);
		dataErrorLayout = (LoadDataErrorLayout) findViewById(R.id.load_data_error_layout);
	}

	@Override
	public void initData() {
		// Only an "hb" extra equal to "hb" gives the "红包福利" title; any other value shows "返回".
		titleTv.setText("hb".equals(getIntent().getStringExtra("hb")) ? "红包福利" : "返回");
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDefaultTextEncodingName("UTF-8");
		// Setting a client keeps link clicks inside this WebView, and the override hides the
		// loading layout after each page finishes.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				dataErrorLayout.hideLoadLayout();
				super.onPageFinished(view, url);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		// The back title bar is the only view registered with this listener.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When there is history, the key is consumed here; otherwise the normal back handling
		// closes the page.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
