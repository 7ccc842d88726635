/*
 * Shows a home tab with a paged list of apps under a header that holds a carousel, a broadcast bar
 * and five shortcut buttons. initView builds the header, list and adapter once, and initData then
 * requests page pageNum from Constant.HOME_URL. The first page feeds the carousel, the broadcast
 * bar and the list through setData, and each later page's rows go straight to the adapter. When a
 * later page comes back with a non-"0" error, rows are fetched from WDJmanager instead. The
 * callbacks share pageNum, pagePums, listsss and entity, and clickRefresh resets them before
 * reloading from page one.
 */
package com.game.btgame.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.activity.AbnormalActivity;
import com.game.btgame.activity.CrackGameActivity;
import com.game.btgame.activity.GetMoneyActivity;
import com.game.btgame.activity.HotActivityActivity;
import com.game.btgame.activity.NewGameRankActivity;
import com.game.btgame.activity.PostsDetailActivity;
import com.game.btgame.adapter.AppHomeItemAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.GuangBoEntity;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.ListUtils;
import com.game.btgame.util.NetWorkUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.HomeAdGallery;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.WebH5ViewActivity;
import com.game.btgame.view.refresh.RefreshListview;
import com.umeng.analytics.MobclickAgent;
import com.wdj.ad.HttpCallBackInterface;
import com.wdj.ad.WDJmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SelectFragment extends Fragment implements LoadDataErrorLayout.IReLoadBtnListener, RefreshListview.IListViewListener, View.OnClickListener {
    /**
     * Page number sent with the next initData request; 1 selects the branch that also fills the
     * header, then becomes 2, and each later page adds one.
     */
    public int pageNum = 1;
    private List<VqsAppInfo> appInfo2;
    private View mView;
    private RefreshListview listview;
    private View focusHeadView;// 顶部头文件
    private LoadDataErrorLayout errorLayout;
    private AppHomeItemAdapter mAdapter;
    boolean isS = true;
    Context context;
    private HomeAdGallery homeAdGallery;

    /**
     * Latest batch of list rows, rebuilt by each parse path and by the ad callback, and handed to
     * the adapter every time.
     */
    private List<VqsAppInfo> listsss = new ArrayList<VqsAppInfo>();
    /**
     * 记录Fragment第一次是否点击 true 第一次执行 false 只执行一次切换不在执行，
     */
    private boolean firstEnter = true;
    /**
     * Paging counter passed to getAds; it starts at 0, is 1 after the first non-empty ad batch and
     * goes up by one per batch after that, and clickRefresh sets it back to 0.
     */
    private int pagePums = 0;
    boolean IsRefresh = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached so the list and header survive the view being recreated; it
        // is inflated without a parent because it is attached by returning it.
        if (mView == null)
            mView = inflater.inflate(R.layout.homef_selectf_layout, null);
        // A view can have only one parent, so a cached view still attached to an old container is
        // detached first, or attaching it again would throw IllegalStateException.
        ViewGroup p = (ViewGroup) mView.getParent();
        if (p != null) {
            p.removeView(mView);
        }
        return mView;
    }

    public RefreshListview getListView() {
        // Setting isfirst makes the next setData call fill the carousel, broadcast bar and adapter
        // list again instead of only redrawing.
        isfirst = true;
        return listview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // initView runs before the network check so errorLayout exists on both paths.
        initView();
        // With no connection only the error layout is shown; its reload button calls clickRefresh,
        // which starts the first request.
        if (NetWorkUtils.NetState.NET_NO.equals(NetWorkUtils.isConnected(getContext()))) {
            this.errorLayout.showNetErrorLayout(1);
        } else {
            initData();
        }
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        // firstEnter keeps a later onActivityCreated on the same instance, whose cached view
        // already holds the list, from adding the header a second time.
        if (firstEnter) {
            firstEnter = false;
            // 第一次执行完成
            // 推荐界面-->ListView头文件控件
            focusHeadView = (View) ViewUtils.getLayout(getActivity(),
                    R.layout.head_home_pager);
            homeAdGallery = (HomeAdGallery) ViewUtils.find(
                    focusHeadView, R.id.home_ad_gallery);
            relative_bg = (View) ViewUtils.find(focusHeadView,
                    R.id.relative_xx);
            relative_bg.setOnClickListener(this);
            tz_home_text = (TextView) ViewUtils.find(focusHeadView,
                    R.id.tz_home_text);
            im_home_text_xx = (ImageView) ViewUtils.find(focusHeadView,
                    R.id.im_home_text_xx);
            im_home_text_xx.setOnClickListener(this);
            initFocusHeadData(focusHeadView);
            listview = (RefreshListview) ViewUtils.find(mView, R.id.pull_refresh_list);
            listview.addHeaderView(focusHeadView);
            listview.setListViewListener(this);
            BaseUtil.NormalListViewListener(listview);
            mAdapter = new AppHomeItemAdapter(getActivity(), listview, getActivity());
            listview.setAdapter(mAdapter);
            // initData passes errorLayout into the VqsCallback constructor, so initView has to run
            // before the first request.
            errorLayout = (LoadDataErrorLayout) ViewUtils.find(mView, R.id.load_data_error_layout);
            errorLayout.setReLoadBtnListener(this);
        }

    }

    /**
     * Sends the user id from preferences and pageNum, then parses the response on success;
     * failures are left to VqsCallback.
     */
    private void initData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
        map.put("page", pageNum);
        HttpUtil.Get(Constant.HOME_URL, map, new VqsCallback<String>(getActivity(), errorLayout) {
            @Override
            public void onSuccess(String result) {
                try {
                    SelectFragment.this.errorLayout.hideLoadLayout();
                    JSONObject jsonObj = JSONObject.parseObject(result);
                    String scode = jsonObj.getString("error");
                    // "0" means the response carries data; any other code on page one only hides
                    // the footer, and on later pages switches to the ad list.
                    if ("0".equals(scode)) {
                        if (IsRefresh) {
                            IsRefresh = false;
                            BaseUtil.stopLoadListview(listview);
                        }
                        JSONObject json = jsonObj.getJSONObject("data");
                        if (pageNum == 1) {
                            JSONArray array = json.getJSONArray("focus");
                            JSONArray huodong = json.getJSONArray("huodong");
                            entity = new GuangBoEntity();
                            // Only the first "huodong" entry is read; when the array is empty,
                            // entity keeps no card id, content or URI.
                            if (huodong.size() > 0) {
                                JSONObject object = huodong.getJSONObject(0);
                                entity.setCardId(object.getString("id"));
                                entity.setContent(object.getString("content"));
                                entity.setContentUri(object.getString("content_uri"));
                            }
                            appInfo2 = JSONObject.parseArray(array.toString(), VqsAppInfo.class);
                            listsss = new ArrayList<VqsAppInfo>();
                            // Every key in data other than "focus" and "huodong" is taken as a
                            // numbered group: with focus, huodong, "1", "2" and "3", size is 5, so
                            // i runs from 1 to 3.
                            for (int i = 1; i < json.size() - 1; i++) {
                                JSONArray array1 = json.getJSONArray("" + i);
                                List<VqsAppInfo> appInfo1 = JSONObject.parseArray(array1.toString(), VqsAppInfo.class);
                                // The first row of each group is flagged with isTop "1"; an empty
                                // group throws here, and the outer catch drops the whole page.
                                appInfo1.get(0).setIsTop("1");
                                listsss.addAll(appInfo1);
                            }
                            setData(appInfo2, listsss, entity);
                            // The page has been applied, so the next load-more request asks for
                            // page 2.
                            pageNum = 2;
                        } else {
                            listsss.clear();
                            // Keys read are pageNum + i; for pageNum 2 and a data object of size
                            // 3, i runs 1 and 2 and the keys are "3" and "4".
                            for (int i = pageNum - 1; i < json.size()
                                    + pageNum - 2; i++) {
                                JSONArray array1 = json.getJSONArray(""
                                        + (pageNum + i));
                                List<VqsAppInfo> appInfo1 = JSONObject
                                        .parseArray(array1.toString(),
                                                VqsAppInfo.class);
                                appInfo1.get(0).setIsTop("1");
                                listsss.addAll(appInfo1);
                            }
                            ListUtils.resetList(listsss, SelectFragment.this.getContext());
                            mAdapter.setAdapterlist(listsss);
                            mAdapter.notifyDataSetChanged();
                            pageNum = pageNum + 1;
                            BaseUtil.stopLoadListview(listview);
                        }
                        // A batch of fewer than 10 rows hides the footer.
                        if (listsss.size() < 10) {
                            listview.getFrooterLayout().hide();
                        }
                    } else {
                        // An error on page one leaves the list as it is and only hides the footer.
                        if (pageNum == 1) {
                            listview.getFrooterLayout().hide();
                        } else {
                            // 接口无更多数据时改为加载广告列表
                            WDJmanager.getInstance().getAds(new HttpCallBackInterface() {

                                @Override
                                public void onSuccess(String result) {

                                    try {
                                        org.json.JSONArray json = new org.json.JSONArray(result);
                                        // An empty ad array ends load-more without touching the
                                        // adapter.
                                        if (json.length() == 0) {
                                            listview.stopLoadMore();
                                        } else {
                                            listsss = getList(json);
                                            // Both branches update the adapter in the same way and
                                            // differ only in how pagePums moves.
                                            if (pagePums == 0) {
                                                mAdapter.setAdapterlist(listsss);
                                                pagePums = 1;
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                mAdapter.setAdapterlist(listsss);
                                                pagePums = pagePums + 1;
                                                mAdapter.notifyDataSetChanged();
                                            }
                                            BaseUtil.stopLoadListview(listview);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(String msg) {

                                }

                                // Builds rows from an ad array and stores them in listsss as well
                                // as returning them; a missing required key throws JSONException,
                                // which is printed by the caller's catch, so no rows are applied.
                                private List<VqsAppInfo> getList(
                                        org.json.JSONArray appInfo)
                                        throws JSONException {
                                    VqsAppInfo info;
                                    org.json.JSONObject object;
                                    listsss = new ArrayList<>();
                                    for (int i = 0; i < appInfo.length(); i++) {
                                        object = new org.json.JSONObject(appInfo.getString(i));
                                        info = new VqsAppInfo();
                                        info.setIcon(object.getString("icon"));
                                        info.setDownUrl(object.getString("url"));
                                        info.setDownSize(object.getString("downloadCount"));
                                        info.setShowFileSize(getFileSize(object.getString("FileSize")));
                                        info.setTitle(object.getString("title"));
                                        info.setAppID(object.getString("id"));
                                        info.setIntro(object
                                                .getString("description"));
                                        info.setBriefContent(object
                                                .getString("description"));
                                        info.setImg(object.getString("img"));
                                        // Fixed values mark these rows as coming from the ad
                                        // source, apart from rows parsed from the home response.
                                        info.setApkid("wandou");
                                        info.setPackName(object.getString("packageName"));
                                        info.setMd5Wan(object.getString("md5"));
                                        info.setModelid("12");
                                        info.setApkid("wandou");
                                        info.setPojie("0");
                                        // The download URL is wrapped in a two-element JSON array
                                        // string: url u gives ["0","u"].
                                        info.setDownUrl_arr("[\"0\",\"" + object.getString("url") + "\"]");
                                        try {
                                            String nextUrl = object.getString("detailParam");
                                            // The bid value is the text after the last "bid=" up
                                            // to the next "&": "a?bid=42&c=1" gives "42"; with no
                                            // "&" after it, substring throws and detailParam stays
                                            // unset for that row only.
                                            String bid = nextUrl.substring(nextUrl.lastIndexOf("bid=") + 4);
                                            bid = bid.substring(0, bid.indexOf("&"));
                                            info.setDetailParam(bid);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        listsss.add(info);
                                    }
                                    return listsss;
                                }

                            }, pagePums, 10);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Converts a byte count to whole megabytes with integer division: "5242880" gives "5M" and
     * "1048575" gives "0M"; text that is not an int, including values above Integer.MAX_VALUE,
     * gives "10M".
     */
    private String getFileSize(String size) {
        String sizeM = "10M";
        try {
            sizeM = Integer.valueOf(size) / 1024 / 1024 + "M";
        } catch (Exception e) {

        }
        return sizeM;
    }

    @Override
    public void onResume() {
        // Redraws the rows each time the fragment resumes; skipped until initView has created the
        // adapter.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * True until setData has filled the header and list once; getListView sets it back to true.
     */
    Boolean isfirst = true;
    /**
     * Broadcast item from the latest first-page response; onClick reads its URI and card id when
     * the bar is tapped.
     */
    GuangBoEntity entity;

    /**
     * 设置首页数据 isfirst初始化时只执行一次
     *
     * @param focus   推荐轮播数据
     * @param order   正常排序数据
     * @param guangbo 广播数据
     */
    private void setData(List<VqsAppInfo> focus, List<VqsAppInfo> order,
                         GuangBoEntity guangbo) {
        // When isfirst is false, page-one data is not applied and the call only redraws the
        // adapter.
        if (isfirst) {
            homeAdGallery.init(focus, 4000);
            // A present entity with non-empty content shows the bar with that text, a present
            // entity with empty content leaves the bar as it was, and an empty entity hides it.
            if (!OtherUtils.isEmpty(guangbo)) {
                if (!OtherUtils.isEmpty(guangbo.getContent())) {
                    relative_bg.setVisibility(View.VISIBLE);
                    tz_home_text.setText(guangbo.getContent());
                }
            } else {
                relative_bg.setVisibility(View.GONE);
            }
            isfirst = false;
            // Order rows are filtered by ListUtils before they reach the adapter.
            ListUtils.removeDataWithOrder(order);
            mAdapter.setAdapterlist(order);
        }
        mAdapter.notifyDataSetChanged();
    }

    private ImageView im_home_text_xx;

    /**
     * 初始化推荐轮播条目下方布局的点击事件
     *
     * @param focusHeadView 头布局
     */
    private void initFocusHeadData(View focusHeadView) {

        // Wires the five shortcut views and the broadcast close icon to this fragment's onClick.
        View tab_recommend_function_one = (View) ViewUtils.find(focusHeadView,
                R.id.tab_recommend_function_one);
        tab_recommend_function_one.setOnClickListener(this);
        View tab_recommend_function_two = (View) ViewUtils.find(focusHeadView,
                R.id.tab_recommend_function_two);
        tab_recommend_function_two.setOnClickListener(this);
        View tab_recommend_function_three = (View) ViewUtils.find(focusHeadView,
                R.id.tab_recommend_function_three);
        tab_recommend_function_three.setOnClickListener(this);
        View tab_recommend_function_four = (View) ViewUtils.find(focusHeadView,
                R.id.tab_recommend_function_four);
        tab_recommend_function_four.setOnClickListener(this);
        View tab_recommend_function_five = (View) ViewUtils.find(focusHeadView,
                R.id.tab_recommend_function_five);
        tab_recommend_function_five.setOnClickListener(this);
        View im_home_text_xx = (View) ViewUtils.find(focusHeadView, R.id.im_home_text_xx);
        im_home_text_xx.setOnClickListener(this);
    }

    /**
     * Time of the last load-more request that was actually sent, used to throttle onLoadMore.
     */
    private long time = 0;

    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the list's loading indicator; reloading is done through
        // clickRefresh.
        BaseUtil.stopLoadListview(listview);
    }

    @Override
    public void onLoadMore() {
        // 1秒内重复触发时不加载
        long timeTmp = (System.currentTimeMillis() - time);
        // Calls within 1000 ms of the last sent request are ignored: a call at 1500 ms after one
        // at 1000 ms is dropped, and time moves only when a request goes out.
        if (timeTmp > 1000) {
            initData();
            time = System.currentTimeMillis();
        }
    }


    @Override
    public void clickRefresh() {
        // Starts over from page one and the first ad page; isfirst is not changed here, so setData
        // only redraws unless getListView has reset it.
        pageNum = 1;
        pagePums = 0;
        listsss.clear();
        initData();
        // WDJmanager is initialised after the request is sent, ahead of any later ad fallback.
        WDJmanager.getInstance().init(getContext());
    }

    private TextView tz_home_text;
    private View relative_bg;

    @Override
    public void onClick(View v) {
        // Each shortcut logs an analytics event and then opens its screen; the two broadcast views
        // either hide the bar or open its target.
        switch (v.getId()) {
            case R.id.tab_recommend_function_one:
                // 热门活动
                MobclickAgent.onEvent(getActivity(), "HotActivity");
                IntentUtils.goTo(getActivity(), HotActivityActivity.class);
                break;
            case R.id.tab_recommend_function_two:
                // BT游戏
                MobclickAgent.onEvent(getActivity(), "BtActivity");
                IntentUtils.goTo(getActivity(), AbnormalActivity.class);
                break;
            case R.id.tab_recommend_function_three:
                // 新游排行
                MobclickAgent.onEvent(getActivity(), "NewActivity");
                IntentUtils.goTo(getActivity(), NewGameRankActivity.class);
                break;
            case R.id.tab_recommend_function_four:
                // 破解游戏
                MobclickAgent.onEvent(getActivity(), "CrackActivity");
                IntentUtils.goTo(getActivity(), CrackGameActivity.class);
                break;
            case R.id.tab_recommend_function_five:
                // 领取金币
                MobclickAgent.onEvent(getActivity(), "TaskGoldActivity");
                IntentUtils.goTo(getActivity(), GetMoneyActivity.class);
                break;
            case R.id.im_home_text_xx:
                MobclickAgent.onEvent(getActivity(), "BroadcastClose");
                relative_bg.setVisibility(View.GONE);
                break;
            case R.id.relative_xx:
                MobclickAgent.onEvent(getActivity(), "BroadcastOpen");
                // A non-empty content URI opens the web view with it as "url"; otherwise the post
                // with the broadcast's card id opens, with an empty "master" extra.
                if (OtherUtils.isNotEmpty(entity.getContentUri())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", entity.getContentUri());
                    IntentUtils.goTo(getActivity(), WebH5ViewActivity.class, bundle);
                } else {
                    Intent intents = new Intent(getContext(), PostsDetailActivity.class);
                    intents.putExtra("postid", entity.getCardId());
                    intents.putExtra("master", "");
                    startActivity(intents);
                }
                break;
        }
    }
}
