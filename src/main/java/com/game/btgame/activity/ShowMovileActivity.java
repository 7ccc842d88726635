/*
 * Plays a video from the URL passed in the launching intent, and shows a web page from a constant
 * ad address until the player is prepared, then hides that page. onCreate picks the orientation,
 * wires the views and listeners, and parses the URI. onStart sets the URI and starts playback,
 * while onPause and onResume keep the position across interruptions. A custom media controller
 * hides or shows the back button along with itself. Tapping the back button or reaching the end of
 * playback closes the activity.
 */
package com.game.btgame.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;

import com.game.btgame.R;
import com.game.btgame.constant.Constant;
import com.game.btgame.view.MyVedioView;

public class ShowMovileActivity extends BaseActivity implements OnClickListener{
	private MyVedioView myVedioView;
	private Uri mUri;
	private int position=-1;
	private ImageButton imageButton;
	private WebView mWebView;
	private boolean isShow=true;
	private LinearLayout layout;
	private String sptype;
	/**
	 * On message 1, reveals the video view and clears isShow.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				myVedioView.setVisibility(View.VISIBLE);
				isShow = false;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sptype = getIntent().getStringExtra("sptype");
		// Type "1" locks portrait. Any other value, including a missing extra, requests landscape
		// only when the screen is currently portrait, and otherwise leaves orientation
		// unrequested.
		if("1".equals(sptype)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else{
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)  
		         
		        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		// The screen stays on while this window is shown, so the display timeout does not
		// interrupt the video.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		setContentView(R.layout.activity_showmovie);
		myVedioView=(MyVedioView) findViewById(R.id.showmovie_vedioView);
		mWebView = (WebView) findViewById(R.id.show_webview);
		imageButton=(ImageButton) findViewById(R.id.show_movie_backIb);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		settings.setBuiltInZoomControls(true);

		// This client returns false, so links open inside this WebView rather than being handed
		// elsewhere.
		mWebView.setWebViewClient(new myWebClient());
		
		mWebView.loadUrl(Constant.VEDIO_AD_URL);
		imageButton.setOnClickListener(this);
		
		myVedioView.requestFocus();	
		//设置视频控制器  
		myVedioView.setMediaController(new myMediaPaly(this)); 
		
		
		// Without a url extra, mUri stays null and onStart passes null to the view.
		if(getIntent().getStringExtra("url")!=null){
			mUri=Uri.parse(getIntent().getStringExtra("url"));			
		}
		//从已经保存的bundle中得到saveInstanceState  
		if (savedInstanceState != null   
		        && savedInstanceState.getInt("position")!=0) {
			myVedioView.seekTo(savedInstanceState.getInt("position"));
		}
		myVedioView.setOnPreparedListener(new OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer arg0) {
				// The ad page covers the player only until the video is prepared.
				mWebView.setVisibility(View.GONE);
			}
		});			
		
		myVedioView.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer arg0) {
				// The activity closes when playback ends rather than staying on the last frame.
				myVedioView.pause();
				finish();
			}
		});
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// This is the current playback time in milliseconds, which onCreate reads back after
		// recreation.
		outState.putInt("position", myVedioView.getCurrentPosition());  
		super.onSaveInstanceState(outState);
	}
	/**
	 * Runs on every start, so the URI is set again and playback starts anew; onResume then seeks
	 * to any position that onPause stored.
	 */
	@Override  
	protected void onStart() {  
	   //设置VideoView中的视频流的URI对象  
		myVedioView.setVideoURI(mUri);  
	   //开始播放  
		myVedioView.start();
	   super.onStart();  
	}
	@Override
	protected void onPause() {
		//保存暂停时的进度
		position=myVedioView.getCurrentPosition();
		// The player is only paused here; onResume seeks back to the position saved just above
		// and starts playback again.
		myVedioView.pause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		//根据保存的进度更新
		if(position>0){
			myVedioView.seekTo(position);
			position=-1;
		}
		myVedioView.start();
		super.onResume();
	}
	/**
	 * Ties the back button to the controller: hide() hides the button, and each call to
	 * isShowing() makes it visible.
	 */
	class myMediaPaly extends MediaController{

		public myMediaPaly(Context context) {
			super(context);
		}

		@Override
		public void hide() {
			imageButton.setVisibility(View.GONE);
			super.hide();
		}
		
		@Override
		public boolean isShowing() {
			imageButton.setVisibility(View.VISIBLE);
			return super.isShowing();
		}
		
		
		
	}
	class myWebClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_movie_backIb:
			// Playback is stopped before the activity finishes.
			myVedioView.stopPlayback();
			finish();
			break;
			
		default:
			break;
		}
	}
	/**
	 * Left empty; all view setup happens in onCreate.
	 */
	@Override
	public void initView() {
		
	}
	@Override
	public void initData() {
		
	}
	
}
