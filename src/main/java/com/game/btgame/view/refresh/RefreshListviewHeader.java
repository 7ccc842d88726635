package com.game.btgame.view.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.btgame.R;

/**
 * RefreshListview的下拉头部,可见高度随手指拉动变化
 */
public class RefreshListviewHeader extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	private LinearLayout mContainer;
	private ProgressBar mProgressBar;
	private TextView mHintTextView;
	private int mState = -1;

	public RefreshListviewHeader(Context context) {
		super(context);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.refresh_listview_header, null);
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setGravity(Gravity.BOTTOM);
		mProgressBar = (ProgressBar) findViewById(R.id.refresh_header_progressbar);
		mHintTextView = (TextView) findViewById(R.id.refresh_header_hint_text);
		setState(STATE_NORMAL);
	}

	public void setState(int state) {
		if (state == mState) {
			return;
		}
		mState = state;
		mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
			case STATE_READY:
				mHintTextView.setText(R.string.refresh_header_hint_ready);
				break;
			case STATE_REFRESHING:
				mHintTextView.setText(R.string.refresh_hint_loading);
				break;
			default:
				mHintTextView.setText(R.string.refresh_header_hint_normal);
				break;
		}
	}

	public void setVisibleHeight(int height) {
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height < 0 ? 0 : height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		return mContainer.getLayoutParams().height;
	}
}
