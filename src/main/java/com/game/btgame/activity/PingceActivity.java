/*
 * Shows review entries in a two-column staggered grid, loaded page by page from the
 * Constant.PING_CE endpoint. Opening the screen or pressing the reload button clears the list and
 * requests page 1. Scrolling to the bottom requests the current page number and appends the
 * results. The page counter is advanced in every success callback, even when the response is
 * empty, carries a non-"0" error or fails to parse.
 */
package com.game.btgame.activity;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.adapter.WaterFallAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.PingCe;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PingceActivity extends BannerBaseActivity implements LoadDataErrorLayout.IReLoadBtnListener {

    LoadDataErrorLayout loadingLayout;

    private RecyclerView xlistview;
    private WaterFallAdapter mAdapter;
    /**
     * Number sent as "page" on the next request; getData(true) resets it to 1 and onSuccess moves
     * it forward.
     */
    private int page = 1;
    /**
     * Holds entries from all loaded pages in arrival order; the item click handler indexes it by
     * adapter position.
     */
    private List<PingCe> list = new ArrayList<>();
    private int mScreenWidth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContextView(R.layout.activity_pingce);
        setColumnText("娱乐评测");
        loadingLayout = (LoadDataErrorLayout) ViewUtils.find(this,R.id.load_data_error_layout);
        loadingLayout.setReLoadBtnListener(this);

        xlistview = (RecyclerView) ViewUtils.find(this,R.id.lv);
        xlistview.setHasFixedSize(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        xlistview.setLayoutManager(layoutManager);

        // If the dimension lookup or decoration setup throws, the exception is only printed and
        // the grid is shown without spacing.
        try {
            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.space);
            xlistview.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 这部分可以放到Adapter中去做
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;

        mAdapter = new WaterFallAdapter(this, list, mScreenWidth);
        xlistview.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new WaterFallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The clicked entry's news id is passed to the detail screen under the key
                // "newsId".
                bundle.putString("newsId",list.get(position).getNewsid());
                IntentUtils.goTo(PingceActivity.this,InformationAvticity.class,bundle);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        xlistview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            @SuppressLint("NewApi")
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The top check runs first, so when the content is too short to scroll in either
                // direction, only onScrolledToTop runs and no further page is requested.
                if (!recyclerView.canScrollVertically(-1)) {
                    onScrolledToTop();
                } else if (!recyclerView.canScrollVertically(1)) {
                    onScrolledToBottom();
                }
            }

        });

        // The first load starts once loadingLayout and mAdapter are set.
        getData(true);
    }


    public void onScrolledUp() {
    }

    public void onScrolledDown() {
    }

    public void onScrolledToTop() {


    }

    public void onScrolledToBottom() {
        getData(false);
    }



    private void getData(final Boolean isrefresh) {
        // On refresh, old entries are removed and the grid updated before the request is sent, so
        // the grid stays empty until the response arrives.
        if(isrefresh){
            list.clear();
            mAdapter.notifyDataSetChanged();
            page = 1;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page",page);

        HttpUtil.Get(Constant.PING_CE, map, new VqsCallback<String>(getApplicationContext(),loadingLayout) {

            @Override
            public void onSuccess(String result) {
                if(!"".equals(result)){
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        String error = jsonObject.getString("error");
                        // Only an error value of "0" hides the loading layout and appends the
                        // parsed "data" array; any other value leaves the list unchanged.
                        if("0".equals(error)){
                            loadingLayout.hideLoadLayout();
                            JSONArray obj = jsonObject.getJSONArray("data");
                            List<PingCe> mlist = JSONObject.parseArray(obj.toString(), PingCe.class);
                            list.addAll(mlist);
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Both branches add one: after the first load, page goes from 1 to 2, so the first
                // scroll to the bottom requests page 2 and the next requests page 3.
                if(page == 1){
                    page = 2;
                }else{
                    page ++;
                }

            }

        });
    }


    @Override
    public void clickRefresh() {
        // Reload button handler: restarts from page 1 with an emptied list.
        getData(true);
    }


    /**
     * Adds `space` pixels to the left and right of every item and above every item except the
     * first, so neighbouring columns end up 2 × space apart.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            // Only adapter position 0 gets no top offset, so the first item in the other column
            // still starts `space` pixels lower.
            if (parent.getChildPosition(view) != 0)
                outRect.top = space;
            outRect.right = space;
            outRect.left = space;
        }
    }
}
