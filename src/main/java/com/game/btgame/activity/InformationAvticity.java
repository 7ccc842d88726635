/*
 * Shows one news or review article whose id comes from the intent. onCreate binds the views and
 * error layout, then calls initData, which fetches the article and fills in the title, the time
 * and view count, and the HTML body. The reload button on the error layout calls back into
 * clickRefresh, which runs the same request again. The error layout is passed to the callback and
 * is hidden only after a successful response.
 */
package com.game.btgame.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 资讯/评测文章详情, 文章id 由 extra "newsId" 给出
 */
public class InformationAvticity extends BannerBaseActivity implements LoadDataErrorLayout.IReLoadBtnListener {

    private LoadDataErrorLayout errorLayout;
    private TextView titleTv, timeTv, contentTv;
    private String newsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContextView(R.layout.activity_information);
        setColumnText("资讯详情");
        // A missing extra leaves this null, and the request is still sent with a null "id".
        newsId = getIntent().getStringExtra("newsId");
        errorLayout = (LoadDataErrorLayout) ViewUtils.find(this, R.id.load_data_error_layout);
        errorLayout.setReLoadBtnListener(this);
        titleTv = (TextView) ViewUtils.find(this, R.id.information_title_tv);
        timeTv = (TextView) ViewUtils.find(this, R.id.information_time_tv);
        contentTv = (TextView) ViewUtils.find(this, R.id.information_content_tv);
        initData();
    }

    /**
     * The request runs asynchronously, and onSuccess later fills the three text views; calling it
     * again simply overwrites them.
     */
    private void initData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", newsId);
        HttpUtil.Get(Constant.PINGCE_CONTENT, map, new VqsCallback<String>(this, errorLayout) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    // The "error" field is compared as a string, so only a literal "0" counts as
                    // success.
                    if ("0".equals(jsonObject.getString("error"))) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        errorLayout.hideLoadLayout();
                        ViewUtils.setTextData(titleTv, data.getString("title"));
                        // The time and view count share one line, e.g. updatetime "2-1" and views
                        // "35" give "2-1  35人浏览".
                        ViewUtils.setTextData(timeTv, data.getString("updatetime") + "  " + data.getString("views") + "人浏览");
                        // An empty body leaves the content view as the layout set it, and no HTML
                        // parsing is attempted.
                        if (OtherUtils.isNotEmpty(data.getString("content"))) {
                            ViewUtils.setTextData(contentTv, Html.fromHtml(data.getString("content")));
                        }
                    } else {
                        // Any non-zero error code shows the same error layout as a parse failure,
                        // so the user can press reload.
                        errorLayout.showNetErrorLayout(3);
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing "data" object lands here rather than crashing
                    // the callback.
                    errorLayout.showNetErrorLayout(3);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Invoked by the error layout's reload button.
     */
    @Override
    public void clickRefresh() {
        initData();
    }
}
