/*
 * Shows a paged game list ordered with order=2, using the same flow as the hot list: request, then
 * initJsons, which builds the adapter for page 1 and updates it for later pages. Which endpoint
 * and which parameter name to use depend on other and are chosen once in onActivityCreated, stored
 * in url and queryKey, and reused by every later request. pageNum and the one-second throttle
 * field time work as in the hot list.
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

public class GameNewestFragment extends Fragment implements LoadDataErrorLayout.IReLoadBtnListener, RefreshListview.IListViewListener {
    View layout;

    private LoadDataErrorLayout errorLayout;

    private RefreshListview listview;

    private VqsAppItemAdapter mAdapter;

    int pageNum = 1;

    /*
     数据源
     */
    private List<VqsAppInfo> mListItems = new ArrayList<VqsAppInfo>();

    private List<VqsAppInfo> mListItem = new ArrayList<VqsAppInfo>();

    private long time;

    String type; String other;
    /**
     * url is empty until onActivityCreated sets it, and initData must not run before then.
     */
    String url = ""; String id = "";
    public GameNewestFragment() {

    }

    public GameNewestFragment(String type, String other) {
        if(type != null) this.type = type;
        if(other != null) this.other = other;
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

    public void onResume(){
        // Redraws the list on resume without sending a request.
        if (mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listview = (RefreshListview) ViewUtils.find(layout, R.id.pull_refresh_list);
        listview.setListViewListener(this);
        BaseUtil.NormalListViewListener(listview);
        errorLayout = (LoadDataErrorLayout) ViewUtils.find(layout, R.id.load_data_error_layout);
        errorLayout.setReLoadBtnListener(this);

        /*
        按来源选择接口地址与参数名
         */
        if ("1".equals(other)) {
            // other equal to "1" selects the category endpoint keyed by "id"; anything else,
            // including null, selects the crack endpoint keyed by "type".
            url = Constant.HOME_CATEGORY_ITEM;
            queryKey = "id";
        }else{
            url = Constant.HOME_CRACK_ITEM;
            queryKey = "type";
        }
        initData();

    }

    /**
     * Declared after its first use, but as a field it is still set by onActivityCreated before
     * initData reads it.
     */
    String queryKey = "";
    /*
    获取网络数据
     */
    private void initData() {
        Map<String, Object> mapup = new HashMap<String, Object>();
        mapup.put("page", pageNum);
        // The parameter name is the one chosen in onActivityCreated, and its value is the type
        // given to the constructor.
        mapup.put(queryKey, type);
        mapup.put("order", 2);
        HttpUtil.Get(url , mapup, new VqsCallback<String>(getActivity(), errorLayout) {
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
            // The list is refilled with only the newest page. Page 1 creates the adapter and sets
            // pageNum to 2, and each later success calls setList and increments pageNum.
            mListItems.clear();
            mListItem = JSONArray.parseArray(json.getString("data"),
                    VqsAppInfo.class);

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
            // An error code on page 1 shows error layout 2; on later pages it hides the footer.
            if (pageNum == 1) {
                errorLayout.showNetErrorLayout(2);
            } else {
                listview.getFrooterLayout().hide();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The refresh is dropped if it comes within 1000 ms of the last accepted refresh or
        // load-more; otherwise it restarts from page 1.
        if (System.currentTimeMillis() - time > 1000L) {
            pageNum = 1;
            initData();
            time = System.currentTimeMillis();
            BaseUtil.stopLoadListview(listview);
        }

    }

    @Override
    public void onLoadMore() {
        if (System.currentTimeMillis() - time > 1000L) {
            // Requests the page that pageNum currently names; pageNum only advances after a
            // successful parse.
            initData();
            time = System.currentTimeMillis();
        }
    }

    @Override
    public void clickRefresh() {
        // Restarts from page 1 with no time throttle.
        pageNum = 1;
        initData();
    }
}
