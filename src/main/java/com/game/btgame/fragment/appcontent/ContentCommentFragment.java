/*
 * Shows an app's rating summary and a paged list of user comments, and lets the user reply through
 * an emoji input panel. On first activity creation, initView wires the list, the emoji panel and a
 * "pinglun" broadcast receiver. getDatabyCategory then fetches the first page, fills a header view
 * with score data and installs a fresh CommentPostAdapter. Later pages come from
 * loadDatabyCategory through the list's load-more callback and are appended to that adapter, with
 * the shared page field tracking the next page to request. Replies flow from the panel's sendData
 * into CommentImpl, which calls back into addComment. updateEditTextBodyVisible opens and closes
 * the panel and keyboard.
 */
package com.game.btgame.fragment.appcontent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.game.btgame.R;
import com.game.btgame.activity.PostsDetailActivity;
import com.game.btgame.adapter.CommentPostAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.emoji.GameEmojiLayout;
import com.game.btgame.entity.CommentBean;
import com.game.btgame.entity.Image;
import com.game.btgame.entity.PostInfo;
import com.game.btgame.entity.ReplyInfo;
import com.game.btgame.entity.UserInfo;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.receiver.CommentReceiver;
import com.game.btgame.receiver.UpdateUIListenner;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.CommentImpl;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.IComment;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.CommentListLayout;
import com.game.btgame.view.DrawableCenterTextView;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;
import com.sydera.download.contentProgres.BaseDownContentViewHolder;
import com.sydera.download.contentProgres.DownContentD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class ContentCommentFragment extends Fragment implements RefreshListview.IListViewListener,IComment,GameEmojiLayout.SendDataListener{

    /**
     * Makes initView and the first fetch run once per fragment instance, even when the cached
     * layout is attached again.
     */
    boolean isS=true;
    /**
     * Next page number to request: 1 for the first fetch, set to 2 after it succeeds, then raised
     * by one after each appended page, and reset to 1 when a new comment is broadcast.
     */
    int page = 1;

    private RefreshListview listview;
    private CommentPostAdapter adapter;
    private LoadDataErrorLayout errorLayou;
    private ArrayList<String> imagepaths = new ArrayList<>();
    private List<PostInfo> datalist;
    private List<ReplyInfo> list;
    private String appId;
    private String catid;

    /**
     * Inflated once and reused by every onCreateView call, so list contents survive the fragment's
     * view being recreated.
     */
    private View layout;
    /**
     * Rating summary header; each successful first-page fetch adds it to the list again, so the
     * refresh path removes it before refetching.
     */
    private View headView;
    private int commentPeopleNum;
    private TextView commentPeopleNumTV;


    private CommentImpl commentImpl;
    private PostInfo postInfo;
    private GameEmojiLayout emojiLayout;
    private BaseUtil mBaseUtil;
    /**
     * Set by measureCircleItemHighAndCommentItemOffset from the measured row and reply views.
     */
    private int mSelectCircleItemH;
    private int mSelectCommentItemOffset;

    /**
     * Runs on the thread that creates the fragment; what 0 shows a failed-delete toast and what 2
     * a failed-reply toast, and other values are ignored.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {

            switch (msg.what){
                // 0代表删除失败
                case 0:
                    ToastUtil.showToast(getActivity(), "删除失败，请稍再试");
                    break;
                case 2:
                    Toast.makeText(getActivity(), "回复失败，请稍候再试！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    TextView downButtonhTv;
    DrawableCenterTextView public_cpmment;
    /**
     * "0" when commenting is allowed (an H5 app or an installed package), "1" when the app must be
     * installed first; set by setListView.
     */
    String other = "1";
    private AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked row's post id is sent to the detail screen together with an empty
            // "master" extra; a row whose item is empty opens nothing.
            PostInfo info = (PostInfo) parent.getItemAtPosition(position);
            if (OtherUtils.isNotEmpty(info)) {
                Intent intent = new Intent(getContext(), PostsDetailActivity.class);
                intent.putExtra("postid", info.getId());
                intent.putExtra("master","");
                startActivity(intent);
            }
        }
    };
    private ViewPager mViewPager;
    VqsAppInfo wandInfo;
    private CommentReceiver receivers;
    VqsAppInfo appInfo;
    String packagename;
    DownContentD down_progresBar;
    ProgressBar progressBar;
    public ContentCommentFragment() {
        // Required empty public constructor
    }

    /**
     * Supplies the app, its package name, the shared download widgets and the pager; the fetches
     * and setListView read these, so an instance made with the empty constructor has none of them
     * set.
     */
    public ContentCommentFragment(VqsAppInfo appInfo, String packagename, DownContentD down_progresBar, ProgressBar progressBar, ViewPager mViewPager) {
        this.appInfo = appInfo;
        this.packagename = packagename;
        this.down_progresBar = down_progresBar;
        this.progressBar=progressBar;
        this.mViewPager=mViewPager;
    }

    @Deprecated
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        // Relabels the download button on resume only when the pager is on page index 1, so
        // resuming on another page leaves it as it is.
        if(mViewPager != null && mViewPager.getCurrentItem()==1){
            setListView();
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached layout is first detached from any earlier parent, because a view cannot be
        // added to a second parent while it still has one.
        if (layout == null) {
            layout = inflater.inflate(R.layout.content_listview_pager,null);
        }
        ViewGroup parent = (ViewGroup) layout.getParent();
        if (parent != null) {
            parent.removeView(layout);
        }
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView creates the adapter's CommentImpl, the error layout and
        // headView, which the first fetch uses.
        if (isS) {
            initView();
            isS=false;
            getDatabyCategory();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Relabels the button each time this page becomes visible, so an install finished
        // elsewhere changes the label to "评论".
        if (isVisibleToUser) {
            setListView();
        }

    }

    /**
     * Binds the download widget to this app, fills the plain progress bar to 100 and chooses the
     * button label; appInfo, down_progresBar, progressBar and downButtonhTv must already be set.
     */
    public void setListView(){

        BaseDownContentViewHolder viewHolder = new BaseDownContentViewHolder();
        viewHolder.initBaseHolder(appInfo,down_progresBar,progressBar);
        down_progresBar.setOnClick(appInfo,viewHolder,getActivity(),"2");
        progressBar.setProgress(100);

        // H5 apps skip the install check; for example, an apkid of "H5" gives "评论" and other "0"
        // whether or not packagename is installed.
        if("H5".equals(appInfo.getApkid())){
            downButtonhTv.setText("评论");
            other = "0";
        }
        else if (AppUtils.isPkgInstalled(packagename, getContext())) {
            downButtonhTv.setText("评论");
            other = "0";
        } else {
            downButtonhTv.setText("下载安装后评论");
            other = "1";
        }

    }
	@SuppressLint("ClickableViewAccessibility")
    private void initView() {
        if (OtherUtils.isNotEmpty(down_progresBar)) {
            // The state label sits inside the download widget, so it is only looked up when that
            // widget is present.
            downButtonhTv = ViewUtils.find(down_progresBar, R.id.vqs_content_app_StateTextTv);
        }
       headView=  ViewUtils.getLayout(getActivity(),R.layout.comment_head_layout);
        listview = (RefreshListview) ViewUtils.find(layout,R.id.id_stickynavlayout_innerscrollview);



        // While the emoji panel is open, a touch on the list closes it and returns true, which
        // consumes that touch; otherwise false lets the list handle scrolling and clicks as usual.
        listview.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                if (emojiLayout.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE, null);
                    flag=true;
                }
                return flag;
            }
        });

        listview.setOnItemClickListener(itemclick);
        listview.setAutoLoadEnable(true);
        listview.setPullLoadEnable(true);
        // Pull-to-refresh is turned off, and onRefresh only stops its indicator; new rows come
        // only through load-more and the broadcast refresh.
        listview.setPullRefreshEnable(false);
        listview.setListViewListener(this);
        errorLayou=(LoadDataErrorLayout)layout.findViewById(R.id.load_data_error_layout);


        commentImpl=new CommentImpl(this);
        emojiLayout = (GameEmojiLayout) layout.findViewById(R.id.postdetail_emojilayout);
        // The hosting activity's intent extras carry the post under the key "postinfo".
        postInfo= (PostInfo) getActivity().getIntent().getExtras().get("postinfo");


        emojiLayout.setSendDataListener(this);
        // Registered on the activity here and unregistered in onDestroy, so the two calls must
        // stay paired.
        receivers=new CommentReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("pinglun");
        getActivity().registerReceiver(receivers,intentFilter);
        receivers.SetOnUpdateUIListenner(new UpdateUIListenner() {
            @Override
            public void UpdateUI(String type) {
                // Type "1" marks a posted comment: the header is removed because getDatabyCategory
                // adds it back, and page returns to 1 so the list is rebuilt from the first page.
                errorLayou.hideLoadLayout();
                //判断评论是否成功
                if("1".equals(type)){
                    //刷新数据
                    if(headView!=null) {

                        listview.removeHeaderView(headView);
                    }
                    page = 1;
                    getDatabyCategory();
                }
            }
        });
    }

    /**
     * Loads the current page (1 on both call paths) and replaces the adapter. catid "25" is sent
     * for H5 apps and "12" otherwise, along with the stored crc value and the app id, exactly as
     * loadDatabyCategory does.
     */
    private void getDatabyCategory() {
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
        if("H5".equals(appInfo.getApkid())){
            map.put("catid","25");
        }else{
            map.put("catid","12");
        }
        map.put("page",page);
        map.put("id",appInfo.getAppID());
        HttpUtil.Get(Constant.APP_CONTENT_COMMENT, map, new VqsCallback<String>(getActivity(),errorLayou) {
            @Override
            public void onSuccess(String result) {
                if (OtherUtils.isNotEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("error");
                        // The header is filled and attached for any response that parses, whatever
                        // its error code; a parse failure jumps to the catch and leaves the list
                        // unchanged.
                        setHeadViewData(jsonObject);
                        listview.addHeaderView(headView);
                        errorLayou.hideLoadLayout();
                        if (code == 0) {
                            String data = jsonObject.getString("data");
                            datalist=getCommentData(data);

                            // Hides the header's shafa_linear block when the server reports
                            // success.
                            headView.findViewById(R.id.shafa_linear).setVisibility(View.GONE);
                            adapter = new CommentPostAdapter(getActivity(), datalist);
                            adapter.setList(datalist);
                            adapter.setCommentImpl(commentImpl);
                            listview.setAdapter(adapter);
                            // The next load-more asks for page 2.
                            page = 2;
                            // Fewer than 10 rows is taken as the last page: 7 rows hide the
                            // footer, while 10 rows keep it so the next scroll requests page 2.
                            if (datalist.size() < 10) {
                                listview.getFrooterLayout().hide();
                            }
                        } else {
                            // On a non-zero code the adapter is still rebuilt, from whatever
                            // datalist currently holds, and the footer is hidden so no further
                            // page is requested.
                            adapter = new CommentPostAdapter(getActivity(), datalist);
                            adapter.setList(datalist);
                            adapter.setCommentImpl(commentImpl);
                            listview.setAdapter(adapter);
                            listview.getFrooterLayout().hide();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Appends the page numbered page to the adapter created by getDatabyCategory, sending the same
     * parameters; network errors and cancellations are ignored, so the footer state stays as it
     * was.
     */
    private void loadDatabyCategory() {
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
        if("H5".equals(appInfo.getApkid())){
            map.put("catid","25");
        }else{
            map.put("catid","12");
        }
        map.put("page",page);
        map.put("id",appInfo.getAppID());
        HttpUtil.Get(Constant.APP_CONTENT_COMMENT, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (OtherUtils.isNotEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("error");
                        if (code == 0) {
                            String data = jsonObject.getString("data");
                            // datalist now holds only this page; the adapter keeps the rows
                            // gathered so far.
                            datalist=getCommentData(data);


                            adapter.loadMoreItem(datalist);
                            adapter.notifyDataSetChanged();
                            // page moves forward only after a successful append, so a failed
                            // request asks for the same page on the next load-more.
                            page++;
                        } else {
                            // A non-zero error code is treated as the end of the data.
                            listview.getFrooterLayout().hide();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Turns a JSON array of posts into PostInfo objects. getString throws for any missing key and
     * the catch sits outside the loop, so one malformed entry ends parsing and only the entries
     * before it are returned. Fields that come back empty keep the PostInfo default.
     */
    private List<PostInfo> getCommentData(String data){
        List<PostInfo> postInfos=new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = (JSONObject) array.get(i);
                PostInfo info = new PostInfo();
                if(OtherUtils.isNotEmpty(jo.getString("id"))){
                    info.setId(jo.getString("id"));
                }
                if(OtherUtils.isNotEmpty(jo.getString("hub_id"))){
                    info.setHub_id(jo.getString("hub_id"));
                }
                if(OtherUtils.isNotEmpty(jo.getString("support"))){
                    info.setSupport(jo.getString("support"));
                }
                if(OtherUtils.isNotEmpty(jo.getString("content"))){
                    info.setContent(jo.getString("content"));
                }
                if(OtherUtils.isNotEmpty(jo.getString("creat_at"))){
                    info.setCreat_at(jo.getString("creat_at"));
                }
                if(OtherUtils.isNotEmpty(jo.getString("user_id"))){
                    info.setUser_id(jo.getString("user_id"));
                }
                if(OtherUtils.isNotEmpty(jo.getString("user_avatar"))){
                    info.setUser_avatar(jo.getString("user_avatar"));
                }
                if(OtherUtils.isNotEmpty(jo.getString("user_nickname"))){
                    info.setUser_nickname(jo.getString("user_nickname"));
                }
                if(OtherUtils.isNotEmpty(jo.getString("user_honor"))){
                    info.setUser_honor(jo.getString("user_honor"));
                }
                //图片的值(是一个String类型的转List<string>，处理)
                if (!OtherUtils.isEmpty(jo.getString("pic"))) {
                    String imgs = jo.getString("pic");
                    String[] tempstr = imgs.split(",");

                        // split drops trailing empty strings, so a pic made only of commas gives
                        // length 0; then nothing is set unless hub_id is "5", which stores the
                        // whole string as the video URL.
                        if (tempstr.length > 0&&!"5".equals(jo.getString("hub_id"))) {
                            List<String> paths = Arrays.asList(tempstr);
                            List<String> newpath = new ArrayList<String>();
                            for (int j = 0; j < paths.size(); j++) {
                                StringBuilder sb = new StringBuilder();
                                String temp = paths.get(j);
                                // Each thumbnail URL is the original with its extension swapped.
                                // For example "a/b.png" becomes "a/b200x200.jpg". A path with no
                                // "." is kept whole before the suffix.
                                int dot = temp.lastIndexOf(".");
                                String houzui = dot >= 0 ? temp.substring(dot) : "";
                                String content = dot >= 0 ? temp.substring(0, dot) : temp;
                                sb.append(content);
                                sb.append("200x200");
                                sb.append(".jpg");
                                newpath.add(sb.toString());
                            }

                            // Arrays.asList gives a fixed-size list backed by the split array.
                            info.setImageUrls(paths);
                            ArrayList<Image> imgslist=new ArrayList<Image>();
                            for (int j=0;j<newpath.size();j++){
                                imgslist.add(new Image(newpath.get(j)));
                            }
                            info.setImages(imgslist);
                        }else if ("5".equals(jo.getString("hub_id"))){
                            info.setVedioUrl(imgs);
                        }

                }
                //星级
                if(OtherUtils.isNotEmpty(jo.getString("score"))){
                    info.setScore(jo.getString("score"));
                }
                //评论数
                if(OtherUtils.isNotEmpty(jo.getString("replyCount"))){
                    info.setReplyCount(jo.getString("replyCount"));
                }
                //app应用地址
                info.setMurl(jo.getString("murl"));
                //设备号
                info.setEquipment(jo.getString("equipment"));
                //评论内容
                info.setComments(getComment(jo.getString("comment")));
                postInfos.add(info);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return postInfos;
    }

    /**
     * Parses one post's reply array. The replying user comes from user_id/user_name and the
     * replied-to user from com_user_id/com_user_name; each user object is attached only when its
     * name is non-empty. Empty data gives an empty list, and a missing key ends parsing with the
     * earlier replies kept.
     */
    private List<CommentBean> getComment(String data) {
        List<CommentBean> commentBeans=new ArrayList<>();
        try {
            if(OtherUtils.isNotEmpty(data)){
                JSONArray array = new JSONArray(data);
                for (int i=0;i<array.length();i++){
                    JSONObject jo = (JSONObject) array.get(i);
                    CommentBean bean = new CommentBean();
                    UserInfo entity = new UserInfo();
                    UserInfo entity2 = new UserInfo();
                    if(OtherUtils.isNotEmpty(jo.getString("user_id"))){
                        entity.setUserid(jo.getString("user_id"));
                    }
                    if(OtherUtils.isNotEmpty(jo.getString("user_name"))){
                        entity.setNickname(jo.getString("user_name"));
                        bean.setReplyUser(entity);
                    }
                    if(OtherUtils.isNotEmpty(jo.getString("content"))){
                        bean.setCommentContent(jo.getString("content"));
                    }
                    if(OtherUtils.isNotEmpty(jo.getString("com_user_id"))){
                        entity2.setUserid(jo.getString("com_user_id"));
                    }
                    if(OtherUtils.isNotEmpty(jo.getString("com_user_name"))){
                        entity2.setNickname(jo.getString("com_user_name"));
                        bean.setReplyToUser(entity2);
                    }
                    if(OtherUtils.isNotEmpty(jo.getString("id"))){
                        bean.setCommentId(jo.getString("id"));
                    }
                    if(OtherUtils.isNotEmpty(jo.getString("comment_id"))){
                        bean.setIsHaveCommentId(jo.getString("comment_id"));
                    }

                    commentBeans.add(bean);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return commentBeans;
    }

    /**
     * Fills the header with the average score, rating bar, reviewer count and five percentage
     * rows. A parse failure leaves the score at 0, any percentage not yet parsed at 0, and
     * commentPeopleNum at its previous value if it was not reached.
     */
    private void setHeadViewData(JSONObject json) {
        TextView scoreTotalNumTV = (TextView) ViewUtils.find(headView, R.id.comment_head_view_score_id);
        RatingBar scoreTotalNumRatingBar = (RatingBar) ViewUtils.find(headView, R.id.comment_head_view_ratingbar_id);
        commentPeopleNumTV = (TextView) ViewUtils.find(headView, R.id.comment_head_view_total_people_num_id);
        float scoreTotalNum = 0;
        int[] commentProgress = new int[5];

        if (json != null) {
            try {
                scoreTotalNum = Float.valueOf(json.getString("scoreTotalNum").toString());
                // Rounds to one decimal using float division: 4.26 becomes 42.6, rounds to 43,
                // then 4.3.
                scoreTotalNum = (float) Math.round(scoreTotalNum * 10) / 10;

                commentPeopleNum = json.getInt("commentPeopleNum");
                // Expects five "|"-separated integers such as "60|20|10|5|5"; with fewer parts the
                // indexing throws inside the try, so earlier rows keep their values and the rest
                // stay 0.
                String[] tmpArray = json.getString("commentProgress").split("\\|");
                for (int i = 0; i < 5; i++) {
                    commentProgress[i] = Integer.parseInt(tmpArray[i]);
                }

            } catch (Exception e) {

            }
        }

        ViewUtils.setTextData(scoreTotalNumTV, scoreTotalNum);
        scoreTotalNumRatingBar.setRating(scoreTotalNum);
        ViewUtils.setTextData(commentPeopleNumTV, R.string.comment_head_comment_people_number, commentPeopleNum);

        int[] ids = {
                R.id.comment_head_view_progress_layout_one,
                R.id.comment_head_view_progress_layout_two,
                R.id.comment_head_view_progress_layout_three,
                R.id.comment_head_view_progress_layout_four,
                R.id.comment_head_view_progress_layout_five,
        };
        // ids and commentProgress both hold five entries, so every row is filled; row i shows
        // commentProgress[i] as both bar progress and percentage text. The local progressBar hides
        // the field of the same name.
        for (int i = 0, len = ids.length; i < len; i++) {
            if (i < commentProgress.length) {
                View tmpView = (View) ViewUtils.find(headView, ids[i]);
                ProgressBar progressBar = (ProgressBar) ViewUtils.find(tmpView, R.id.comment_head_view_progress_id);
                progressBar.setProgress(commentProgress[i]);
                TextView percentageTV = (TextView) ViewUtils.find(tmpView, R.id.comment_head_view_percentage_id);
                ViewUtils.setTextData(percentageTV, R.string.comment_head_percentage_text, commentProgress[i]);
            }
        }
    }


    @Override
    public void onRefresh() {
        // Only stops the indicator, because refreshing is disabled in initView.
        listview.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        loadDatabyCategory();
    }

    @Override
    public void sendData(EditText editText, String content) {

        // mBaseUtil, stored by the last updateEditTextBodyVisible call, tells CommentImpl which
        // post or reply is being answered; it is read here before the call below clears it to
        // null.
        if (commentImpl != null) {
            commentImpl.addComment(adapter.getList(),content, mBaseUtil);
        }
        updateEditTextBodyVisible(View.GONE, null);
    }

    /**
     * Called back after a reply is posted. circlePosition is an index into the adapter list, which
     * has no header rows, so it must be within that list. Each reply adds one to the post's
     * reply count (it raised the likes, "support", before). That count must hold an integer string,
     * or Integer.valueOf throws.
     */
    @Override
    public void addComment(int circlePosition, CommentBean addItem) {
        if (addItem != null) {
            adapter.getList().get(circlePosition).getComments().add(addItem);
            int num = Integer.valueOf(adapter.getList().get(circlePosition).getReplyCount());
            adapter.getList().get(circlePosition).setReplyCount(String.valueOf(num + 1));
            adapter.notifyDataSetChanged();
        }
        // The input is cleared and the default hint restored even when addItem is null.
        emojiLayout.getSendContentEt().setText("");
        emojiLayout.getSendContentEt().setHint(getResources().getString(R.string.write_discuss));
    }

    @Override
    public void deleteComment(int circlePosition, String commentId) {

    }

    @Override
    public void deletePosts(String postsId) {
        // Removes only the first post whose id equals postsId; postsId must be non-null because
        // equals is called on it, and no match leaves the list unchanged.
        List<PostInfo> list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            if (postsId.equals(list.get(i).getId())) {
                list.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, BaseUtil baseUtil) {
        // Stores baseUtil for the next sendData and measures before toggling. Showing needs a
        // non-null baseUtil because replyUser is read; a non-empty replyUser sets the hint to
        // "回复：" plus that nickname.
        this.mBaseUtil=baseUtil;
        emojiLayout.setVisibility(visibility);

        measureCircleItemHighAndCommentItemOffset(baseUtil);

        if (visibility == View.VISIBLE) {
            emojiLayout.getSendContentEt().requestFocus();
            if (OtherUtils.isNotEmpty(baseUtil.replyUser)) {
                emojiLayout.getSendContentEt().setHint("回复：" + baseUtil.replyUser.getNickname());

            } else {
                emojiLayout.getSendContentEt().setHint(getResources().getString(R.string.write_discuss));
            }
            BaseUtil.showSoftKeyboard(emojiLayout.getSendContentEt());
        } else if (View.GONE == visibility) {
            BaseUtil.hideSoftKeyboard(emojiLayout.getSendContentEt());
        }
    }

    /**
     * Records the height of the row for zonePosition and, for a reply, how far the chosen reply's
     * bottom sits above the row's bottom. A null config returns at once, which is how closing the
     * panel skips measuring.
     */
    private void measureCircleItemHighAndCommentItemOffset(BaseUtil commentConfig) {
        if (commentConfig == null)
            return;

        int headViewCount = listview.getHeaderViewsCount();
        int firstPosition = listview.getFirstVisiblePosition();
        // getChildAt counts only on-screen rows while zonePosition counts adapter rows, so headers
        // are added and hidden rows subtracted; one header, first visible 3 and zonePosition 5
        // give child 3.
        View selectCircleItem = listview.getChildAt(commentConfig.zonePosition + headViewCount - firstPosition);
        if (selectCircleItem != null) {
            mSelectCircleItemH = selectCircleItem.getHeight();
            // When the first post is chosen while header rows are still on screen, their heights
            // are added so the measure covers header and post together.
            if (headViewCount > 0 && firstPosition < headViewCount && commentConfig.zonePosition == 0) {
                //伪处理HeaderView+ListView Item的联动
                for (int i = firstPosition; i < headViewCount; i++) {
                    mSelectCircleItemH += listview.getChildAt(i).getHeight();
                }
            }
        }
        if (commentConfig.commentType == BaseUtil.Type.REPLY) {
            CommentListLayout commentLv = (CommentListLayout) selectCircleItem.findViewById(R.id.posts_item_commentListview);
            if (commentLv != null) {
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选中评论的bottom在选中CircleItem的bottom的距离
                    mSelectCommentItemOffset = 0;
                    View parentView = selectCommentItem;
                    // Walks up from the reply view, adding at each level the parent's height below
                    // the child's bottom plus 48, until the row view or the top of the tree is
                    // reached.
                    do {
                        int subItemBottom = parentView.getBottom();
                        parentView = (View) parentView.getParent();
                        if (parentView != null) {
                            mSelectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                            //由于有header在内部需要加上这段距离
                            mSelectCommentItemOffset += 48;
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in initView, using the same activity.
        getActivity().unregisterReceiver(receivers);
        super.onDestroy();
    }
}
