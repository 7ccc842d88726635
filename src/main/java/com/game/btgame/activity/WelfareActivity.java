/*
 * Lists welfare exchange items page by page. onCreate requests page 1. getData fills a new
 * WelfareAdapter when pages is 1 and appends through LoadMore otherwise, so the field pages, not
 * the page argument, decides between replacing and appending. Pulling up raises pages and asks for
 * the next page, and the error layout's reload button starts again from page 1.
 */
package com.game.btgame.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.adapter.WelfareAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.Welfare;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelfareActivity extends BannerBaseActivity implements LoadDataErrorLayout.IReLoadBtnListener,
        RefreshListview.IListViewListener {
    WelfareAdapter adapter;
    private RefreshListview listview;
    private LoadDataErrorLayout errorLayout;
    List<Welfare> welfares;
    /**
     * Last page asked for; starts at 1, raised by onLoadMore and set back to 1 by clickRefresh.
     */
    private int pages = 1;
    List<Welfare> welfare = new ArrayList<Welfare>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContextView(R.layout.homef_selectf_layout);
        setColumnText("福利兑换");
        initView();

        getData(1);

    }

    /**
     * Sends the stored crc with the page number. A data.error other than 0 shows the error layout,
     * and a null or empty welfares after parsing shows the empty view.
     */
    private void getData(final int page) {
        Map<String, Object> map = new HashMap<String, Object>();// 请求参数
        map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
        map.put("page", page);
        HttpUtil.Get(Constant.WELFARE, map, new VqsCallback<String>(this, errorLayout) {
            @Override
            public void onSuccess(String result) {
                errorLayout.hideLoadLayout();
                try {
                    JSONObject object = JSONObject.parseObject(result);
                    JSONObject data = object.getJSONObject("data");
                    int error = data.getIntValue("error");
                    if (error == 0) {
                        welfares = JSONObject.parseArray(data.getJSONArray("fuli").toString(), Welfare.class);
                        // clickRefresh sets pages back to 1, so its getData(1) replaces the list.
                        if (pages == 1) {
                            adapter = new WelfareAdapter(WelfareActivity.this, welfares, listview);
                            listview.setAdapter(adapter);
                        } else {
                            adapter.LoadMore(welfares);
                        }
                    } else {
                        errorLayout.showNetErrorLayout(3);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (!OtherUtils.isListNotEmpty(welfares)) {
                    BaseUtil.setEmptyView(WelfareActivity.this, listview);
                }
            }
        });
    }

    private void initView() {
        listview = ViewUtils.find(this, R.id.pull_refresh_list);
        listview.setListViewListener(this);
        BaseUtil.NormalListViewListener(listview);
        // 数据错误提示控件
        errorLayout = ViewUtils.find(this, R.id.load_data_error_layout);
        // The reload button on the error layout calls back into clickRefresh.
        errorLayout.setReLoadBtnListener(this);
    }

    @Override
    public void onRefresh() {
        listview.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // From pages 1 a pull-up asks for page 2, and its items are appended. stopLoadMore runs
        // right after the request is sent, not when it answers.
        pages++;
        getData(pages);
        listview.stopLoadMore();

    }

    @Override
    public void clickRefresh() {
        pages = 1;
        getData(1);

    }

}
