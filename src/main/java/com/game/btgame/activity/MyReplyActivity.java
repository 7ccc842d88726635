/*
 * Shows the replies of the user named by the userId extra as a paged list. onCreate reads crc,
 * builds the views and a CommentImpl, then requests page 1. onRefresh, clickRefresh and onLoadMore
 * call getMyReply with page 1 or the next page, and onRefresh and onLoadMore are throttled by the
 * shared time field. getMyReply sends userid, crc and page, and getreplydata turns the data array
 * into ReplyInfo items. Page 1 builds a PostsCommetAdapter wired to commentImpl, while later pages
 * are appended to it. Of the IComment callbacks only deleteComment acts, and tapping a row opens
 * its post in PostsDetailActivity.
 */
package com.game.btgame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.adapter.PostsCommetAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.CommentBean;
import com.game.btgame.entity.Image;
import com.game.btgame.entity.ReplyInfo;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.CommentImpl;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.IComment;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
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

public class MyReplyActivity extends BaseActivity implements View.OnClickListener, RefreshListview.IListViewListener,
        IComment, LoadDataErrorLayout.IReLoadBtnListener {

    private TextView titletv;
    private RelativeLayout backLayout;

    /**
     * Holds only the replies of the latest response, not everything shown. getreplydata replaces
     * this list on each parse.
     */
    private List<ReplyInfo> dataList;
    private RefreshListview customListView;
    private PostsCommetAdapter adapter;
    private LoadDataErrorLayout dataErrorLayout;

    private String userId;
    /**
     * Image URLs of the last parsed reply that had a non-empty pic_url. The field is shared by all
     * entries during one parse.
     */
    private List<String> commentImgs;
    private CommentImpl commentImpl;
    private String crc;
    /**
     * Time of the last accepted refresh or load-more. Both methods check and set it, so either one
     * holds off the other for 1000 ms.
     */
    private long time = 0;
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reply);
        crc = SharedPreferencesUtils.getStringDate("crc");
        initView();
        // commentImpl has to exist before the first reply arrives, because the page-1 branch hands
        // it to the new adapter.
        commentImpl = new CommentImpl(this);
        // Without extras, userId stays null and goes into the request map as null.
        if (getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getString("userId");
        }
        getMyReply(1);
    }

    @Override
    public void initView() {
        customListView = (RefreshListview) findViewById(R.id.my_reply_listview);
        customListView.setPullRefreshEnable(false);
        customListView.setPullLoadEnable(true);
        customListView.setAutoLoadEnable(true);
        customListView.setListViewListener(this);
        customListView.setOnItemClickListener(itemcl);

        dataErrorLayout = (LoadDataErrorLayout) findViewById(R.id.my_reply_load_data_layout);
        dataErrorLayout.setReLoadBtnListener(this);


        titletv = (TextView) findViewById(R.id.title_layout_backtv);
        backLayout = (RelativeLayout) findViewById(R.id.title_layout_back);

        backLayout.setOnClickListener(this);
        titletv.setText("我的回复");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void getMyReply(final int page) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userId);
        map.put("crc", crc);
        map.put("page", page);
        HttpUtil.Get(Constant.MY_REPLY, map,
                new VqsCallback<String>(this, dataErrorLayout) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getInt reads the error code as a number. org.json also converts a
                            // numeric string such as "0".
                            int code = jsonObject.getInt("error");
                            if (code == 0) {
                                // The loading layout is hidden only when the code is 0. Any other
                                // code leads to showNetErrorLayout(2) instead.
                                dataErrorLayout.hideLoadLayout();
                                String data = jsonObject.getString("data");
                                dataList = getreplydata(data);
                                // Page 1 creates the adapter and attaches commentImpl to it. Later
                                // pages go through loadMoreItem, which relies on the adapter from
                                // an earlier page-1 reply.
                                if (page == 1) {
                                    adapter = new PostsCommetAdapter(MyReplyActivity.this, dataList);
                                    adapter.setCommentImpl(commentImpl);
                                    customListView.setAdapter(adapter);
                                } else {
                                    adapter.loadMoreItem(dataList);
                                }
                                // A page of fewer than 10 replies is the last one, so the footer
                                // is hidden.
                                if (!OtherUtils.isListNotEmpty(dataList) || dataList.size() < 10) {
                                    customListView.getFrooterLayout().hide();
                                } else {
                                    customListView.getFrooterLayout().show();
                                }
                            } else {
                                // Here dataList still holds the previous response's replies, so
                                // the footer is hidden only if that earlier page had entries.
                                if (OtherUtils.isListNotEmpty(dataList)) {
                                    customListView.getFrooterLayout().hide();
                                }
                                dataErrorLayout.showNetErrorLayout(2);
                            }
                            // This check sits inside the try, so a malformed reply skips it. It
                            // tests only the latest response's replies, so an empty later page
                            // also reaches setEmptyView.
                            if (!OtherUtils.isListNotEmpty(dataList)) {
                                BaseUtil
                                        .setEmptyView(MyReplyActivity.this, customListView);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private List<ReplyInfo> getreplydata(String data) {
        // Replaces the dataList field and returns it. If a key is missing, getString throws, which
        // ends the loop and keeps only the replies already added.
        dataList = new ArrayList<ReplyInfo>();
        try {

            JSONArray replyarray = new JSONArray(data);
            for (int i = 0; i < replyarray.length(); i++) {
                ReplyInfo replyUser = new ReplyInfo();
                JSONObject joo = (JSONObject) replyarray.get(i);
                // Each field is set only when its string is non-empty, so an empty value leaves
                // that field of the ReplyInfo unset.
                if (!"".equals(joo.getString("content"))) {
                    replyUser.setReplyContent(joo.getString("content"));
                }
                if (!"".equals(joo.getString("creat_at"))) {
                    replyUser.setReplyTime(joo.getString("creat_at"));
                }
                if (!"".equals(joo.getString("user_nickname"))) {
                    replyUser.setReplyUserName(joo.getString("user_nickname"));
                }
                if (!"".equals(joo.getString("card_id"))) {
                    replyUser.setPostsId(joo.getString("card_id"));
                }
                if (!"".equals(joo.getString("user_avatar"))) {
                    replyUser.setReplyUserIcon(joo.getString("user_avatar"));
                }
                if (!"".equals(joo.getString("support"))) {
                    replyUser.setReplyPraisenum(joo.getString("support"));
                }
                if (!"".equals(joo.getString("user_equipment"))) {
                    replyUser.setReplyClient(joo.getString("user_equipment"));
                }
                if (!"".equals(joo.getString("user_honor"))) {
                    replyUser.setReplyUserHonor(joo.getString("user_honor"));
                }
                if (!"".equals(joo.getString("user_id"))) {
                    replyUser.setReplyUserid(joo.getString("user_id"));
                }
                if (!"".equals(joo.getString("id"))) {
                    replyUser.setReplyid(joo.getString("id"));
                }
                // pic_url is a comma-separated list. For example, "a.jpg,b.jpg" yields two URLs,
                // stored both as strings and as Image objects.
                if (OtherUtils.isNotEmpty(joo.getString("pic_url"))) {
                    String[] tempstr = joo.getString("pic_url").split(",");
                    if (tempstr.length > 0) {
                        commentImgs = Arrays.asList(tempstr);
                        replyUser.setImageurls(commentImgs);
                    }
                    ArrayList<Image> imgslist = new ArrayList<Image>();
                    for (int j = 0; j < commentImgs.size(); j++) {
                        imgslist.add(new Image(commentImgs.get(j)));
                    }
                    replyUser.setImages(imgslist);
                }
                dataList.add(replyUser);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    @Override
    public void onRefresh() {
        // Reloads page 1, resetting pageNum so load-more goes on with page 2, and stops the pull
        // animation right after sending the request, not when the reply arrives.
        if (System.currentTimeMillis() - time > 1000) {
            pageNum = 1;
            getMyReply(1);
            BaseUtil.stopLoadListview(customListView);
            time = System.currentTimeMillis();
        }
    }

    @Override
    public void onLoadMore() {
        // Throttled like onRefresh. pageNum advances before the request, whatever its outcome, so
        // a call within 1000 ms of the last one changes nothing.
        if (System.currentTimeMillis() - time > 1000) {
            pageNum++;
            getMyReply(pageNum);
            time = System.currentTimeMillis();
        }
    }

    @Override
    public void addComment(int circlePosition, CommentBean addItem) {

    }

    @Override
    public void deleteComment(int circlePosition, String commentId) {
        // Works on the list from adapter.getList() rather than dataList, since dataList holds only
        // the latest page. The first reply with a matching id is removed, the adapter is refreshed
        // and the loop stops.
        List<ReplyInfo> list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            // commentId has to be non-null, because equals is called on it.
            if (commentId.equals(list.get(i).getReplyid())) {
                list.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }

    }

    @Override
    public void deletePosts(String id) {

    }

    @Override
    public void updateEditTextBodyVisible(int visibility, BaseUtil baseUtil) {

    }

    @Override
    public void clickRefresh() {
        // pageNum is reset with the reload, so the next load-more asks for page 2.
        pageNum = 1;
        getMyReply(1);

    }

    private AdapterView.OnItemClickListener itemcl = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Opens the post this reply belongs to, using the card_id value stored as postsId. The
            // from extra is sent as "mymsg" and master as an empty string.
            ReplyInfo replyUser = (ReplyInfo) parent.getItemAtPosition(position);
            Intent intent = new Intent(MyReplyActivity.this,
                    PostsDetailActivity.class);
            intent.putExtra("postid", replyUser.getPostsId());
            intent.putExtra("from", "mymsg");
            intent.putExtra("master", "");
            startActivity(intent);
        }
    };
}
