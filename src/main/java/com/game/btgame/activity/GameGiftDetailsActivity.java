/*
 * Shows one gift pack, chosen by the "gifId" intent extra, and lets the user claim its redemption
 * code and share the pack. onCreate binds the views and starts two requests. getData loads the
 * pack and its game and passes the parsed entity to handler as message 0, which fills the page.
 * getAmounts caches the user's coin balance in entity. A claim tap compares that cached balance
 * with the pack's cost and either calls getCode, whose success posts message 222 to show the code
 * dialog, or opens the gold dialog. The dialog layouts are inflated once in initView and reused,
 * while gamegif, gameCode and contentText are shared between handler, the click paths and the
 * share paths.
 */
package com.game.btgame.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.game.btgame.R;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.GameGiftEntity;
import com.game.btgame.entity.UserInfo;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.DeviceUtils;
import com.game.btgame.util.DialogUtils;
import com.game.btgame.util.HandlerUtils;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.sydera.download.DownloadManager;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼包详情activity
 */
public class GameGiftDetailsActivity extends Activity implements View.OnClickListener {

    TextView tv_ling, down_game, tv_back_no, down_back, dialog_down_task, comment_word_prompt_code, s_prompt,
            dialog_shares, tv_backshare, tv_back, shareToQq, shareToWeixin, shareToQqZone, shareToWeixinZone,
            tv_back_share, down_dialog;

    /**
     * Page fields that handler case 0 fills from the loaded pack: name, cost, remaining count, end
     * time, remark and HTML content.
     */
    TextView libao_name, tv_persent, Gif_num, tv_time, tv_remark, text_con;

    /**
     * First element of the "game" array from getData; this is what gets queued for download when
     * dialog_downD is tapped.
     */
    VqsAppInfo app;
    /**
     * Set only by handler case 0, so it stays null until the detail response arrives, which is why
     * the claim path checks it first. After a successful claim, getCode sets its get to "0" so
     * that another tap shows the already-claimed toast instead of claiming again.
     */
    GameGiftEntity gamegif;
    ImageView image;
    /**
     * Each dialog wraps one of the inflated views below; dialogcode is built again on every 222
     * message, and the others are built on first use and then shown again.
     */
    Dialog dialoggold, dialogshare, dialogcode, dialogdown;
    View back_lin, share_view;
    private View dialoggold_d, dialogshare_d, dialogcode_d, dialogdown_d;
    LoadDataErrorLayout errorLayout;

    /**
     * gifId identifies the pack in the detail request; gameCode is the last code returned by
     * getCode and is what s_prompt copies; contentText is the tag-stripped content used as the
     * share body.
     */
    private String gifId, gameCode, contentText;
    SHARE_MEDIA qqPlatform = SHARE_MEDIA.QQ;
    SHARE_MEDIA weixinPlatform = SHARE_MEDIA.WEIXIN;
    SHARE_MEDIA qzonePlatform = SHARE_MEDIA.QZONE;
    SHARE_MEDIA weixinCirclePlatform = SHARE_MEDIA.WEIXIN_CIRCLE;
    boolean isDown = false;

    /**
     * Last UserInfo parsed by a getAmounts response whose error is "0"; it is null until then, and
     * failed responses leave the previous value in place.
     */
    private UserInfo entity;

    /**
     * True until the share dialog is first built; share_view and dialog_shares both read it, so
     * whichever runs first creates dialogshare and later taps reuse it.
     */
    private boolean firstDialogShow = true;

    private boolean isN = true,
            isD = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_gift_detail);
        gifId = getIntent().getStringExtra("gifId");
        // initView must run before getData, because getData hands errorLayout to its callback and
        // only initView assigns that field.
        initView();
        getData();
        getAmounts();

    }

    /**
     * Asks the detail service for this pack using the stored uid and gifId. The response must hold
     * a "data" array and a "game" array, and only the first entry of each is used.
     */
    private void getData() {
        Map<String, Object> mapup = new HashMap<>();
        mapup.put("userid", SharedPreferencesUtils.getStringDate("uid"));
        mapup.put("id", gifId);
        mapup.put("is_gift", 1);
        mapup.put("replace", 1);
        HttpUtil.Get(Constant.GIF_GAME_CONTENT, mapup, new VqsCallback<String>(getApplicationContext(), errorLayout) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = JSONObject.parseObject(result);
                    JSONArray json = jsonObj.getJSONArray("data");
                    JSONArray game = jsonObj.getJSONArray("game");
                    JSONObject object = json.getJSONObject(0);
                    GameGiftEntity bao = new GameGiftEntity();
                    bao.setHaoid(object.getString("haoid"));
                    bao.setGameid(object.getString("gameid"));
                    bao.setHaoname(object.getString("haoname"));
                    bao.setGame_icon(object.getString("hao_pic"));
                    bao.setGet(object.getString("get"));
                    bao.setContent(object.getString("content"));
                    bao.setInstruction(object.getString("instruction"));
                    bao.setRemark(object.getString("remark"));
                    bao.setEndtime(object.getString("endtime"));
                    bao.setTotal(object.getString("total"));
                    bao.setRemain(object.getString("remain"));
                    bao.setAmount(object.getString("amount"));
                    bao.setMurl(object.getString("murl"));
                    // The game array is serialized again and parsed as a list of VqsAppInfo, and
                    // only its first element is kept.
                    List<VqsAppInfo> appInfo = JSONArray.parseArray(game.toString(), VqsAppInfo.class);
                    app = appInfo.get(0);
                    // The views are filled in handleMessage rather than here, and the loading
                    // layout is hidden both here and in case 0.
                    HandlerUtils.send(handler, 0, bao);
                    errorLayout.hideLoadLayout();
                } catch (Exception e) {
                    // Any parse failure lands here, such as a body that is not JSON, a missing key
                    // or an empty array that makes get(0) fail, and the page then shows its error
                    // layout.
                    errorLayout.showNetErrorLayout(3);
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Handles the two messages this screen sends to itself: 0 from getData fills the page, and 222
     * from getCode shows the claimed code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    gamegif = (GameGiftEntity) msg.obj;
                    if (gamegif != null) {
                        errorLayout.hideLoadLayout();
                        // remain is parsed as a decimal integer. The first else goes with the get
                        // check and the second with remain != 0. For example, remain "5" with get
                        // "1" gives the claim label, remain "5" with get "0" gives the grey
                        // claimed label, and remain "0" gives the grey unavailable label whatever
                        // get holds.
                        int remain = Integer.valueOf(gamegif.getRemain());
                        if (remain != 0)
                            if ("1".equals(gamegif.getGet())) {
                                ViewUtils.setTextData(tv_ling, "领取");
                            } else {
                                ViewUtils.setTextData(tv_ling, "已领取");
                                tv_ling.setBackgroundColor(getResources().getColor(R.color.gray));
                            }
                        else {
                            ViewUtils.setTextData(tv_ling, "暂无");
                            tv_ling.setBackgroundColor(getResources().getColor(R.color.gray));
                        }
                        ViewUtils.setTextData(libao_name, gamegif.getHaoname());
                        // Content and remark are shown as rendered HTML, while contentText below
                        // keeps a plain-text copy of the content for sharing.
                        ViewUtils.setTextData(text_con, Html.fromHtml(gamegif.getContent()));
                        // Produces the plain-text share body. Tags are stripped first and then the
                        // literal "&nbsp;". For example, "<p>A&nbsp;B</p>" becomes "AB". Other
                        // entities are left as they are.
                        contentText = gamegif.getContent().replaceAll("<[^>]*>", "");
                        contentText = contentText.replaceAll("&nbsp;", "");
                        ViewUtils.setTextData(tv_remark, Html.fromHtml(gamegif.getRemark()));
                        ViewUtils.setTextData(tv_persent, gamegif.getAmount());
                        ViewUtils.setTextData(Gif_num, gamegif.getRemain());
                        ViewUtils.setTextData(tv_time, gamegif.getEndtime());

                        // Glide shows the grey background while loading and on failure, and
                        // DiskCacheStrategy.SOURCE caches the downloaded original rather than
                        // resized copies.
                        Glide.with(getBaseContext()).load(gamegif.getGame_icon()).placeholder(R.drawable.gray_bg)
                                .error(R.drawable.gray_bg).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .crossFade()
                                .into(image);
                    }
                    break;
                case 222:
                    // The count shown is computed from gamegif's remain, which itself stays
                    // unchanged. For example, remain "10" displays 9, and a second 222 message
                    // would also display 9.
                    gameCode = (String) msg.obj;
                    ViewUtils.setTextData(Gif_num,
                            "剩余:" + (Integer.valueOf(gamegif.getRemain()) - 1));
                    ViewUtils.setTextData(tv_ling, "已领取");
                    tv_ling.setBackgroundColor(getResources().getColor(R.color.gray));
                    // A fresh dialog is built around dialogcode_d each time, so dialogcode always
                    // points at the one opened last; the code text is set after the dialog is
                    // built.
                    dialogcode = DialogUtils.show(GameGiftDetailsActivity.this, dialogcode_d, 0, Gravity.BOTTOM, false);
                    ViewUtils.setTextData(comment_word_prompt_code, "兑换码: " + gameCode);
                    break;
            }
        }
    };

    /**
     * Binds the main layout and inflates the dialog layouts, with every clickable view reporting
     * to onClick.
     */
    private void initView() {
        image = (ImageView) ViewUtils.find(this, R.id.imageView_pic);
        errorLayout = (LoadDataErrorLayout) ViewUtils.find(this, R.id.load_data_error_layout);
        tv_ling = (TextView) ViewUtils.find(this, R.id.tv_ling);
        back_lin = (View) ViewUtils.find(this, R.id.back_lin);
        share_view = (View) ViewUtils.find(this, R.id.share_view);
        libao_name = (TextView) ViewUtils.find(this, R.id.libao_name);
        tv_persent = (TextView) ViewUtils.find(this, R.id.tv_persent);
        tv_time = (TextView) ViewUtils.find(this, R.id.text_out_time);
        Gif_num = (TextView) ViewUtils.find(this, R.id.tv_num);
        tv_remark = (TextView) ViewUtils.find(this, R.id.tv_explain);

        text_con = (TextView) ViewUtils.find(this, R.id.tv_content);
        tv_ling.setOnClickListener(this);
        back_lin.setOnClickListener(this);
        share_view.setOnClickListener(this);
        // 金币不足
        dialoggold_d = (View) ViewUtils.getLayout(this, R.layout.gamegift_nogold_dialog);
        tv_back_no = (TextView) ViewUtils.find(dialoggold_d, R.id.tv_back_no);
        dialog_down_task = (TextView) ViewUtils.find(dialoggold_d, R.id.dialog_down_task);

        // 下载游戏dialog
        dialogdown_d = (View) ViewUtils.getLayout(this, R.layout.gamegift_downdialog);
        down_game = (TextView) ViewUtils.find(dialogdown_d, R.id.dialog_downD);
        down_back = (TextView) ViewUtils.find(dialogdown_d, R.id.tv_backD);
        ViewUtils.setOnClickListener(down_game, this);
        ViewUtils.setOnClickListener(down_back, this);

        ViewUtils.setOnClickListener(tv_back_no, this);
        ViewUtils.setOnClickListener(dialog_down_task, this);

        /**
         * 正式领取的兑换码dialog
         */
        dialogcode_d = (View) ViewUtils.getLayout(this, R.layout.gamegift_code_dialog);
        comment_word_prompt_code = (TextView) ViewUtils.find(dialogcode_d, R.id.comment_word_prompt_code);
        s_prompt = (TextView) ViewUtils.find(dialogcode_d, R.id.s_prompt);
        dialog_shares = (TextView) ViewUtils.find(dialogcode_d, R.id.dialog_shares);
        tv_backshare = (TextView) ViewUtils.find(dialogcode_d, R.id.tv_backshare);

        dialog_shares.setOnClickListener(this);
        tv_backshare.setOnClickListener(this);
        s_prompt.setOnClickListener(this);

        // 分享布局
        dialogshare_d = (View) ViewUtils.getLayout(this, R.layout.share_dialog);
        shareToQq = (TextView) ViewUtils.find(dialogshare_d, R.id.share_to_qq);
        shareToWeixin = (TextView) ViewUtils.find(dialogshare_d, R.id.share_to_weixin);
        shareToQqZone = (TextView) ViewUtils.find(dialogshare_d, R.id.share_to_qq_zone);
        shareToWeixinZone = (TextView) ViewUtils.find(dialogshare_d, R.id.share_to_weixin_zone);
        tv_back_share = (TextView) ViewUtils.find(dialogshare_d, R.id.tv_back_share);
        shareToQq.setOnClickListener(this);
        shareToWeixin.setOnClickListener(this);
        shareToQqZone.setOnClickListener(this);
        shareToWeixinZone.setOnClickListener(this);
        tv_back_share.setOnClickListener(this);
        // Config.dialog is a static field of the share library, so this assignment applies to the
        // whole process and not only to this screen.
        Config.dialog = DialogUtils.showShareDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets UMShareAPI finish a share that share() handed to another app
        // and report back to mUmShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }

    /**
     * Only a completed share has an effect: it closes the share dialog and reports the share
     * through shareInfo. On error or cancel the dialog stays open.
     */
    private UMShareListener mUmShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            dialogshare.dismiss();
            shareInfo();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Reports the share for the pack's game with the stored uid. On error "0" the toast shows the
     * coin reward when amount is non-empty and not "0"; for example, amount "5" appends "+5".
     * Other codes and failures show nothing.
     */
    private void shareInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", gamegif.getGameid());
        map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
        HttpUtil.Get(Constant.SHARE_INFO_URL, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = JSONObject.parseObject(result);
                    if ("0".equals(jo.getString("error"))) {
                        String amout = jo.getString("amount");
                        if (!OtherUtils.isNotEmpty(amout) || "0".equals(amout)) {
                            ToastUtil.showToast(getApplicationContext(), "分享成功");
                        } else
                            ToastUtil.showToast(getApplicationContext(), "分享成功金币+" + amout);
                    }
                } catch (Exception e) {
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
     * Builds the share from the pack name, contentText, the pack's murl and the icon URL. Any
     * exception, for example when the pack is not loaded yet, is printed and the share is dropped.
     */
    private void share(SHARE_MEDIA s) {
        try {
            ShareAction action = new ShareAction(this);
            action.setPlatform(s);
            action.withTitle(gamegif.getHaoname());
            action.withText(contentText);
            action.withTargetUrl(gamegif.getMurl());
            action.withMedia(new UMImage(this, gamegif.getGame_icon()));
            action.setCallback(mUmShareListener);
            action.share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getCode() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
        map.put("haoid", gamegif.getHaoid());
        map.put("gameid", gamegif.getGameid());
        map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
        // The device field holds encryptData applied to the IMEI followed directly by the MAC
        // address.
        map.put("imie",
                AppUtils.encryptData(DeviceUtils.getDeviceIMEI(GameGiftDetailsActivity.this)
                        + DeviceUtils.getDeviceMac(GameGiftDetailsActivity.this)));
        HttpUtil.Post(Constant.GET_GAMEGIFTCODE, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // Only error "0" changes anything: the code goes to handler as message 222 and the
                // pack is marked as claimed. For any other code, "2" included, the response is
                // ignored.
                JSONObject jsonObj = JSONObject.parseObject(result);
                String code = jsonObj.getString("error");
                if ("0".equals(code)) {
                    String gamecode = jsonObj.getJSONObject("data").getString("code");
                    HandlerUtils.send(handler, 222, gamecode);
                    gamegif.setGet("0");
                } else if ("2".equals(code)) {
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
     * From API 11 on, the content.ClipboardManager is used with a ClipData labelled "label"; older
     * systems use the text-only clipboard.
     */
    public void setClipBoard(String content) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", content);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(
                    Context.CLIPBOARD_SERVICE);
            clipboard.setText(content);
        }
    }

    /**
     * Dispatches on view id for clicks from the main layout and from every inflated dialog layout.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ling:
                // A claim needs a loaded pack with remain above 0 and get equal to "1". It goes
                // ahead when balance minus cost is at least 0. For example, a balance of 30 and a
                // cost of 20 calls getCode, an equal balance also claims, and a balance of 10
                // opens the gold dialog.
                if (gamegif != null && Integer.valueOf(gamegif.getRemain()) > 0) {
                    if ("1".equals(gamegif.getGet())) {
                        // getAmounts starts a new request but returns the entity stored by an
                        // earlier response, which is the one started in onCreate. Until a response
                        // with error "0" arrives, this value is null, and the balance counts as 0.
                        UserInfo info = getAmounts();
                        int am = info == null ? 0 : Integer.valueOf(info.getAmount());
                        if (am - Integer.valueOf(gamegif.getAmount()) >= 0) {
                            getCode();
                        } else {
                            // The gold dialog is built on its first use; firstDialogShow is the
                            // share dialog's alone (one shared flag broke whichever opened second).
                            if (dialoggold == null) {
                                dialoggold = DialogUtils.show(this, dialoggold_d, 0, Gravity.BOTTOM, false);
                            } else {
                                // When the dialog is already visible it is dismissed and shown
                                // again, so the tap always ends with the dialog on screen.
                                if (dialoggold.isShowing()) {
                                    dialoggold.dismiss();
                                }
                                dialoggold.show();
                            }

                        }
                    } else {
                        ToastUtil.showToast(GameGiftDetailsActivity.this, "您已经领取过了,在我的礼包中查询");
                    }
                } else {
                    ToastUtil.showToast(GameGiftDetailsActivity.this, "您暂时不能领取该礼包");
                }
                break;
            case R.id.share_view:
                try {
                    // The first tap builds dialogshare, and later taps reuse it the same way the
                    // gold dialog is reused.
                    if (firstDialogShow) {
                        dialogshare = DialogUtils.show(GameGiftDetailsActivity.this, dialogshare_d, 0,
                                Gravity.BOTTOM, false);
                        firstDialogShow = false;
                    } else {
                        if (dialogshare.isShowing()) {
                            dialogshare.dismiss();
                        }
                        dialogshare.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.s_prompt:
                // Copies the code from the latest successful getCode and repeats it in the toast.
                setClipBoard(gameCode);
                ToastUtil.showToast(GameGiftDetailsActivity.this, "复制成功:验证码为" + gameCode);
                break;

            case R.id.tv_back_no:
                if (dialoggold.isShowing()) {
                    dialoggold.dismiss();
                }
                break;
            case R.id.dialog_down_task:
                try {
                    // Opens the task screen first, then closes the gold dialog; any exception is
                    // printed and swallowed.
                    Intent intent = new Intent(GameGiftDetailsActivity.this, TaskDownActivity.class);
                    startActivity(intent);
                    dialoggold.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.back_lin:
                finish();
                break;
            case R.id.tv_backshare:
                dialogcode.dismiss();
                break;

            // Moves from the code dialog to the share dialog, using the same first-build flag as
            // share_view, and sets the claim button to its grey claimed state again.
            case R.id.dialog_shares:
                if (dialogcode.isShowing()) {
                    dialogcode.dismiss();
                }
                try {
                    if (firstDialogShow) {
                        dialogshare = DialogUtils.show(GameGiftDetailsActivity.this, dialogshare_d, 0,
                                Gravity.BOTTOM, false);
                        firstDialogShow = false;
                    } else {
                        if (dialogshare.isShowing()) {
                            dialogshare.dismiss();
                        }
                        dialogshare.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tv_ling.setBackgroundColor(getResources().getColor(R.color.gray));
                tv_ling.setText("已领取");
                break;
            case R.id.tv_backD:
                if (dialogdown.isShowing()) {
                    dialogdown.dismiss();
                }
                break;
            case R.id.dialog_downD:
                // Queues the game from getData with the download manager, closes the dialog and
                // opens the download list.
                DownloadManager.getInstance().DownloadVqsInfo(app, null);
                dialogdown.dismiss();
                IntentUtils.goTo(this,
                        AppDownManagerActivity.class);
                break;
            // Each platform button shares through its own SHARE_MEDIA field; the result arrives in
            // mUmShareListener.
            case R.id.share_to_qq:
                share(qqPlatform);
                break;
            case R.id.share_to_weixin:
                share(weixinPlatform);
                break;
            case R.id.share_to_qq_zone:
                share(qzonePlatform);
                break;
            case R.id.share_to_weixin_zone:
                share(weixinCirclePlatform);
                break;
            case R.id.tv_back_share:
                if (dialogshare.isShowing()) {
                    dialogshare.dismiss();
                }
                break;
        }
    }

    /**
     * Posts the uid, crc, version code and channel constant. On error "0" the "data" object is
     * parsed into UserInfo and replaces entity; other codes and failures keep the previous value.
     */
    private UserInfo getAmounts() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getStringDate("uid"));
        map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
        map.put("version", Constant.VERSION_CODE);
        map.put("qudao", Constant.VQS_QUDAO);
        HttpUtil.Post(Constant.USER_OTHER_INFO, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                JSONObject jo = JSON.parseObject(result);
                String code = jo.getString("error");
                if ("0".equals(code)) {
                    String data = jo.getString("data");
                    entity = JSON.parseObject(data, UserInfo.class);
                }
            }

            @Override
            public void onError(Throwable ex, boolean b) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
        return entity;
    }
}
