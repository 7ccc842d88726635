/*
 * Fetches the ranking list from Constant.RANK_BIAOSHENG one page at a time and shows it in a
 * reusable view. The first request starts from onActivityCreated after initView has bound the list
 * and error layout. getData sends "crc" and pageNum, and getJson turns the reply into a page: it
 * creates the adapter for page 1 or updates the existing adapter for later pages. Refresh,
 * load-more and the reload button all go back through getData.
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

public class SoaringFragment extends Fragment implements LoadDataErrorLayout.IReLoadBtnListener, RefreshListview.IListViewListener {

    private View mView;
    private RefreshListview listview;
    private LoadDataErrorLayout errorLayout;
    /** The next page to ask for; each fragment starts at page 1 and onRefresh resets it. */
    public int pageNum = 1;
    /**
     * Guards the automatic first fetch so it happens once per instance, not on every view rebuild.
     */
    boolean isS = true;
    /**
     * Cleared and refilled on each successful reply, so it holds just the newest page.
     */
    private List<VqsAppInfo> mListItems = new ArrayList<>();
    private List<VqsAppInfo> mListItem = new ArrayList<>();
    private RankItemAdapter mAdapter;
    private long time;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once; later calls reuse the same view and its list.
        if (mView == null) {
            mView = inflater.inflate(R.layout.rankf_gameweb_layout, container, false);
        }
        // Detaching from a previous parent avoids the exception Android throws when a view with a
        // parent is added again.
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
        HttpUtil.Get(Constant.RANK_BIAOSHENG, map, new VqsCallback<String>(getActivity(),errorLayout) {
            @Override
            public void onSuccess(String s) {
                getJson(s);
            }
        });
    }

    private void getJson(String s) {
        try {
            JSONObject object = JSON.parseObject(s);
            String errorCode = object.getString("error");
            // Only the string "0" counts as success; a missing "error" field reads as null and
            // goes to the else branch.
            if ("0".equals(errorCode)) {//没有出错
                errorLayout.hideLoadLayout();
                mListItems.clear();
                mListItem = JSONArray.parseArray(object.getString("data"), VqsAppInfo.class);
                if (mListItem.size() > 0) {
                    mListItems.addAll(mListItem);
                }
                // Example: on page 1 the adapter is created and pageNum becomes 2. A later
                // successful load-more of page 2 leaves pageNum at 3.
                if (pageNum == 1) {//初始加载
                    mAdapter = new RankItemAdapter(getActivity(), mListItems, listview, getActivity());
                    listview.setAdapter(mAdapter);
                    pageNum = 2;
                } else {
                    // Later pages pass through ListUtils.removeDataWithOrder before the existing
                    // adapter gets them through setList.
                    ListUtils.removeDataWithOrder(mListItems);
                    mAdapter.setList(mListItems);
                    pageNum++;
                    listview.stopLoadMore();
                }
            } else {
                // pageNum is not advanced here, so the same page is asked for next time.
                if (pageNum == 1) {
                    errorLayout.showNetErrorLayout(2);
                } else {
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
        // Nothing to redraw until a first page has created mAdapter.
        if (!OtherUtils.isEmpty(mAdapter)){
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void clickRefresh() {
        // Reload from the error layout re-requests the current pageNum.
        getData();
    }

    @Override
    public void onRefresh() {
        // Ignores gestures less than one second after the last accepted one. The timer is shared
        // with onLoadMore.
        if (System.currentTimeMillis() - time > 1000L){
            pageNum = 1;
            getData();
            time = System.currentTimeMillis();
            // Stops the refresh indicator immediately after sending the request, not when the
            // reply comes back.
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
