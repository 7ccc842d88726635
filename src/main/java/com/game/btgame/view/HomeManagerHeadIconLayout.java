/*
 * Builds the home screen's header bar from main_title_head_layout and wires up its icons. The scan
 * icon and the download area open their activities, and the user avatar opens the personal page
 * when a network is present. A red point on the download icon is set by isHaveDown, which filters
 * the download manager's list through initData, and it is hidden again when the download area is
 * tapped. The remaining setters fade header parts against each other for the found page and swap
 * the download icon between its two drawables. foundPagerHead stores its alpha so that
 * foundPagerInitView can apply the last value again.
 */
package com.game.btgame.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.activity.AppDownManagerActivity;
import com.game.btgame.activity.PersonalActivity;
import com.game.btgame.activity.ZxingCaptureActivity;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.NetWorkUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.util.ViewUtils;
import com.umeng.analytics.MobclickAgent;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;

import java.util.LinkedList;
import java.util.List;

/**
 * 主界面的头部布局
 *
 */
public class HomeManagerHeadIconLayout extends RelativeLayout implements View.OnClickListener {

    //背景图标
    private TextView homeIconBackgroundView;
    private View downPointIV;
    private FragmentTabHost mTabHost;
    /**
     * Last alpha passed to foundPagerHead. It starts at 1.0, so a first foundPagerInitView gives
     * the icons full opacity and the background alpha 0.
     */
    private float foundPagerValue = 1.0f;
    private ImageView loginIconIV;
    private ImageView downIconIV;
    private TextView searchTextTV;
    private ImageView imgScann;
    private FrameLayout winfiIconLayout;
    private FrameLayout userIconLayout;
    private FrameLayout downIconLayout;

    public HomeManagerHeadIconLayout(Context context) {
        super(context);
        initView();
    }

    public HomeManagerHeadIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.main_title_head_layout, this);
        userIconLayout = (FrameLayout) findViewById(R.id.main_title_head_login_layout);
        downIconLayout = (FrameLayout) findViewById(R.id.main_title_head_down_layout);
        downPointIV = (View) findViewById(R.id.main_title_head_red_point_iv);
        loginIconIV = (ImageView) findViewById(R.id.main_title_head_icon_iv);
        downIconIV = (ImageView) findViewById(R.id.main_title_head_down_icon_iv);
        searchTextTV = (TextView) findViewById(R.id.main_title_head_searchtitle_tv);
        imgScann = (ImageView) findViewById(R.id.main_title_head_erweima_icon_iv);
        imgScann.setOnClickListener(this);

        ViewUtils.setOnClickListener(userIconLayout, this);
        ViewUtils.setOnClickListener(downIconLayout, this);

        // Sets the red point once at construction; after that it only changes when isHaveDown is
        // called again or the download area is tapped.
        isHaveDown();
        ViewUtils.setOnClickListener(userIconLayout, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection only a toast is shown, and the throttle time is left
                // unchanged.
                if (NetWorkUtils.NetState.NET_NO.equals(NetWorkUtils.isConnected(getContext()))) {
                    ToastUtil.showToast(getContext(), "没有网络了");
                } else {

                    // Opens the personal page at most once per 2000 ms. With time last set at
                    // 10000, a tap at 11500 is ignored, while one at 12100 goes through and stores
                    // 12100. Because time starts at 0, the first tap always passes.
                    if (System.currentTimeMillis() - time > 2000) {
                        MobclickAgent.onEvent(getContext(), "PersonalActivity");
                        IntentUtils.goTo(getContext(), PersonalActivity.class);
                        time = System.currentTimeMillis();
                    }

                }

            }
        });

    }


    /**
     * 设置主界面的底部Tab--控制主界面的子页面的切换
     *
     * @param tabHost
     */
    public void setTabHost(FragmentTabHost tabHost) {
        mTabHost = tabHost;
    }

    /**
     * Timestamp in milliseconds of the last accepted avatar tap, read and written only by the
     * listener in initView.
     */
    private long time;

    /**
     * The point is shown when initData keeps at least one entry, which happens when any download
     * is in a state other than INSTALLED.
     */
    public void isHaveDown() {
        if (OtherUtils.isListNotEmpty(initData(DownloadManager.getInstance().getDownloadlist()))) {
            downPointIV.setVisibility(VISIBLE);
        } else {
            downPointIV.setVisibility(GONE);
        }
    }

    //获取头部用户图标的宽度
    public int getUserIconWidth() {
        // Adds the layout's x offset in its parent to its width, giving the right edge of the
        // avatar area; for x 12 and width 48 it returns 60.
        return (int) (userIconLayout.getX() + userIconLayout.getWidth());
    }

    /**
     * 改变透明度
     *
     */
    public void setIconBackgroundAlpha(float alpha) throws NoSuchMethodError {
        // From API 11 the alpha is set on the views themselves, with the background at alpha and
        // the top layout at its complement, so 0.3 gives 0.3 and 0.7.
        if (Build.VERSION.SDK_INT >= 11) {
            ViewUtils.setAlpha(homeIconBackgroundView, alpha);
            ViewUtils.setAlpha(winfiIconLayout, 1 - alpha);

        } else {
            Drawable drawable = homeIconBackgroundView.getBackground();
            drawable.setAlpha(100);
            homeIconBackgroundView.setBackgroundDrawable(drawable);

            Drawable topDrawable = winfiIconLayout.getBackground();
            topDrawable.setAlpha((int) (1 - alpha));
            homeIconBackgroundView.setBackgroundDrawable(topDrawable);

        }
    }

    /**
     * 设置发现页面头部内容
     *
     * @param foundPagerTitle
     */
    public void setFoundPagerHeadTitle(String foundPagerTitle) {
        ViewUtils.setTextData(homeIconBackgroundView, foundPagerTitle);
    }

    /**
     * 初始显示发现页头部
     */
    public void foundPagerInitView() {
        // Paints the background blue, applies the stored alpha again and switches the download
        // icon to its plain drawable.
        homeIconBackgroundView.setBackgroundColor(getContext().getResources().getColor(R.color.blue));
        foundPagerHead((float) foundPagerValue);
        setIconBackground(true);

    }

    /**
     * 设置发现页头部状态
     *
     * @param alpha
     */
    public void foundPagerHead(float alpha) {
        // Saved so that foundPagerInitView can restore the same fade later.
        foundPagerValue = alpha;
        // Background and icons fade in opposite directions: alpha 0.25 leaves the background at
        // 0.75 and the three icon layouts at 0.25.
        ViewUtils.setAlpha(homeIconBackgroundView, ((float) 1 - alpha));

        ViewUtils.setAlpha(winfiIconLayout, (float) (alpha));
        ViewUtils.setAlpha(userIconLayout, (float) (alpha));
        ViewUtils.setAlpha(downIconLayout, (float) (alpha));

    }

    /**
     * 头部背景色清除
     */
    public void clearTitleData() {
        // Any Exception thrown by the reset is printed and swallowed, so callers do not see the
        // failure.
        try {
            homeIconBackgroundView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            // Puts the icons back at full opacity, undoing a fade left by foundPagerHead.
            ViewUtils.setAlpha(userIconLayout, 1);
            ViewUtils.setAlpha(downIconLayout, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void setIconBackground(boolean b) {
        if (b) {
            downIconIV.setImageResource(R.drawable.main_head_down_icon);
        } else {
            downIconIV.setImageResource(R.drawable.main_head_down_icon_h);
        }

    }

    /**
     * 根据背景亮度清除高亮图标
     *
     * @param b
     */
    public void replacementBackground(int b) {
        // Values from 40 to 80 leave the icon unchanged, so a brightness hovering near one
        // threshold does not flip it back and forth. For example, 30 selects the plain drawable,
        // 90 selects the _h drawable and 60 keeps the current one.
        if (b < 40) {
            setIconBackground(true);
        } else if (b > 80) {
            setIconBackground(false);
        }
    }


    public void setUserIcon(String url) {
        // Glide loads the avatar cropped by GlideCircleTransfrom and shows gray_circle both while
        // loading and when loading fails.
        Glide.with(getContext()).load(url)
                .transform(new GlideCircleTransfrom(getContext()))
                .placeholder(R.drawable.gray_circle).error(R.drawable.gray_circle).into(loginIconIV);
    }


    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.main_title_head_erweima_icon_iv:
                // Each branch logs an analytics event named after its target before it starts the
                // activity.
                MobclickAgent.onEvent(getContext(), "QRCodeActivity");
                IntentUtils.goTo(getContext(), ZxingCaptureActivity.class);
                break;
            case R.id.main_title_head_down_layout://下载
                MobclickAgent.onEvent(getContext(), "DownTaskActivity");
                IntentUtils.goTo(getContext(), AppDownManagerActivity.class);
                // The point is hidden on tap and stays hidden until isHaveDown runs again, even if
                // downloads are still pending.
                if (downPointIV.getVisibility() == View.VISIBLE) {
                    downPointIV.setVisibility(View.GONE);
                }

            default:
                break;
        }
    }


    /*--------------------查找已下载--------------------*/
    public List<DownloadInfo> initData(List<DownloadInfo> downloadAllItemList) {


        // Both lists are created lazily and stay null when no entry of their kind appears; the
        // isListNotEmpty checks below guard them before addAll.
        LinkedList<DownloadInfo> runDownAppList = null;
        LinkedList<DownloadInfo> successDownAppList = null;

        LinkedList<DownloadInfo> downAppAll = new LinkedList<>();

        DownloadInfo entity = null;

        // The input must not be null, because size is read without a check.
        int j = downloadAllItemList.size();

        for (int i = 0; i < j; i++) {

            entity = downloadAllItemList.get(i);

            // Finished and installed entries both take this branch, but only FINISHED ones are
            // kept; INSTALLED entries are dropped from the result.
            if (entity.getStatevalue() == DownloadState.FINISHED.value()
                    || entity.getStatevalue() == DownloadState.INSTALLED
                    .value()) {
                //已完成的该应该再次置顶
                if (successDownAppList == null) {
                    successDownAppList = new LinkedList<DownloadInfo>();
                }
                if (entity.getStatevalue() == DownloadState.FINISHED.value()) {
                    // Inserting at index 0 reverses the finished entries, so input order B then D
                    // gives D then B.
                    successDownAppList.add(0, entity);
                }

            } else {
                if (runDownAppList == null) {
                    runDownAppList = new LinkedList<DownloadInfo>();
                }
                runDownAppList.add(entity);

            }
        }

        // The result holds unfinished entries in input order, followed by finished ones in
        // reverse; for [A running, B finished, C installed, D finished] it is [A, D, B].
        if (OtherUtils.isListNotEmpty(runDownAppList)) {

            downAppAll.addAll(runDownAppList);
        }

        if (OtherUtils.isListNotEmpty(successDownAppList)) {
            downAppAll.addAll(successDownAppList);
        }
        return downAppAll;
    }
    /*--------------------end查找已下载--------------------*/

}
