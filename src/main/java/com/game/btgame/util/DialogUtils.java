/*
 * Static helpers that build Android dialogs: full-screen or narrowed bottom dialogs, a
 * confirm/cancel prompt, an upload dialog, an install-update prompt and a gift dialog whose layout
 * depends on a gift mode string. The gift path stores its dialog, app info and context in static
 * fields. setUpView's click handlers, share1, the share listener and addAmount all read the values
 * from the latest GiftDialog1 call, so calling setUpView without GiftDialog1 first leaves them
 * unset. Sharing goes through Umeng's ShareAction, and a successful share dismisses the gift
 * dialog and asks the server to credit coins for that game.
 */
package com.game.btgame.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.game.btgame.R;
import com.game.btgame.activity.GiftGameActivity;
import com.game.btgame.activity.MyWebViewActivity;
import com.game.btgame.app.VqsApp;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class DialogUtils {

    /**
     * Dialog from the latest GiftDialog1 call; it is dismissed by the close button, by the gift
     * and web buttons, and by the share success listener.
     */
    static Dialog dialogdown;
    /**
     * App info from the latest GiftDialog1 call, read by the share listener so that addAmount
     * credits that game.
     */
    static VqsAppInfo downinfos;
    /**
     * Context from the latest GiftDialog1 call, used for toasts, the share image and starting
     * activities. Being static, it is held after the dialog closes.
     */
    private static Context mContext = null;
    /**
     * Selected share target in the "0" gift layout: "0" for QQ zone, "1" for WeChat moments. It is
     * reset to "0" each time that layout is built.
     */
    static String one = "0";

    static SHARE_MEDIA qzonePlatform = SHARE_MEDIA.QZONE;
    static SHARE_MEDIA weixinCirclePlatform = SHARE_MEDIA.WEIXIN_CIRCLE;
    /**
     * Returns the dialog without showing it, filling the screen and anchored at the bottom, so the
     * caller must call show(). When cancel is true, setCancelable(false) stops dismissal by back
     * press or outside touch, and a key listener is added.
     */
    public static Dialog show(Context context, View view, boolean cancel) {

        Dialog dialog = new Dialog(context, R.style.recommend_isntall_style);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        Window window = dialog.getWindow();
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        // A non-Activity context has no window token, so the window gets a system window type. The
        // later call leaves TYPE_SYSTEM_ALERT in effect.
        if (!(context instanceof Activity)) {
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        if (cancel) {
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    return event.getAction() == KeyEvent.KEYCODE_BACK;
                }
            });
        }

        return dialog;
    }

    /**
     * Unlike the first overload, this shows the dialog at once and sets its width to the screen
     * width minus dialogWidth dp: for example 40 dp at density 3 on a 1080 px screen gives 1080 -
     * 120 = 960 px. location is a Gravity value.
     */
    public static Dialog show(Context conetext, View view, int dialogWidth, int location, boolean cancel) {

        // The view is given full width and wrap-content height before it becomes the dialog's
        // content.
        RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(parames);
        Dialog dialog = new Dialog(conetext, R.style.recommend_isntall_style);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = VqsApp.getWindowWidth() - AppUtils.dp2px(conetext, dialogWidth);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Window window = dialog.getWindow();
        window.setAttributes(lp);
        window.setGravity(location);
        window.setWindowAnimations(R.style.recommend_isntall_animation);
        if (!(conetext instanceof Activity)) {
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
        if (cancel) {
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    return event.getAction() == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        return dialog;
    }

    /**
     * Shown immediately; the caller keeps the returned dialog so it can dismiss it.
     */
    public static Dialog uploadDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.upload_dialog, null);
        Dialog dialog = new Dialog(context, R.style.recommend_isntall_style);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
    /**
     * Returned unshown, so the caller decides when to show it.
     */
    public static Dialog showShareDialog(Context context) {
        View views =  LayoutInflater.from(context).inflate(R.layout.upload_dialogshare, null);
        Dialog dialog = new Dialog(context, R.style.recommend_isntall_style);
        dialog.setContentView(views);
        return dialog;
    }

    /**
     * Overwrites the static dialog, info and context with this call's values, builds the content
     * with setUpView, then centers and sizes the window to VqsApp.mWidth by VqsApp.mHeight before
     * showing it.
     */
    public static Dialog GiftDialog1(Context context,String  gift,Activity activity, VqsAppInfo info) {
        mContext = context;
       downinfos=info;
        dialogdown = new Dialog(context, R.style.CustomDialog);
        View view = setUpView(mContext,gift, info, activity);
        dialogdown.setContentView(view);
        Window dialogWindow = dialogdown.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(VqsApp.mWidth, VqsApp.mHeight);
        dialogdown.show();
        return dialogdown;
    }

    /**
     * gift picks the layout: "0" is the share-to-earn layout with two share targets, "1" opens the
     * gift list screen for this game, and any other value opens a web page. Each layout must
     * contain the im_home_text_xx close image.
     */
    public static View setUpView(final Context context,String gift, final VqsAppInfo downinfo, final Activity activity){
         View view;
        if ("0".equals(gift)) {
             one ="0";

            view = LayoutInflater.from(context).inflate(R.layout.giftdialog_layout, null);
            TextView textView = (TextView) ViewUtils.find(view, R.id.tv_back_share1);

            final TextView share_to_qq_zone1 = (TextView) ViewUtils.find(view, R.id.share_to_qq_zone1);
            TextView send_comment_app = (TextView) ViewUtils.find(view, R.id.send_comment_app);
            send_comment_app.setText("邀请好友一起来玩"
                    + downinfo.getTitle() + ",可获得(金币,话费,周边大礼包哦),赶紧动起来吧!");
            final  TextView share_to_weixin_zone1= (TextView) ViewUtils.find(view, R.id.share_to_weixin_zone1);
            // The two targets act as a radio pair. Tapping the unselected one swaps the highlight
            // drawables and flips one; tapping the selected one does nothing.
            share_to_qq_zone1.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if ("1".equals(one)) {
                        one = "0";

                        share_to_weixin_zone1.setBackgroundResource(R.drawable.share_item_background);
                        share_to_qq_zone1.setBackgroundResource(R.drawable.share_chage_drawable);
                    }
                }
            });
                share_to_weixin_zone1.  setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if("0".equals(one)){

                        one ="1";

                        share_to_weixin_zone1.setBackgroundResource(R.drawable.share_chage_drawable);
                        share_to_qq_zone1.setBackgroundResource(R.drawable.share_item_background);

                    }
                }
            });

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // This dialog is not shown here; it is assigned to Umeng's Config.dialog
                    // before the share starts.
                    View  view = LayoutInflater.from(context).inflate(R.layout.upload_dialogshare, null);
                    Dialog dialog = new Dialog(context, R.style.recommend_isntall_style);
                    dialog.setContentView(view);
                    Config.dialog=dialog;
                    // "1" shares to WeChat moments, and anything else shares to QQ zone.
                    if("1".equals(one)){
                        share1(weixinCirclePlatform, downinfo,activity);

                    }else {
                        share1(qzonePlatform, downinfo,activity);

                    }

                }
            });

        } else if ("1".equals(gift)) {
            view = LayoutInflater.from(context).inflate(R.layout.giftdialog_layout2, null);
            TextView textView = (TextView) ViewUtils.find(view, R.id.tv_back_share1);
            TextView send_comment_app_rating_text = (TextView) ViewUtils.find(view, R.id.send_comment_app_rating_text);
            send_comment_app_rating_text.setText(downinfo.getTitle()+",有礼包哦~");

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Bundle extras = new Bundle();
                    extras.putString("gameId", downinfo.getAppID());
                    extras.putString("gameName", downinfo.getTitle());
                    // FLAG_ACTIVITY_NEW_TASK lets the activity start when mContext is not an
                    // Activity.
                    IntentUtils.goTo(mContext, GiftGameActivity.class, extras, Intent.FLAG_ACTIVITY_NEW_TASK);
                    dialogdown.dismiss();
                }
            });
        } else {

            view = LayoutInflater.from(context).inflate(R.layout.giftdialog_layout3, null);
            TextView textView = (TextView) ViewUtils.find(view, R.id.tv_back_share1);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Bundle bundle = new Bundle();
                    // Values are appended straight onto SHARE_APP_INFO: uid 12, crc abc and game 7
                    // give SHARE_APP_INFO + "12&crc=abc&gameid=7".
                    bundle.putString("url", Constant.SHARE_APP_INFO + SharedPreferencesUtils.getStringDate("uid")+"&crc="+ SharedPreferencesUtils.getStringDate("crc")+"&gameid="+downinfo.getAppID());
                    IntentUtils.goTo(mContext, MyWebViewActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
                    dialogdown.dismiss();
                }
            });
        }

        // The close image is looked up in whichever layout was inflated, so all three must define
        // it.
        ImageView im_home_text_xx =(ImageView) view.findViewById(R.id.im_home_text_xx);
        im_home_text_xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                dialogdown.dismiss();

            }
        });



        return view;
    }

    /**
     *
     * @param context
     * @param confirmListener
     * @param cancelListener
     * @param confirm
     * @param cancel
     * @param content
     * @param isBackCannel  true屏蔽返回键  false不屏蔽
     * @param notCancel   true不显示取消按钮  false 显示取消按钮
     * @return
     */
    public static Dialog generalShow(final Context context,
                                     final View.OnClickListener confirmListener,
                                     final View.OnClickListener cancelListener,
                                     String confirm,
                                     String cancel,
                                     String content,
                                     boolean isBackCannel,
                                     boolean notCancel) {
        // The dialog is built through show(), so it fills the screen, is anchored at the bottom,
        // and uses isBackCannel as show's cancel flag. notCancel true hides the cancel button.
        // Each button runs its listener, if any, and then dismisses the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.genera_dialog_layout, null);
        TextView confirmTV = (TextView) ViewUtils.find(view, R.id.genera_dialog_layout_confirm_button);
        TextView cancelTV = (TextView) ViewUtils.find(view, R.id.genera_dialog_layout_cancel_button);
        TextView contentTV = (TextView) ViewUtils.find(view, R.id.genera_dialog_layout_content_text);

        final Dialog dialog = show(context, view, isBackCannel);
        if(notCancel){
            ViewUtils.setVisibility(View.GONE, cancelTV);
        }else{
            ViewUtils.setVisibility(View.VISIBLE, cancelTV);
            ViewUtils.setTextData(cancelTV, cancel);
            ViewUtils.setOnClickListener(cancelTV,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
        ViewUtils.setTextData(confirmTV, confirm);
        // content is parsed as HTML, so markup in it formats the text.
        ViewUtils.setTextData(contentTV, Html.fromHtml(content));

        ViewUtils.setOnClickListener(confirmTV,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * Shares a title naming the game, its brief text, its link and its icon. Any exception is only
     * logged, and then nothing is shared or credited.
     */
    private static void share1(SHARE_MEDIA platform, VqsAppInfo downinfo, Activity activity) {

        try {
            ShareAction shareAction = new ShareAction(activity);
            shareAction.setPlatform(platform);
            shareAction.withTitle("快来和我一起玩[" + downinfo.getTitle() + "]吧，很不错呦");
            shareAction.withText(downinfo.getBriefContent());
            shareAction.withTargetUrl(downinfo.getMurl());
            shareAction.withMedia(new UMImage(mContext, downinfo.getIcon()));
            shareAction.setCallback(mUmShareListener);
            shareAction.share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One listener serves every share1 call. Success dismisses the gift dialog and credits coins
     * for downinfos, while error or cancel only shows a toast naming the platform.
     */
    private static UMShareListener mUmShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享成功后增加金币
            dialogdown.dismiss();
            addAmount(downinfos);

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast(mContext, platform + "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(mContext, platform + "分享取消");

        }
    };

    /**
     * 分享成功增加金币
     */
    public static void addAmount(VqsAppInfo downinfo) {
        // Sends crc, user id and game id. On error 0, a positive amount is shown in the toast, and
        // zero or less shows a plain success toast. Other codes and network errors show nothing.
        Map<String, Object> map = new HashMap<>();
        map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
        map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
        map.put("gameid", downinfo.getAppID());
        HttpUtil.Post(Constant.ADD_AMOUNT, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSONObject.parseObject(result);
                int error = object.getInteger("error");
                if (error == 0) {
                    int amount = object.getInteger("amount");
                    if (amount > 0) {
                        ToastUtil.showToast(mContext, "分享成功!金币+" + amount);
                    } else {
                        ToastUtil.showToast(mContext, "分享成功!");
                    }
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
     * 显示安装更新对话框
     *
     * @param context
     * @param path
     * @param content
     */
    public static void updateVqsDialog(Context context, final String path, String content, boolean isNomalUpdate) {
        LogUtil.e("dialogutil", "----------------------");
        // Confirm installs the file at path. Back press is blocked, and isNomalUpdate is passed as
        // notCancel, so true hides the "later" button and leaves install as the only choice.
        generalShow(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.installApps(path);
            }
        }, null, "立即安装", "稍后提醒", content, true, isNomalUpdate);
    }


}
