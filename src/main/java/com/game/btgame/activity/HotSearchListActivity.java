/*
 * Shows a paged hot-search ranking of apps. initData requests the current page, parses the data
 * array into VqsAppInfo items, creates a HotSearchListAppAdapter for page 1 and hands later pages
 * to setList. A non-zero error code on page 1 shows the error layout. On later pages it only hides
 * the load-more footer, treating the failure as the end of the list. Pull-to-refresh clears the
 * items and restarts from page 1.
 */
package com.game.btgame.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.adapter.HotSearchListAppAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 热搜篇
 *
 */
public class HotSearchListActivity extends BannerBaseActivity implements LoadDataErrorLayout.IReLoadBtnListener, RefreshListview.IListViewListener {

    private LoadDataErrorLayout errorLayout;
    private RefreshListview actualListView;
    private List<VqsAppInfo> mListItems = new ArrayList<>();
    /**
     * Next page to request: set to 2 after a successful first page and incremented after each
     * later success.
     */
    int page = 1;
    private HotSearchListAppAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContextView(R.layout.rankf_gameweb_layout);
        setColumnText("热搜榜");
        initView();
        initData();
    }

    private void initData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        HttpUtil.Get(Constant.HOT_SEARCH, map, new VqsCallback<String>(this, errorLayout) {
            @Override
            public void onSuccess(String result) {
                // The loading layout is hidden before the error code is checked, so it disappears
                // even when the reply reports an error.
                errorLayout.hideLoadLayout();
                mListItems = new ArrayList<VqsAppInfo>();
                try {
                    JSONObject json = JSON.parseObject(result);
                    int s = json.getIntValue("error");
                    // The data array is parsed before the error code is looked at, so mListItems
                    // is replaced even for a failed reply.
                    mListItems = JSONArray.parseArray(json.getString("data"), VqsAppInfo.class);
                    if (page == 1) {
                        if (s == 0) {
                            mAdapter = new HotSearchListAppAdapter(getBaseContext(), mListItems,
                                    HotSearchListActivity.this);
                            actualListView.setAdapter(mAdapter);
                            page = 2;
                        } else {
                            errorLayout.showNetErrorLayout(3);
                        }
                    } else {
                        if (s == 0) {
                            mAdapter.setList(mListItems);
                            page++;
                        } else {
                            // page is not advanced here, so a later load-more asks for the same
                            // page again.
                            actualListView.getFrooterLayout().hide();
                        }
                    }
                } catch (Exception ex) {
                    // Parse failures are printed and dropped, leaving page and the adapter as they
                    // were.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void initView() {
        actualListView = (RefreshListview) ViewUtils.find(this, R.id.pull_refresh_list);
        errorLayout = (LoadDataErrorLayout) ViewUtils.find(this, R.id.load_data_error_layout);
        actualListView.setListViewListener(this);
        BaseUtil.NormalListViewListener(actualListView);
        errorLayout.setReLoadBtnListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRefresh() {
        // Clearing the items and resetting page to 1 makes the next success build a new adapter
        // instead of passing the items to setList.
        mListItems.clear();
        page = 1;
        actualListView.stopRefresh();
        initData();
    }

    @Override
    public void onLoadMore() {
        // The indicator is closed once initData returns; page changes only inside onSuccess.
        initData();
        actualListView.stopLoadMore();
    }

    @Override
    public void clickRefresh() {
        // Reloads with the current page value. When the first page failed, that value is still 1,
        // so the retry takes the adapter-creating branch again.
        initData();
    }
}
