package com.game.btgame.view.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.btgame.R;

/**
 * RefreshListview的底部"加载更多";hide()后不再加载更多,show()后恢复
 */
public class RefreshListviewFooter extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;

	private View mContentView;
	private ProgressBar mProgressBar;
	private TextView mHintView;
	private int mState = STATE_NORMAL;
	private boolean mHidden;

	public RefreshListviewFooter(Context context) {
		super(context);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.refresh_listview_footer, null);
		addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContentView = layout.findViewById(R.id.refresh_footer_content);
		mProgressBar = (ProgressBar) layout.findViewById(R.id.refresh_footer_progressbar);
		mHintView = (TextView) layout.findViewById(R.id.footer_hint_text);
		setState(STATE_NORMAL);
	}

	public void setState(int state) {
		mState = state;
		mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		switch (state) {
			case STATE_READY:
				mHintView.setText(R.string.refresh_footer_hint_ready);
				break;
			case STATE_LOADING:
				mHintView.setText(R.string.refresh_hint_loading);
				break;
			default:
				mHintView.setText(R.string.refresh_footer_hint_normal);
				break;
		}
	}

	public int getState() {
		return mState;
	}

	public void setBottomMargin(int height) {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = height < 0 ? 0 : height;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		return ((LayoutParams) mContentView.getLayoutParams()).bottomMargin;
	}

	/**
	 * 隐藏底部(没有更多数据),不再加载更多
	 */
	public void hide() {
		mHidden = true;
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.height = 0;
		mContentView.setLayoutParams(lp);
	}

	/**
	 * 显示底部,可以再次加载更多
	 */
	public void show() {
		mHidden = false;
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
		setState(STATE_NORMAL);
	}

	public boolean isHidden() {
		return mHidden;
	}
}
