/*
 * Shows a paged list of hot activity entries fetched from the server. initData sends the current
 * page number together with the stored crc value and parses the JSON reply. On the first page it
 * builds a HotActivityAdapter, and later pages are handed to adapter.setList. The page field is
 * the only cursor shared between requests and load-more callbacks, and it moves only after a reply
 * with error 0 is parsed. The reload button restarts from page 1, while pull-to-refresh only
 * closes its indicator.
 */
package com.game.btgame.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.adapter.HotActivityAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.HotActivity;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 热门活动
 *
 */
public class HotActivityActivity extends BannerBaseActivity implements LoadDataErrorLayout.IReLoadBtnListener, RefreshListview.IListViewListener {
    private LoadDataErrorLayout errorLayout;
    private RefreshListview listview;
    HotActivityAdapter adapter;
    /**
     * Page number sent with the next request: it starts at 1, becomes 2 after the first page
     * succeeds and increments on each later success, e.g. 1 → 2 → 3.
     */
    int page = 1;
    /**
     * Holds only the most recently fetched page, not every item shown so far.
     */
    List<HotActivity> list;
    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContextView(R.layout.rankf_gameweb_layout);
        setColumnText("热门活动");
        initView();
        initData();
        hiddenIcon();
    }

    private void initView() {
        listview = (RefreshListview) ViewUtils.find(this, R.id.pull_refresh_list);
        listview.setListViewListener(this);
        BaseUtil.NormalListViewListener(listview);
        errorLayout = (LoadDataErrorLayout) ViewUtils.find(this, R.id.load_data_error_layout);
        errorLayout.setReLoadBtnListener(this);
    }

    private void initData() {
        Map<String, Object> mapup = new HashMap<String, Object>();
        mapup.put("page", page);
        // Value read from SharedPreferences under the key crc and sent unchanged as a query
        // parameter.
        mapup.put("crc", SharedPreferencesUtils.getStringDate("crc"));

        HttpUtil.Get(Constant.HOT_ACTIVITY_LIST, mapup, new VqsCallback<String>(getApplicationContext(), errorLayout) {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int error = jsonObject.getIntValue("error");
                    // Any non-zero error shows the error layout and leaves page unchanged, so the
                    // same page is requested again on the next load.
                    if (error == 0) {
                        errorLayout.hideLoadLayout();
                        JSONArray appids = jsonObject.getJSONArray("data");
                        list = JSONObject.parseArray(appids.toString(), HotActivity.class);
                        if (page == 1) {
                            adapter = new HotActivityAdapter(HotActivityActivity.this,
                                    HotActivityActivity.this.list, listview);
                            listview.setAdapter(adapter);
                            // A page shorter than 10 items is taken as the last one, so the
                            // load-more footer is hidden.
                            if (list.size() < 10) {
                                listview.getFrooterLayout().hide();
                            }
                            page = 2;
                        } else {
                            if (list.size() < 10) {
                                listview.getFrooterLayout().hide();
                            }
                            adapter.setList(list);
                            page++;
                        }
                    } else {
                        errorLayout.showNetErrorLayout(3);
                    }
                } catch (Exception ex) {
                    // Parse failures, such as a reply without a data array, are printed and
                    // dropped; page does not advance because the exception is thrown before it
                    // changes.
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter stays null until the first successful page, so the redraw is skipped before
        // then.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRestart() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onRestart();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only closes the indicator: no request is made and the list keeps its
        // data.
        listview.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // The indicator is closed once initData returns; the page counter moves only inside
        // onSuccess.
        initData();
        listview.stopLoadMore();
    }

    @Override
    public void clickRefresh() {
        // Resetting to 1 makes the next success rebuild the adapter instead of calling setList.
        page = 1;
        initData();
    }
}
