/*
 * A header container that inflates the icon row and the banner/search view and keeps a vertical
 * OverScroller for fling motion. getMaxTop derives the farthest upward offset from the two
 * children's measured heights. The isUpSlide, isDownSlide, isDownSlideTo and isEqualMargin checks
 * compare marginTop against that offset or against 0.
 */
package com.game.btgame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.game.btgame.R;

public class HomeHeadLayout extends FrameLayout{
    private LayoutParams params;
    private  float marginTop;
    private float maxTop=0;
    private OverScroller mScroller;
    private HomeManagerHeadIconLayout homeHeadIconLayout;
    private MainBannearSearchLayoutView mainBannearSearchLayoutView;
    public HomeHeadLayout(Context context) {
        super(context);
        initView();
    }

    public HomeHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.main_head_layout, this);
        homeHeadIconLayout=(HomeManagerHeadIconLayout) findViewById(R.id.main_head_layout);
        mainBannearSearchLayoutView=(MainBannearSearchLayoutView) findViewById(R.id.main_bannear_search_layout);
        mScroller = new OverScroller(getContext());
    }
     
    
    public void setSearchLayoutVisibility(int visibility){
        if (null!=mainBannearSearchLayoutView&&mainBannearSearchLayoutView.getVisibility()!=visibility) {
            mainBannearSearchLayoutView.setVisibility(visibility);
        }
    }
    
    public HomeManagerHeadIconLayout getHomeHeadIconLayout(){
        return homeHeadIconLayout;
    }
    
    
    public float getMarginTop(){
        return marginTop;
    }
    
    @Override
    public void computeScroll() {
        super.computeScroll();
    }
   
    public void filng(int velocityY,int tmpScrollY,int height){
    	// Flings from marginTop over a vertical range of 0 to the maxTop field, which stays 0
    	// until getMaxTop has run once.
    	mScroller.fling(0, (int) marginTop, 0, velocityY, 0,0, (int)maxTop, 0, 0, 0);
        invalidate();
    }
    public void setScroollFling(int velocityY,int mScrollY,int bottom,int height){
        if (velocityY<0) {
        	// The vertical range is 0 to bottom - height, never below 0, with a quarter of the
        	// height as overscroll: bottom 2000 and height 1200 give 0 to 800 with 300 px of
        	// overscroll. An upward fling starts from mScrollY, a downward one from -mScrollY.
        	mScroller.fling(0, mScrollY, 0, velocityY, 0, 0, 0, Math.max(0, bottom - height), 0, height/4);
        }else {
        	mScroller.fling(0, -mScrollY, 0, velocityY, 0,0, 0, Math.max(0, bottom - height), 0, height/4);
        }
        invalidate();
    }
   
    public float getMaxTop(){

        if (maxTop==0) {
            // Needs measured children: a 300 px search view and a 120 px icon row give -180.
            // Before measuring both heights are 0, so the result is 0 and is worked out again on
            // the next call.
            maxTop=-(mainBannearSearchLayoutView.getMeasuredHeight()-homeHeadIconLayout.getMeasuredHeight());
        }
        return maxTop;
    }

    public void onDestroyView(){
    }
    
    public int getMainHeadIconHeight(){
        return homeHeadIconLayout.getMeasuredHeight();
    }
    
    public boolean isUpSlide(){
        return marginTop<=getMaxTop();
    }
    public boolean isDownSlide(){
        return marginTop==0;
    }
    public boolean isDownSlideTo(){
        return marginTop>getMaxTop();
    }
    public boolean isEqualMargin(){
        return marginTop==getMaxTop();
    }
}
