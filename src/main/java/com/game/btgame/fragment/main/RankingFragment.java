/*
 * Shows a four-tab game page in which a TabHost and a CustomViewPager are kept in step through
 * TopTabsAdapter. The view is inflated once and cached. onActivityCreated finds the views,
 * schedules a one-time pager resize after the first layout pass, and then builds the tabs, with
 * GameWebFragment first. resetHomeListView scrolls that first tab's list back to the top.
 */
package com.game.btgame.fragment.main;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TabHost;

import com.game.btgame.R;
import com.game.btgame.adapter.TopTabsAdapter;
import com.game.btgame.app.VqsApp;
import com.game.btgame.constant.GlobalTabText;
import com.game.btgame.fragment.ranking.CrackFragment;
import com.game.btgame.fragment.ranking.GameWebFragment;
import com.game.btgame.fragment.ranking.SoaringFragment;
import com.game.btgame.fragment.ranking.TotalFragment;
import com.game.btgame.util.ConvertUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.CustomViewPager;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.TabButton;

//游戏页面
public class RankingFragment extends Fragment {
	public TabHost mTabHost;
    protected TopTabsAdapter mTopTabsAdapter;
    
    private LoadDataErrorLayout loadingLayout;
   
    public CustomViewPager mViewPager;
    
    private View lineViewOne;
    private ImageView lineViewTwo;
    
    private View layout;
    
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The cached layout is reused and detached from any old parent, because Android throws if
		// a view with a parent is added again.
		if(layout == null){
		 layout = inflater.inflate(R.layout.main_rankingf_layout, container, false);
		}
		ViewGroup parent = (ViewGroup) layout.getParent();

	    if(parent != null){
	    	parent.removeView(layout);
	    }
		return layout;
	}
	
	/**
	 * Returns quietly before onActivityCreated has created the adapter, or while the first tab has
	 * no list yet. Index 0 is cast to GameWebFragment because initData always adds that fragment
	 * first. The list takes focus from touch before selection moves to row 0.
	 */
	public void resetHomeListView(){
		if(OtherUtils.isEmpty(mTopTabsAdapter)){
			return;
		}
		if(OtherUtils.isEmpty(((GameWebFragment) mTopTabsAdapter.getItem(0)).getListView())){
			return;
		}
		((GameWebFragment) mTopTabsAdapter.getItem(0)).getListView().requestFocusFromTouch();
		((GameWebFragment) mTopTabsAdapter.getItem(0)).getListView().setSelection(0);
	}

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		getActivity().setTitle(1);
        super.onActivityCreated(savedInstanceState);
        loadingLayout = (LoadDataErrorLayout) ViewUtils.find(layout, R.id.load_data_error_layout);
        mViewPager = (CustomViewPager) ViewUtils.find(layout, R.id.pager);
        
        lineViewOne = (View) ViewUtils.find(layout, R.id.line_view_one);
        lineViewTwo = (ImageView) ViewUtils.find(layout, R.id.line_view_two);
        
        // The indicator lines stay hidden until initData has built the tabs and shows them.
        ViewUtils.setVisibility(View.INVISIBLE, new View[]{lineViewTwo,lineViewOne});
        
        initViewPagerHeight();
        
        mTabHost = (TabHost) ViewUtils.find(layout, android.R.id.tabhost);
        // A TabHost found by id must have setup() called before tabs are added, and the adapter
        // adds tabs in initData.
        mTabHost.setup();
        mTopTabsAdapter = new TopTabsAdapter(this, mTabHost, mViewPager);
        
        mViewPager.setAdapter(mTopTabsAdapter);
        
        initData();
    }
    
    /**
	 * 设置viewpager的高度
	 */
	private void initViewPagerHeight(){
		ViewTreeObserver vto = layout.getViewTreeObserver();
		// The listener removes itself on its first call, so the pager is sized once. Before Jelly
		// Bean only the older, deprecated removal method exists.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
			        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			        	layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			        } else {
			        	layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			        }
			        int stateHeight = 0;
			        // The status bar height is subtracted only when the layout fills the whole
			        // window.
			        if(layout.getHeight() == VqsApp.getWindowHeight()){
			        	stateHeight = ViewUtils.getStateHeight(getActivity());
			        }
			        // For example, a 1920px layout in a 1920px window with a 75px status bar,
			        // where 89dp converts to 267px, gives a pager height of 1920 - 75 - 267 =
			        // 1578.
			        mViewPager.getLayoutParams().height = layout.getHeight() - stateHeight
			        		- ConvertUtils.dip2px(getActivity(), 89.0F);
			}
	    });
	}
	
	private void initData() {
		// The adapter and tabs are cleared first, so calling initData again does not add the four
		// tabs twice.
		mTopTabsAdapter.clear();
		mTabHost.clearAllTabs();
		
		mTopTabsAdapter.addTab(mTabHost.newTabSpec(GlobalTabText.TAB_INDEX_ZERO)
				 .setIndicator(new TabButton(getActivity(), getActivity().getResources().getString(R.string.game_tab_one_text))),
				new GameWebFragment(), null);
		mTopTabsAdapter.addTab(mTabHost.newTabSpec(GlobalTabText.TAB_INDEX_ONE)
				 .setIndicator(new TabButton(getActivity(), getActivity().getResources().getString(R.string.game_tab_two_text))),
				 new CrackFragment(), null);
		mTopTabsAdapter.addTab(mTabHost.newTabSpec(GlobalTabText.TAB_INDEX_TWO)
				 .setIndicator(new TabButton(getActivity(), getActivity().getResources().getString(R.string.game_tab_three_text))),
				 new SoaringFragment(), null);
		mTopTabsAdapter.addTab(mTabHost.newTabSpec(GlobalTabText.TAB_INDEX_THREE)
				 .setIndicator(new TabButton(getActivity(), getActivity().getResources().getString(R.string.game_tab_four_text))),
				 new TotalFragment(), null);
		
		ViewUtils.setVisibility(View.VISIBLE, new View[]{lineViewTwo,lineViewOne});
		
		mTopTabsAdapter.setLineView(lineViewTwo, true);
		
		// Starts on the first tab, the GameWebFragment one that resetHomeListView relies on.
		mTabHost.setCurrentTab(0);
		
		// The loading layout is hidden once the tabs exist.
		loadingLayout.hideLoadingLayout();
	}
    
    
}
