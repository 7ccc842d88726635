package com.game.btgame.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.game.btgame.R;

/**
 * 下拉刷新、上拉(或滚到底部自动)加载更多的ListView。
 * It adds one header of its own (the pull-down header) and, with the first adapter, one footer.
 * Load-more runs only while the footer is shown: footer.hide() stops it, footer.show() arms it
 * again. A call made while loading reaches the screen, whose own pause drops it, so a dropped call
 * never blocks the next one. Reaching the last row loads more by itself once per new set of rows;
 * without new rows (an empty, failed or dropped page) it waits until the user scrolls.
 */
public class RefreshListview extends ListView implements AbsListView.OnScrollListener {

	private static final float OFFSET_RADIO = 1.8f;// 拖动阻尼
	private static final int SCROLL_DURATION = 400;
	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;

	private RefreshListviewHeader mHeaderView;
	private RefreshListviewFooter mFooterView;
	private IListViewListener mListViewListener;
	private OnScrollListener mScrollListener;
	private Scroller mScroller;
	private int mScrollBack;
	private float mLastY = -1;
	private int mHeaderHeight;
	private int mPullLoadDelta;

	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mEnableAutoLoad;
	private boolean mPullRefreshing;
	private boolean mFooterAdded;
	private int mAutoLoadTotal = -1;// 上次自动加载时的条目数
	private boolean mUserScrolled;

	public RefreshListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		super.setOnScrollListener(this);
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.refresh_listview_header_height);
		mPullLoadDelta = mHeaderHeight;
		mHeaderView = new RefreshListviewHeader(context);
		addHeaderView(mHeaderView, null, false);
		mFooterView = new RefreshListviewFooter(context);
		mFooterView.hide();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// the footer is added once, with the first adapter
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		mAutoLoadTotal = -1;
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			mHeaderView.setVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mFooterView.show();
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		}
	}

	/**
	 * 滚动到最后一行时自动加载更多
	 */
	public void setAutoLoadEnable(boolean enable) {
		mEnableAutoLoad = enable;
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setState(RefreshListviewHeader.STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mFooterView.getState() == RefreshListviewFooter.STATE_LOADING) {
			mFooterView.setState(RefreshListviewFooter.STATE_NORMAL);
		}
	}

	public RefreshListviewFooter getFrooterLayout() {
		return mFooterView;
	}

	public void setListViewListener(IListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	private boolean canLoadMore() {
		return mListViewListener != null && mEnablePullLoad && !mFooterView.isHidden();
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderView.setState(RefreshListviewHeader.STATE_REFRESHING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!canLoadMore()) {
			return;
		}
		mFooterView.setState(RefreshListviewFooter.STATE_LOADING);
		mListViewListener.onLoadMore();
	}

	private void updateHeaderHeight(float delta) {
		mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
		if (!mPullRefreshing) {
			mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderHeight
					? RefreshListviewHeader.STATE_READY : RefreshListviewHeader.STATE_NORMAL);
		}
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisibleHeight();
		if (height == 0 || (mPullRefreshing && height <= mHeaderHeight)) {
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderHeight : 0;
		mScrollBack = SCROLL_BACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = mFooterView.getBottomMargin() + (int) delta;
		mFooterView.setState(height > mPullLoadDelta
				? RefreshListviewFooter.STATE_READY : RefreshListviewFooter.STATE_NORMAL);
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLL_BACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				if (mEnablePullRefresh && getFirstVisiblePosition() == 0
						&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
					updateHeaderHeight(deltaY / OFFSET_RADIO);
				} else if (canLoadMore() && getLastVisiblePosition() == getCount() - 1
						&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
					updateFooterHeight(-deltaY / OFFSET_RADIO);
				}
				break;
			default:
				// 手指抬起
				mLastY = -1;
				if (getFirstVisiblePosition() == 0) {
					if (mEnablePullRefresh && !mPullRefreshing
							&& mHeaderView.getVisibleHeight() > mHeaderHeight) {
						startRefresh();
					}
					resetHeaderHeight();
				}
				if (mFooterView.getBottomMargin() > 0) {
					if (mFooterView.getBottomMargin() > mPullLoadDelta) {
						startLoadMore();
					}
					resetFooterHeight();
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLL_BACK_HEADER) {
				mHeaderView.setVisibleHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE) {
			mUserScrolled = true;
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// the last row is on screen: ask for the next page
		if (mEnableAutoLoad && visibleItemCount > 0
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& (totalItemCount != mAutoLoadTotal || mUserScrolled) && canLoadMore()) {
			mAutoLoadTotal = totalItemCount;
			mUserScrolled = false;
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
