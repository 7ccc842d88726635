/*
 * Shows a paged list of replies for one user, whose id comes from the launching intent: the
 * content of a push message if there is one, or else the "uid" extra. When the activity is
 * created, it broadcasts MSG_ACTION with "msg" set to 0 and then requests page 1. Load-more asks
 * for the next page, and the reload button starts again at page 1. getreplydata turns each
 * response's "data" array into ReplyInfo rows. Page 1 builds a new adapter, and later pages are
 * appended to it. Tapping a row opens the post detail screen for that row's post id.
 */
package com.game.btgame.fragment.mymsg;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.game.btgame.R;
import com.game.btgame.activity.PostsDetailActivity;
import com.game.btgame.adapter.PostsCommetAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.Image;
import com.game.btgame.entity.ReplyInfo;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMsgFragment extends Fragment implements RefreshListview.IListViewListener,LoadDataErrorLayout.IReLoadBtnListener{
    /**
     * Root view from onCreateView. initView finds its children here, so onCreateView must run
     * before onActivityCreated.
     */
    private View mView;
    /**
     * Number of the last page requested by load-more. It starts at 1, and clickRefresh sets it
     * back to 1.
     */
    private int pageNum=1;
    private LoadDataErrorLayout dataErrorLayout;
    private RefreshListview listview;
    /**
     * Holds only the page most recently parsed, not every row shown. The footer and empty-view
     * checks read it.
     */
    private List<ReplyInfo> datalist;
    /**
     * Created when a page 1 response arrives. Later pages call loadMoreItem on it, so they depend
     * on an earlier page 1 success.
     */
    private PostsCommetAdapter adapter;
    /**
     * Stays null when the launching intent carries no extras, and is then sent as the "userid"
     * value.
     */
    private String userId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView=inflater.inflate(R.layout.mymsg_mymsgf_layout,container, false);
        ViewGroup viewParent= (ViewGroup) mView.getParent();
        if(viewParent!=null)
            viewParent.removeView(mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView runs first so that the listeners and userId are in place before getMyMsg(1) is
        // called.
        initView();
        super.onActivityCreated(savedInstanceState);
        //去掉未读消息
        Intent intent1=new Intent(Constant.MSG_ACTION);
        intent1.putExtra("msg",0);
        getActivity().sendBroadcast(intent1);
        // The first page is requested directly and pageNum stays at 1, so the first load-more asks
        // for page 2.
        getMyMsg(1);
    }

    private void initView() {
        dataErrorLayout=mView.findViewById(R.id.my_msgf_load_data_layout);
        listview=mView.findViewById(R.id.my_msgf_listview);
        // Pull-to-refresh is off, so only bottom load-more (which also fires automatically)
        // triggers new requests.
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(true);
        listview.setAutoLoadEnable(true);
        listview.setListViewListener(this);
        dataErrorLayout.setReLoadBtnListener(this);
        // userId is read only when extras exist. A MiPushMessage stored under "key_message" takes
        // priority, and its content is used as the user id.
        if (OtherUtils.isNotEmpty(getActivity().getIntent().getExtras()))
        {

            MiPushMessage message= (MiPushMessage) getActivity().getIntent().getSerializableExtra("key_message");
            if(OtherUtils.isNotEmpty(message)){
                userId=message.getContent();
            }else {
                userId=getActivity().getIntent().getExtras().getString("uid");
            }
        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is taken from the list view rather than from datalist, which holds only
                // the latest page.
                ReplyInfo item= (ReplyInfo) parent.getItemAtPosition(position);
                Bundle bundle=new Bundle();
                // The detail screen receives the row's post id, an empty "master" value and "from"
                // set to "mymsg".
                bundle.putString("postid",item.getPostsId());
                bundle.putString("master","");
                bundle.putString("from","mymsg");
                IntentUtils.goTo(getActivity(), PostsDetailActivity.class,bundle);
            }
        });
    }

    @Override
    public void clickRefresh() {
        // The reload starts again at page 1, so the next load-more asks for page 2.
        pageNum=1;
        getMyMsg(1);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
         // pageNum advances before the request, and the response handler never changes it.
         pageNum++;
         getMyMsg(pageNum);
    }

    private void getMyMsg(final int page) {
        Map<String,Object> map=new HashMap<>();
        map.put("userid",userId);
        map.put("page",page);
        HttpUtil.Get(Constant.MY_MESSAGE, map, new VqsCallback<String>(getActivity(),dataErrorLayout){
            @Override
            public void onSuccess(String result) {
                try {
                    dataErrorLayout.hideLoadLayout();
                    JSONObject jsonObject=new JSONObject(result);
                    // Only an "error" value of 0 counts as data. Any other value shows the error
                    // layout with argument 2.
                    int code=jsonObject.getInt("error");
                    if(code==0){
                        String data=jsonObject.getString("data");
                        // datalist is replaced by this page's rows, so it no longer holds the
                        // earlier pages.
                        datalist=getreplydata(data);
                        if (page==1) {
                            adapter=new PostsCommetAdapter(getActivity(),datalist);
                            listview.setAdapter(adapter);
                        }else {
                            adapter.loadMoreItem(datalist);
                        }
                        // The footer is judged by the size of this page. For example, a page
                        // of 10 rows keeps the footer visible, while 7 rows hide it.
                        if (!OtherUtils.isListNotEmpty(datalist) || datalist.size()<10) {
                            listview.getFrooterLayout().hide();
                        }else {
                            listview.getFrooterLayout().show();
                        }
                    }else {
                        // On a non-zero code datalist still holds the previous page, so the footer
                        // is hidden only when earlier rows exist.
                        if (OtherUtils.isListNotEmpty(datalist)) {
                            listview.getFrooterLayout().hide();
                        }
                        dataErrorLayout.showNetErrorLayout(2);
                    }
                } catch (JSONException e) {
                    // A malformed body is only printed. The empty-view check below still runs.
                    e.printStackTrace();
                }
                // Uses the latest page only, so a page 1 with zero rows, or a later page that
                // comes back empty, both set the empty view.
                if (!OtherUtils.isListNotEmpty(datalist)) {
                    BaseUtil.setEmptyView(getActivity(),listview);
                }
            }
        });
    }
    /**
     * Shared across rows. After parsing, it holds the image list of the last row that had a
     * non-empty "pic_url".
     */
    List<String> commentImgs;
    /**
     * Parses a JSON array string into ReplyInfo rows. getString throws if any key is missing,
     * which ends the loop and returns the rows already built.
     */
    private List<ReplyInfo> getreplydata(String data) {
        List<ReplyInfo> list=new ArrayList<ReplyInfo>();
        try {
            JSONArray replyarray = new JSONArray(data);
            int replylength = replyarray.length();
            for(int j=0;j<replylength;j++){
                JSONObject joo=(JSONObject) replyarray.get(j);
                ReplyInfo replyUser=new ReplyInfo();
                // Fields whose value is an empty string are left unset on the ReplyInfo.
                if(!"".equals(joo.getString("content"))){
                    replyUser.setReplyContent(joo.getString("content"));
                }
                if(!"".equals(joo.getString("creat_at"))){
                    replyUser.setReplyTime(joo.getString("creat_at"));
                }
                if(!"".equals(joo.getString("user_nickname"))){
                    replyUser.setReplyUserName(joo.getString("user_nickname"));
                }
                if(!"".equals(joo.getString("card_id"))){
                    replyUser.setPostsId(joo.getString("card_id"));
                }
                if(!"".equals(joo.getString("user_avatar"))){
                    replyUser.setReplyUserIcon(joo.getString("user_avatar"));
                }
                if(!"".equals(joo.getString("support")))
                {
                    replyUser.setReplyPraisenum(joo.getString("support"));
                }
                if(!"".equals(joo.getString("user_equipment"))){
                    replyUser.setReplyClient(joo.getString("user_equipment"));
                }
                if(!"".equals(joo.getString("user_honor"))){
                    replyUser.setReplyUserHonor(joo.getString("user_honor"));
                }
                if(!"".equals(joo.getString("user_id"))){
                    replyUser.setReplyUserid(joo.getString("user_id"));
                }
                if(!"".equals(joo.getString("id"))){
                    replyUser.setReplyid(joo.getString("id"));
                }

                if(OtherUtils.isNotEmpty(joo.getString("pic_url"))){
                    // "pic_url" is split on commas. For example, "a.jpg,b.jpg" gives two URLs and
                    // two Image objects built from the same paths.
                    String[] tempstr = joo.getString("pic_url").split(",");
                    if (tempstr.length>0) {
                        commentImgs = Arrays.asList(tempstr);
                        replyUser.setImageurls(commentImgs);
                    }
                    ArrayList<Image> imgslist=new ArrayList<>();
                    for (int i = 0; i <commentImgs.size() ; i++) {
                        imgslist.add(new Image(commentImgs.get(i)));
                    }
                    replyUser.setImages(imgslist);
                }
                // Each array element adds a row, even when all of its fields were empty.
                list.add(replyUser);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
