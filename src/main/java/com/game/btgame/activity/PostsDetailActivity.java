/*
 * Shows one post with its paged reply list, and lets the user like, share, reply with text and
 * images, report, collect or delete the post. onCreate reads the login values and intent extras,
 * and initView attaches the post header to the RefreshListview; getPostDetail(1) then parses the
 * post into postInfo and the replies into ReplyInfo rows, builds the adapter and calls initData to
 * fill the header. onLoadMore asks for the next pages, which are appended through loadMoreItem. A
 * comment upload runs on a pool thread and reports back through the handler's what codes, so list
 * and counter changes happen on the main thread. Picked images live in the static
 * BaseUtil.tempSelectBitmap, which the album screen, MygridAdapter and the upload all share, while
 * FLAG chooses between a top-level comment (0) and a reply through CommentImpl (1).
 */
package com.game.btgame.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.adapter.PostsCommetAdapter;
import com.game.btgame.app.VqsApp;
import com.game.btgame.constant.Constant;
import com.game.btgame.emoji.EmojiParser;
import com.game.btgame.emoji.ParseEmojiMsgUtil;
import com.game.btgame.emoji.PostdetailEmojiLayout;
import com.game.btgame.entity.CommentBean;
import com.game.btgame.entity.Image;
import com.game.btgame.entity.PostInfo;
import com.game.btgame.entity.ReplyInfo;
import com.game.btgame.entity.UserInfo;
import com.game.btgame.imgscann.AlbumActivity;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.CommentImpl;
import com.game.btgame.util.CompressUtil;
import com.game.btgame.util.DeviceUtils;
import com.game.btgame.util.DialogUtils;
import com.game.btgame.util.FileUtils;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.IComment;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.util.UploadUtil;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.CommentListLayout;
import com.game.btgame.view.GlideCircleCorner;
import com.game.btgame.view.GlideCircleTransfrom;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.PostGridlayout;
import com.game.btgame.view.refresh.RefreshListview;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback;

/**
 * 圈子详情
 */
public class PostsDetailActivity extends BaseActivity implements View.OnClickListener, IComment, LoadDataErrorLayout.IReLoadBtnListener, RefreshListview.IListViewListener, PostdetailEmojiLayout.EmojiListener {
    private ImageView iconIv, editorIv, videoIv, moreIv, appIcon, deleteIv;
    private TextView praiseTv, beanTv, nameTv, sendTimeTv, clientTv, postContentTv, appNameTv, appDescribleTv, disscussTv, fromWhere;
    private TextView shareToQQTv, shareToQQ_zoneTv, shareToWeixinTv, shareToWeixin_zone, cancelShareTv;
    private LinearLayout contentLayout, applayout;
    private RelativeLayout backLayout;
    private RatingBar scoreRt;
    private ImageView viedioBg, shareIv, titleIv;
    private TextView titlebackTv;
    private PostGridlayout gridlayout;
    private RefreshListview listView;
    private PostdetailEmojiLayout emojiLayout;
    private CommentImpl youxiImpl;
    private BaseUtil baseUtil;
    private Button sendBtn;
    /**
     * postId comes from the "postid" extra or from a push message, and crc from the stored "crc"
     * value; both go into the detail request. imageurl is chosen anew on each share and from is
     * the "from" extra that picks the title.
     */
    private String postId, crc, imageurl, from;
    private PostInfo postInfo;
    private PostsCommetAdapter commentAdapter;
    /**
     * Holds the rows of the most recently parsed page only. The error paths check it to decide
     * whether the load-more footer must be hidden.
     */
    private List<ReplyInfo> datalist;
    private LoadDataErrorLayout dataErrorLayout;
    private boolean isLoaded;
    /**
     * Starts at 1, and onLoadMore increments it before requesting, so the first load-more asks for
     * page 2.
     */
    private int pageNum = 1;
    /**
     * Time of the last accepted send, in milliseconds. sendData ignores taps that come within 2500
     * ms of it.
     */
    private long time = 0;
    /**
     * Counter that loading compares with the picked-image count. It is raised by one per call
     * until the two are equal.
     */
    private int MAX = 0;
    private MygridAdapter mygridAdapter;
    private ScrollView mScrollView;
    private LinearLayout mainLayout;

    /**
     * Absolute paths of the files sent by the last upload, also filled by getPaths. On success a
     * copy goes into the new row and this list is emptied.
     */
    private ArrayList<String> imagepaths = new ArrayList<>();
    /**
     * True while the photo panel is hidden, so the next tap on the plus button shows it and builds
     * the grid.
     */
    private boolean showPhotoView = true;
    /**
     * 0 sends a top-level comment through sendCommentData; 1 sends a reply through CommentImpl.
     * Item taps, header taps and updateEditTextBodyVisible switch it.
     */
    private int FLAG = 0;
    /**
     * Platform constants handed to share() by the four buttons in the share dialog.
     */
    SHARE_MEDIA mQQ = SHARE_MEDIA.QQ;
    SHARE_MEDIA mQQ_ZONE = SHARE_MEDIA.QZONE;
    SHARE_MEDIA mWEIXIN = SHARE_MEDIA.WEIXIN;
    SHARE_MEDIA mWEIXIN_ZONE = SHARE_MEDIA.WEIXIN_CIRCLE;
    private Dialog deleteDialog;
    /**
     * Height of the selected reply row and offset of the selected nested comment inside it, both
     * filled by measureCircleItemHighAndCommentItemOffset.
     */
    private int mSelectCircleItemH, mSelectCommentItemOffset;
    /**
     * True until the share dialog has been built once. After that the same mDialog is shown again
     * instead of being built again.
     */
    private boolean isClick = true;
    private Dialog mDialog;
    private View shareView, emptyView;
    /**
     * userId is the stored "uid". It is compared with post and reply authors to choose profile
     * screens, reply mode and the delete entry.
     */
    private String content, userId;
    private ReplyInfo replyUser;
    private List<String> commentImgs;
    private String replyId;
    private List<Image> replyImages;
    /**
     * From the "master" extra. It goes to the comment adapter, and the delete entry in the more
     * popup appears only when it equals userId.
     */
    private String master;
    /**
     * The "more" popup. The report and collect callbacks dismiss it if it is still showing when
     * the server answers.
     */
    PopupWindow popupWindow;
    TextView saveTv;
    File file;

    /**
     * Built with the no-argument constructor, so it runs on the thread that creates the activity,
     * the main thread. Worker threads post what codes here: 0 delete failed, 1 adds a basic row, 2
     * reply failed, 3 reply succeeded with the new id in obj, 4 redraws the image grid, 5 lowers
     * the reply count, and 6 and 7 show the messages for upload server codes 3 and 4.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.showToast(PostsDetailActivity.this, "删除失败，请稍再试");
                    break;
                case 1:
                    try {
                        // Builds the row from the stored name "un" and avatar "ua", the current
                        // date, the device brand and model, and the text still in the input box.
                        // Index 0 puts it at the top of the list.
                        commentAdapter.getList().add(0, new ReplyInfo("", userId, SharedPreferencesUtils.getStringDate("un"), SharedPreferencesUtils.getStringDate("ua"), BaseUtil.getDate(), DeviceUtils.getBrand() + " " + DeviceUtils.getDeviceModel(),
                                emojiLayout.getSendContentEt().getText().toString().trim(), "0", "", ""));
                        commentAdapter.notifyDataSetChanged();
                        emojiLayout.getSendContentEt().getText().clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    Toast.makeText(PostsDetailActivity.this, "回复失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    try {
                        // Removes the empty-state header that page 1 adds when there were no
                        // replies, since the list now has a row.
                        listView.removeHeaderView(emptyView);
                        ToastUtil.showToast(PostsDetailActivity.this, "回复成功");
                        // The count is kept as a string: it is parsed, raised by one and written
                        // to both the view and postInfo, so "4" becomes "5". A non-numeric count
                        // throws, and the catch skips adding the row.
                        disscussTv.setText(String.valueOf(Integer.valueOf(postInfo.getReplyCount()) + 1));
                        postInfo.setReplyCount(String.valueOf(Integer.valueOf(postInfo.getReplyCount()) + 1));
                        // msg.obj is the comment id the server returned. The text is read from the
                        // input box before it is cleared below. The row gets a copy of imagepaths,
                        // so clearing that list afterwards leaves the row's paths in place.
                        commentAdapter.getList().add(0, new ReplyInfo(msg.obj.toString(), userId, SharedPreferencesUtils.getStringDate("un"), "", SharedPreferencesUtils.getStringDate("ua"), BaseUtil.getDate(), DeviceUtils.getBrand() + " " + DeviceUtils.getDeviceModel(),
                                emojiLayout.getSendContentEt().getText().toString().trim(), "0", "", "", getReplyImgs(), new ArrayList<String>(imagepaths), "0"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    commentAdapter.notifyDataSetChanged();
                    emojiLayout.getSendContentEt().getText().clear();
                    listView.setSelection(0);
                    // Emptying the shared picked-image list and imagepaths means the next comment
                    // starts with no images.
                    BaseUtil.tempSelectBitmap.clear();
                    imagepaths.clear();
                    emojiLayout.getEmojiPhotolayout().setVisibility(View.GONE);
                    break;
                case 4:
                    mygridAdapter.notifyDataSetChanged();
                    break;
                case 5:
                    // The count does not go below "0". When lowering it reaches zero, the
                    // empty-state header is added back; for example "1" becomes "0" and the header
                    // returns.
                    if (Integer.valueOf(postInfo.getReplyCount()) == 0) {
                        disscussTv.setText("0");
                        postInfo.setReplyCount("0");
                    } else {
                        disscussTv.setText(String.valueOf(Integer.valueOf(postInfo.getReplyCount()) - 1));
                        postInfo.setReplyCount(String.valueOf(Integer.valueOf(postInfo.getReplyCount()) - 1));
                        if (Integer.valueOf(postInfo.getReplyCount()) == 0) {
                            listView.addHeaderView(emptyView, null, false);
                        }

                    }
                    break;
                case 6:
                    ToastUtil.showToast(PostsDetailActivity.this, getResources().getString(R.string.lock_user_msg));
                    break;
                case 7:
                    ToastUtil.showToast(PostsDetailActivity.this, getResources().getString(R.string.activity_msg));
                    break;
            }


        }
    };

    /**
     * The picker grid has one cell after the picked images. A position equal to the picked count
     * is that plus cell, which opens AlbumActivity with request code 0; any lower position opens
     * the image browser at that index. With two images, positions 0 and 1 browse and position 2
     * opens the album.
     */
    private AdapterView.OnItemClickListener emojiitemcl = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (position == BaseUtil.tempSelectBitmap.size()) {
                startActivityForResult(new Intent(PostsDetailActivity.this,
                        AlbumActivity.class), 0);
            } else {
                BaseUtil.imageBrowser(PostsDetailActivity.this, position, getPaths());
                imagepaths.clear();
            }
        }
    };
    /**
     * Tapping a reply written by someone else switches the input to reply mode: hint set to the
     * author's name, FLAG 1, plus button and photo panel hidden. Taps on one's own replies do
     * nothing.
     */
    private AdapterView.OnItemClickListener itemcl = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            ReplyInfo replyUser = (ReplyInfo) parent.getItemAtPosition(position);
            if (!replyUser.getReplyUserid().equals(userId)) {
                emojiLayout.getSendContentEt().setHint("回复:" + replyUser.getReplyUserName());
                FLAG = 1;
                emojiLayout.getEmojiPlus().setVisibility(View.GONE);
                emojiLayout.getEmojiPhotolayout().setVisibility(View.GONE);
                if (youxiImpl != null) {
                    BaseUtil baseUtil = new BaseUtil();
                    // Turns the list position into the row index kept in zonePosition by taking
                    // off two leading positions. measureCircleItemHighAndCommentItemOffset later
                    // adds the header count back to find the row on screen.
                    baseUtil.zonePosition = position - 2;
                    baseUtil.commentType = BaseUtil.Type.PUBLIC;
                    UserInfo entity = new UserInfo();
                    entity.setNickname(replyUser.getReplyUserName());
                    entity.setUserid(replyUser.getReplyUserid());
                    baseUtil.replyUser = entity;
                    // Passes the reply target, the author's nickname and id, to CommentImpl as a
                    // PUBLIC-type config.
                    youxiImpl.showEditText(baseUtil);
                }

            }
        }
    };

    /**
     * Only a successful share reports to the server through shareInfo and closes the share dialog.
     * Errors and cancels leave the dialog open.
     */
    private UMShareListener mUmShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            shareInfo();
            mDialog.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so it can finish a share that returned from
        // another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }

    /**
     * crc and userId are read before initView and the first request, because the requests and the
     * author checks use them. getPostDetail(1) fills the header when its answer arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts_detail_main);
        youxiImpl = new CommentImpl(this);
        crc = SharedPreferencesUtils.getStringDate("crc");
        userId = SharedPreferencesUtils.getStringDate("uid");
        initView();
        getPostDetail(1);
    }

    /**
     * Builds the post header as a separate inflated view, which is later put into the list as its
     * first header. Post fields are looked up in that view; the title bar, input panel and list
     * come from the activity layout.
     */
    @Override
    public void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.posts_detail, null);
        emptyView = LayoutInflater.from(this).inflate(R.layout.list_empty_layout, null);
        emojiLayout = (PostdetailEmojiLayout) findViewById(R.id.postdetail_emojilayout);
        dataErrorLayout = (LoadDataErrorLayout) findViewById(R.id.postdetail_error_layout);
        iconIv = (ImageView) view.findViewById(R.id.gyouxi_item_userIcon);
        nameTv = (TextView) view.findViewById(R.id.gyouxi_item_nameTv);
        editorIv = (ImageView) view.findViewById(R.id.gyouxi_item_editiv);
        sendTimeTv = (TextView) view.findViewById(R.id.gyouxi_item_dateTv);
        clientTv = (TextView) view.findViewById(R.id.gyouxi_item_clientTv);
        postContentTv = (TextView) view.findViewById(R.id.gyouxi_item_contentTv);
        appNameTv = (TextView) view.findViewById(R.id.gyouxi_item_appnameTv);
        appDescribleTv = (TextView) view.findViewById(R.id.gyouxi_item_appdescribleTv);
        praiseTv = (TextView) view.findViewById(R.id.gyouxi_item_praiseTv);
        disscussTv = (TextView) view.findViewById(R.id.gyouxi_item_disscussTv);
        deleteIv = (ImageView) view.findViewById(R.id.gyouxi_item_deleteIv);
        videoIv = (ImageView) view.findViewById(R.id.gyouxi_item_videoIv);
        viedioBg = (ImageView) view.findViewById(R.id.gyouxi_item_vedio_bg);
        appIcon = (ImageView) view.findViewById(R.id.gyouxi_item_appiconIv);
        scoreRt = (RatingBar) view.findViewById(R.id.gyouxi_item_scoreRab);
        gridlayout = (PostGridlayout) view.findViewById(R.id.gmygridlayout);
        listView = (RefreshListview) findViewById(R.id.posts_detail_listview);
        applayout = (LinearLayout) view.findViewById(R.id.gyouxi_item_applayout);
        shareIv = (ImageView) findViewById(R.id.title_layout_share_iv);
        backLayout = (RelativeLayout) findViewById(R.id.title_layout_back);
        titlebackTv = (TextView) findViewById(R.id.title_layout_backtv);
        titleIv = (ImageView) findViewById(R.id.title_layout_send_iv);
        beanTv = (TextView) view.findViewById(R.id.gyouxi_item_beanTV);
        fromWhere = (TextView) view.findViewById(R.id.gyouxi_item_topicnameTv);
        titleIv.setVisibility(View.GONE);
        contentLayout = (LinearLayout) view.findViewById(R.id.gyouxi_item_layout);
        contentLayout.setOnClickListener(this);
        moreIv = (ImageView) view.findViewById(R.id.gyouxi_item_moreIv);
        deleteIv = (ImageView) view.findViewById(R.id.gyouxi_item_deleteIv);
        // postInfo from the extras is used only until page 1 arrives, when getPostData replaces
        // it.
        if (getIntent().getExtras() != null) {
            postInfo = (PostInfo) getIntent().getExtras().get("postinfo");
            postId = getIntent().getExtras().getString("postid");
            master = getIntent().getExtras().getString("master");
            from = getIntent().getExtras().getString("from");
        }
        // When a push message opened the screen, its content is used as the post id and overrides
        // the "postid" extra.
        MiPushMessage message = (MiPushMessage) getIntent().getSerializableExtra(
                "key_message");
        if (OtherUtils.isNotEmpty(message)) {
            postId = message.getContent();
        }
        applayout.setOnClickListener(this);
        iconIv.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        deleteIv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        shareIv.setVisibility(View.VISIBLE);
        praiseTv.setOnClickListener(this);
        videoIv.setOnClickListener(this);
        moreIv.setOnClickListener(this);

        emojiLayout.setSendDataListener(this);
        shareView = (View) ViewUtils.getLayout(this, R.layout.share_dialog);
        shareToQQTv = (TextView) shareView.findViewById(R.id.share_to_qq);
        shareToQQ_zoneTv = (TextView) shareView.findViewById(R.id.share_to_qq_zone);
        shareToWeixinTv = (TextView) shareView.findViewById(R.id.share_to_weixin);
        shareToWeixin_zone = (TextView) shareView.findViewById(R.id.share_to_weixin_zone);
        cancelShareTv = (TextView) shareView.findViewById(R.id.tv_back_share);
        shareToQQTv.setOnClickListener(this);
        shareToQQ_zoneTv.setOnClickListener(this);
        shareToWeixinTv.setOnClickListener(this);
        shareToWeixin_zone.setOnClickListener(this);
        cancelShareTv.setOnClickListener(this);
        // Pull-to-refresh is off (onRefresh is empty). Scrolling to the end loads more on its own
        // through onLoadMore.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setListViewListener(this);
        listView.setOnItemClickListener(itemcl);
        // The post header goes in with null data and selectable true, ahead of the reply rows
        // added by the adapter later.
        listView.addHeaderView(view, null, true);
        // A dialog built from upload_dialogshare is handed to the share SDK as Config.dialog for
        // the SDK to use during sharing.
        View views = LayoutInflater.from(this).inflate(R.layout.upload_dialogshare,
                null);
        Dialog dialog = new Dialog(this, R.style.recommend_isntall_style);
        dialog.setContentView(views);
        Config.dialog = dialog;

    }

    /**
     * Appends every picked image path to imagepaths and returns that same list, so a second call
     * adds the paths again.
     */
    public ArrayList<String> getPaths() {
        for (int i = 0; i < BaseUtil.tempSelectBitmap.size(); i++) {
            imagepaths.add(BaseUtil.tempSelectBitmap.get(i).imagePath);
        }
        return imagepaths;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Raises the page first, so a call while on page 1 asks for page 2 and stays on it even if
        // the request fails.
        pageNum += 1;
        getPostDetail(pageNum);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only ls is used. The grid shows thumbnails set by setImagesData, while a tap opens the
     * browser at that index over the full-size URLs in ls.
     */
    public void handlerImg(List<Image> images, final List<String> ls) {
        gridlayout.setMonItemClickListerner(new PostGridlayout.OnItemClickListerner() {

            @Override
            public void onItemClick(View view, int position) {
                BaseUtil.imageBrowser(PostsDetailActivity.this, position, ls);
            }
        });
    }

    /**
     * Fills the header from postInfo and runs after every page, so the header is applied again
     * each time. The whole body is in one try, so a throw on any field skips the fields after it.
     */
    @Override
    public void initData() {
        try {
            // Hub id "0" sets the first title. Otherwise the "mymsg" from-value chooses the
            // second, and anything else the default.
            if ("0".equals(postInfo.getHub_id())) {
                titlebackTv.setText("详情");
            } else
                if ("mymsg".equals(from)) {
                    titlebackTv.setText("我的消息");
                } else {
                    titlebackTv.setText("游戏圈");
                }

            if (!OtherUtils.isEmpty(postInfo.getUser_avatar())) {
                Glide.with(this).load(postInfo.getUser_avatar()).bitmapTransform(new GlideCircleTransfrom(this)).placeholder(R.drawable.gray_circle)
                        .error(R.drawable.gray_bg).into(iconIv);
            }
            if (!OtherUtils.isEmpty(postInfo.getUser_nickname())) {
                // The author with id "1" gets a red name; onClick also opens no profile for that
                // id.
                if ("1".equals(postInfo.getUser_id())) {
                    nameTv.setTextColor(getResources().getColor(R.color.red));
                } else {
                    nameTv.setTextColor(getResources().getColor(R.color.black_555555));
                }
                nameTv.setText(postInfo.getUser_nickname());
            }

            if (!OtherUtils.isEmpty(postInfo.getUser_honor())) {
                // A honor value that is a URL is loaded directly. Any other value is mapped to an
                // image by BaseUtil.getHonorByStr.
                if (BaseUtil.isHttp(postInfo.getUser_honor())) {
                    Glide.with(this).load(postInfo.getUser_honor()).asBitmap().placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg).into(editorIv);

                } else {
                    Glide.with(this).load(BaseUtil.getHonorByStr(this, postInfo.getUser_honor())).asBitmap().placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg).into(editorIv);
                }
            } else {
                editorIv.setVisibility(View.GONE);
            }
            if (!OtherUtils.isEmpty(postInfo.getCreat_at())) {
                sendTimeTv.setText(BaseUtil.ChangeTime(postInfo.getCreat_at()));
            }
            if (!OtherUtils.isEmpty(postInfo.getEquipment())) {
                clientTv.setText(postInfo.getEquipment());
            }

            if (!OtherUtils.isEmpty(postInfo.getContent())) {
                // Lifts the line and width limits so the detail shows the whole post text.
                postContentTv.setMaxLines(Integer.MAX_VALUE);
                postContentTv.setMaxEms(Integer.MAX_VALUE);
                // Text with emoji codes becomes a SpannableString of emoji images; other text is
                // rendered as HTML.
                if (ParseEmojiMsgUtil.isEmoji(postInfo.getContent())) {
                    String unicode = EmojiParser.getInstance(this).parseEmoji(postInfo.getContent());
                    SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(
                            this, unicode);
                    postContentTv.setText(spannableString);
                } else {
                    postContentTv.setText(Html.fromHtml(postInfo.getContent()));

                }
            } else {
                postContentTv.setVisibility(View.GONE);
            }
            // The game row appears only when a title came back. The icon gets rounded corners
            // through GlideCircleCorner.
            if (!OtherUtils.isEmpty(postInfo.getGame_title())) {
                appNameTv.setText(postInfo.getGame_title());
                appDescribleTv.setText(postInfo.getGame_briefContent());
                Glide.with(this).load(postInfo.getGame_icon()).bitmapTransform(new GlideCircleCorner(this))
                        .placeholder(R.drawable.def_app_item_icon).error(R.drawable.def_app_item_icon).into(appIcon);
            } else {
                applayout.setVisibility(View.GONE);
            }
            // A post already liked shows the selected icon and stops taking taps, so the like
            // count can rise only once from this screen.
            if (postInfo.isClicked()) {
                Drawable left = getResources().getDrawable(R.drawable.praise_secleted);
                left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                praiseTv.setCompoundDrawables(left, null, null, null);
                praiseTv.setClickable(false);
            } else {
                praiseTv.setClickable(true);
                Drawable left = getResources().getDrawable(R.drawable.praise_unsecleted);
                left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                praiseTv.setCompoundDrawables(left, null, null, null);
            }
            // vedioUrl is set only for hub id "5" in getPostData; Glide loads a frame from it as
            // the thumbnail.
            if (!OtherUtils.isEmpty(postInfo.getVedioUrl())) {
                Glide.with(this).load(postInfo.getVedioUrl()).asBitmap().into(videoIv);
            } else {
                videoIv.setVisibility(View.GONE);
                viedioBg.setVisibility(View.GONE);
            }

            if (!OtherUtils.isEmpty(postInfo.getScore())) {
                // Float.valueOf throws on a non-numeric score, and the outer catch then skips the
                // image grid and hub name.
                float rating = Float.valueOf(postInfo.getScore());
                scoreRt.setRating(rating);
            } else {
                scoreRt.setVisibility(View.GONE);
            }
            // getImages holds thumbnail entries and getImageUrls the full-size URLs, both built
            // from the same "pic" field.
            if (!OtherUtils.isEmpty(postInfo.getImages())) {
                gridlayout.setImagesData(postInfo.getImages());
                handlerImg(postInfo.getImages(), postInfo.getImageUrls());
            } else {
                gridlayout.setVisibility(View.GONE);
            }
            // Without a hub name both the name view and beanTv are hidden.
            if (OtherUtils.isNotEmpty(postInfo.getHub_name())) {
                fromWhere.setText(postInfo.getHub_name());
            } else {
                beanTv.setVisibility(View.GONE);
                fromWhere.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyboard and emoji panel close first. Then the 2500 ms gate applies, and time is updated
     * whenever the gate passes, even for empty text: a send at 0 ms blocks a tap at 1000 ms, while
     * a tap at 2600 ms goes through.
     */
    @Override
    public void sendData(EditText editText, String content) {
        BaseUtil.hideSoftKeyboard(emojiLayout.getSendContentEt());
        emojiLayout.hideEmojiPanel();

        if (System.currentTimeMillis() - time > 2500) {
            if (sendComment(content)) {
                switch (FLAG) {
                    case 0:
                        // The text is written back into the input box because the success handler
                        // (what 3) reads the comment text from there when it builds the new row.
                        sendCommentData(content);
                        emojiLayout.getSendContentEt().setText(content);
                        break;
                    case 1:
                        if (youxiImpl != null) {
                            // Uses the reply target kept in baseUtil by updateEditTextBodyVisible.
                            // The GONE call after it clears that target and sets FLAG back to 0.
                            youxiImpl.addPostDetailComment(commentAdapter.getList(),
                                    postInfo.getId(), content, baseUtil);
                        }
                        updateEditTextBodyVisible(View.GONE, null);
                        break;
                }

            }
            time = System.currentTimeMillis();
        }
    }

    /**
     * Each time the panel opens, initImg builds a new grid adapter over the current picks.
     */
    @Override
    public void emojiplusClick() {
        if (showPhotoView) {
            showPhotoView = false;
            emojiLayout.getEmojiPhotolayout().setVisibility(View.VISIBLE);
            initImg();
        } else {
            showPhotoView = true;
            emojiLayout.getEmojiPhotolayout().setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_back:
                // Clears the static picked list before leaving, so other screens do not inherit
                // these picks.
                BaseUtil.tempSelectBitmap.clear();
                BaseUtil.hideSoftKeyboard(emojiLayout.getSendContentEt());
                finish();
                break;

            // A tap on the post itself goes back to a top-level comment: FLAG 0, default hint,
            // plus button shown.
            case R.id.gyouxi_item_layout:
                FLAG = 0;
                emojiLayout.getSendContentEt().setHint(getResources().getString(R.string.write_discuss));
                emojiLayout.getEmojiPlus().setVisibility(View.VISIBLE);
                break;
            // Own avatar opens the own profile. Another author opens OtherPersonalActivity with
            // the "userid" extra, except id "1", which opens nothing.
            case R.id.gyouxi_item_userIcon:
                if (!OtherUtils.isEmpty(postInfo.getUser_id())) {
                    if (postInfo.getUser_id().equals(userId)) {
                        IntentUtils.goTo(this, PersonalActivity.class);
                    }else if (!"1".equals(postInfo.getUser_id())){
                        Intent intent = new Intent(this, OtherPersonalActivity.class);
                        intent.putExtra("userid",postInfo.getUser_id());
                        startActivity(intent);
                    }
                }
                break;

            case R.id.gyouxi_item_deleteIv:
                if (OtherUtils.isNotEmpty(postInfo)) {
                    // The two-argument dialog deletes through deletePostsInfo and closes the
                    // screen only after the server confirms.
                    deleteDialog = delePostsDialog(this, postInfo.getId());
                }

                break;
            case R.id.gyouxi_item_moreIv:
                if (OtherUtils.isNotEmpty(postInfo)) {
                    // Asks the server for the collection state first; the popup appears only when
                    // that request succeeds.
                    judgeIsColleciton(postInfo.getHub_id(),postInfo.getId());
                }
                break;
            case R.id.gyouxi_item_videoIv:
                // The text before the last slash is compared with a fixed host string to pick
                // WebViewActivity. Otherwise the extension after the last dot chooses: "mp4", as
                // in "a/clip.mp4", opens ShowMovileActivity, and anything else opens
                // MyWebViewActivity.
                if (!OtherUtils.isEmpty(postInfo.getContent_url())) {
                    String url =postInfo.getContent_url();
                    String temp = url.substring(0,url.lastIndexOf("/"));
                    if ("http://yunpan.cn".equals(temp)){
                        Bundle b = new Bundle();
                        b.putString("url",url);
                        IntentUtils.goTo(this,WebViewActivity.class,b);
                    }else {
                        String mp4 = url.substring(url.lastIndexOf(".")+1);
                        if ("mp4".equals(mp4)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", postInfo.getContent_url());
                            IntentUtils.goTo(PostsDetailActivity.this, ShowMovileActivity.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", postInfo.getContent_url());
                            IntentUtils.goTo(this, MyWebViewActivity.class, bundle);
                        }
                    }

                }
                break;
            case R.id.gmygridlayout:
                BaseUtil.imageBrowser(this, 0, postInfo.getImageUrls());
                break;
            case R.id.gyouxi_item_applayout:
                Bundle bundle = new Bundle();
                bundle.putString("appId", postInfo.getGameid());
                IntentUtils.goTo(PostsDetailActivity.this, AppContentPagerActivity.class, bundle);
                break;

            case R.id.gyouxi_item_praiseTv:
                // The like is shown at once, before the server answers; praise() only logs a
                // failure. An empty count counts as "0", so "7" is shown and stored as "8".
                if (!postInfo.isClicked()) {
                    Drawable left = getResources().getDrawable(R.drawable.praise_secleted);
                    left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                    praiseTv.setCompoundDrawables(left, null, null, null);
                    if (OtherUtils.isEmpty(postInfo.getSupport())) {
                        postInfo.setSupport("0");
                    }
                    praiseTv.setText(String.valueOf(Integer.valueOf(postInfo.getSupport()) + 1));
                    praise();
                    postInfo.setSupport(String.valueOf(Integer.valueOf(postInfo.getSupport()) + 1));
                    postInfo.setClicked(true);
                    praiseTv.setClickable(false);
                }

                break;
            case R.id.share_to_qq:
                share(mQQ);
                break;
            case R.id.share_to_weixin:
                share(mWEIXIN);
                break;
            case R.id.share_to_qq_zone:
                share(mQQ_ZONE);
                break;
            case R.id.share_to_weixin_zone:
                share(mWEIXIN_ZONE);
                break;
            case R.id.tv_back_share:
                mDialog.dismiss();
                break;
            case R.id.title_layout_share_iv:
                // The first tap builds the bottom dialog through DialogUtils.show. Later taps
                // reuse mDialog, dismissing it first if it is showing and then showing it.
                if (isClick) {
                    mDialog = DialogUtils.show(this, shareView, 0, Gravity.BOTTOM,
                            false);
                    isClick = false;
                } else {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.show();
                }

                break;
        }
    }

    /**
     * Sends the hub, post and user ids. With error 0 it reads concernHub and concernCard and opens
     * the popup; other codes and network failures show nothing.
     */
    public void judgeIsColleciton( final String zoneid, final String postsid){
         Map<String ,Object> map = new HashMap<>();
        map.put("hub_id",zoneid);
        map.put("card_id",postsid);
        map.put("userid",userId);
        HttpUtil.Get(Constant.COLLECTION_FOCUS_URL, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject jo = JSON.parseObject(response);
                int code = jo.getIntValue("error");
                if (code ==0){
                    int hub = jo.getIntValue("concernHub");
                    int post= jo.getIntValue("concernCard");
                    createPw(PostsDetailActivity.this,hub,post,zoneid);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
    /**
     * Dims the window to alpha 0.5 while the popup shows; the dismiss listener sets it back to
     * 1.0. issave 0 gives the collect label, and any other value the uncollect label.
     */
    public void createPw(final Context context,  int isfocushub, final int issave, final String hubid){
        final View view = LayoutInflater.from(context).inflate(R.layout.post_detail_item_more_pw_layout,null);
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = 0.5f;
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ((Activity)context).getWindow().setAttributes(lp);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        TextView reportTv = (TextView) view.findViewById(R.id.youxi_item_pw_jubaoTv);
        TextView delteTv = (TextView) view.findViewById(R.id.youxi_item_pw_delteTv);
        saveTv =   (TextView) view.findViewById(R.id.youxi_item_pw_saveTv);
        // The delete entry is shown only when the current user equals the "master" extra.
        if (userId.equals(master)) {
            delteTv.setVisibility(View.VISIBLE);
        } else {
            delteTv.setVisibility(View.GONE);
        }

        if(issave==0) {
            saveTv.setText("收藏话题");
        }else{
            saveTv.setText("取消收藏话题");
        }

        reportTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reportPosts(postInfo.getId());

            }
        });

        saveTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                collectionPost(userId, postInfo.getId());
            }
        });
        delteTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The popup closes before the one-argument confirm dialog opens.
                deleteDialog = delePostsDialog(context);

            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
                lp.alpha = 1.0f;
                ((Activity)context).getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Not cancelable, so only its two buttons close it. Confirm asks CommentImpl to delete
     * postInfo's id and finishes the screen at once, without waiting for a result.
     */
    private Dialog delePostsDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.delete_zone_posts, null);
        TextView cancle = (TextView) view.findViewById(R.id.delete_posts_cancelTv);
        TextView sure = (TextView) view.findViewById(R.id.delete_posts_sureTv);
        final Dialog dialog = new Dialog(context, R.style.recommend_isntall_style);
        dialog.setCancelable(false);
        dialog.show();
        dialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (youxiImpl != null) {
                    youxiImpl.deletePosts(postInfo.getId());

                }
                PostsDetailActivity.this.finish();
            }
        });
        return dialog;
    }


    /**
     * Picks the share image: exactly one image uses it, several use the author avatar, and none
     * use the video URL if there is one, else the avatar. The post content serves as both title
     * and text, and murl as the link.
     */
    private void share(SHARE_MEDIA s) {
        try {
            if (!OtherUtils.isEmpty(postInfo.getImageUrls())) {
                if (postInfo.getImageUrls().size() == 1) {
                    imageurl = postInfo.getImageUrls().get(0);
                } else {
                    imageurl = postInfo.getUser_avatar();
                }
            } else {
                if (!OtherUtils.isEmpty(postInfo.getVedioUrl())) {
                    imageurl = postInfo.getVedioUrl();
                } else {
                    imageurl = postInfo.getUser_avatar();
                }
            }

            ShareAction action = new ShareAction(this);
            action.setPlatform(s);
            action.withTitle(postInfo.getContent());
            action.withText(postInfo.getContent());
            action.withTargetUrl(postInfo.getMurl());
            action.withMedia(new UMImage(this, imageurl));
            action.setCallback(mUmShareListener);
            action.share();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Only the exact empty string is refused, with a toast; text made of spaces passes this check.
     */
    private boolean sendComment(String content) {
        boolean flag = false;
        if (!"".equals(content)) {
            flag = true;
        } else {
            Toast.makeText(this, "输入不能为空且不包含特殊字符", Toast.LENGTH_SHORT).show();
        }

        return flag;
    }

    /**
     * Sends id, crc and page. The answer holds "data", the post object, and "reply", an array
     * string of replies.
     */
    private void getPostDetail(final int page) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", postId);
        map.put("crc", crc);
        map.put("page", page);
        HttpUtil.Get(Constant.POSTS_DETAIL_URL, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    if (jsonObject.getInt("error") == 0) {
                        dataErrorLayout.hideLoadLayout();
                        String data = jsonObject.getString("data");
                        String reply = jsonObject.getString("reply");
                        // Only page 1 parses the post, so later pages leave postInfo and any like
                        // made here unchanged.
                        if (page == 1) {
                            getPostData(data);
                        }
                        datalist = getreplydata(reply);
                        // An empty first page adds the "no replies" header. A later page that
                        // comes back empty only means there is nothing more to load.
                        if (page == 1 && !OtherUtils.isListNotEmpty(datalist)) {
                            listView.addHeaderView(emptyView, null,
                                    false);
                        }


                        if (page == 1) {
                            // The adapter is built once, on page 1, with the post id and master;
                            // later pages are appended to it.
                            commentAdapter = new PostsCommetAdapter(PostsDetailActivity.this, postInfo.getId(), master);
                            commentAdapter.setList(datalist);
                            commentAdapter.setListView(listView);
                            commentAdapter.setCommentImpl(youxiImpl);
                            listView.setAdapter(commentAdapter);
                        } else {
                            commentAdapter.loadMoreItem(datalist);
                        }
                        // A page below 10 rows is taken to mean there is nothing more to load,
                        // and the load-more footer is hidden.
                        if (!OtherUtils.isListNotEmpty(datalist) || datalist.size() < 10) {
                            listView.getFrooterLayout().hide();
                        } else {
                            listView.getFrooterLayout().show();
                        }
                        // initData runs after page 1 has filled postInfo. The counters are filled
                        // afterwards, with "0" when the server sent no value.
                        initData();
                        if (!OtherUtils.isEmpty(postInfo.getSupport())) {
                            praiseTv.setText(postInfo.getSupport());
                        } else {
                            praiseTv.setText("0");
                        }
                        if (!OtherUtils.isEmpty(postInfo.getReplyCount())) {
                            disscussTv.setText(postInfo.getReplyCount());
                        } else {
                            disscussTv.setText("0");
                        }
                    } else {
                        // With a non-zero error, the footer is hidden only when the last parsed
                        // page had rows; the error layout is shown with code 2.
                        if (OtherUtils.isListNotEmpty(datalist)) {
                            listView.getFrooterLayout().hide();
                        }
                        dataErrorLayout.showNetErrorLayout(2);
                    }
                } catch (JSONException e) {
                    // A malformed answer is only logged: neither the error layout nor the list
                    // changes.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (OtherUtils.isListNotEmpty(datalist)) {
                    listView.getFrooterLayout().hide();
                }
                dataErrorLayout.showNetErrorLayout(2);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Turns each object in the array into a ReplyInfo. getString throws when a key is missing; the
     * catch sits outside the loop, so parsing stops and the rows built so far are returned.
     */
    private List<ReplyInfo> getreplydata(String data) {
        JSONArray replyarray = null;
        List<ReplyInfo> list = new ArrayList<ReplyInfo>();
        try {
            if (OtherUtils.isNotEmpty(data)) {
                replyarray = new JSONArray(data);
                for (int i = 0; i < replyarray.length(); i++) {
                    org.json.JSONObject joo = (org.json.JSONObject) replyarray.get(i);
                    ReplyInfo replyUser = new ReplyInfo();
                    // Empty values are skipped so the ReplyInfo keeps its own default for that
                    // field.
                    if (!"".equals(joo.getString("id"))) {
                        replyUser.setReplyid(joo.getString("id"));
                    }
                    if (!"".equals(joo.getString("content"))) {
                        replyUser.setReplyContent(joo.getString("content"));
                    }
                    if (!"".equals(joo.getString("creat_at"))) {
                        replyUser.setReplyTime(joo.getString("creat_at"));
                    }
                    if (!"".equals(joo.getString("nickname"))) {
                        replyUser.setReplyUserName(joo.getString("nickname"));
                    }
                    if (!"".equals(joo.getString("user_id"))) {
                        replyUser.setReplyUserid(joo.getString("user_id"));
                    }
                    if (!"".equals(joo.getString("avatar"))) {
                        replyUser.setReplyUserIcon(joo.getString("avatar"));
                    }
                    if (!"".equals(joo.getString("support"))) {
                        replyUser.setReplyPraisenum(joo.getString("support"));
                    }
                    if (!"".equals(joo.getString("equipment"))) {
                        replyUser.setReplyClient(joo.getString("equipment"));
                    }
                    if (!"".equals(joo.getString("floor"))) {
                        replyUser.setFloor(joo.getString("floor"));
                    }
                    if (!"".equals(joo.getString("card_id"))) {
                        replyUser.setPostsId(joo.getString("card_id"));
                    }
                    // pic_url is a comma-separated list. The full URLs go to setImageurls and
                    // thumbnail Image entries to setImages, in the same order.
                    if (OtherUtils.isNotEmpty(joo.getString("pic_url"))) {
                        String[] tempstr = joo.getString("pic_url").split(",");
                        if (tempstr.length > 0) {
                            // The commentImgs field is overwritten per reply, so after the loop it
                            // holds the list of the last reply with images.
                            commentImgs = Arrays.asList(tempstr);
                            List<String> newpath = new ArrayList<String>();
                            for (int j = 0; j < commentImgs.size(); j++) {
                                String temp = commentImgs.get(j);
                                // Thumbnail URL is the path up to the last dot plus "200x200.jpg".
                                // For example, "x/y.jpg" becomes "x/y200x200.jpg". The original
                                // URLs are stored separately for full-size viewing. A path with no
                                // dot is kept whole.
                                int dot = temp.lastIndexOf(".");
                                String content = dot >= 0 ? temp.substring(0, dot) : temp;
                                newpath.add(content + "200x200.jpg");
                            }
                            replyUser.setImageurls(commentImgs);
                            ArrayList<Image> imgslist = new ArrayList<Image>();
                            for (int k = 0; k < newpath.size(); k++) {
                                imgslist.add(new Image(newpath.get(k)));
                            }
                            replyUser.setImages(imgslist);
                        }
                    }
                    if (OtherUtils.isNotEmpty(joo.getString("honor"))) {
                        replyUser.setReplyUserHonor(joo.getString("honor"));
                    }
                    if (OtherUtils.isNotEmpty(joo.getString("comment_reply_count"))) {
                        replyUser.setReplyCount(joo.getString("comment_reply_count"));
                    }
                    // Nested comments under the reply come from its "comment_list" string through
                    // getComment.
                    replyUser.setCommentBeans(getComment(joo.getString("comment_list")));
                    list.add(replyUser);
                }
                return list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;

    }

    /**
     * Fills a new PostInfo field by field, skipping empty values. A missing key throws, and the
     * catch leaves postInfo with only the fields set before it.
     */
    private void getPostData(String data) {
        try {
            org.json.JSONObject jo = new org.json.JSONObject(data);
            // A fresh PostInfo replaces whatever came in the intent. Only page 1 is parsed, so a
            // like made on this screen survives loading more replies.
            postInfo = new PostInfo();
            if (OtherUtils.isNotEmpty(jo.getString("id"))) {
                postInfo.setId(jo.getString("id"));
            }
            if (OtherUtils.isNotEmpty(jo.getString("hub_id"))) {
                postInfo.setHub_id(jo.getString("hub_id"));
            }
            if (OtherUtils.isNotEmpty(jo.getString("support"))) {
                postInfo.setSupport(jo.getString("support"));
            }
            if (OtherUtils.isNotEmpty(jo.getString("content"))) {
                postInfo.setContent(jo.getString("content"));
            }

            if (OtherUtils.isNotEmpty(jo.getString("creat_at"))) {
                postInfo.setCreat_at(jo.getString("creat_at"));
            }

            if (OtherUtils.isNotEmpty(jo.getString("content_url"))) {
                postInfo.setContent_url(jo.getString("content_url"));
            }

            if (OtherUtils.isNotEmpty(jo.getString("user_id"))) {
                    postInfo.setUser_id(jo.getString("user_id"));
            }
            if (OtherUtils.isNotEmpty(jo.getString("user_avatar"))) {
                    postInfo.setUser_avatar(jo.getString("user_avatar"));
            }
            if (OtherUtils.isNotEmpty(jo.getString("user_nickname"))) {
                    postInfo.setUser_nickname(jo.getString("user_nickname"));
            }
            if (OtherUtils.isNotEmpty(jo.getString("user_honor"))) {
                postInfo.setUser_honor(jo.getString("user_honor"));
            }
            if (OtherUtils.isNotEmpty(jo.getString("gameid"))) {
                postInfo.setGameid(jo.getString("gameid"));
            }
            if (OtherUtils.isNotEmpty(jo.getString("game_icon"))) {
                postInfo.setGame_icon(jo.getString("game_icon"));
            }
            if (OtherUtils.isNotEmpty(jo.getString("game_title"))) {
                postInfo.setGame_title(jo.getString("game_title"));
            }
            if (OtherUtils.isNotEmpty(jo.getString("game_briefContent"))) {
                postInfo.setGame_briefContent(jo.getString("game_briefContent"));
            }
            if (!OtherUtils.isEmpty(jo.getString("pic"))) {
                String imgs = jo.getString("pic");
                String[] tempstr = imgs.split(",");
                // split on a non-empty string returns at least one element, so the hub id decides
                // the branch: hub "5" treats "pic" as a video URL, and any other hub as a list of
                // images.
                if (tempstr.length > 0&&!"5".equals(jo.getString("hub_id"))) {
                    List<String> paths = Arrays.asList(tempstr);
                    List<String> newpath = new ArrayList<String>();
                    for (int j = 0; j < paths.size(); j++) {
                        String temp = paths.get(j);
                        int dot = temp.lastIndexOf(".");
                        String type = dot >= 0 ? temp.substring(dot) : "";
                        String content = dot >= 0 ? temp.substring(0, dot) : temp;
                        newpath.add(content + "200x200.jpg");
                    }
                    postInfo.setImageUrls(paths);
                    ArrayList<Image> imgslist = new ArrayList<Image>();
                    for (int k = 0; k < newpath.size(); k++) {
                        imgslist.add(new Image(newpath.get(k)));
                    }
                    postInfo.setImages(imgslist);
                }else if ("5".equals(jo.getString("hub_id"))){
                        postInfo.setVedioUrl(imgs);
                }
            }
            if (OtherUtils.isNotEmpty(jo.getString("score"))) {
                postInfo.setScore(jo.getString("score"));
            }
            if (OtherUtils.isNotEmpty(jo.getString("replyCount"))) {
                postInfo.setReplyCount(jo.getString("replyCount"));
            }
            // murl and equipment are copied even when empty, unlike the fields above.
            postInfo.setMurl(jo.getString("murl"));
            postInfo.setEquipment(jo.getString("equipment"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each entry becomes a CommentBean with its author (user_id, user_name) and the user it
     * answers (com_user_id, com_user_name). A user object is attached only when its name is
     * present, even if its id was set.
     */
    private List<CommentBean> getComment(String data) {
        JSONArray array = null;
        List<CommentBean> commentBeans = new ArrayList<CommentBean>();
        try {
            if (OtherUtils.isNotEmpty(data)) {
                array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    org.json.JSONObject jo = (org.json.JSONObject) array.get(i);
                    CommentBean bean = new CommentBean();
                    UserInfo entity = new UserInfo();
                    UserInfo entity2 = new UserInfo();
                    if (OtherUtils.isNotEmpty(jo.getString("user_id"))) {
                        entity.setUserid(jo.getString("user_id"));
                    }
                    if (OtherUtils.isNotEmpty(jo.getString("user_name"))) {
                        entity.setNickname(jo.getString("user_name"));
                        bean.setReplyUser(entity);
                    }
                    if (OtherUtils.isNotEmpty(jo.getString("content"))) {
                        bean.setCommentContent(jo.getString("content"));
                    }
                    if (OtherUtils.isNotEmpty(jo.getString("com_user_id"))) {
                        entity2.setUserid(jo.getString("com_user_id"));
                    }
                    if (OtherUtils.isNotEmpty(jo.getString("com_user_name"))) {
                        entity2.setNickname(jo.getString("com_user_name"));
                        bean.setReplyToUser(entity2);
                    }
                    if (OtherUtils.isNotEmpty(jo.getString("id"))) {
                        bean.setCommentId(jo.getString("id"));
                    }
                    commentBeans.add(bean);
                }
                return commentBeans;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return commentBeans;
    }

    /**
     * Compares the text after the last dot with "gif" or "GIF" exactly: "a/b.GIF" is true and
     * "a/b.Gif" is false.
     */
    private boolean isGif(String str){
        boolean flag = false;
        String gif = str.substring(str.lastIndexOf(".")+1);
        if("gif".equals(gif)||"GIF".equals(gif)) {
            flag = true;
        }
        return  flag;
    }

    /**
     * Shared with the upload worker: paths holds the image being processed and uploadDialog the
     * progress dialog it dismisses.
     */
    String result = "";
    String paths = null;
    Dialog uploadDialog = null;

    /**
     * Shows the progress dialog, then works on the app's load pool. It clears the temp folder on
     * external storage, builds the form fields and image files, and posts to COMMENT_DATA_URL; the
     * answer code becomes a handler message.
     */
    private void sendCommentData(final String content) {
        uploadDialog = DialogUtils.uploadDialog(PostsDetailActivity.this);
        VqsApp.getLoadThreadPool().execute(new Runnable() {
            public void run() {
                if (OtherUtils.isNotEmpty(Environment.getExternalStorageDirectory() + "/temp")) {
                    FileUtils.deleteAllFile(Environment.getExternalStorageDirectory() + "/temp");
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", userId);
                map.put("card_user_id", postInfo.getUser_id());
                map.put("content", content);
                map.put("commentid", postInfo.getId());
                map.put("version", Constant.VERSION_CODE);
                map.put("qudao", Constant.VQS_QUDAO);
                map.put("crc", SharedPreferencesUtils.getStringDate("crc"));

                Map<String, File> map2 = new HashMap<String, File>();
                // GIFs are sent as they are; other images are compressed by CompressUtil and saved
                // under the same file name. Files are keyed by name, so two picks with the same
                // file name leave one entry.
                for (int i = 0; i < BaseUtil.tempSelectBitmap.size(); i++) {
                    paths = BaseUtil.tempSelectBitmap.get(i).imagePath;
                    String pathtemp = BaseUtil.tempSelectBitmap.get(i).imagePath;
                    String name = pathtemp.substring(pathtemp.lastIndexOf("/")+1);
                    if (isGif(paths)){
                        file = new File(paths);
                    }else {
                        file = CompressUtil.saveMyBitmap(name, CompressUtil.ratioCompress(pathtemp));
                    }
                    // Collects the paths of the files actually sent; what 3 copies them into the
                    // new row.
                    imagepaths.add(file.getAbsolutePath());
                    map2.put(file.getName(), file);
                }

                try {
                    String res = UploadUtil.replyData(Constant.COMMENT_DATA_URL, map,
                            map2);
                    org.json.JSONObject jo = new org.json.JSONObject(res);
                    int code = jo.getInt("error");
                    // Code 0 posts what 3 with the new comment id, 3 posts what 6, 4 posts what 7,
                    // and any other code or a parse failure posts what 2. The dialog is dismissed
                    // in each branch.
                    if (code == 0) {
                        String replyid = jo.getString("commentid");
                        Message message = handler.obtainMessage(3, replyid);
                        message.sendToTarget();
                        uploadDialog.dismiss();
                    } else if (3 == code) {
                        uploadDialog.dismiss();
                        handler.sendEmptyMessage(6);
                    } else if (4 == code) {
                        uploadDialog.dismiss();
                        handler.sendEmptyMessage(7);
                    } else {
                        uploadDialog.dismiss();
                        handler.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    uploadDialog.dismiss();
                    handler.sendEmptyMessage(2);
                }

            }
        });
    }


    /**
     * 点赞操作
     */
    private void praise() {
        // Sends only the post id. A non-zero error is logged, and the like already shown is kept.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("card_id", postInfo.getId());
        HttpUtil.Get(Constant.GAME_PRAISE_URL, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String response) {
                try {
                    int code = new org.json.JSONObject(response).getInt("error");
                    if (code != 0) {
                        Log.e("zan", "error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
     * 分享
     */
    private void shareInfo() {
        // Reports a finished share with hub, post and user ids. On error "0" a toast appears,
        // naming the coin amount when it is present and not "0".
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("catid", postInfo.getHub_id());
        map.put("id", postInfo.getId());
        map.put("userid", userId);
        HttpUtil.Get(Constant.SHARE_INFO_URL, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    org.json.JSONObject jo = new org.json.JSONObject(response);
                    if ("0".equals(jo.getString("error"))) {
                        String amout = jo.getString("amount");
                        if (OtherUtils.isNotEmpty(amout) && !"0".equals(amout)) {
                            ToastUtil.showToast(PostsDetailActivity.this, "分享成功，金币+" + amout);
                        } else {
                            ToastUtil.showToast(PostsDetailActivity.this, "分享成功");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * On coming back to the screen, for example from the album, the image grid redraws if it was
     * built.
     */
    @Override
    protected void onRestart() {
        if (mygridAdapter != null) {
            mygridAdapter.update();
        }
        super.onRestart();

    }

    class ViewHolder {
        ImageView imageView;
        ImageView deleteIv;
    }


    /**
     * Draws the photo picker grid straight from the static BaseUtil.tempSelectBitmap, with a plus
     * cell after the picks; getItem returns null and ids are 0.
     */
    public class MygridAdapter extends BaseAdapter {
        private boolean shape;
        private int selectionPosition = -1;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public int getSelectionPosition() {
            return selectionPosition;
        }

        public void setSelectionPosition(int position) {
            selectionPosition = position;
        }

        public void update() {
            loading();
        }

        /**
         * One plus cell is added until four images are picked: 0 picks give 1 cell, 3 give 4
         * cells, and 4 give 4 cells with no plus.
         */
        public int getCount() {
            if (BaseUtil.tempSelectBitmap.size() == 4) {
                return 4;
            }
            return (BaseUtil.tempSelectBitmap.size() + 1);
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.emoji_grid_item, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.emoji_img_itemContentIv);
                holder.deleteIv = (ImageView) convertView.findViewById(R.id.emoji_img_itemDeleteIv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The cell at the picked count is the plus cell, with no delete badge; other cells
            // show the picked bitmap with a delete badge.
            if (position == BaseUtil.tempSelectBitmap.size()) {
                holder.imageView.setImageResource(R.drawable.emoji_plus);
                holder.deleteIv.setVisibility(View.GONE);
                if (position == 4) {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                holder.deleteIv.setVisibility(View.VISIBLE);
                holder.imageView.setImageBitmap(BaseUtil.tempSelectBitmap.get(position).getBitmap());
            }
            // The listener captures the position bound here; a tap removes that pick from the
            // static list and redraws the grid.
            holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseUtil.tempSelectBitmap.remove(position);
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }


    /**
     * Runs on a new thread and hands the redraw to the handler as what 4, so notifyDataSetChanged
     * runs on the main thread. MAX is raised by one when it differs from the picked count; both
     * branches post the same message.
     */
    public void loading() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (MAX == BaseUtil.tempSelectBitmap.size()) {
                    Message message = new Message();
                    message.what = 4;
                    handler.sendMessage(message);
                } else {
                    MAX++;
                    Message message = new Message();
                    message.what = 4;
                    handler.sendMessage(message);
                }
            }
        }).start();

    }

    /**
     * Builds a new adapter, asks for a redraw, and attaches it and the plus/browse listener to the
     * emoji layout's grid.
     */
    private void initImg() {
        mygridAdapter = new MygridAdapter();
        mygridAdapter.update();
        emojiLayout.getGridView().setAdapter(mygridAdapter);
        emojiLayout.getGridView().setOnItemClickListener(emojiitemcl);
    }

    @Override
    public void onBackPressed() {
        // Clears the static picked list so picks do not carry to the next screen.
        BaseUtil.tempSelectBitmap.clear();
        this.finish();
        super.onBackPressed();
    }

    /**
     * Wraps each picked image's original path in an Image for the new row and keeps the list in
     * replyImages.
     */
    private List<Image> getReplyImgs() {
        replyImages = new ArrayList<Image>();
        for (int i = 0; i < BaseUtil.tempSelectBitmap.size(); i++) {
            replyImages.add(new Image(BaseUtil.tempSelectBitmap.get(i).getImagePath()));
        }
        return replyImages;
    }

    /**
     * Called with a new nested comment: it is added to the row at circlePosition, and the input
     * box is reset to the default hint.
     */
    @Override
    public void addComment(int circlePosition, CommentBean addItem) {
        if (addItem != null) {
            commentAdapter.getList().get(circlePosition).getCommentBeans().add(addItem);
            commentAdapter.notifyDataSetChanged();
        }
        emojiLayout.getSendContentEt().setText("");
        emojiLayout.getSendContentEt().setHint(getResources().getString(R.string.write_discuss));


    }

    @Override
    public void deleteComment(int circlePosition, String commentId) {
        // Posts what 5 to lower the reply count before searching. It then removes the first row
        // whose reply id matches and redraws.
        handler.sendEmptyMessage(5);
        List<ReplyInfo> list = commentAdapter.getList();
        for (int i = 0; i < list.size(); i++) {
            if (commentId.equals(list.get(i).getReplyid())) {
                list.remove(i);
                commentAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void deletePosts(String postsId) {

    }


    @Override
    public void updateEditTextBodyVisible(int visibility, BaseUtil mbaseUtil) {
        // Keeps the reply target for the next sendData. A call with a target switches to reply
        // mode; the GONE call without one, made after a reply is sent, goes back to a top-level
        // comment and shows the image "plus" button again.
        baseUtil = mbaseUtil;
        // FLAG follows the argument: a target gives 1, null gives 0.
        FLAG = mbaseUtil != null ? 1 : 0;
        measureCircleItemHighAndCommentItemOffset(mbaseUtil);
        // VISIBLE focuses the input, hides the plus button and sets a reply hint when there is a
        // reply user, then opens the keyboard. GONE closes the keyboard and shows the plus button.
        if (View.VISIBLE == visibility) {
            emojiLayout.getSendContentEt().requestFocus();

            if (OtherUtils.isNotEmpty(baseUtil.replyUser)) {
                if (emojiLayout.getEmojiPlus().getVisibility()==View.VISIBLE){
                    emojiLayout.getEmojiPlus().setVisibility(View.GONE);
                }
                emojiLayout.getSendContentEt().setHint("回复：" + baseUtil.replyUser.getNickname());
            }else {
                emojiLayout.getSendContentEt().setHint(getResources().getString(R.string.write_discuss));
            }
            BaseUtil.showSoftKeyboard(emojiLayout.getSendContentEt());

        } else if (View.GONE == visibility) {
            BaseUtil.hideSoftKeyboard(emojiLayout.getSendContentEt());
            emojiLayout.getEmojiPlus().setVisibility(View.VISIBLE);
        }

    }



    /**
     * Does nothing for a null config. Otherwise it finds the row on screen at header count plus
     * zonePosition minus the first visible position; with 2 headers, zonePosition 3 and first
     * visible 1, that is child 4. For row 0 with headers on screen, the visible header heights are
     * added to the row height.
     */
    private void measureCircleItemHighAndCommentItemOffset(BaseUtil commentConfig) {
        if (commentConfig == null)
            return;

        int headViewCount = listView.getHeaderViewsCount();
        int firstPosition = listView.getFirstVisiblePosition();
        View selectCircleItem = listView.getChildAt(headViewCount + commentConfig.zonePosition - firstPosition);

        if (selectCircleItem != null) {
            mSelectCircleItemH = selectCircleItem.getHeight();
            if (headViewCount > 0 && firstPosition < headViewCount) {
                if (commentConfig.zonePosition == 0) {
                    for (int headIndex = firstPosition; headIndex < headViewCount; headIndex++) {
                        mSelectCircleItemH += (listView.getChildAt(headIndex)).getHeight();
                    }
                }
            }
        }

        // For a REPLY target it finds the nested comment by commentPosition inside the row's
        // comment list and measures how far it sits above the row's bottom.
        if (commentConfig.commentType == BaseUtil.Type.REPLY) {
            CommentListLayout commentLv = (CommentListLayout) selectCircleItem.findViewById(R.id.posts_item_commentListview);
            if (commentLv != null) {
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    mSelectCommentItemOffset = 0;
                    // walk up from the comment item to the list item, summing the space below each child
                    View parentView = selectCommentItem;
                    // For example, a comment whose bottom is 40 in a parent 100 high adds 60, and
                    // the walk goes on upward until it reaches the row view.
                    do {
                        int subItemBottom = parentView.getBottom();
                        parentView = (View) parentView.getParent();
                        if (parentView != null) {
                            mSelectCommentItemOffset += parentView.getHeight() - subItemBottom;
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }

    /**
     * Sends is_delete 1 with post, user and crc. Error 0 shows a toast and closes the screen;
     * other codes post what 0; network failures show nothing.
     */
    private void deletePostsInfo(String postsid) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("card_id", postsid);
        map.put("user_id", userId);
        map.put("is_delete", 1);
        map.put("crc", crc);
        HttpUtil.Get(Constant.DELETE_POSTS_COMMENT_URL, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    org.json.JSONObject jo = new org.json.JSONObject(response);
                    int code = jo.getInt("error");
                    if (code == 0) {
                        ToastUtil.showToast(PostsDetailActivity.this, "删除成功");
                        finish();
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Confirm starts the delete request and then closes the dialog; the screen finishes only when
     * deletePostsInfo gets error 0.
     */
    private Dialog delePostsDialog(Context context, final String postsid) {
        View view = LayoutInflater.from(context).inflate(R.layout.delete_zone_posts, null);
        TextView cancle = (TextView) view.findViewById(R.id.delete_posts_cancelTv);
        TextView sure = (TextView) view.findViewById(R.id.delete_posts_sureTv);
        final Dialog dialog = new Dialog(context, R.style.recommend_isntall_style);
        dialog.setCancelable(false);
        dialog.show();
        dialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deletePostsInfo(postsid);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void clickRefresh() {

    }

    /**
     * Parses the answer with fastjson and shows the server's "msg" in both cases; the popup is
     * closed only on error 0.
     */
    private void reportPosts(String postid){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("card_id", postid);
        map.put("crc", crc);
        HttpUtil.Get(Constant.REPORT_POST_COMMENT_URL, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject jo = JSON.parseObject(response);
                int code = jo.getIntValue("error");
                if (code ==0){
                    ToastUtil.showToast(PostsDetailActivity.this,jo.getString("msg"));
                    if (popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                }else {
                    ToastUtil.showToast(PostsDetailActivity.this,jo.getString("msg"));
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * The same endpoint serves whatever the popup label said, collect or uncollect. The server's
     * "msg" is shown, and the popup closes only on error 0.
     */
    private void collectionPost(String userid ,String postid){
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("userid",userid);
        map.put("card_id",postid);
        HttpUtil.Get(Constant.POSTS_COLLECTION_URL, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jo = JSON.parseObject(result);
                if (jo.getIntValue("error") == 0) {
                if (popupWindow.isShowing()){
                       popupWindow.dismiss();
                    }
                    ToastUtil.showToast(PostsDetailActivity.this,jo.getString("msg"));
                }else {
                    ToastUtil.showToast(PostsDetailActivity.this,jo.getString("msg"));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
