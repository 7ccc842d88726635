/*
 * Shows one paged ranking list loaded from Constant.RANK_POJIE. onActivityCreated binds the views
 * and makes the first request. getData sends the stored "crc" value and pageNum, and its callback
 * passes the body to initJsons, which creates the adapter for page 1 and hands later pages to it.
 * The refresh, load-more and retry handlers all share pageNum and time.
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

public class CrackFragment extends Fragment  implements LoadDataErrorLayout.IReLoadBtnListener, RefreshListview.IListViewListener {

    private View mView;
    private RefreshListview listview;
    private LoadDataErrorLayout errorLayout;
    /** The next page to ask for; each fragment starts at page 1 and onRefresh resets it. */
    public int pageNum = 1;
    /**
     * Cleared on the first onActivityCreated, so the automatic fetch runs once per instance even
     * if the view is rebuilt.
     */
    boolean isS = true;
    /**
     * Holds only the latest page, because initJsons clears it on each successful response.
     */
    private List<VqsAppInfo> mListItems = new ArrayList<>();
    private List<VqsAppInfo> mListItem = new ArrayList<>();
    private RankItemAdapter mAdapter;
    private long time;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept, so the list survives the fragment's view being
        // recreated.
        if (mView == null) {
            mView = inflater.inflate(R.layout.rankf_gameweb_layout, container, false);
        }
        // Android throws when a view that already has a parent is added again, so a reused view is
        // detached first.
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
        HttpUtil.Get(Constant.RANK_POJIE, map, new VqsCallback<String>(getActivity(), errorLayout) {
            @Override
            public void onSuccess(String s) {
                errorLayout.hideLoadLayout();
                try {
                    initJsons(s);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    if (pageNum == 1){
                        errorLayout.showNetErrorLayout(2);
                    }
                }
            }
        });
    }

    private void initJsons(String json){
        JSONObject object = JSON.parseObject(json);
        String errorCode = object.getString("error");
        // A missing or non-zero "error" field takes the else branch.
        if ("0".equals(errorCode)) {//没有出错
            mListItems.clear();
            mListItem = JSONArray.parseArray(object.getString("data"), VqsAppInfo.class);
            if (mListItem.size() > 0) {
                mListItems.addAll(mListItem);
            }
            // Example: page 1 builds the adapter and sets pageNum to 2. The next load-more asks
            // for page 2, and a successful reply moves pageNum to 3.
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
            // pageNum is left unchanged on a server error, so a retry or load-more asks for the
            // same page.
            if (pageNum == 1){
                errorLayout.showNetErrorLayout(2);
            }else {
                listview.stopLoadMore();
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
        if (!OtherUtils.isEmpty(mAdapter)){
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void clickRefresh() {
        getData();
    }

    @Override
    public void onRefresh() {
        // Gestures within one second of the last accepted refresh or load-more are ignored.
        // Because time is shared, a load-more right after a refresh is dropped too.
        if (System.currentTimeMillis() - time > 1000L){
            pageNum = 1;
            getData();
            time = System.currentTimeMillis();
            // The refresh indicator is stopped right after the request is made, not in the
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
