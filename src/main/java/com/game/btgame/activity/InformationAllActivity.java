/*
 * Lists news articles related to one app, whose id comes from the appId intent extra. initData
 * loads the first page and always builds a new InformationAdapter. initDatas, used for load-more,
 * loads the page held in the page field and passes it to the existing adapter's setList. Both map
 * each data entry into a PingCe through getDataR, and they share the list, ce and jsonObjects
 * fields as scratch space. Pull-to-refresh and the reload button reset page to 1 and go through
 * initData.
 */
package com.game.btgame.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.adapter.InformationAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.PingCe;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相关资讯列表
 *
 */
public class InformationAllActivity extends BannerBaseActivity implements LoadDataErrorLayout.IReLoadBtnListener, RefreshListview.IListViewListener {
    private LoadDataErrorLayout errorLayout;
    private RefreshListview listview;
    InformationAdapter adapter;
    /**
     * Set to 2 after every first-page reply and incremented after every load-more reply, e.g. 1 →
     * 2 → 3, whether or not that reply parsed or reported error 0.
     */
    int page = 1;
    boolean isLoad;
    /**
     * Scratch fields overwritten by getDataR on each call: list is the page just built, and lists
     * is the one last handed to the adapter.
     */
    List<PingCe> list;
    List<PingCe> lists;
    PingCe ce;
    JSONObject jsonObjects;
    String appId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContextView(R.layout.homef_selectf_layout);
        setColumnText("相关资讯");
        // May be null when the extra is missing; it is put into the request as id either way.
        appId = getIntent().getStringExtra("appId");
        initView();
    }

    private void initView() {
        listview = (RefreshListview) ViewUtils.find(this, R.id.pull_refresh_list);
        listview.setListViewListener(this);
        BaseUtil.NormalListViewListener(listview);
        errorLayout = (LoadDataErrorLayout) ViewUtils.find(this, R.id.load_data_error_layout);
        errorLayout.setReLoadBtnListener(this);

        // Loading starts here, so the first request goes out only after the list and the error
        // layout are wired up.
        initData();
    }

    private void initData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", appId);
        map.put("page", page);
        HttpUtil.Get(Constant.APP_INFORMATION, map, new VqsCallback<String>(this, errorLayout) {
            @Override
            public void onSuccess(String result) {
                // An empty reply skips parsing, but page is still set to 2 below.
                if (OtherUtils.isNotEmpty(result))
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        String error = jsonObject.getString("error");

                        // error is read as a string and compared with "0", so a numeric 0 and a
                        // string "0" in the JSON both match.
                        if ("0".equals(error)) {
                            lists = getDataR(jsonObject);
                            errorLayout.hideLoadLayout();
                            // A new adapter is made on every first-page success, so a refresh
                            // replaces the whole list instead of appending to it.
                            adapter = new InformationAdapter(InformationAllActivity.this, lists, listview);
                            listview.setAdapter(adapter);
                            // Fewer than 10 entries marks the last page and hides the footer;
                            // otherwise the load-more indicator is just closed.
                            if (lists.size() < 10) {
                                listview.getFrooterLayout().hide();
                            } else {
                                listview.stopLoadMore();
                            }
                        } else {
                            errorLayout.showNetErrorLayout(3);
                        }

                    } catch (Exception ex) {

                    }
                // Runs for every reply that reaches onSuccess, including error replies, empty
                // results and replies that failed to parse.
                page = 2;
            }

            // Same mapping as the activity's own getDataR. Because it is declared inside the
            // anonymous callback, this copy is the one onSuccess above calls.
            private List<PingCe> getDataR(JSONObject jsonObject) {
                JSONArray appids = jsonObject.getJSONArray("data");
                list = new ArrayList<PingCe>();
                // Each entry becomes one PingCe with nine string fields copied by key; a missing
                // key leaves that field null.
                for (int i = 0; i < appids.size(); i++) {
                    ce = new PingCe();
                    jsonObjects = appids.getJSONObject(i);
                    ce.setCatid(jsonObjects.getString("catid"));
                    ce.setNewsid(jsonObjects.getString("newsid"));
                    ce.setTitle(jsonObjects.getString("title"));
                    ce.setUpdatetime(jsonObjects.getString("updatetime"));
                    ce.setIcon(jsonObjects.getString("icon"));
                    ce.setViews(jsonObjects.getString("views"));
                    ce.setBianjipingfen(jsonObjects.getString("bianjipingfen"));
                    ce.setBianjidianping(jsonObjects.getString("bianjidianping"));
                    ce.setRelation_game(jsonObjects.getString("relation_game"));
                    list.add(ce);
                }
                return list;
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        initData();
        listview.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // Unlike onRefresh, this goes through initDatas, which relies on adapter having been
        // created by an earlier successful initData.
        initDatas();
        listview.stopLoadMore();
    }

    private void initDatas() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", appId);
        map.put("page", page);
        HttpUtil.Get(Constant.APP_INFORMATION, map, new VqsCallback<String>(this, errorLayout) {
            @Override
            public void onSuccess(String result) {
                if (OtherUtils.isNotEmpty(result))
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        String error = jsonObject.getString("error");

                        if ("0".equals(error)) {
                            lists = getDataR(jsonObject);
                            adapter.setList(lists);
                            if (lists.size() < 10) {
                                listview.getFrooterLayout().hide();
                            } else {
                                listview.stopLoadMore();
                            }
                        }
                    } catch (Exception ex) {

                    }
                // page moves forward after each reply, so an error reply makes the next load-more
                // request the following page rather than retry.
                page++;
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds a fresh ArrayList on each call from the data array; used by initDatas, whose callback
     * has no copy of its own.
     */
    private List<PingCe> getDataR(JSONObject jsonObject) {
        JSONArray appids = jsonObject.getJSONArray("data");
        list = new ArrayList<PingCe>();
        for (int i = 0; i < appids.size(); i++) {
            ce = new PingCe();
            jsonObjects = appids.getJSONObject(i);
            ce.setCatid(jsonObjects.getString("catid"));
            ce.setNewsid(jsonObjects.getString("newsid"));
            ce.setTitle(jsonObjects.getString("title"));
            ce.setUpdatetime(jsonObjects.getString("updatetime"));
            ce.setIcon(jsonObjects.getString("icon"));
            ce.setViews(jsonObjects.getString("views"));
            ce.setBianjipingfen(jsonObjects.getString("bianjipingfen"));
            ce.setBianjidianping(jsonObjects.getString("bianjidianping"));
            ce.setRelation_game(jsonObjects.getString("relation_game"));
            list.add(ce);
        }
        return list;
    }

    @Override
    public void clickRefresh() {
        page = 1;
        initData();
    }

    @Override
    protected void onResume() {
        // adapter is null until the first page succeeds, so the redraw is skipped before then.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

}
