/*
 * Shows the installed apps for which the server reports an update and lets the user start all
 * their downloads at once. getData sends the local update info built by AppUpdataAndCrackUtils to
 * the CAN_UPDATA endpoint. On error code 0, sendData parses the list, pairs each entry's server
 * version with the installed version, and binds it to UpdateAppAdapter. The one-key button then
 * queues every listed app in DownloadManager, and the reload button runs getData again.
 */
package com.game.btgame.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.updataandcrackutil.AppUpdataAndCrackUtils;
import com.game.btgame.updataandcrackutil.UpdateAppAdapter;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;
import com.sydera.download.DownloadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可更新app
 */
public class UpdateAppActivity extends BannerBaseActivity implements View.OnClickListener,LoadDataErrorLayout.IReLoadBtnListener {
    private RefreshListview updateAppListView;//显示列表
    private UpdateAppAdapter adapter;
    private View onKeyUpdate;//一键更新
    /**
     * This list backs both the adapter and the one-key button. sendData appends to it rather than
     * replacing it.
     */
    private List<VqsAppInfo> updataAppList = new ArrayList<VqsAppInfo>();
    private LoadDataErrorLayout loadDataErrorLayout;
    /**
     * This bottom bar holds the one-key button and is made visible only once at least one update
     * is listed.
     */
    private View onKeyUpdateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContextView(R.layout.update_app_pager_layout);
        setColumnText("可更新应用");
        initView();
        getData();

    }

    private void initView() {
        updateAppListView = (RefreshListview) ViewUtils.find(UpdateAppActivity.this, R.id.pull_refresh_list);
        updateAppListView.setDividerHeight(1);
        // There is no paging here, because one response yields the whole update list.
        updateAppListView.setPullLoadEnable(false);
        updateAppListView.setPullRefreshEnable(false);
        loadDataErrorLayout = (LoadDataErrorLayout) ViewUtils.find(UpdateAppActivity.this, R.id.load_data_error_layout);
        loadDataErrorLayout.setReLoadBtnListener(this);
        onKeyUpdate = (View) ViewUtils.find(UpdateAppActivity.this, R.id.update_layout_onkey_update);
        ViewUtils.setOnClickListener(onKeyUpdate, this);
        onKeyUpdateLayout = (View) ViewUtils.find(UpdateAppActivity.this, R.id.update_layout_bottom_view);

    }

    private void getData() {
        String updataJson = AppUpdataAndCrackUtils.getUpdataInfo(UpdateAppActivity.this);
        Map<String, Object> mapup = new HashMap<String, Object>();
        mapup.put("param", updataJson);
        String urlup = Constant.CAN_UPDATA;
        HttpUtil.Get(urlup, mapup, new VqsCallback<String>(this, loadDataErrorLayout) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = JSONObject.parseObject(result);
                    // Error 0 means success, and any other code shows error layout 3. A parse
                    // exception is swallowed, which leaves the loading layout as it was.
                    int error = jo.getIntValue("error");
                    if (error == 0) {
                        loadDataErrorLayout.hideLoadLayout();
                        sendData(result);
                    } else
                        loadDataErrorLayout.showNetErrorLayout(3);
                }catch (Exception e){

                }
            }
        });

    }

    private void sendData(String result) {
        JSONObject jo = JSONObject.parseObject(result);
        try {
            List<VqsAppInfo> List = JSONArray.parseArray(jo.getString("data"), VqsAppInfo.class);
            for (int i = 0; i < List.size(); i++) {
                // The server's version is copied to newVersion before version is overwritten with
                // the installed versionName, so each row carries both. For example, server 2.1
                // with 2.0 installed gives newVersion 2.1 and version 2.0.
                List.get(i).setNewVersion(List.get(i).getVersion());
                String packagename = List.get(i).getPackName();
                // Any exception here, including one from the package lookup, lands in the catch
                // below and shows error layout 3 instead of the list.
                PackageInfo pi = AppUtils.queryPackageInfo(
                        getPackageManager(), packagename);
                String version = pi.versionName;
                List.get(i).setVersion(version);
            }
            // An empty list shows error layout 3 and keeps the list and bottom bar hidden.
            if (List.size() > 0) {
                updataAppList.addAll(List);
                adapter = new UpdateAppAdapter(this, updataAppList,this);
                updateAppListView.setAdapter(adapter);
                updateAppListView.setVisibility(View.VISIBLE);
                ViewUtils.setVisibility(View.VISIBLE, onKeyUpdateLayout);
                if (List.size() < 10)
                    updateAppListView.getFrooterLayout().hide();
            } else
                loadDataErrorLayout.showNetErrorLayout(3);
        } catch (Exception e) {
            loadDataErrorLayout.showNetErrorLayout(3);
        }

    }

    @Override
    protected void onResume() {
        // adapter stays null until update data has been bound.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_layout_onkey_update://一键更新
              // Queues a download for every app in updataAppList, passing null as the second
              // argument, and then re-binds the rows.
              for (int i=0;i<updataAppList.size();i++){
                  DownloadManager.getInstance().DownloadVqsInfo(updataAppList.get(i),null);
              }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
        }
    }
    @Override
    public void clickRefresh() {
        // The reload button repeats the whole request with freshly collected local update info.
        getData();
    }

}
