/*
 * Shows the gift list for one app on its content page and wires that app's download button. The
 * app, the two download progress views and the host ViewPager come in through the constructor. On
 * the first onActivityCreated the fragment finds its views, then sends one GET with the user id,
 * app id and crc, parses the JSON "data" array into GameGiftEntity items and hands them to a new
 * GiftAdapter. setListView binds the download views to the app each time the fragment becomes
 * visible, or resumes while the pager is on index 2.
 */
package com.game.btgame.fragment.appcontent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.adapter.CategoryAdapter;
import com.game.btgame.adapter.GiftAdapter;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.Category;
import com.game.btgame.entity.GameGiftEntity;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;
import com.sydera.download.contentProgres.BaseDownContentViewHolder;
import com.sydera.download.contentProgres.DownContentD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 内容页礼包界面
 */

public class ContentGifFragment extends Fragment implements LoadDataErrorLayout.IReLoadBtnListener, View.OnClickListener, RefreshListview.IListViewListener {

    /**
     * Starts true and is cleared on the first onActivityCreated, so initView and initData run once
     * even though the retained mView is handed out again when the view is recreated.
     */
    boolean viewsInitialized = true;
    private View mView;

    VqsAppInfo appInfo;
    DownContentD down_progresBar;
    ProgressBar progressBar;
    private ViewPager mViewPager;
    List<Category> lists = new ArrayList<>();
    private LoadDataErrorLayout errorLayout;
    private boolean firstEnter = true;
    private RefreshListview listview;
    List<GameGiftEntity> list = new ArrayList<>();
    GiftAdapter adapter;
    CategoryAdapter mAdapter;
    String appId;

    TextView downButtonhTv;

    public ContentGifFragment() {

    }

    /**
     * The no-arg constructor leaves appInfo and the download views null. In that case
     * onActivityCreated shows error layout 3 instead of requesting, and setListView throws inside
     * its try block, where the exception is only printed.
     */
    public ContentGifFragment(VqsAppInfo appInfo,DownContentD downProgressBar, ProgressBar down_progresBar,
                              ViewPager mViewPager) {
        this.appInfo=appInfo;
        this.down_progresBar = downProgressBar;
        this.progressBar = down_progresBar;
        this.mViewPager = mViewPager;
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept in mView and reused across view recreations, so its list and
        // adapter survive.
        if (mView == null) {
            mView = inflater.inflate(R.layout.content_gamegif_layout, null, false);
        }

        // A reused view may still be attached to its previous container, and a view can have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (viewsInitialized) {
            viewsInitialized = false;
            initView();
            // A request is only sent when there is an app with a non-empty id, because the id is
            // the only thing identifying which gifts to fetch.
            if (appInfo != null && OtherUtils.isNotEmpty(appInfo.getAppID())) {
                initData();
            } else {
                errorLayout.showNetErrorLayout(3);
            }

        }
    }

    public void onResume() {
        // Rebinding happens on resume only when the pager's current item is index 2, the same
        // binding that setUserVisibleHint performs when the page is shown.
        if (mViewPager != null && mViewPager.getCurrentItem() == 2) {
            setListView();
        }
        super.onResume();
    }

    private void initView() {
        listview = (RefreshListview) ViewUtils.find(mView, R.id.id_stickynavlayout_innerscrollview);
        // Pull-to-refresh is off because the whole gift list arrives in one response; the footer
        // is hidden again after loading.
        listview.setPullRefreshEnable(false);
        listview.setAutoLoadEnable(true);
        listview.setPullLoadEnable(true);
        errorLayout = (LoadDataErrorLayout) ViewUtils.find(mView, R.id.load_data_error_layout);
    }

   /*
        绑定下载进度条及其点击事件
     */
    public void setListView() {
        try {
            // A fresh holder is built on every call and bound to the app and both progress views
            // before the click handler is attached, so repeated calls replace the previous
            // binding.
            BaseDownContentViewHolder oh = new BaseDownContentViewHolder();
            oh.initBaseHolder(appInfo, down_progresBar, progressBar);
            down_progresBar.setOnClick(appInfo, oh, getActivity(), "1");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * This can fire before the view exists; setListView only touches constructor fields, not views
     * found in initView.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setListView();
        }
    }


    private void initData() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The user id and crc come from shared preferences, and the app id comes from the appInfo
        // passed to the constructor.
        map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
        map.put("id", appInfo.getAppID());
        map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
        String url = Constant.APP_GIFT;
        HttpUtil.Get(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                /*
                       解析数据
                     */
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    // An "error" value of 0 means success; any other value shows error layout 3.
                    // An exception thrown while parsing is caught and nothing is shown, so the
                    // loading layout stays as it was.
                    int code = jsonObject.getIntValue("error");
                    if (code == 0) {
                        errorLayout.hideLoadLayout();
                        JSONArray appids = jsonObject.getJSONArray("data");
                        /*
                      礼包数据添加
                     */
                        list = JSONObject.parseArray(appids.toString(), GameGiftEntity.class);
                        adapter = new GiftAdapter(getContext(), list, listview);
                        listview.setAdapter(adapter);
                        listview.getFrooterLayout().hide();

                    }else
                    {//服务器返回错误
                        errorLayout.showNetErrorLayout(3);
                    }
                } catch (Exception ex) {

                }
            }

            // Network failures and cancellation leave the screen unchanged here.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Runs the same request again; a successful reply replaces the adapter.
     */
    @Override
    public void clickRefresh() {
        /*
        再次发送请求
         */
        initData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
