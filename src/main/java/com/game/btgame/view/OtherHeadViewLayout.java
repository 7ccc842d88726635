/*
 * Header bar for second-level screens, made of a back area that finishes the attached Activity, a
 * title, a download icon with a red point, and an underline. isHaveDown decides the point the same
 * way as the home header, using the download manager's list filtered by initData.
 * replacementBackground turns a brightness value into one of two colour sets through
 * setIconBackground, and uses flag to remember which set is shown so it is only applied again on a
 * change. close does nothing until setActivity has supplied an Activity, and the download tap
 * passes that same Activity to IntentUtils.
 */
package com.game.btgame.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.activity.AppDownManagerActivity;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ViewUtils;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;

import java.util.LinkedList;
import java.util.List;

/**
 * 二级界面头布局
 *
 */
public class OtherHeadViewLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * inflate with a root returns that root, so this field holds this same instance, which
     * getOtherHeadViewLayout returns.
     */
    OtherHeadViewLayout layout;
    private View backgroudView;
    private View lineView;
    private ImageView red_point_iv;
    private ImageView returnIV;
    private TextView returnTV;
    private ImageView iconIV;
    private RelativeLayout other_layout_down_layout;			//下载图标
    /**
     * True while the white set from setIconBackground(true) is shown; it starts false.
     */
    private boolean flag;
    private Activity activity;

    public OtherHeadViewLayout(Context context) {
        super(context);
        initView(context);
    }

    public OtherHeadViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OtherHeadViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {

        layout = (OtherHeadViewLayout) inflate(context, R.layout.other_layout_top_head_layout, this);

        backgroudView = ViewUtils.find(this, R.id.other_layout_top_head_background_view);
        returnIV = ViewUtils.find(this, R.id.other_layout_top_head_return_iv);
        other_layout_down_layout = ViewUtils.find(this, R.id.other_layout_down_layout);
        returnTV = ViewUtils.find(this, R.id.other_layout_top_head_return_tv);
        iconIV = ViewUtils.find(this, R.id.other_layout_top_head_icon_iv);
        red_point_iv = ViewUtils.find(this, R.id.other_title_head_red_point_iv);
        lineView = ViewUtils.find(this, R.id.other_layout_top_head_line_view);

        ViewUtils.setOnClickListener(this, R.id.other_layout_top_head_return_layout, this);
        ViewUtils.setOnClickListener(this, R.id.other_layout_down_layout, this);
    }

    /**
     * 关闭Activity
     */
    private void close() {
        // Without an Activity from setActivity, the back tap does nothing.
        if (activity == null) {
            return;
        }
        if ("activity.AppDownManagerActivity".equals(activity.getLocalClassName())) {
        } else if ("activity.MobilePhoneCacheClearActivity".equals(activity.getLocalClassName())) {
        }
        activity.finish();

    }

    /**
     * 设置当前的activity
     *
     * @param activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public OtherHeadViewLayout getOtherHeadViewLayout() {
        return layout;
    }

    /**
     * 设置view是否透明
     *
     * @param alpha
     */
    public void setIconBackgroundAlpha(float alpha) {
        // The background fades inversely, so alpha 0.2 leaves it at 0.8.
        ViewUtils.setAlpha(backgroudView, 1 - alpha);

    }

    /**
     * 设置title
     *
     * @param title
     */
    public void setTitleText(String title) {
        ViewUtils.setTextData(returnTV, title);
    }

    /**
     * 是否显示下划线
     *
     * @param visibility
     */
    public void isShowLineView(int visibility) {
        ViewUtils.setVisibility(visibility, lineView);

    }

    /**
     * 设置头部图标的背景图片
     *
     * @param b
     */
    public void setIconBackground(boolean b) {
        // true gives white text, the _h back icon, the plain download icon and no underline. false
        // gives grey 85,85,85 text, the other two drawables and a visible underline.
        if (b) {
            returnTV.setTextColor(Color.rgb(255, 255, 255));
            returnIV.setImageResource(R.drawable.head_return_icon_h);
            iconIV.setImageResource(R.drawable.main_head_down_icon);

            isShowLineView(View.GONE);
        } else {
            returnTV.setTextColor(Color.rgb(85, 85, 85));
            returnIV.setImageResource(R.drawable.head_return_icon);
            iconIV.setImageResource(R.drawable.main_head_down_icon_h);

            isShowLineView(View.VISIBLE);
        }

    }

    public void setIconBackground2(boolean b) {

        // Only true has an effect. It applies the grey set of setIconBackground(false) but keeps
        // the underline hidden, and it leaves flag unchanged, so a later replacementBackground
        // still compares against the old value.
        if (b) {
                returnTV.setTextColor(Color.rgb(85, 85, 85));
                returnIV.setImageResource(R.drawable.head_return_icon);
                iconIV.setImageResource(R.drawable.main_head_down_icon_h);
                isShowLineView(View.GONE);
        }
    }

    /**
     * 根据头部图标背景亮度替换图片
     *
     * @param b
     */
    public void replacementBackground(int b) {
        // The value is inverted before the thresholds are checked. An input of 70 becomes 30 and
        // selects the white set, an input of 10 becomes 90 and selects the grey set, and inputs
        // from 20 to 60 keep the current set.
        b = 100 - b;
        if (b < 40) {
            // flag stops repeated calls from setting the same resources again.
            if (!flag) {
                setIconBackground(true);
                flag = true;
            }
        } else if (b > 80) {
            if (flag) {
                setIconBackground(false);
                flag = false;
            }
        }
    }

    /**
     * 隐藏下载图标
     */
    public void hiddenIcon() {
        ViewUtils.setVisibility(View.GONE, iconIV);
        ViewUtils.setVisibility(View.GONE, other_layout_down_layout);
    }

    /**
     * The point is shown when initData keeps any entry, that is, when at least one download is not
     * INSTALLED.
     */
    public void isHaveDown() {
        if (OtherUtils.isListNotEmpty(initData(DownloadManager.getInstance().getDownloadlist()))) {
            red_point_iv.setVisibility(View.VISIBLE);
        } else {
            red_point_iv.setVisibility(View.GONE);
        }
    }

    /*--------------------查找已下载--------------------*/
    public List<DownloadInfo> initData(List<DownloadInfo> downloadAllItemList) {


        LinkedList<DownloadInfo> runDownAppList = null;
        LinkedList<DownloadInfo> successDownAppList = null;


        LinkedList<DownloadInfo> downAppAll = new LinkedList<>();

        DownloadInfo entity = null;

        // This is the same filter as in the home header, and the input must not be null.
        int j = downloadAllItemList.size();

        for (int i = 0; i < j; i++) {

            entity = downloadAllItemList.get(i);

            // FINISHED and INSTALLED entries both land here, but only FINISHED ones are added,
            // each at the front, so they end up reversed; INSTALLED ones are left out.
            if (entity.getStatevalue() == DownloadState.FINISHED.value()
                    || entity.getStatevalue() == DownloadState.INSTALLED
                    .value()) {
                //已完成的该应该再次置顶
                if (successDownAppList == null) {
                    successDownAppList = new LinkedList<DownloadInfo>();
                }
                if (entity.getStatevalue() == DownloadState.FINISHED.value()) {
                    successDownAppList.add(0, entity);
                }

            } else {
                if (runDownAppList == null) {
                    runDownAppList = new LinkedList<DownloadInfo>();
                }
                runDownAppList.add(entity);

            }
        }

        // Unfinished entries come first in input order, followed by finished ones, so [A running,
        // B finished, C finished] gives [A, C, B].
        if (OtherUtils.isListNotEmpty(runDownAppList)) {

            downAppAll.addAll(runDownAppList);
        }

        if (OtherUtils.isListNotEmpty(successDownAppList)) {
            downAppAll.addAll(successDownAppList);
        }
        return downAppAll;


    }

    /*--------------------end查找已下载--------------------*/
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.other_layout_top_head_return_layout:
                close();
                break;
            case R.id.other_layout_down_layout://下载
                // Opens the download manager with the Activity from setActivity as context, and
                // hides the point until isHaveDown is called again.
                IntentUtils.goTo(activity, AppDownManagerActivity.class);
                if (red_point_iv.getVisibility() == View.VISIBLE) {
                    red_point_iv.setVisibility(View.GONE);
                }
                break;


            default:
                break;
        }
    }
}
