/*
 * Shows the detail of one welfare gift and lets the user redeem it with coins or share it.
 * onCreate reads the goods id from the intent extra "gifId", then starts getData for the detail
 * and getAmounts for the coin balance; both requests are asynchronous and may finish in either
 * order. getContent parses the detail, and the Handler fills the views and the fields amount,
 * remain, murl and shareText as message 1. Tapping tv_ling compares balance and price, then opens
 * the contact form (type "1", sent by sendMessage), calls getDataGif (whose result returns as
 * message 222 and opens the code dialog), or shows the not-enough-coins dialog. Dialog views are
 * inflated once in initView, and each dialog is created on first use and reused later.
 */
package com.game.btgame.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.UserInfo;
import com.game.btgame.entity.Welfare;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.DeviceUtils;
import com.game.btgame.util.DialogUtils;
import com.game.btgame.util.HandlerUtils;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.WelfareGridlayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback;

/**
 * 福利详情
 */
public class WelfareContentActivity extends Activity implements
        View.OnClickListener {
    /**
     * Shared loading and error overlay. VqsCallback receives it in getData, and the Handler and
     * the request callbacks hide or switch it.
     */
    LoadDataErrorLayout errorLayout;

    ImageView imageView_pic, share;

    TextView tv_ling, libao_name, tv_persent, tv_time, dialog_down_task, Gif_num, text_con;

    TextView tv_remark, s_prompt, send_comment_word_title, comment_word_prompt_code;

    EditText etPhone, etWeixin, etQq;

    TextView tv_back, tv_back_no, tv_back_share, tv_back_share1, down_dialog, down_dialogX;

    TextView t1, t2, t3, t4, t11, t21, t31, t41, fanhui;

    /**
     * dialog shows the redemption code, dialog3 says there are not enough coins, dialogS and
     * dialogS2 are the two share pickers, and dialogx holds the contact form. Each one is created
     * the first time it is needed.
     */
    Dialog dialog, dialog3, dialogS, dialogS2, dialogx;

    private View dialogView, dialogView3, dialogViewS, dialogView4, dialogViewXu;

    /**
     * Filled by getContent with at most one element: the first entry of the detail array.
     */
    List<Welfare> list;

    /**
     * Detail currently shown, set by Handler messages 0 and 1. Its id and type drive redemption,
     * and its name and picture are used for sharing.
     */
    Welfare welfare;

    /**
     * amount is the price in coins and remain is the stock left, both as strings from the server.
     * exchangecode and password come from the last redemption. shareText is the plain-text content
     * and murl the share target link.
     */
    String goodId, exchangecode, password, murl, amount, shareText, remain;

    /**
     * Umeng platforms passed to share and share1 by the picker buttons in onClick.
     */
    SHARE_MEDIA qqPlatform = SHARE_MEDIA.QQ, weixinPlatform = SHARE_MEDIA.WEIXIN, qzonePlatform = SHARE_MEDIA.QZONE, weixinCirclePlatform = SHARE_MEDIA.WEIXIN_CIRCLE;

    /**
     * Stay true until dialogx (isX) or dialog (isD) has been created. After that the stored dialog
     * is shown again instead of being built anew.
     */
    boolean isX = true, isD = true;

    private WelfareGridlayout gridlayout;

    List<String> imgs;

    /**
     * Runs on the main thread, so network callbacks hand their parsed Welfare over by what-code
     * through HandlerUtils.send before any view is touched.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Redemption result from getDataGif, carrying the code, password and goods name.
                // It fills the code dialog and keeps exchangecode for the copy button.
                case 222: {
                    // The result stays local, so the loaded detail (id, picture) is kept for sharing.
                    Welfare welfare = (Welfare) msg.obj;
                    welfare.getGoods_id();
                    if (welfare != null) {
                        // On first use the dialog is built from dialogView. Later calls dismiss it
                        // if it is open and show it again, so it reappears with the new code.
                        if (isD) {
                            isD = false;
                            dialog = DialogUtils.show(
                                    WelfareContentActivity.this, dialogView, 0, 80,
                                    false);
                            exchangecode = welfare.getExchangeCode();
                            password = welfare.getPassword();
                            ViewUtils.setTextData(comment_word_prompt_code,
                                    "兑换码:" + welfare.getExchangeCode());
                            ViewUtils.setTextData(send_comment_word_title,
                                    "恭喜您，获得" + welfare.getGoods_name());
                        } else {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            dialog.show();
                            exchangecode = welfare.getExchangeCode();
                            password = welfare.getPassword();
                            ViewUtils.setTextData(comment_word_prompt_code,
                                    "兑换码:" + welfare.getExchangeCode());
                            ViewUtils.setTextData(send_comment_word_title,
                                    "恭喜您，获得" + welfare.getGoods_name());
                        }
                    }
                    break;
                }
                // Only stores the object; no view is updated for this code.
                case 0:
                    welfare = (Welfare) msg.obj;
                    break;
                // Detail from getData. The fields set here are read later by the tv_ling click and
                // by the share methods.
                case 1:
                    welfare = (Welfare) msg.obj;
                    if (welfare != null) {
                        errorLayout.hideLoadLayout();
                        ViewUtils.setTextData(libao_name, welfare.getGoods_name());
                        ViewUtils.setTextData(text_con, Html.fromHtml(welfare.getGoods_content()));
                        murl = welfare.getMurl();
                        // Tags are stripped first, then "&nbsp;" is removed with nothing in its
                        // place, so "<p>Gift&nbsp;A</p>" becomes "GiftA". The result is the text
                        // used for sharing.
                        shareText = welfare.getGoods_content().replaceAll("<[^>]*>", "");
                        shareText = shareText.replaceAll("&nbsp;", "");
                        ViewUtils.setTextData(tv_remark, Html.fromHtml(welfare.getGoods_introduce()));
                        ViewUtils.setTextData(tv_persent, welfare.getAmount());
                        amount = welfare.getAmount();
                        ViewUtils.setTextData(Gif_num, welfare.getRemain());
                        // A remain of exactly "0" greys the redeem button; any other value,
                        // including an empty one, keeps it orange.
                        if ("0".equals(welfare.getRemain())) {
                            tv_ling.setBackgroundResource(R.color.gray);
                        } else {
                            tv_ling.setBackgroundResource(R.color.orange_home);
                        }
                        // Kept in a field so the tv_ling click can refuse redemption when the
                        // stock is "0".
                        remain = welfare.getRemain();
                        welfare.setRemain(remain);
                        ViewUtils
                                .setTextData(tv_time, welfare.getEnd_time());
                        Glide.with(WelfareContentActivity.this)
                                .load(welfare.getGoods_picture()).asBitmap()
                                .dontAnimate().into(imageView_pic);
                        // Same list that getContent stored in imgs, which the item click opens in
                        // the image browser.
                        gridlayout.setImagesData(welfare.getImg());
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welfare_content);
        // Goods id for every request made here; without the extra the detail request goes out with
        // a null id.
        goodId = this.getIntent().getStringExtra("gifId");
        initView();
        getData();
        getAmounts();
        // Tapping a picture opens the browser at that index over the imgs list, but only once at
        // least one image has been parsed.
        gridlayout.setMonItemClickListerner(new WelfareGridlayout.OnItemClickListerner() {
            @Override
            public void onItemClick(View view, int position) {
                if (imgs.size() > 0) {
                    BaseUtil.imageBrowser(WelfareContentActivity.this, position, imgs);
                }
            }
        });
    }

    /**
     * Requests the detail with is_gift 0 and the stored crc. It is called again after redemption
     * and from several dialog buttons, so stock and button colour stay current.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", goodId);
        map.put("is_gift", 0);
        map.put("crc", SharedPreferencesUtils.getStringDate("crc"));

        HttpUtil.Get(Constant.GIFT_CONTENT, map, new VqsCallback<String>(this,
                errorLayout) {

            @Override
            public void onSuccess(String result) {
                // An error value of "0" means success and "data" holds a JSON array. Any other
                // value, or an array that parses to nothing, shows error layout 2.
                JSONObject jsonObj = JSONObject.parseObject(result);
                String code = jsonObj.getString("error");
                if ("0".equals(code)) {
                    String data = jsonObj.getString("data");
                    errorLayout.hideLoadLayout();
                    list = getContent(data);
                    if (list.isEmpty()) {
                        errorLayout.showNetErrorLayout(2);
                    } else {
                        HandlerUtils.send(handler, 1, list.get(0));
                    }
                } else {
                    errorLayout.showNetErrorLayout(2);
                }
            }
        });

    }

    /**
     * Builds a Welfare from the first array element and returns the shared list field. Any
     * JSONException, such as an empty array, a missing key or an "img" value that is not an array,
     * leaves the list empty and makes getData show the error layout.
     */
    private List<Welfare> getContent(String data) {
        try {
            list = new ArrayList<>();
            JSONArray array = new JSONArray(data);
            // A local with the same name as the field; the field is set only when the Handler
            // receives message 1.
            Welfare welfare = new Welfare();
            org.json.JSONObject jo = (org.json.JSONObject) array.get(0);
            // org.json getString throws on a missing key, so each listed key must be present. An
            // empty value only leaves that setter uncalled.
            if (OtherUtils.isNotEmpty(jo.getString("goods_id"))) {
                welfare.setGoods_id(jo.getString("goods_id"));
            }
            if (OtherUtils.isNotEmpty(jo.getString("type"))) {
                welfare.setType(jo.getString("type"));
            }
            if (OtherUtils.isNotEmpty(jo.getString("goods_name"))) {
                welfare.setGoods_name(jo.getString("goods_name"));
            }
            if (OtherUtils.isNotEmpty(jo.getString("goods_content"))) {
                welfare.setGoods_content(jo.getString("goods_content"));
            }
            if (OtherUtils.isNotEmpty(jo.getString("goods_introduce"))) {
                welfare.setGoods_introduce(jo.getString("goods_introduce"));
            }
            if (OtherUtils.isNotEmpty(jo.getString("goods_picture"))) {
                welfare.setGoods_picture(jo.getString("goods_picture"));
            }
            if (OtherUtils.isNotEmpty(jo.getString("amount"))) {
                welfare.setAmount(jo.getString("amount"));
            }
            if (OtherUtils.isNotEmpty(jo.getString("end_time"))) {
                welfare.setEnd_time(jo.getString("end_time"));
            }
            if (OtherUtils.isNotEmpty(jo.getString("remain"))) {
                welfare.setRemain(jo.getString("remain"));
            }
            if (OtherUtils.isNotEmpty(jo.getString("murl"))) {
                welfare.setMurl(jo.getString("murl"));
            }

            // Replaced before parsing, so a failed parse leaves imgs empty rather than holding the
            // old images.
            imgs = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(jo.getString("img"));
            for (int i = 0; i < jsonArray.length(); i++) {
                imgs.add(jsonArray.getString(i));
            }

            welfare.setImg(imgs);
            list.add(welfare);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * Hands activity results to the share SDK so it can complete the platform round trip and call
     * mUmShareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks up the page views, then inflates the five dialog layouts up front so their buttons can
     * use this activity as listener. The redeem button gets its own listener because its logic
     * depends on the balance.
     */
    private void initView() {
        errorLayout = ViewUtils.find(this, R.id.load_data_error_layout);

        gridlayout = (WelfareGridlayout) findViewById(R.id.welfare_gridlayout);

        imageView_pic = ViewUtils.find(this, R.id.imageView_pic);

        tv_ling = ViewUtils.find(this, R.id.tv_ling);

        libao_name = ViewUtils.find(this, R.id.libao_name);

        tv_persent = ViewUtils.find(this, R.id.tv_persent);

        tv_time = ViewUtils.find(this, R.id.text_out_time);

        Gif_num = ViewUtils.find(this, R.id.tv_num);

        tv_remark = ViewUtils.find(this, R.id.tv_explain);

        text_con = ViewUtils.find(this, R.id.tv_content);

        imageView_pic.setVisibility(View.VISIBLE);

        fanhui = ViewUtils.find(this, R.id.fanhuijian);

        share = ViewUtils.find(this, R.id.share);

        ViewUtils.setOnClickListener(fanhui, this);
        ViewUtils.setOnClickListener(share, this);

        tv_ling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remain is null until the detail has loaded, so this check passes before then,
                // and amount being null leads to the "cannot redeem" toast.
                if ("0".equals(remain)) {
                    ToastUtil.showToast(WelfareContentActivity.this, getResources().getString(R.string.activity_over));
                } else {
                    // entity is filled asynchronously by getAmounts, and coin is the user's
                    // balance. For example, coin 120 and amount 100 leaves 20 >= 0, so redemption
                    // goes ahead; coin 80 gives -20 and the not-enough-coins dialog is shown
                    // instead. Until a balance has arrived (or without a login) it counts as 0.
                    int coin = entity == null ? 0 : Integer.valueOf(entity.getAmount());
                    // A price of 0 or below also refuses redemption with the toast at the end of
                    // this block.
                    if (amount != null && Integer.valueOf(amount) > 0) {

                        if (coin > 0) {
                            if (coin - Integer.valueOf(amount) >= 0) {

                                // Type "1" goods ask for a phone number, WeChat and QQ through
                                // dialogx and are sent by sendMessage. Every other type is
                                // redeemed at once by getDataGif.
                                if ("1".equals(welfare.getType())) {
                                    if (isX) {
                                        dialogx = DialogUtils.show(
                                                WelfareContentActivity.this,
                                                dialogViewXu, 0, 80, false);
                                        isX = false;
                                    } else {
                                        if (dialogx.isShowing()) {
                                            dialogx.dismiss();
                                        }
                                        dialogx.show();
                                    }
                                } else {
                                    getDataGif();
                                }
                            } else {
                                // isN works like isD, creating dialog3 once and then showing the
                                // same instance again.
                                if (isN) {
                                    dialog3 = DialogUtils.show(
                                            WelfareContentActivity.this, dialogView3, 0, 80,
                                            false);
                                    isN = false;
                                } else {
                                    if (dialog3.isShowing()) {
                                        dialog3.dismiss();
                                    }
                                    dialog3.show();
                                }
                            }
                        } else {
                            // A balance of 0, including a balance that has not loaded yet, takes
                            // this path to the not-enough-coins dialog.
                            if (isN) {
                                dialog3 = DialogUtils.show(
                                        WelfareContentActivity.this, dialogView3, 0, 80,
                                        false);
                                isN = false;
                            } else {
                                if (dialog3.isShowing()) {
                                    dialog3.dismiss();
                                }
                                dialog3.show();
                            }
                        }
                    } else {
                        ToastUtil.showToast(WelfareContentActivity.this, "您暂时不能兑换该礼包");
                    }
                }
            }
        });

        // Contact form for type "1" goods; its submit button checks the phone number in onClick.
        dialogViewXu = ViewUtils.getLayout(this, R.layout.fuli_libao_dialog);
        down_dialogX = ViewUtils.find(dialogViewXu, R.id.dialog_downX);
        etPhone = ViewUtils.find(dialogViewXu, R.id.send_comment_phone);
        etWeixin = ViewUtils.find(dialogViewXu, R.id.send_comment_weixin);
        etQq = ViewUtils.find(dialogViewXu, R.id.send_comment_qq);

        // Code dialog. s_prompt copies the code and dialog_down moves on to the share picker.
        dialogView = ViewUtils.getLayout(this, R.layout.duihuan_fuli_dialog);
        down_dialog = ViewUtils.find(dialogView, R.id.dialog_down);
        s_prompt = ViewUtils.find(dialogView, R.id.s_prompt);
        comment_word_prompt_code = ViewUtils.find(dialogView, R.id.comment_word_prompt_code);
        send_comment_word_title = ViewUtils.find(dialogView, R.id.send_comment_word_title);
        tv_back = ViewUtils.find(dialogView, R.id.tv_back);

        // First share picker, whose buttons call share1.
        dialogViewS = ViewUtils.getLayout(this, R.layout.share_dialog);
        t1 = ViewUtils.find(dialogViewS, R.id.share_to_qq);
        t2 = ViewUtils.find(dialogViewS, R.id.share_to_weixin);
        t3 = ViewUtils.find(dialogViewS, R.id.share_to_qq_zone);
        t4 = ViewUtils.find(dialogViewS, R.id.share_to_weixin_zone);
        tv_back_share = ViewUtils.find(dialogViewS, R.id.tv_back_share);

        t1.setOnClickListener(this);
        t2.setOnClickListener(this);
        t3.setOnClickListener(this);
        t4.setOnClickListener(this);

        // Second share picker, opened by the top share icon; its buttons call share.
        dialogView4 = ViewUtils.getLayout(this, R.layout.share_dialog2);
        t11 = ViewUtils.find(dialogView4, R.id.share_to_qq1);
        t21 = ViewUtils.find(dialogView4, R.id.share_to_weixin1);
        t31 = ViewUtils.find(dialogView4, R.id.share_to_qq_zone1);
        t41 = ViewUtils.find(dialogView4, R.id.share_to_weixin_zone1);
        tv_back_share1 = ViewUtils.find(dialogView4, R.id.tv_back_share1);

        t11.setOnClickListener(this);
        t21.setOnClickListener(this);
        t31.setOnClickListener(this);
        t41.setOnClickListener(this);

        down_dialog.setOnClickListener(this);
        down_dialogX.setOnClickListener(this);
        s_prompt.setOnClickListener(this);
        tv_back_share.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_back_share1.setOnClickListener(this);

        // Not-enough-coins dialog. dialog_down_task leads to TaskDownActivity.
        dialogView3 = ViewUtils.getLayout(this, R.layout.duihuan_nogold_dialog);
        tv_back_no = ViewUtils.find(dialogView3, R.id.tv_back_no);
        dialog_down_task = ViewUtils.find(dialogView3, R.id.dialog_down_task);

        ViewUtils.setOnClickListener(tv_back_no, this);
        ViewUtils.setOnClickListener(dialog_down_task, this);

    }

    /**
     * Posts the redemption for the current goods. On error "0", the balance is fetched again, and
     * the code and password go to the Handler as message 222.
     */
    private void getDataGif() {

        // Uses the stored uid and crc with the goods id of the loaded detail, so the detail must
        // have arrived before this runs.
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
        map.put("goods_id", welfare.getGoods_id());
        map.put("crc", SharedPreferencesUtils.getStringDate("crc"));

        HttpUtil.Post(Constant.GIFT_CONVERTFULIS, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = JSONObject
                            .parseObject(result);
                    String code = jsonObj.getString("error");
                    if ("0".equals(code)) {
                        // The balance has changed: fetch it again for the next redemption.
                        getAmounts();
                        // Builds a fresh Welfare from the response; content_name becomes the
                        // exchange code and content_password the password.
                        JSONObject json = jsonObj
                                .getJSONObject("data");
                        Welfare welfar = new Welfare();
                        welfar.setType(json.getString("type"));
                        welfar.setExchangeCode(json
                                .getString("content_name"));
                        welfar.setPassword(json
                                .getString("content_password"));
                        welfar.setGoods_name(json
                                .getString("goods_name"));
                        welfar.setGoods_log_id(json
                                .getString("goods_log_id"));
                        HandlerUtils.send(handler, 222, welfar);

                    } else {
                        // Failed redemptions show the server's msg. Network errors reach the empty
                        // onError and give the user no feedback.
                        ToastUtil.showToast(WelfareContentActivity.this,
                                jsonObj.getString("msg"));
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
     * Puts the text on the system clipboard, using the newer ClipboardManager from Honeycomb on
     * and the older text-only one below that.
     */
    public void setClipBoard(String content) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", content);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(content);
        }
    }

    /**
     * isN guards dialog3 creation and isT guards dialogS2 creation, as isD does for dialog.
     */
    private boolean isN = true, isT = true;

    /**
     * Single handler for the page and every dialog button. Most dialog exits also call getData, so
     * the page reloads the detail after a redemption step.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The top share icon opens the second picker, dialogS2.
            case R.id.share:
                if (isT) {
                    dialogS2 = DialogUtils.show(this, dialogView4, 0, 80, false);
                    isT = false;
                } else {
                    if (dialogS2.isShowing()) {
                        dialogS2.dismiss();
                    }
                    dialogS2.show();
                }
                break;
            case R.id.fanhuijian:
                this.finish();
                break;
            // Copies the last redemption code and echoes it in a toast.
            case R.id.s_prompt:
                setClipBoard(exchangecode);
                ToastUtil.showToast(this, "复制成功:" + exchangecode);
                break;
            // Closing the code dialog reloads the detail so the remaining stock shown is current.
            case R.id.tv_back:
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                getData();
                break;
            // Continues from the code dialog to the first share picker. dialogS uses a null check
            // rather than a flag to decide whether to build it.
            case R.id.dialog_down:
                getData();
                dialog.dismiss();
                if (dialogS == null) {
                    dialogS = DialogUtils.show(this, dialogViewS, 0, 80, false);
                } else {
                    if (dialogS.isShowing()) {
                        dialogS.dismiss();
                    }
                    dialogS.show();
                }
                break;
            // Closes the not-enough-coins dialog and reloads the detail.
            case R.id.tv_back_no:
                if (dialog3.isShowing()) {
                    dialog3.dismiss();
                }
                getData();
                break;
            // Opens TaskDownActivity from the not-enough-coins dialog, then closes that dialog.
            case R.id.dialog_down_task:
                getData();
                Intent intent = new Intent(this, TaskDownActivity.class);
                startActivity(intent);
                if (dialog3.isShowing()) {
                    dialog3.dismiss();
                }
                break;
            // The contact form is sent only if the phone passes validatePhone; WeChat and QQ are
            // not checked.
            case R.id.dialog_downX:
                if (validatePhone(etPhone.getText().toString())) {
                    sendMessage();
                } else {
                    ToastUtil.showToast(this, "手机号码不能为空,或号码输入有误");
                }
                break;
            // Closes the second picker without sharing.
            case R.id.tv_back_share1:
                if (dialogS2.isShowing()) {
                    dialogS2.dismiss();
                }
                break;
            // Second-picker buttons call share, and first-picker buttons call share1; both build
            // the same ShareAction.
            case R.id.share_to_qq_zone1:
                share(qzonePlatform);
                break;
            case R.id.share_to_weixin_zone1:
                share(weixinCirclePlatform);
                break;
            case R.id.share_to_qq:
                share1(qqPlatform);
                break;
            case R.id.share_to_weixin:
                share1(weixinPlatform);
                break;
            case R.id.share_to_qq_zone:
                share1(qzonePlatform);
                break;
            case R.id.share_to_weixin_zone:
                share1(weixinCirclePlatform);
                break;
            case R.id.tv_back_share:
                if (dialogS.isShowing()) {
                    dialogS.dismiss();
                }
                break;
            case R.id.share_to_qq1:
                share(qqPlatform);
                break;
            case R.id.share_to_weixin1:
                share(weixinPlatform);
                break;
            default:
                break;
        }
    }

    /**
     * User info with the coin balance, replaced whenever getAmounts gets a successful response and
     * read by the tv_ling click.
     */
    private UserInfo entity;

    /**
     * Starts the balance request and returns entity as it stands at call time. The new value is
     * stored only later in onSuccess, and the callers here ignore the return value.
     */
    private UserInfo getAmounts() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getStringDate("uid"));
        map.put("crc", SharedPreferencesUtils.getStringDate("crc"));

        HttpUtil.Post(Constant.USER_OTHER_INFO, map, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                // Only an error value of "0" replaces entity. Failures keep the previous balance,
                // or null before any success.
                JSONObject jo = JSON.parseObject(result);
                String code = jo.getString("error");
                if ("0".equals(code)) {
                    String data = jo.getString("data");
                    entity = JSON.parseObject(data,
                            UserInfo.class);
                }
            }
        });
        return entity;
    }

    /**
     * Accepts exactly 11 digits starting with 1, for example "13812345678". "12812345678" fails on
     * its second digit, and any other length fails as well.
     */
    private boolean validatePhone(String phone) {
        // The class [3|4|5|7|8] matches 3, 4, 5, 7, 8 and the '|' character.
        Pattern pattern = Pattern.compile("^1[3|4|5|7|8][0-9]\\d{8}$");
        return pattern.matcher(phone).matches();
    }

    /**
     * Shares the goods name, plain-text content, link and picture to the given platform. Any
     * exception is caught and printed, so a failed setup shows nothing to the user.
     */
    private void share1(SHARE_MEDIA platform) {
        try {
            ShareAction action = new ShareAction(this);
            action.setPlatform(platform);
            action.withTitle(welfare.getGoods_name());
            action.withText(shareText);
            action.withTargetUrl(murl);
            action.withMedia(new UMImage(this, welfare.getGoods_picture()));// 分享icon
            action.setCallback(mUmShareListener);
            action.share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by the second picker; its body matches share1.
     */
    private void share(SHARE_MEDIA platform) {
        try {
            ShareAction action = new ShareAction(this);
            action.setPlatform(platform);
            action.withTitle(welfare.getGoods_name());
            action.withText(shareText);
            action.withTargetUrl(murl);
            action.withMedia(new UMImage(this, welfare.getGoods_picture()));// 分享icon
            action.setCallback(mUmShareListener);
            action.share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a completed share for the current goods and user. The response may grant coins.
     */
    private void shareInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", welfare.getGoods_id());
        map.put("userid", SharedPreferencesUtils.getStringDate("uid")); // 用户ID

        HttpUtil.Get(Constant.SHARE_INFO_URL, map,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(Callback.CancelledException arg0) {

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
                            JSONObject jo = JSONObject.parseObject(result);
                            String error = jo.getString("error");
                            if ("0".equals(error)) {
                                String amout = jo.getString("amount");
                                // An amount such as "5" produces "分享成功，金币+5". An empty amount or
                                // "0" shows the plain success toast, and a non-"0" error shows
                                // nothing.
                                if (OtherUtils.isNotEmpty(amout) && !"0".equals(amout)) {
                                    ToastUtil.showToast(WelfareContentActivity.this, "分享成功，金币+" + amout);
                                } else {
                                    ToastUtil.showToast(WelfareContentActivity.this, "分享成功");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Only a successful share is acted on; cancel and error are ignored.
     */
    private UMShareListener mUmShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Reports the share first, then closes any share picker that is open.
            shareInfo();
            if (!OtherUtils.isEmpty(dialogS)) {
                dialogS.dismiss();
            }
            if (!OtherUtils.isEmpty(dialogS2)) {
                dialogS2.dismiss();
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

    };

    /**
     * Sends the contact form for type "1" goods with the user id, goods id, trimmed phone, WeChat
     * and QQ, and a device value. That value is the IMEI and MAC joined and passed through
     * AppUtils.encryptData.
     */
    private void sendMessage() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
        map.put("goods_id", welfare.getGoods_id());
        map.put("phone", etPhone.getText().toString().trim());
        map.put("weixin", etWeixin.getText().toString().trim());
        map.put("qq", etQq.getText().toString().trim());
        map.put("imie", AppUtils.encryptData(DeviceUtils.getDeviceIMEI(getBaseContext()) + DeviceUtils.getDeviceMac(getBaseContext())));
        map.put("crc", SharedPreferencesUtils.getStringDate("crc"));

        HttpUtil.Post(Constant.GIFT_CONVERTFULI, map,
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObj = JSONObject
                                .parseObject(result);
                        String code = jsonObj.getString("error");
                        // On success the form is cleared and closed, and both the detail and the
                        // balance are fetched again so stock and coins are up to date.
                        if ("0".equals(code)) {
                            ToastUtil.showToast(WelfareContentActivity.this, "领取成功，等待客服和您联系");
                            etWeixin.getText().clear();
                            etQq.getText().clear();
                            etPhone.getText().clear();
                            dialogx.dismiss();
                            getData();
                            getAmounts();
                        } else {
                            ToastUtil.showToast(WelfareContentActivity.this,
                                    jsonObj.getString("msg"));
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
