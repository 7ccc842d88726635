/*
 * Shows one app's detail screen. It takes an app id from a push message or from the launching
 * intent and fetches the app's details from the server. On the main thread it then fills a header
 * (icon, title, size, download count and colored tags) and builds a ViewPager of details and
 * comments, plus a gift page when the app has one. The fetched VqsAppInfo, otherGift, currIndex
 * and user_collect are shared by the handler, the page listener and the click handler, and
 * otherGift decides both the page count and the indicator formula. Header buttons close the
 * screen, toggle the collected state through two server calls, or open a share sheet whose
 * successful share is reported back to the server for a coin reward.
 */
package com.game.btgame.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.adapter.MyFragmentPagerAdapter;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.Top_tag;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.fragment.appcontent.ContenDetailsFragment;
import com.game.btgame.fragment.appcontent.ContentCommentFragment;
import com.game.btgame.fragment.appcontent.ContentGifFragment;
import com.game.btgame.util.ConvertUtils;
import com.game.btgame.util.DialogUtils;
import com.game.btgame.util.HandlerUtils;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.GlideCircleCorner;
import com.game.btgame.view.LoadDataErrorLayout;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.sydera.download.contentProgres.DownContentD;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the header buttons and for every button in the share sheet,
 * dispatching by view id in onClick.
 */
public class AppContentPagerActivity extends ContentBaseActivity implements View.OnClickListener {

    /**
     * Share targets that share1 receives from the four platform buttons of the share sheet.
     */
    SHARE_MEDIA shareQq = SHARE_MEDIA.QQ;
    SHARE_MEDIA shareWeixin = SHARE_MEDIA.WEIXIN;
    SHARE_MEDIA shareQzone = SHARE_MEDIA.QZONE;
    SHARE_MEDIA shareWeixinCircle = SHARE_MEDIA.WEIXIN_CIRCLE;

    String Apkid;
    /**
     * Id of the app being shown; sent as id in the detail request and as gameid in both collection
     * requests.
     */
    String appId;
    /**
     * Collected-state flag copied from the detail response; "0" makes the collection button call
     * SendQu and any other value calls SendShou, and each call's success flips it.
     */
    String user_collect;
    String type;
    VqsAppInfo appInfo;
    VqsAppInfo appInfo360;
    public static VqsAppInfo wandInfo;
    VqsAppInfo wandInfos;

    /*分享内容*/
    String withTitle;
    /**
     * Share fields filled from appInfo by the handler; share1 reads them, so they stay null until
     * the detail response has been handled.
     */
    String withText;
    String withTargetUrl;
    String other = "";
    /**
     * "1" means the app has a gift, giving three pages and the three-tab indicator formula; "0"
     * means two pages.
     */
    String otherGift = "0";

    /**
     * Created on the main thread with no explicit looper, so handleMessage runs on the main thread
     * and may touch views; initData's network callback hands the parsed app over as message 0.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try{
                        // msg.obj must be a VqsAppInfo; a failure anywhere in this outer try skips
                        // the rest of the header, but InitViewPager and InitTextBar below still
                        // run.
                        appInfo = (VqsAppInfo) msg.obj;
                        withTitle = appInfo.getTitle();
                        withText = appInfo.getBriefContent();
                        withTargetUrl = appInfo.getMurl();
                        // 判断是否有 礼包，如果有，加载GifFragment
                        if ("1".equals(appInfo.getGift())) {
                            otherGift = "1";
                        }else{
                            otherGift = "0";
                        }
                        user_collect = appInfo.getUser_collect();
                        // The icon follows user_collect: "0" shows content_shoucang2 and any other
                        // value shows content_shoucang1, matching what SendShou and SendQu set
                        // after success.
                        if ("0".equals(user_collect)) {
                            content_layout_top_collection_icon_iv
                                    .setImageResource(R.drawable.content_shoucang2);
                        } else {
                            content_layout_top_collection_icon_iv
                                    .setImageResource(R.drawable.content_shoucang1);
                        }
                        // Loads the icon through Glide with a gray placeholder and error image and
                        // a rounded-corner transform.
                        Glide.with(getBaseContext())
                                .load(appInfo.getIcon())
                                .placeholder(R.drawable.gray_bg)
                                .error(R.drawable.gray_bg)
                                .bitmapTransform(
                                        new GlideCircleCorner(getBaseContext()))
                                .crossFade()
                                .into(head_icon);
                        // The second tab shows the comment count, e.g. a total of 12 gives 评论(12).
                        view2.setText("评论("+appInfo.getCommentTotal()+")");
                        ViewUtils.setTextData(head_tltle,appInfo.getTitle());
                        ViewUtils.setTextData(head_content, appInfo.getBriefContent());
                        ViewUtils.setTextData(head_showsize, appInfo.getShowFileSize());
                        // 下载次数
                        try {
                            // Long.valueOf throws on a missing or non-numeric count, and the local
                            // catch keeps that from skipping the tags below.
                            ViewUtils.setTextData(head_downcount,new StringBuilder(String.valueOf(ConvertUtils.numToString(Long.valueOf(appInfo.getDownSize())))).append("次下载").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try{
                            // Old tag views are cleared first so a repeated message does not
                            // duplicate them, and each tag then becomes a colored label from
                            // newTextView. Color.parseColor throws on an unparseable color, which
                            // stops the remaining tags from being added.
                            tag_all.removeAllViews( );
                            if(OtherUtils.isListNotEmpty(appInfo.getTop_tag())) {
                                for (int i = 0; i < appInfo.getTop_tag().size(); i++) {
                                    tag_all.addView(newTextView(((Top_tag) appInfo.getTop_tag().get(i)).getColor(), ((Top_tag) appInfo.getTop_tag().get(i)).getName()));
                                }
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    // Runs after the header even when filling it failed, so the pages are built
                    // once per message with whatever appInfo holds.
                    InitViewPager(otherGift);
                    InitTextBar();
                    break;
                default:
                    break;
            }
        };
    };
    private TextView barText;
    private TextView view1;
    private TextView view2;
    private TextView view3;
    private ViewPager mViewPager;// 页卡式图器
    /**
     * Index of the selected page, updated in onPageSelected and read by onPageScrolled to place
     * the indicator.
     */
    private int currIndex=0;
    ContenDetailsFragment fragment1;
    ContentCommentFragment fragment2;
    ContentGifFragment fragment3;
    /**
     * Pages handed to the adapter; rebuilt on every InitViewPager call.
     */
    private ArrayList<Fragment> fragmentList;
    LinearLayout layout;
    LinearLayout layout2;

    ProgressBar progressBar;// 进度条
    RelativeLayout id_stickynavlayout_topview;
    private TextView head_tltle;
    private TextView head_showsize;
    private TextView head_content;
    private TextView head_downcount;
    private ImageView head_icon;
    LinearLayout tag_all;
    private RelativeLayout content_head_return_layou;
    private ImageView content_layout_top_collection_icon_iv;
    private ImageView content_pager_share_layou;
    /**
     * Download view shared with every page's fragment, together with the progress bar found inside
     * it.
     */
    private DownContentD down_progresBar;
    /**
     * Share sheet dialog, created on the first share click (see isT) and reused afterwards; the
     * share listener dismisses it.
     */
    private Dialog dialog;
    private View dialogView;
    private TextView t_qq ;
    private TextView t_weixin;
    private TextView t_qzone;
    private TextView t_weizone;
    private TextView tv_back;

    private LoadDataErrorLayout errorLayout;//网络错误显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContextView(R.layout.content_fragment_layout);
        // A push message in the key_message extra takes precedence, and its content is used as the
        // app id.
        MiPushMessage message = (MiPushMessage) getIntent().getSerializableExtra("key_message");
        String ss ="";
        if(!OtherUtils.isEmpty(message)) {
            ss=message.getContent();
            try{
                 appId=ss;
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
        if(!OtherUtils.isEmpty(getIntent())) {
            // Without a push message, the id comes from the appId extra.
            appId = (String) getIntent().getStringExtra("appId");
        }else{
            finish();
        }
        }
        // The request starts before initView looks up the views, but its result is applied to them
        // only through the handler.
        initData();
        initView();
    }
    /**
     * Builds one header tag label: white 11sp text on the tag's own background color, with a 5 px
     * left margin and small padding, sized to its text. color must be a string Color.parseColor
     * accepts, such as #FF8800, or it throws.
     */
    private TextView newTextView(String color,String name){
        TextView textView = new TextView(this);
        textView.setText(name);
        textView.setBackgroundColor(Color.parseColor(color));
        textView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setMargins(5, 0, 0, 0);
        textView.setLayoutParams(layout);
        textView.setPadding(3, 2, 3, 2);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(11);
        return textView;
    }
    private void initData() {
        // Sends the user id stored under uid and the app id; a response with error "0" yields an
        // optional coin toast and the parsed app under "app".
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("userid",SharedPreferencesUtils.getStringDate("uid"));
        map.put("id", appId);
        HttpUtil.Get(Constant.APP_CONETNT_DETAIL,map,new CommonCallback<String>(){

            // Cancel, error and finish are ignored, so a failed load leaves the header empty and
            // the pages unbuilt.
            @Override
            public void onCancelled(CancelledException arg0) {
            }
            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }
            @Override
            public void onFinished() {
            }
            @Override
            public void onSuccess(String result) {
                try {
                    // The body must be JSON with an error code; a parse failure drops into the
                    // outer catch and nothing is shown.
                    JSONObject jsonObj = JSONObject.parseObject(result);
                    String scode = jsonObj.getString("error");
                    if ("0".equals(scode)) {
                        String amount = jsonObj.getString("amount");
                        JSONObject temp = jsonObj.getJSONObject("app");
                        // Integer.valueOf throws on a missing or non-numeric amount, and then only
                        // the coin toast is skipped.
                        try {
                            if(Integer.valueOf(amount)>0) {
                                ToastUtil.showToast(AppContentPagerActivity.this,"金币+"+amount);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // Stores the parsed app and then hands it to the handler as message 0,
                        // which fills the views and builds the pages.
                        appInfo = JSONObject.parseObject(temp.toString(),
                                VqsAppInfo.class);
                        HandlerUtils.send(handler, 0,appInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }});
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // errorLayout is only hidden later, from onPageScrolled.
        errorLayout = (LoadDataErrorLayout) findViewById(R.id.load_data_error_layout);
        barText = (TextView) findViewById(R.id.cursor);
        view1 = (TextView) findViewById(R.id.tv_guid1);
        view2 = (TextView) findViewById(R.id.tv_guid2);
        view3 = (TextView) findViewById(R.id.tv_guid3);
        // Tab labels switch the pager to page 0, 1 or 2; the third label is visible only when the
        // app has a gift.
        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));
        view3.setOnClickListener(new txListener(2));

        content_head_return_layou =  (RelativeLayout)ViewUtils.find(this,R.id.content_head_return_layou);
        content_layout_top_collection_icon_iv =  (ImageView)ViewUtils.find(this,R.id.content_layout_top_collection_icon_iv);


        content_pager_share_layou =  (ImageView)ViewUtils.find(this,R.id.content_pager_share_layou);
        id_stickynavlayout_topview = (RelativeLayout)ViewUtils.find(this,R.id.id_stickynavlayout_topview);
        head_tltle = (TextView)ViewUtils.find(id_stickynavlayout_topview,R.id.home_item_TitleTv);
        head_showsize = (TextView)ViewUtils.find(id_stickynavlayout_topview,R.id.home_item_app_file_size_tv);
        head_content = (TextView)ViewUtils.find(id_stickynavlayout_topview,R.id.home_item_ContentInfoTV);
        head_downcount = (TextView)ViewUtils.find(id_stickynavlayout_topview,R.id.home_item_app_down_count_tv);
        head_icon = (ImageView)ViewUtils.find(id_stickynavlayout_topview,R.id.home_item_IconIV);
        tag_all =  (LinearLayout)ViewUtils.find(id_stickynavlayout_topview,R.id.tag_all);
        down_progresBar = (DownContentD)ViewUtils.find(this,R.id.down_progresBar);
        // The progress bar is looked up inside the download view, and both are passed to every
        // fragment.
        progressBar = (ProgressBar)ViewUtils.find(down_progresBar,R.id.horizontal_indeterminate);


        mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);

        // Back, collection and share buttons all route to this activity's onClick.
        ViewUtils.setOnClickListener(content_head_return_layou,this);
        ViewUtils.setOnClickListener(content_layout_top_collection_icon_iv,this);
        ViewUtils.setOnClickListener(content_pager_share_layou,this);

        // The share sheet layout is inflated once here and its five buttons also route to onClick,
        // while the dialog itself is made on the first share click.
        dialogView = (View) ViewUtils.getLayout(this,R.layout.share_dialog);

        t_qq = (TextView)ViewUtils.find(dialogView,R.id.share_to_qq);
        t_weixin = (TextView)ViewUtils.find(dialogView,R.id.share_to_weixin);
        t_qzone= (TextView)ViewUtils.find(dialogView,R.id.share_to_qq_zone);
        t_weizone = (TextView)ViewUtils.find(dialogView,R.id.share_to_weixin_zone);
        tv_back = (TextView)ViewUtils.find(dialogView,R.id.tv_back_share);

        t_qq.setOnClickListener(this);
        t_weixin.setOnClickListener(this);
        t_qzone.setOnClickListener(this);
        t_weizone.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        // Assigns the share SDK's global Config.dialog from DialogUtils.showShareDialog.
        Config.dialog = DialogUtils.showShareDialog(this);


    }

    /**
     * Builds the pages for the gift flag: "0" gives details and comments with the third tab
     * hidden, and anything else adds the gift page and shows the third tab. Every fragment
     * receives the current appInfo, the download views and the pager, so appInfo must be loaded
     * first.
     */
    private void InitViewPager(String others) {
        fragmentList = new ArrayList<Fragment>();
        if("0".equals(others)){
            fragment1 = new ContenDetailsFragment(appInfo,down_progresBar,progressBar,mViewPager);
            fragment2 = new ContentCommentFragment(appInfo,appInfo.getPackName(),down_progresBar,progressBar,mViewPager);
            fragmentList.add(fragment1);
            fragmentList.add(fragment2);
            view3.setVisibility(View.GONE);
        }else{
            fragment1 = new ContenDetailsFragment(appInfo,down_progresBar,progressBar,mViewPager);
            fragment2 = new ContentCommentFragment(appInfo,appInfo.getPackName(),down_progresBar,progressBar,mViewPager);
            fragment3 = new ContentGifFragment(appInfo,down_progresBar,progressBar,mViewPager);
            fragmentList.add(fragment1);
            fragmentList.add(fragment2);
            fragmentList.add(fragment3);
            view3.setVisibility(View.VISIBLE);
        }

        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
                fragmentList));
        // A new adapter starts on page 0, so the first tab starts highlighted.
        view1.setTextColor(getResources().getColor(R.color.blue_home));
        // The listener's constructor also writes others into otherGift, so the scroll and
        // selection logic follows the same flag as the page count.
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener(others));
        mViewPager.setOffscreenPageLimit(0);// 预加在
    }

    /** 初始化滚动条 */
    public void InitTextBar() {
        // The indicator is one sixth of the screen width, e.g. 180 px on a 1080 px screen, and the
        // offsets in onPageScrolled are multiples of this width.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int lineLength = displayMetrics.widthPixels / 6;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barText.getLayoutParams();
        lp.width = lineLength;
        barText.setLayoutParams(lp);
    }



    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Stores the gift flag in the activity's otherGift field, which onPageScrolled and
         * onPageSelected read.
         */
        public MyOnPageChangeListener(String other) {
            otherGift=other;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Positions the indicator through its left margin, in units of its width w. With three
            // tabs at rest on page i it sits at w/2 + 2wi, so w = 180 gives 90, 450 and 810,
            // centered in each 360 px third. With two tabs it sits at w + 3wi, giving 180 and 720,
            // centered in each 540 px half.
            android.widget.LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText
                    .getLayoutParams();
            if("1".equals(otherGift)){
                // currIndex == arg0 covers dragging toward the next page, where the margin grows
                // with the offset arg1.
                if (currIndex == arg0) {
                    ll.leftMargin = (int) (barText.getWidth() / 2 + currIndex
                            * barText.getWidth() * 2 + barText.getWidth() * arg1 * 3);
                } else if (currIndex > arg0) {
                    ll.leftMargin = (int) (barText.getWidth() + currIndex * barText.getWidth() * 2 - (1 - arg1) * barText.getWidth() * 2);
                }
                barText.setLayoutParams(ll);
            }else{
                if (currIndex == arg0) {
                    ll.leftMargin = (int) (barText.getWidth() + currIndex * barText.getWidth() * 3 + barText.getWidth() * arg1 * 3);
                } else if (currIndex > arg0) {
                    ll.leftMargin = (int) (barText.getWidth() + currIndex * barText.getWidth() * 3 - (1 - arg1) * barText.getWidth() * 3);
                }
                barText.setLayoutParams(ll);
            }
            // Every scroll hides the load-error layout when it exists.
            if(errorLayout!=null) {
                errorLayout.hideLoadLayout();
            }
        }

        @Override
        public void onPageSelected(int arg0) {
            // Records the page for onPageScrolled and highlights its tab in blue_home while the
            // others turn black_555555; the two-tab branch never touches view3, which is hidden in
            // that case.
            currIndex = arg0;
            if("1".equals(otherGift)){
                switch (currIndex) {
                    case 0:
                        view1.setTextColor(getResources().getColor(R.color.blue_home));
                        view2.setTextColor(getResources().getColor(R.color.black_555555));
                        view3.setTextColor(getResources().getColor(R.color.black_555555));
                        break;
                    case 1:
                        view2.setTextColor(getResources().getColor(R.color.blue_home));
                        view1.setTextColor(getResources().getColor(R.color.black_555555));
                        view3.setTextColor(getResources().getColor(R.color.black_555555));
                        break;
                    case 2:
                        view3.setTextColor(getResources().getColor(R.color.blue_home));
                        view1.setTextColor(getResources().getColor(R.color.black_555555));
                        view2.setTextColor(getResources().getColor(R.color.black_555555));
                        break;
                    default:
                        break;
                }
            }else{
                switch (currIndex) {
                    case 0:
                        view1.setTextColor(getResources().getColor(R.color.blue_home));
                        view2.setTextColor(getResources().getColor(R.color.black_555555));
                        break;
                    case 1:
                        view2.setTextColor(getResources().getColor(R.color.blue_home));
                        view1.setTextColor(getResources().getColor(R.color.black_555555));
                        break;
                    default:
                        break;
                }
            }

        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * 头标点击监听
     */
    public class txListener implements android.view.View.OnClickListener {
        /**
         * Page this tab opens; setCurrentItem then fires onPageSelected, which recolors the tabs.
         */
        private int index = 0;
        public txListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            mViewPager.setCurrentItem(index);
        }
    };
    @Override
    public void onClick(View v){
        switch(v.getId()) {
            // back_view and the return layout both close the screen.
            case R.id.back_view:
                finish();
                break;
            case R.id.content_head_return_layou:
                finish();
                break;
            case R.id.content_pager_share_layou:
                    // The first click builds the bottom dialog from dialogView through
                    // DialogUtils.show and clears isT; later clicks reuse it, dismissing it first
                    // if it is already showing.
                    if(isT) {
                        dialog = DialogUtils.show(this, dialogView, 0, Gravity.BOTTOM, false);
                        isT=false;
                    }else{
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                        dialog.show();
                    }
                break;
            case R.id.content_layout_top_collection_icon_iv:
                // user_collect "0" calls SendQu and any other value calls SendShou; each flips the
                // value on success, so repeated clicks alternate.
                if("0".equals(user_collect)){
                    SendQu();
                }else{
                    SendShou();
                }
                break;
            case R.id.share_to_qq:
                share1(shareQq);
                break;
            case R.id.share_to_weixin:
                share1(shareWeixin);
                break;
            case R.id.share_to_qq_zone:
                share1(shareQzone);
                break;
            case R.id.share_to_weixin_zone:
                share1(shareWeixinCircle);
                break;
            case R.id.tv_back_share:
                // The sheet's back button only dismisses it.
                dialog.dismiss();
                break;
            default:
                break;
        }
    }


	/*
     * 收藏与取消收藏
	 */
    private void SendShou() {
        // Sends userid and gameid to SEND_SHOU. Only an error of "0" sets user_collect to "0" on
        // both the field and appInfo and swaps the icon; an empty body, other codes, parse errors
        // and network failures change nothing and show nothing.
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("userid",SharedPreferencesUtils.getStringDate("uid"));
        map.put("gameid", appId);
        HttpUtil.Get(Constant.SEND_SHOU,map,new CommonCallback<String>(){

            @Override
            public void onCancelled(CancelledException arg0) {
            }
            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }
            @Override
            public void onFinished() {
            }
            @Override
            public void onSuccess(String result) {
                if(!"".equals(result)){
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        String error = jsonObject.getString("error");
                        if("0".equals(error)){
                            appInfo.setUser_collect("0");
                            user_collect="0";
                            ToastUtil.showToast(AppContentPagerActivity.this, "收藏成功");
                            content_layout_top_collection_icon_iv.setImageResource(R.drawable.content_shoucang2);
                        }
                    } catch (Exception e) {
                    }
                }
            }});
    }
    private void SendQu() {
        // Mirror of SendShou against SEND_QU: success sets user_collect to "1" and shows
        // content_shoucang1.
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("userid",SharedPreferencesUtils.getStringDate("uid"));
        map.put("gameid", appId);
        HttpUtil.Get(Constant.SEND_QU,map,new CommonCallback<String>(){

            @Override
            public void onCancelled(CancelledException arg0) {
            }
            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }
            @Override
            public void onFinished() {
            }
            @Override
            public void onSuccess(String result) {
                if(!"".equals(result)){
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        String error = jsonObject.getString("error");
                        if("0".equals(error)){
                            appInfo.setUser_collect("1");
                            user_collect="1";
                            ToastUtil.showToast(AppContentPagerActivity.this, "取消收藏");
                            content_layout_top_collection_icon_iv.setImageResource(R.drawable.content_shoucang1);
                        }
                    } catch (Exception e) {
                    }
                }
            }});
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded, with its request and result codes, to the share SDK's
        // UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
        Log.d("result","onActivityResult");

    }

    /**
     * Shares the loaded app to one platform. The title wraps withTitle in an invitation sentence,
     * the text and link come from the handler's fields, and the image comes from the icon URL;
     * results go to mUmShareListener, and any exception while building or starting the share is
     * only printed.
     */
    private void share1(SHARE_MEDIA platform) {
        try {
            ShareAction action = new ShareAction(this);
            action.setPlatform(platform);

            action.withTitle("快来和我一起玩" + withTitle + "吧，很不错呦");
            action.withText(withText);
            action.withTargetUrl(withTargetUrl);
            action.withMedia(new UMImage(this, appInfo.getIcon()));
            action.setCallback(mUmShareListener);
            action.share();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /** 第三方友盟分享监听 */
    private UMShareListener mUmShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A completed share closes the sheet and reports the share to the server through
            // shareInfo.
            Log.d("plat","platform"+platform);
            dialog.dismiss();
            shareInfo();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A failed share leaves the sheet open and shows a failure toast with the platform
            // name.
            Toast.makeText(AppContentPagerActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancelling closes the sheet and shows a cancel toast.
            dialog.dismiss();
            Toast.makeText(AppContentPagerActivity.this, platform + " 分享取消啦", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * True until the first share click has created the dialog.
     */
    private boolean isT=true;
    private void shareInfo() {
        // Reports the share with the app id and the stored user id. With error "0", a non-empty
        // amount other than "0" shows the coin reward, e.g. amount 5 gives 分享获得+5金币, and otherwise
        // a plain success toast is shown; failures are silent.
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("id", appInfo.getAppID());
        map.put("userid", SharedPreferencesUtils.getStringDate("uid"));

        HttpUtil.Get(Constant.SHARE_INFO_URL,map,new CommonCallback<String>(){

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                try{
                    JSONObject jo = JSONObject.parseObject(result);
                    String error = jo.getString("error");
                    if ("0".equals(error)) {
                        String amout = jo.getString("amount");
                        if(OtherUtils.isNotEmpty(amout)&&!"0".equals(amout)){
                            ToastUtil.showToast(getApplicationContext(), "分享获得+"+amout+"金币");
                        }else{
                            ToastUtil.showToast(getApplicationContext(), "分享成功");
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

}
