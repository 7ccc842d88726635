/*
 * A Gallery that shows ad banners from a list of VqsAppInfo and advances them on a timer. init
 * sets the adapter, listeners and starting selection, then starts the Timer. The timer thread
 * posts a message only while runflag is set, and the Handler moves the selection. A touch clears
 * runflag until the finger lifts, and a click opens either a web page or the app's page.
 */
package com.game.btgame.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.activity.MyWebViewActivity;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.IntentUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.x;

public class HomeAdGallery extends Gallery implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, android.view.View.OnTouchListener  {

	private Context mContext;
	private List<VqsAppInfo> mAds;
	private int mSwitchTime;
	private boolean runflag=false;
	private Timer mTimer;
	private float donwY;
	private boolean isToyaoqing=false;
	public HomeAdGallery(Context context) {
		super(context);
		mContext = context;
		mTimer = new Timer();
	}

	public HomeAdGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mTimer = new Timer();
	}

	public HomeAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mTimer = new Timer();
	}

	public void init(List<VqsAppInfo> ads, int switchTime) {
		this.mSwitchTime = switchTime;
		mAds = ads;
		this.setAdapter(new AdAdapter());
		this.setOnItemClickListener(this);
		this.setOnTouchListener(this);
		this.setOnItemSelectedListener(this);
		this.setSoundEffectsEnabled(false);
		// The gallery starts in the middle of the list, for example at index 2 of 5 ads.
		this.setSelection(getCount() / 2);
		this.setFocusableInTouchMode(false);
		startAutoSwitch();
	}
	
	public void init(List<VqsAppInfo> ads, int switchTime, boolean toYaoqing) {
		this.mSwitchTime = switchTime;
		mAds = ads;
		this.setAdapter(new AdAdapter());
		this.setOnItemClickListener(this);
		this.setOnTouchListener(this);
		this.setOnItemSelectedListener(this);
		this.setSoundEffectsEnabled(false);
		this.setSelection(getCount() / 2);
		this.setFocusableInTouchMode(false);
		startAutoSwitch();
		isToyaoqing = toYaoqing;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Any fling becomes a single arrow-key step, and super.onFling is never called, so one
		// swipe moves the gallery by exactly one banner.
		int kEvent;
		if (isScrollingLeft(e1, e2)) {
			kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(kEvent, null);
		return false;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		// A finger moving more than 50 px to the right counts as scrolling left: from x 100 to 200
		// gives KEYCODE_DPAD_LEFT, while 100 to 140 gives RIGHT.
		return e2.getX() > e1.getX() + 50;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	public void startAutoScroll() {
		// Runs every mSwitchTime ms after a first delay of the same length, on the Timer's thread.
		// It posts only while runflag is true, and the handler works out the step from the current
		// selection rather than from msg.what.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if(runflag){
					Message msg =new Message();
					if (getSelectedItemPosition() < getCount() - 1) {
						msg.what = getSelectedItemPosition() + 1;
					} else {
						msg.what = 0;
					}
					handler.sendMessage(msg);
				}
			}
		}, mSwitchTime, mSwitchTime);
	}
	
	/**
	 * Created without a Looper argument, the Handler belongs to the thread that built the view, so
	 * selection changes happen there and not on the Timer thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int position = getSelectedItemPosition();
			// At the last item it jumps back to the first item; otherwise it steps
			// right.
			if (position >= getCount() - 1) {
				setSelection(0, true);
			}else{
				onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			}

		}

	};
	
	
	public void setRunFlag(boolean flag){
		this.runflag=flag;
	}
	
	/**
	 * Reports only whether the timer exists: it stays true after stopAutoSwitch and becomes false
	 * once exit has run.
	 */
	public boolean isAutoScrolling(){
		if (mTimer != null) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Auto-switching pauses for the whole touch and resumes on ACTION_UP or ACTION_CANCEL.
		// Returning false leaves the touch for the gallery to handle.
		setRunFlag(false);
		
		switch (event.getAction()) {  
       case MotionEvent.ACTION_DOWN:  
    	   donwY = event.getY();  
           break;  
       case MotionEvent.ACTION_UP:  
       case MotionEvent.ACTION_CANCEL:  
    	   setRunFlag(true);
           break;  
		}  
		return false;
	}

	class AdAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count equals mAds.size(); the modulo in getView and onItemClick keeps every
			// index inside the list.
			return mAds.size() > 0 ? mAds.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mAds.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.adgallery_image, null);
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				convertView.setLayoutParams(params);
				viewHolder = new ViewHolder();
				viewHolder.imageview = (ImageView) convertView;
			}else{
				// The view is the ImageView itself and Glide keeps its request in the view's tag,
				// so a recycled view gets a new holder around it.
				viewHolder = new ViewHolder();
				viewHolder.imageview = (ImageView) convertView;
			}
			try {
				Glide.with(x.app()).load(mAds.get(position % mAds.size()).getThumb())
				.placeholder(R.drawable.gray_bg)
				.error(R.drawable.gray_bg)
				.into(viewHolder.imageview);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}

	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}
	

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		if (isToyaoqing) {
			Bundle bundle = new Bundle();
			// With the flag from the three-argument init, a click opens MyWebViewActivity with the
			// ad's app id and type "1"; otherwise the ad goes to its app or compilation page.
			bundle.putString("gameid", mAds.get(position%mAds.size()).getAppID());
			bundle.putString("type", "1");
            IntentUtils.goTo(getContext(), MyWebViewActivity.class, bundle);
		}else {
			IntentUtils.goToAppContentPagerOrCompilationsPager(mAds.get(position%mAds.size()), getContext());
		}
	
	}
	
	
	public void startAutoSwitch() {
		setRunFlag(true);
		startAutoScroll();
	}
	

	/**
	 * stopAutoSwitch and reStartAuto only toggle runflag; the timer keeps ticking and skips its
	 * posts while the flag is false.
	 */
	public void reStartAuto() {
		setRunFlag(true);
	}
	

	/**
	 * Cancels the timer and drops it, after which isAutoScrolling returns false.
	 */
	public void exit() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			
		}
	}
	

	public void stopAutoSwitch() {
		setRunFlag(false);
	}



	class ViewHolder {
		ImageView imageview;
	}

	interface OnGallerySwitchListener {
		public abstract void onGallerySwitch(int position);
	}
}
