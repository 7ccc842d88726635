/*
 * Shows one of two overlays on a page while data loads: an animated loading indicator, or an error
 * panel with an icon, a text and a reload button. Construction inflates load_data_error_layout and
 * starts the loading animation at once. showNetErrorLayout replaces the animation with one of
 * three error styles, and hideLoadLayout hides the whole view. A tap on the reload button reaches
 * the IReLoadBtnListener only while the device has a network connection.
 */
package com.game.btgame.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.util.NetWorkUtils;
import com.game.btgame.util.ViewUtils;

/**
 * 加载数据的时候使用的布局
 */
public class LoadDataErrorLayout extends RelativeLayout implements View.OnClickListener {

    // 没有网络的布局
    private RelativeLayout networkLayout;
    private TextView networkSettingBtn;
    private ImageView networkIv;
    private TextView networkTv;

    // loading布局
    private RelativeLayout loadingLayout;
    private ImageView loadingIv;
    /**
     * Holds the drawable started by showLoadingLayout so that hideLoadingLayout can stop it.
     */
    private AnimationDrawable animationDrawable;

    private Context mContext;

    /**
     * Receives reload taps. It is null unless passed to a constructor or to setReLoadBtnListener,
     * and while it is null taps do nothing.
     */
    private IReLoadBtnListener reLoadBtnListener;

    public LoadDataErrorLayout(Context context) {
        super(context);
        // initView takes the context as a parameter because mContext is only assigned after it
        // returns.
        initView(context);
        this.mContext = context;
    }

    /**
     * @param context
     * @param listener 重新加载的监听
     */
    public LoadDataErrorLayout(Context context, IReLoadBtnListener listener) {
        super(context);
        initView(context);
        this.mContext = context;
        this.reLoadBtnListener = listener;
    }

    public LoadDataErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.mContext = context;
    }

    public LoadDataErrorLayout(Context context, AttributeSet attrs, IReLoadBtnListener listener) {
        super(context, attrs);
        initView(context);
        this.mContext = context;
        this.reLoadBtnListener = listener;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.load_data_error_layout, this);

        networkLayout = (RelativeLayout) view.findViewById(R.id.load_data_error_network_layout);
        networkIv = (ImageView) view.findViewById(R.id.load_data_error_network_icon_iv);
        networkTv = (TextView) view.findViewById(R.id.load_data_error_network_tv);
        networkSettingBtn = (TextView) view.findViewById(R.id.load_data_error_reload_btn);

        // 正在加载数据的布局
        loadingLayout = (RelativeLayout) view.findViewById(R.id.load_data_error_loading_layout);
        loadingIv = (ImageView) view.findViewById(R.id.load_data_error_loading_iv);

        loadingLayout.setVisibility(VISIBLE);
        networkLayout.setVisibility(GONE);

        networkSettingBtn.setOnClickListener(this);
        // 开始加载数据动画
        showLoadingLayout();

    }

    /**
     * 显示正在加载数据时动画
     */
    public void showLoadingLayout() {
        setVisibility(VISIBLE); // after hideLoadLayout the whole view is gone
        networkLayout.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        // The image is set again on each call and getDrawable is cast to AnimationDrawable, so
        // app_loading has to be an animation drawable or this throws ClassCastException.
        loadingIv.setImageResource(R.drawable.app_loading);
        animationDrawable = (AnimationDrawable) loadingIv.getDrawable();
        animationDrawable.start();
    }

    /**
     * 隐藏加载动画
     */
    public void hideLoadingLayout() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        loadingLayout.setVisibility(GONE);
    }

    /**
     * Stops the animation and hides both panels before hiding the view itself.
     */
    public void hideLoadLayout() {
        hideLoadingLayout();
        networkLayout.setVisibility(GONE);
        // Hides the whole view; showNetErrorLayout shows it again.
        ViewUtils.setVisibility(GONE, this);
    }


    /**
     * 显示错误布局:1、2、3为不同的错误类型，其他值不处理
     */
    public void showNetErrorLayout(int errorCode) {
        // Case 3 hides the reload button and the text and sets its own icon; cases 1 and 2 show
        // them again with the network icon.
        setVisibility(VISIBLE); // after hideLoadLayout the whole view is gone
        // Case 1 does not set the text, so after case 2 has run the no-data string is still shown.
        // Any other code only makes the view visible and leaves the panels as they were, which may
        // still be the loading animation.
        switch (errorCode) {
            case 1:

                hideLoadingLayout();
                networkIv.setBackgroundResource(R.drawable.icon_nowifi);
                networkSettingBtn.setVisibility(VISIBLE);
                networkTv.setVisibility(VISIBLE);
                networkLayout.setVisibility(VISIBLE);
                break;
            case 2:
                hideLoadingLayout();
                networkIv.setBackgroundResource(R.drawable.icon_nowifi);
                networkLayout.setVisibility(VISIBLE);
                networkTv.setText(getResources().getString(R.string.no_data_error));
                networkSettingBtn.setVisibility(VISIBLE);
                networkTv.setVisibility(VISIBLE);
                break;

            case 3:// 无数据的样式
                hideLoadingLayout();
                // All three cases use setBackgroundResource, so the icon is always the view's
                // background rather than its image.
                networkIv.setBackgroundResource(R.drawable.no_data_info);
                networkLayout.setVisibility(VISIBLE);
                networkSettingBtn.setVisibility(GONE);
                networkTv.setVisibility(GONE);
                break;
            default:

        }

    }

    public void setReLoadBtnListener(IReLoadBtnListener reLoadBtnListener) {
        this.reLoadBtnListener = reLoadBtnListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.load_data_error_reload_btn:// 点击重新加载
                // Without a connection the tap is ignored and no message is shown; with a
                // connection the listener is called if one is set.
                if (!NetWorkUtils.NetState.NET_NO.equals(NetWorkUtils.isConnected(getContext()))) {
                    if (reLoadBtnListener != null) {
                        reLoadBtnListener.clickRefresh();
                    }
                }

                break;

            default:
                break;
        }

    }

    /**
     * Callback for the reload button; clickRefresh is invoked from onClick on the UI thread.
     */
    public interface IReLoadBtnListener {
        public abstract void clickRefresh();
    }

    /**
     * 打开设置界面
     */
    private void openSetting() {
        Intent intent = null;
        if (Build.VERSION.SDK_INT > 10) {
            intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        } else {
            intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

}
