/*
 * Lists the user's download tasks, taken from the shared download manager with this app's own
 * package filtered out. Below the list sits a footer of four recommended apps loaded from the
 * server. onCreate builds the views, starts the footer request, then creates the list adapter. The
 * footer slots are parallel arrays indexed 0 to 3, and the adapter is handed the recommendation
 * list together with the footer buttons. onResume and the footer buttons refresh the list from the
 * manager, or show the error layout when it is empty. Each footer button picks its download action
 * from its current label text, so the adapter and these handlers share those labels as state.
 */
package com.game.btgame.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.game.btgame.R;
import com.game.btgame.adapter.DownManageAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.ConvertUtils;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * ClassName 下载管理页面
 */
public class AppDownManagerActivity extends BannerBaseActivity implements LoadDataErrorLayout.IReLoadBtnListener {
    private ListView downloadList;
    private LoadDataErrorLayout errorLayout;
    private DownManageAdapter adapter;
    private List<VqsAppInfo> infos = new ArrayList<>();
    private View footview;
    /**
     * Four fixed footer slots. Index i of each array belongs to the same recommended app,
     * infos.get(i).
     */
    private ImageView[] app_icon = new ImageView[4];
    private TextView[] app_title = new TextView[4];
    private TextView[] app_cont = new TextView[4];
    private TextView[] down_activity_Gridview_button = new TextView[4];

    /**
     * Holds the manager's list once onCreate has taken it and removed entries from it.
     */
    List<DownloadInfo> list = new LinkedList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContextView(R.layout.down_down_layout);
        setColumnText("下载管理");
        initView();
        // Must run after initView, because its callback writes into the footer arrays. The
        // callback also calls setGrid on the adapter, which is only created further down in
        // onCreate.
        getData();
        hiddenIcon();
        try {
            // An empty manager list skips the adapter entirely, so adapter stays null and only the
            // error layout, with code 3, is shown.
            if (DownloadService.getDownloadManager().getDownloadlist().size() != 0) {
                //内存中保存的Downloadlist包含本app

                list = DownloadManager.getInstance().getDownloadlist();
                // This removes this app's own package from the list, counting down so that no
                // entry shifts past the loop (an i++ loop skipped the one after each removal).
                for (int i = list.size() - 1; i >= 0; i--) {
                    if ("com.game.btgame".equals(list.get(i).getPackagename())) {
                        list.remove(i);
                    }
                }
                // The adapter gets the filtered list, plus the current infos. That is the initial
                // empty list unless the footer request has already replaced it.
                adapter = new DownManageAdapter(this, list);
                adapter.setGrid(infos, down_activity_Gridview_button);
                downloadList.setAdapter(adapter);
            } else {
                errorLayout.showNetErrorLayout(3);
            }
        } catch (Exception e) {
             e.printStackTrace();
        }

    }

    /**
     * Reloads the adapter from the manager after a footer action changes a download. If there is
     * no adapter or no download, the list is hidden and the error layout is shown instead.
     */
    public void isShowListView() {
        if (adapter != null && DownloadManager.getInstance().getDownloadlist().size() > 0) {
            adapter.initData(DownloadManager.getInstance().getDownloadlist());
            adapter.notifyDataSetChanged();
        } else {
            downloadList.setVisibility(View.GONE);
            errorLayout.showNetErrorLayout(3);
        }
    }

    /**
     * Runs the same refresh on every return to the screen, so tasks started or finished elsewhere
     * show up here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null && DownloadManager.getInstance().getDownloadlist().size() > 0) {
            adapter.initData(DownloadManager.getInstance().getDownloadlist());
            adapter.notifyDataSetChanged();
        } else {
            downloadList.setVisibility(View.GONE);
            errorLayout.showNetErrorLayout(3);
        }
    }

    @Override
    public void clickRefresh() {

    }

    private void initView() {
        downloadList = (ListView) ViewUtils
                .find(this, R.id.pull_refresh_list);
        footview = View.inflate(getApplicationContext(),
                R.layout.view_download_footview, null);
        app_icon[0] = (ImageView) ViewUtils.find(footview,
                R.id.app_icon1);
        app_icon[1] = (ImageView) ViewUtils.find(footview,
                R.id.app_icon2);
        app_icon[2] = (ImageView) ViewUtils.find(footview,
                R.id.app_icon3);
        app_icon[3] = (ImageView) ViewUtils.find(footview,
                R.id.app_icon4);

        app_title[0] = (TextView) ViewUtils.find(footview,
                R.id.app_title1);
        app_title[1] = (TextView) ViewUtils.find(footview,
                R.id.app_title2);
        app_title[2] = (TextView) ViewUtils.find(footview,
                R.id.app_title3);
        app_title[3] = (TextView) ViewUtils.find(footview,
                R.id.app_title4);

        app_cont[0] = (TextView) ViewUtils.find(footview,
                R.id.app_cont1);
        app_cont[1] = (TextView) ViewUtils.find(footview,
                R.id.app_cont2);
        app_cont[2] = (TextView) ViewUtils.find(footview,
                R.id.app_cont3);
        app_cont[3] = (TextView) ViewUtils.find(footview,
                R.id.app_cont4);
        down_activity_Gridview_button[0] = (TextView) ViewUtils.find(
                footview, R.id.down_activity_Gridview_button1);
        down_activity_Gridview_button[1] = (TextView) ViewUtils.find(
                footview, R.id.down_activity_Gridview_button2);
        down_activity_Gridview_button[2] = (TextView) ViewUtils.find(
                footview, R.id.down_activity_Gridview_button3);
        down_activity_Gridview_button[3] = (TextView) ViewUtils.find(
                footview, R.id.down_activity_Gridview_button4);
        // The footer is added before any adapter is set, as it sits permanently under the download
        // rows.
        downloadList.addFooterView(footview);
        downloadList.setDividerHeight(1);
        errorLayout = (LoadDataErrorLayout) ViewUtils.find(this,
                R.id.load_data_error_layout);
        errorLayout.setReLoadBtnListener(this);
    }

    /**
     * Fetches the recommended apps and fills the footer slots in list order, one slot per app.
     */
    private void getData() {
        HttpUtil.Get(Constant.TUI_DOWN_ALL, null,
                new VqsCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObj = JSONObject.parseObject(result);
                            // Replaces the infos list. The button click handlers read this field
                            // when clicked, so they always see the latest list.
                            infos = JSONArray.parseArray(
                                    jsonObj.getString("data"), VqsAppInfo.class);
                            adapter.setGrid(infos,
                                    down_activity_Gridview_button);
                            // Any exception inside the loop, for example a non-numeric download
                            // size, stops it. Slots after that point keep their previous contents
                            // and click handlers.
                            for (int i = 0; i < infos.size(); i++) {

                                Glide.with(AppDownManagerActivity.this)
                                        .load(infos.get(i).getIcon())
                                        .placeholder(R.drawable.gray_bg)
                                        .error(R.drawable.gray_bg)
                                        .diskCacheStrategy(
                                                DiskCacheStrategy.SOURCE).crossFade()
                                        .into(app_icon[i]);
                                app_title[i].setText(infos.get(i).getTitle());
                                // When getPojie is "1", the slot shows the comment total instead
                                // of the download count.
                                if ("1".equals(infos.get(i).getPojie())) {
                                    ViewUtils.setTextData(app_cont[i], R.string.vqs_general_item_comment, infos.get(i)
                                            .getCommentTotal());
                                } else {
                                    app_cont[i]
                                            .setText(new StringBuilder(
                                                    String.valueOf(ConvertUtils.numToString(Long
                                                            .valueOf(infos.get(i)
                                                                    .getDownSize())))).append("次下载")
                                                    .toString());
                                }
                                // A final copy of i, so each anonymous listener keeps its own slot
                                // index.
                                final int j = i;
                                down_activity_Gridview_button[i]
                                        .setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {

                                                // The action follows the label text: "下载" starts a
                                                // download, "暂停" stops the existing task, "继续"
                                                // restarts that task with false as the extra flag,
                                                // "安装" installs from its saved file path, and "打开"
                                                // launches the package. Any other label does nothing
                                                // except the refresh below.
                                                if (down_activity_Gridview_button[j]
                                                        .getText().equals(
                                                                "下载")) {
                                                    DownloadService.getDownloadManager().DownloadVqsInfo(infos.get(j), null);
                                                } else if (down_activity_Gridview_button[j]
                                                        .getText().equals(
                                                                "暂停")) {
                                                    DownloadService.getDownloadManager().stopDownload(DownloadManager.getDownloadInfo(infos.get(j)));

                                                } else if (down_activity_Gridview_button[j]
                                                        .getText().equals(
                                                                "继续")) {
                                                    DownloadService.getDownloadManager().DownloadVqsInfo(DownloadManager.getDownloadInfo(infos.get(j)), null, false);
                                                } else if (down_activity_Gridview_button[j]
                                                        .getText().equals(
                                                                "安装")) {
                                                    AppUtils.installApps(DownloadManager.getDownloadInfo(infos.get(j)).getFileSavePath());
                                                } else if (down_activity_Gridview_button[j]
                                                        .getText().equals(
                                                                "打开")) {
                                                    AppUtils.startAPP(infos.get(j).getPackName());
                                                }
                                                // Refreshes the download list after any footer
                                                // action, so a newly started download appears in it.
                                                isShowListView();
                                            }
                                        });
                                // Tapping a footer icon opens the detail or compilation page for
                                // that recommended app, using the application context.
                                app_icon[i]
                                        .setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                IntentUtils.goToAppContentPagerOrCompilationsPager(infos.get(j), getApplicationContext());
                                            }
                                        });

                            }

                        } catch (Exception e) {
                            // A parse or view failure is only printed, so the footer may stay
                            // partly or fully unfilled.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean flag) {
                        super.onError(ex, flag);
                    }
                });
    }

}
