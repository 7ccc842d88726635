/*
 * Shows a paged gift list for the user named by the userId extra, growing as the user scrolls.
 * onCreate builds the views, takes userId from the intent and crc from SharedPreferences, then
 * asks for page 1. onLoadMore and clickRefresh call getGift with the next page or with page 1
 * again. getGift sends userid, page and crc through HttpUtil.Get and parses the reply's data array
 * with getData. Page 1 builds a new MyGiftAdapter and later pages are appended to it. The liBaos
 * field holds only the items of the latest response, and the footer and empty-view checks read it.
 */
package com.game.btgame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.adapter.MyGiftAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.LiBao;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的礼包
 */
public class MyGiftActivity extends BaseActivity implements View.OnClickListener, RefreshListview.IListViewListener,
        LoadDataErrorLayout.IReLoadBtnListener {

    private RelativeLayout backlayout;
    private TextView titleTv;

    private RefreshListview customListView;
    private LoadDataErrorLayout dataErrorLayout;
    private MyGiftAdapter adapter;
    private List<LiBao> liBaos;
    private String userId;

    /**
     * Page last requested. onLoadMore increments it before each request, and clickRefresh sets it
     * back to 1.
     */
    private int pageNum = 1;
    private String crc;
    /**
     * Time in milliseconds of the last accepted load-more. Starting at 0 lets the first load-more
     * always pass the 1000 ms gap check.
     */
    private long time = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygift);
        initView();
        // Without extras, userId stays null and goes into the request map as null.
        if (getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getString("userId");
        }
        // crc has to be read before getGift(1), which puts it into the request map.
        crc = SharedPreferencesUtils.getStringDate("crc");
        getGift(1);
    }

    @Override
    public void initView() {
        backlayout = (RelativeLayout) findViewById(R.id.title_layout_back);
        titleTv = (TextView) findViewById(R.id.title_layout_backtv);
        customListView = (RefreshListview) findViewById(R.id.mygift_comment_listview);
        // Only load-more is switched on, and onRefresh is empty here, so more rows come only
        // through onLoadMore and page 1 is reloaded only by clickRefresh.
        customListView.setPullRefreshEnable(false);
        customListView.setPullLoadEnable(true);
        customListView.setAutoLoadEnable(true);
        customListView.setListViewListener(this);
        dataErrorLayout = (LoadDataErrorLayout) findViewById(R.id.mygift_comment_errordata);

        backlayout.setOnClickListener(this);
        titleTv.setText("我的礼包");
        dataErrorLayout.setReLoadBtnListener(this);
        customListView.setOnItemClickListener(itemcl);
    }

    private AdapterView.OnItemClickListener itemcl = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            LiBao liBao = (LiBao) parent.getItemAtPosition(position);
            Intent intent = new Intent();
            // Entries with is_gift "1" are gift packs; any other value is a welfare item, whose
            // detail is WelfareContentActivity (it reads the same "gifId").
            if ("1".equals(liBao.getIsGift())) {
                intent.setClass(MyGiftActivity.this, GameGiftDetailsActivity.class);
            } else {
                intent.setClass(MyGiftActivity.this, WelfareContentActivity.class);
            }
            // The id passed on is the item's JSON "id" value, which getData stores as haoid.
            intent.putExtra("gifId", liBao.getHaoid());
            startActivity(intent);
        }
    };

    @Override
    public void initData() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Load-more calls closer than 1000 ms apart are dropped. With time at 5000 and a call at
        // 5600, nothing is sent and pageNum stays the same.
        if (System.currentTimeMillis() - time > 1000) {
            // pageNum advances before the request is sent, whatever the request's outcome.
            pageNum++;
            getGift(pageNum);
            time = System.currentTimeMillis();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_back://返回按钮
                finish();
                break;
            default:
                break;
        }
    }

    private void getGift(final int page) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userId);
        map.put("page", page);
        map.put("crc", crc);
        HttpUtil.Get(Constant.GET_GIFT_INFO, map,
                new VqsCallback<String>(this, dataErrorLayout) {

                    @Override
                    public void onSuccess(String str) {
                        try {
                            // The loading layout is hidden before the error code is checked, so it
                            // also goes away on replies with a non-zero code.
                            dataErrorLayout.hideLoadLayout();
                            JSONObject jsonObject = new JSONObject(str);
                            String code = jsonObject.getString("error");
                            if ("0".equals(code)) {
                                String data = jsonObject.getString("data");
                                liBaos = getData(data);
                                // Page 1 replaces the adapter and all its rows. Later pages are
                                // appended through loadMore, which relies on the adapter made by
                                // an earlier page-1 reply.
                                if (page == 1) {
                                    adapter = new MyGiftAdapter(
                                            MyGiftActivity.this, liBaos);
                                    customListView.setAdapter(adapter);
                                } else {
                                    adapter.loadMore(liBaos);
                                }
                                // The footer shows only while a page brings 10 items, e.g. 7
                                // items on a page hide it.
                                if (!OtherUtils.isListNotEmpty(liBaos) || liBaos.size() < 10) {
                                    customListView.getFrooterLayout().hide();
                                } else {
                                    customListView.getFrooterLayout().show();
                                }
                            } else {
                                // On a non-zero error code, liBaos still holds the previous
                                // response's items, so the footer is hidden only when that earlier
                                // list has entries.
                                if (OtherUtils.isListNotEmpty(liBaos)) {
                                    customListView.getFrooterLayout().hide();
                                }
                                dataErrorLayout.showNetErrorLayout(2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This check runs even after a JSONException and looks only at the latest
                        // response's items, not at the whole list shown.
                        if (!OtherUtils.isListNotEmpty(liBaos)) {
                            BaseUtil
                                    .setEmptyView(MyGiftActivity.this, customListView);
                        }
                    }
                });

    }

    private List<LiBao> getData(String result) {
        // getData writes its result into the liBaos field as well as returning it. A JSONException
        // partway keeps the items parsed so far; for example, it keeps two of three when the third
        // object lacks "is_gift".
        liBaos = new ArrayList<LiBao>();
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = (JSONObject) array.get(i);
                LiBao liBao = new LiBao();
                liBao.setHaoid(o.getString("id"));
                liBao.setGame_icon(o.getString("pic"));
                liBao.setHaoname(o.getString("name"));
                liBao.setContent(o.getString("content"));
                liBao.setExchangeCode(o.getString("content_name"));
                liBao.setEndtime(o.getString("is_end"));
                liBao.setIsGift(o.getString("is_gift"));
                liBaos.add(liBao);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return liBaos;
    }

    @Override
    public void clickRefresh() {
        // Called by the error layout's reload button, registered in initView. Resetting pageNum
        // restarts paging from page 1, so the next load-more asks for page 2.
        pageNum = 1;
        getGift(1);

    }
}
