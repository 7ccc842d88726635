/*
 * Loads the ranking list from Constant.RANK_WANGYOU page by page into a view that is inflated once
 * and reused. onActivityCreated finds the list and error layout and triggers the first getData.
 * Each response goes through initJsons, which installs a new RankItemAdapter for page 1, or feeds
 * a later page to the existing adapter and advances pageNum. Pull-to-refresh restarts at page 1,
 * load-more continues from pageNum, and the reload button repeats the current page.
 */
package com.game.btgame.fragment.ranking;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.adapter.RankItemAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.ListUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameWebFragment extends Fragment  implements LoadDataErrorLayout.IReLoadBtnListener, RefreshListview.IListViewListener {

    private View mView;
    private RefreshListview listview;
    private LoadDataErrorLayout errorLayout;
    /** The next page to ask for; each fragment starts at page 1 and onRefresh resets it. */
    public int pageNum = 1;
    /**
     * True only until the first onActivityCreated, so the initial request is not repeated when the
     * view is recreated.
     */
    boolean isS = true;
    private List<VqsAppInfo> mListItems = new ArrayList<>();
    private List<VqsAppInfo> mListItem = new ArrayList<>();
    private RankItemAdapter mAdapter;
    /**
     * Time of the last accepted refresh or load-more, in milliseconds. Its starting value of 0
     * lets the first gesture through.
     */
    private long time;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.rankf_gameweb_layout, container, false);
        }
        // A kept view can still sit in its former container, and adding a view that has a parent
        // throws, so it is detached here.
        ViewGroup parent = (ViewGroup)mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    /**
     * Returns null until onActivityCreated has run initView.
     */
    public RefreshListview getListView(){
        return listview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);
        initView();
        if (isS){
            isS = false;
            getData();
        }
    }

    private void getData() {
        Map<String,Object> map = new HashMap<>();
        map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
        map.put("page", pageNum);
        HttpUtil.Get(Constant.RANK_WANGYOU, map, new VqsCallback<String>(getActivity() ,errorLayout) {
            @Override
            public void onSuccess(String s) {
                initJsons(s);
            }
        });
    }

    private void initJsons(String json){
        try {
            JSONObject object = JSON.parseObject(json);
            String errorCode = object.getString("error");
            if ("0".equals(errorCode)) {//没有出错
                // The loading layout is hidden only once the response reports success.
                errorLayout.hideLoadLayout();
                mListItems.clear();
                mListItem = JSONArray.parseArray(object.getString("data"), VqsAppInfo.class);
                // An empty page still counts: pageNum advances and the adapter is given an empty
                // list.
                if (mListItem.size() > 0) {
                    mListItems.addAll(mListItem);
                }
                // Example: after page 1, pageNum is 2. The next load-more requests page 2, and a
                // successful reply moves pageNum to 3.
                if (pageNum == 1){//初始加载
                    mAdapter = new RankItemAdapter(getActivity(), mListItems, listview, getActivity());
                    listview.setAdapter(mAdapter);
                    pageNum = 2;
                } else {
                    ListUtils.removeDataWithOrder(mListItems);
                    mAdapter.setList(mListItems);
                    pageNum++;
                    listview.stopLoadMore();
                }
            } else {
                // On a non-zero "error", pageNum is kept, so a retry asks for the same page.
                if (pageNum == 1){
                    errorLayout.showNetErrorLayout(2);
                }else {
                    listview.stopLoadMore();
                }
            }
        }catch (Throwable ex){
            if (pageNum == 1){
                errorLayout.showNetErrorLayout(2);
            }else {
                BaseUtil.stopLoadListview(listview);
            }
        }
    }

    private void initView(){
        listview = (RefreshListview) ViewUtils.find(mView, R.id.pull_refresh_list);
        listview.setListViewListener(this);
        BaseUtil.NormalListViewListener(listview);
        errorLayout = (LoadDataErrorLayout) ViewUtils.find(mView,R.id.load_data_error_layout);
        errorLayout.setReLoadBtnListener(this);
    }

    @Override
    public void onResume() {
        getActivity().setTitle(1);
        // mAdapter exists only after the first page has been parsed.
        if (!OtherUtils.isEmpty(mAdapter)) {
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void clickRefresh() {
        // Retries without resetting pageNum.
        getData();
    }

    @Override
    public void onRefresh() {
        // Requests within one second of the previous accepted one are skipped. Refresh and
        // load-more share the same timer.
        if (System.currentTimeMillis() - time > 1000L){
            pageNum = 1;
            getData();
            time = System.currentTimeMillis();
            // The refresh indicator is stopped as soon as the request is sent, not in the response
            // callback.
            BaseUtil.stopLoadListview(listview);
        }
    }

    @Override
    public void onLoadMore() {
        if (System.currentTimeMillis() - time > 1000L){
            getData();
            time = System.currentTimeMillis();
        }
    }

}
