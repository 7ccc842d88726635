/*
 * Shows a paged list of games ordered with order=1, fetched from one of two endpoints. When other
 * is "1" it queries HOME_CATEGORY_ITEM with id=type; otherwise it queries HOME_CRACK_ITEM with
 * type=type. Both requests end in initJsons, which builds the adapter for page 1 and passes later
 * pages to setList. pageNum is shared state: refresh and reload reset it to 1, and each successful
 * page advances it. The time field throttles refresh and load-more to one request per second.
 */
package com.game.btgame.fragment.crackgame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.adapter.VqsAppItemAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.ListUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameHotFragment extends Fragment implements LoadDataErrorLayout.IReLoadBtnListener, RefreshListview.IListViewListener {

    View layout;

    private LoadDataErrorLayout errorLayout;

    private RefreshListview listview;

    private VqsAppItemAdapter mAdapter;

    /**
     * The page to request next; when it is 1, the next successful reply builds a new adapter
     * instead of updating the existing one.
     */
    int pageNum = 1;

    /*
     数据源
     */
    private List<VqsAppInfo> mListItems = new ArrayList<VqsAppInfo>();

    /**
     * Holds the page most recently parsed from the reply, while mListItems is the list handed to
     * the adapter.
     */
    private List<VqsAppInfo> mListItem = new ArrayList<VqsAppInfo>();

    /**
     * The time of the last accepted refresh or load-more, in milliseconds; it starts at 0, so the
     * first call always passes the throttle.
     */
    private long time;

    String type;

    String other;

    public GameHotFragment() {
    }

    /**
     * A null argument leaves its field null. With a null other, other.equals throws, and the
     * surrounding catch falls back to initData2.
     */
    public GameHotFragment(String type, String other) {
        if (type != null) this.type = type;
        if (other != null) this.other = other;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layout == null) {
            layout = inflater.inflate(R.layout.homef_subjectf_layout, null);
        }
        ViewGroup parent = (ViewGroup) layout.getParent();
        if (parent != null) {
            parent.removeView(layout);
        }
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listview = (RefreshListview) ViewUtils.find(layout, R.id.pull_refresh_list);
        listview.setListViewListener(this);
        BaseUtil.NormalListViewListener(listview);
        errorLayout = (LoadDataErrorLayout) ViewUtils.find(layout, R.id.load_data_error_layout);
        errorLayout.setReLoadBtnListener(this);
        try {

            if (other.equals("1")) {
                initData();
            } else{
                initData2();
            }
        } catch (Exception ex) {
            // Any exception here, including one from a null other, sends the crack-list request
            // instead.
            initData2();
        }
    }
    @Override
    public void onResume() {
        if (mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }
    /*
    获取网络数据
     */
    private void initData() {
        Map<String, Object> mapup = new HashMap<String, Object>();
        mapup.put("page", pageNum);
        mapup.put("id", type);
        mapup.put("order", 1);
        HttpUtil.Get(Constant.HOME_CATEGORY_ITEM, mapup, new VqsCallback<String>(getActivity(), errorLayout) {
            @Override
            public void onSuccess(String result) {
                // The loading layout is hidden before parsing; a parse exception then shows error
                // layout 2.
                errorLayout.hideLoadLayout();
                try {
                    initJsons(result);
                } catch (Throwable ex) {
                    errorLayout.showNetErrorLayout(2);
                }
            }
        });

    }

    private void initData2() {
        Map<String, Object> mapup = new HashMap<String, Object>();
        mapup.put("page", pageNum);
        mapup.put("type", type);
        mapup.put("order", 1);
        HttpUtil.Get(Constant.HOME_CRACK_ITEM, mapup, new VqsCallback<String>(getActivity(), errorLayout) {
            @Override
            public void onSuccess(String result) {
                errorLayout.hideLoadLayout();
                try {
                    initJsons(result);
                } catch (Throwable ex) {
                    errorLayout.showNetErrorLayout(2);
                }
            }
        });

    }

    private void initJsons(String result) {

        JSONObject json = JSON.parseObject(result);
        String s = json.getString("error");
        if ("0".equals(s)) {
            // mListItems is cleared before each page, so it holds only the newest page. For
            // example, page 1 with 10 items creates the adapter and sets pageNum to 2; a load-more
            // returning 8 items refills mListItems with those 8, passes it to setList and sets
            // pageNum to 3.
            mListItems.clear();
            mListItem = JSONArray.parseArray(json.getString("data"),
                    VqsAppInfo.class);

            // An empty data array adds nothing, but on page 1 an adapter is still created over the
            // empty list.
            if (mListItem.size() > 0) {
                mListItems.addAll(mListItem);
            }

            if (pageNum == 1) {
                mAdapter = new VqsAppItemAdapter(getActivity(), mListItems,
                        listview,getActivity());
                listview.setAdapter(mAdapter);
                pageNum = 2;
            } else {
                ListUtils.removeDataWithOrder(mListItems);
                mAdapter.setList(mListItems);
                pageNum++;
                BaseUtil.stopLoadListview(listview);
            }

        } else {
            // A non-zero error shows the error layout on the first page; on later pages the footer
            // is hidden instead.
            if (pageNum == 1) {
                errorLayout.showNetErrorLayout(2);
            } else {
                listview.getFrooterLayout().hide();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Calls within 1000 ms of the last accepted one are dropped. If time is 5000 and now is
        // 5800, the call is ignored; at 6001 it goes through. Using "1".equals here means a null
        // other goes to initData2 without an exception.
        if (System.currentTimeMillis() - time > 1000L) {
            pageNum = 1;
            if ("1".equals(other)) {
                initData();
            } else {
                initData2();
            }
            time = System.currentTimeMillis();
            // The list's loading state is stopped right after the request is sent, not when the
            // reply arrives.
            BaseUtil.stopLoadListview(listview);
        }

    }

    @Override
    public void onLoadMore() {
        // pageNum is not changed here; it is the value left by the last successful reply, so a
        // failed page is requested again on the next load-more.
        if (System.currentTimeMillis() - time > 1000L) {
            try {
                if(other.equals("1")){
                    initData();
                }else{
                    initData2();
                }
            } catch (Exception ex) {
                initData2();
            }

            time = System.currentTimeMillis();
        }
    }

    @Override
    public void clickRefresh() {
        // Unlike onRefresh, the reload button is not throttled by time.
        pageNum = 1;
        try {
            if(other.equals("1")){
                initData();
            }else{
                initData2();
            }
        } catch (Exception ex) {
            initData2();
        }
    }
}
