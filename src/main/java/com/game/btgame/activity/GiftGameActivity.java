/*
 * Lists every gift pack of one game. The game id from the intent goes to GAME_GIFTS with the
 * stored uid and crc, and each successful answer installs a new GiftAdapter over the whole
 * returned list. Pull refresh is off, and load-more is enabled but does nothing, so the footer is
 * hidden straight away. Only the reload button fetches again, and an empty answer also gets the
 * shared empty view.
 */
package com.game.btgame.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.adapter.GiftAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.GameGiftEntity;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个游戏的礼包列表: extra "gameId", "gameName"
 */
public class GiftGameActivity extends BannerBaseActivity implements LoadDataErrorLayout.IReLoadBtnListener, RefreshListview.IListViewListener {

    private LoadDataErrorLayout errorLayout;
    private RefreshListview listview;
    private GiftAdapter adapter;
    private String gameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContextView(R.layout.homef_selectf_layout);
        gameId = getIntent().getStringExtra("gameId");
        // String concatenation turns a missing gameName extra into the text null placed before 礼包.
        setColumnText(getIntent().getStringExtra("gameName") + "礼包");
        listview = (RefreshListview) ViewUtils.find(this, R.id.pull_refresh_list);
        listview.setListViewListener(this);
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(true);
        errorLayout = (LoadDataErrorLayout) ViewUtils.find(this, R.id.load_data_error_layout);
        errorLayout.setReLoadBtnListener(this);
        initData();
    }

    private void initData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
        map.put("id", gameId);
        map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
        HttpUtil.Get(Constant.GAME_GIFTS, map, new VqsCallback<String>(this, errorLayout) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if (jsonObject.getIntValue("error") == 0) {
                        errorLayout.hideLoadLayout();
                        List<GameGiftEntity> list = JSONObject.parseArray(jsonObject.getString("data"), GameGiftEntity.class);
                        // GiftAdapter also receives the list view; a new one is built on every
                        // successful reload.
                        adapter = new GiftAdapter(GiftGameActivity.this, list, listview);
                        listview.setAdapter(adapter);
                        // 礼包一次全部返回
                        listview.getFrooterLayout().hide();
                        // The empty view goes in after the adapter is set, so an empty answer
                        // still replaces the earlier rows.
                        if (!OtherUtils.isListNotEmpty(list)) {
                            BaseUtil.setEmptyView(GiftGameActivity.this, listview);
                        }
                    } else {
                        errorLayout.showNetErrorLayout(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void clickRefresh() {
        initData();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }
}
