/*
 * Shows a paged list of system messages fetched from ADMIN_MESSAGE, sending only a page number.
 * The root view is kept across calls to onCreateView. onActivityCreated rebinds the views and
 * reloads page 1, and load-more and the reload button drive further requests. getCommentData turns
 * each response's "data" array into PostInfo rows marked as system messages. It builds thumbnail
 * image paths from the "pic" field, or stores that field as a video URL when "hub_id" is "5". Page
 * 1 sets up a new PostAdapter, and later pages are appended to it.
 */
package com.game.btgame.fragment.mymsg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.btgame.R;
import com.game.btgame.adapter.PostAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.Image;
import com.game.btgame.entity.PostInfo;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SysMsgFragment extends Fragment implements LoadDataErrorLayout.IReLoadBtnListener, RefreshListview.IListViewListener {
    /**
     * Inflated once and reused when the fragment's view is created again.
     */
    private View mView;
    private LoadDataErrorLayout dataErrorLayout;
    private RefreshListview listview;
    private int pageNum=1;
    /**
     * Assigned both inside getCommentData and from its return value. After a response it holds
     * only the latest page.
     */
    private List<PostInfo> postInfos;
    private PostAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the inflated view keeps the same list view and adapter across view recreation.
        if(mView == null){
            mView = inflater.inflate(R.layout.mymsg_sysmsgf_layout,container, false);
        }
        // A reused view may still be attached to its previous container. Android throws
        // IllegalStateException when a view that already has a parent is added again, so it is
        // removed first.
        ViewGroup viewParent= (ViewGroup) mView.getParent();
        if(viewParent!=null) {
            viewParent.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs on every activity creation and binds the listeners again on a view that may have
        // been reused.
        initView();
        super.onActivityCreated(savedInstanceState);
        // Reset because a reused fragment instance may have advanced pageNum through earlier
        // load-more calls.
        pageNum=1;
        getSysMsg(1);
    }

    private void initView() {
        dataErrorLayout=mView.findViewById(R.id.sys_msgf_load_data_layout);
        listview=mView.findViewById(R.id.sys_msgf_listview);
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(true);
        listview.setAutoLoadEnable(true);
        listview.setListViewListener(this);
        dataErrorLayout.setReLoadBtnListener(this);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Advances before the request and is not changed by the response.
        pageNum++;
        getSysMsg(pageNum);
    }

    @Override
    public void clickRefresh() {
        // The reload starts again at page 1, so the next load-more asks for page 2.
        pageNum=1;
        getSysMsg(1);
    }

    private void getSysMsg(final int page) {
        Map<String,Object> map=new HashMap<>();
        // Only the page number is sent, with no user id.
        map.put("page",page);
        HttpUtil.Get(Constant.ADMIN_MESSAGE, map, new VqsCallback<String>(getActivity(),dataErrorLayout){
            @Override
            public void onSuccess(String result) {
                try {
                    dataErrorLayout.hideLoadLayout();
                    JSONObject jo=new JSONObject(result);
                    // Only an "error" value of 0 is parsed. Any other value shows the error layout
                    // with argument 2.
                    int code=jo.getInt("error");
                    if(code==0){
                        String data=jo.getString("data");
                        postInfos=getCommentData(data);
                        if (page==1){
                            // Page 1 builds a new adapter and passes rows through setList. Later
                            // pages call loadMoreItem on the existing adapter.
                            adapter=new PostAdapter(getActivity());
                            adapter.setList(postInfos);
                            listview.setAdapter(adapter);
                        }else {
                            adapter.loadMoreItem(postInfos);
                        }
                        // The footer depends on the number of rows in this page. Fewer than 10
                        // hides it, and 10 or more shows it.
                        if (!OtherUtils.isListNotEmpty(postInfos) || postInfos.size()<10) {
                            listview.getFrooterLayout().hide();
                        }else {
                            listview.getFrooterLayout().show();
                        }
                    }else {
                        // On a non-zero code postInfos still holds the previous page, so the
                        // footer is hidden only if that page had rows.
                        if (OtherUtils.isListNotEmpty(postInfos)) {
                            listview.getFrooterLayout().hide();
                        }
                        dataErrorLayout.showNetErrorLayout(2);
                    }
                } catch (JSONException e) {
                    // A parse failure is printed, and the empty-view check below still runs.
                    e.printStackTrace();
                }
                // The check uses the latest page only, so an empty later page also triggers the
                // empty view.
                if (!OtherUtils.isListNotEmpty(postInfos)) {
                    BaseUtil.setEmptyView(getActivity(),listview);
                }
            }
        });
    }
    /**
     * Rebinds the postInfos field to a new list and fills it while parsing. A missing key throws,
     * ends the loop and returns the rows built so far.
     */
    private List<PostInfo> getCommentData(String data) {
        postInfos = new ArrayList<>();
        try {
            JSONArray array=new JSONArray(data);

            for(int i=0;i<array.length();i++){
                JSONObject jo= (JSONObject) array.get(i);
                PostInfo pi=new PostInfo();
                // Only values that OtherUtils.isNotEmpty accepts are copied, and the rest stay
                // unset on the PostInfo.
                if(OtherUtils.isNotEmpty(jo.getString("id"))){
                    pi.setId(jo.getString("id"));
                }
                if(OtherUtils.isNotEmpty(jo.getString("hub_id"))){
                    pi.setHub_id(jo.getString("hub_id"));
                }
                if(OtherUtils.isNotEmpty(jo.getString("support"))){
                    pi.setSupport(jo.getString("support"));
                }
                if(OtherUtils.isNotEmpty(jo.getString("content"))){
                    pi.setContent(jo.getString("content"));
                }
                if(OtherUtils.isNotEmpty(jo.getString("creat_at"))){
                    pi.setCreat_at(jo.getString("creat_at"));
                }
                if(OtherUtils.isNotEmpty(jo.getString("content_url"))){
                    pi.setContent_url(jo.getString("content_url"));
                }
                if(OtherUtils.isNotEmpty(jo.getString("user_id"))){
                    pi.setUser_id(jo.getString("user_id"));
                }
                if(OtherUtils.isNotEmpty(jo.getString("user_avatar"))){
                    pi.setUser_avatar(jo.getString("user_avatar"));
                }
                if(OtherUtils.isNotEmpty(jo.getString("user_nickname"))){
                    pi.setUser_nickname(jo.getString("user_nickname"));
                }
                if(OtherUtils.isNotEmpty(jo.getString("user_honor"))){
                    pi.setUser_honor(jo.getString("user_honor"));
                }
                if(OtherUtils.isNotEmpty(jo.getString("gameid"))){
                    pi.setGameid(jo.getString("gameid"));
                }
                if(OtherUtils.isNotEmpty(jo.getString("game_icon"))){
                    pi.setGame_icon(jo.getString("game_icon"));
                }
                if(OtherUtils.isNotEmpty(jo.getString("game_title"))){
                    pi.setGame_title(jo.getString("game_title"));
                }
                if(OtherUtils.isNotEmpty(jo.getString("game_briefContent"))){
                    pi.setGame_briefContent(jo.getString("game_briefContent"));
                }
                // For a "hub_id" other than "5", "pic" is split on commas into full URLs plus
                // thumbnail Images. With "hub_id" "5", the whole unsplit text goes to setVedioUrl.
                // For example, "a.jpg,b.png" with "hub_id" "1" gives image URLs "a.jpg" and
                // "b.png" and thumbnails "a200x200.jpg" and "b200x200.jpg".
                if(!OtherUtils.isEmpty(jo.getString("pic"))){
                    String imgs = jo.getString("pic");
                    String[] tempstr = imgs.split(",");
                    if (tempstr.length>0 && !"5".equals(jo.getString("hub_id"))) {
                        List<String> paths = Arrays.asList(tempstr);
                        List<String> newpath=new ArrayList<>();
                        for (int j = 0; j <paths.size() ; j++) {
                            String temp=paths.get(j);
                            // Each thumbnail path is the original up to its last dot, plus
                            // "200x200.jpg". For example, "x/p.png" becomes "x/p200x200.jpg". A
                            // path with no dot keeps its whole text before "200x200.jpg".
                            int dot = temp.lastIndexOf(".");
                            String suffix = dot >= 0 ? temp.substring(dot) : "";
                            String content = dot >= 0 ? temp.substring(0, dot) : temp;
                            String prefix_name = content + "200x200" + ".jpg";
                            newpath.add(prefix_name);
                        }
                        // The image URL list keeps the original paths, while the Image objects use
                        // the thumbnail paths.
                        pi.setImageUrls(paths);
                        ArrayList<Image> imgslist=new ArrayList<>();
                        for (int k = 0; k <newpath.size() ; k++) {
                            imgslist.add(new Image(newpath.get(k)));
                        }
                        pi.setImages(imgslist);
                    } else {
                        if("5".equals(jo.getString("hub_id"))){
                            pi.setVedioUrl(imgs);
                        }
                    }
                }
                if(OtherUtils.isNotEmpty(jo.getString("score"))){
                    pi.setScore(jo.getString("score"));
                }
                if(OtherUtils.isNotEmpty(jo.getString("replyCount"))){
                    pi.setReplyCount(jo.getString("replyCount"));
                }
                // These two fields are copied without an empty check, and getString throws if
                // either key is absent.
                pi.setMurl(jo.getString("murl"));
                pi.setEquipment(jo.getString("equipment"));
                // Each row parsed here is flagged as a system message.
                pi.setSystemMsg(true);
                postInfos.add(pi);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return postInfos;
    }
}
