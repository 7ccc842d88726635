/*
 * Presents a paged ranking list fetched from Constant.RANK_ZONGBANG in a view that is inflated
 * once and kept. onActivityCreated wires the list and error layout through initView and issues the
 * first getData. Each reply is parsed in getJson, which creates the RankItemAdapter for page 1 and
 * gives later pages to it while advancing pageNum. Pull-to-refresh, load-more and the reload
 * button share pageNum and the one-second timer.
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

public class TotalFragment extends Fragment implements LoadDataErrorLayout.IReLoadBtnListener, RefreshListview.IListViewListener {

    private View mView;
    private RefreshListview listview;
    private LoadDataErrorLayout errorLayout;
    /**
     * Only the most recent page: getJson clears it on every successful reply before adding the new
     * items.
     */
    private List<VqsAppInfo> mListItems = new ArrayList<>();
    private List<VqsAppInfo> mListItem = new ArrayList<>();
    /** The next page to ask for; each fragment starts at page 1 and onRefresh resets it. */
    public int pageNum = 1;
    /**
     * Becomes false on the first onActivityCreated, so a recreated view does not trigger another
     * automatic fetch.
     */
    boolean isS = true;
    private RankItemAdapter mAdapter;
    /**
     * Milliseconds of the last accepted refresh or load-more; the initial 0 lets the first one
     * through.
     */
    private long time;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeping the inflated view means the list and adapter survive the fragment's view being
        // torn down.
        if (mView == null) {
            mView = inflater.inflate(R.layout.rankf_gameweb_layout, container, false);
        }
        // A view that still has a parent cannot be added to another, so it is removed from its old
        // container first.
        ViewGroup parent = (ViewGroup)mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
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
        HttpUtil.Get(Constant.RANK_ZONGBANG, map, new VqsCallback<String>(getActivity(),errorLayout) {
            @Override
            public void onSuccess(String s) {
                getJson(s);
            }
        });
    }

    private void getJson(String s){
        // Hidden before parsing, so the loading layout disappears even if the reply is not valid.
        errorLayout.hideLoadLayout();
        try {
            JSONObject object = JSON.parseObject(s);
            String errorCode = object.getString("error");
            // Anything other than the string "0", including a missing field, goes to the else
            // branch.
            if ("0".equals(errorCode)) {//没有出错
                mListItems.clear();
                mListItem = JSONArray.parseArray(object.getString("data"), VqsAppInfo.class);

                if (mListItem.size() > 0) {
                    mListItems.addAll(mListItem);
                }
                // Example: page 1 creates the adapter and sets pageNum to 2. The next successful
                // load-more fetches page 2 and raises pageNum to 3.
                if (pageNum == 1) {//初始加载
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
                // pageNum stays put on a server error, so retrying asks for the same page.
                if (pageNum == 1){
                    errorLayout.showNetErrorLayout(2);
                }else {
                    listview.stopLoadMore();
                }
            }
        }catch (Throwable ex){
            // Parse exceptions are handled like a server error: the error layout on page 1,
            // otherwise the load-more state is stopped.
            if (pageNum == 1){
                errorLayout.showNetErrorLayout(2);
            }else {
                listview.stopLoadMore();
            }
        }
    }

    private void initView(){
        listview = (RefreshListview) ViewUtils.find(mView, R.id.pull_refresh_list);
        errorLayout = (LoadDataErrorLayout) ViewUtils.find(mView,R.id.load_data_error_layout);
        errorLayout.setReLoadBtnListener(this);
        BaseUtil.NormalListViewListener(listview);
        listview.setListViewListener(this);
    }

    @Override
    public void onResume() {
        getActivity().setTitle(1);
        // mAdapter is only present after the first page has been parsed.
        if (!OtherUtils.isEmpty(mAdapter)) {
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void clickRefresh() {
        // Reload button: repeats the request without resetting pageNum.
        getData();
    }

    @Override
    public void onRefresh() {
        // Requests less than one second after the last accepted refresh or load-more are ignored.
        // The shared timer covers both gestures.
        if (System.currentTimeMillis() - time > 1000L){
            pageNum = 1;
            getData();
            time = System.currentTimeMillis();
            // The refresh indicator stops right after the request is sent, not when the reply
            // arrives.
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
