/*
 * Runs the settings screen for the red-packet helper. It shows whether the accessibility service
 * checked by WeiXinHongBao.isAccessibilitySettingsOn is enabled, and it stores two yes/no
 * switches, sound and jump, as key/value rows in a content provider. onCreate wires the views and
 * then calls setHongBaoDB, which loads or seeds those rows; onResume refreshes the service status
 * each time the screen returns. When the service is off, tapping start shows a guide dialog that
 * opens the system accessibility settings, or, if the "hongbao" preference is false, first asks
 * for a share to WEIXIN_CIRCLE, whose success callback shows the same guide.
 */
package com.game.btgame.weixinhb;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.activity.BannerBaseActivity;
import com.game.btgame.activity.WebViewActivity;
import com.game.btgame.util.DialogUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.util.ViewUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class WeiXinHongBaoActivity extends BannerBaseActivity implements View.OnClickListener {

    /**
     * Holds the activity itself so anonymous listeners, such as the guide dialog button, can pass
     * it where a Context is needed.
     */
    public Context context = this;
    private CheckBox accessibilityCheck;
    /**
     * Mirrors the stored sound value: true means "yes" and the sy1 icon. It starts true, which
     * matches the "yes" row seeded on first run.
     */
    private Boolean sy_click =true;
    Dialog shareDialog;
    private UMImage localImage;
    private ImageView weiXinStart;
    /**
     * Query, insert and update use the same provider authority and differ only by path; rows have
     * "key" and "value" columns.
     */
    private Uri parseUri= Uri.parse("content://com.game.btgame.hongbao/query");
    private Uri insertUri= Uri.parse("content://com.game.btgame.hongbao/insert");
    private Uri updatetUri= Uri.parse("content://com.game.btgame.hongbao/update");
    private ImageView sy_iv;
    private CheckBox jump_cb;
    /**
     * Assigned in setHongBaoDB, so the jump and sound handlers rely on onCreate having reached
     * that call.
     */
    private ContentResolver resolver;
    /**
     * Shared between onClick and mUmShareListener; each sets its text and rebinds its button
     * before the dialog is used.
     */
    private View serviceView;
    private Dialog serviceDialog;
    private Dialog autoDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_weixin_hongbao);
        } catch (Exception e) {
            finish();
        }
        setColumnText("微信抢红包");
        View back = (View) ViewUtils.find(this, R.id.finish);
        if (back != null) {
            back.setOnClickListener(this);
        }
        TextView shuoming = (TextView) ViewUtils.find(this, R.id.found_main_attentionTv);
        shuoming.setOnClickListener(this);
        shuoming.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        serviceView = View.inflate(this, R.layout.show_how_to_use_dialog, null);
        serviceDialog = DialogUtils.show(this, serviceView, false);
        localImage = new UMImage(getBaseContext(), R.drawable.icon);
        String shareContent = "自动抢红包";
        if (shareContent.length() > 60) {
            shareContent = shareContent.substring(0, 60);
        }
        weiXinStart = (ImageView) ViewUtils.find(this, R.id.imageView_begin);
        accessibilityCheck = (CheckBox) ViewUtils.find(this, R.id.imageView2);
        weiXinStart.setOnClickListener(this);
        sy_iv = (ImageView) ViewUtils.find(this, R.id.sy_iv);
        sy_iv.setOnClickListener(this);
        jump_cb = (CheckBox) ViewUtils.find(this, R.id.jump_cb);
        // Each change rewrites the value of the row whose key is "jump": checked stores "yes" and
        // unchecked stores "no". The listener is attached before setHongBaoDB, so setChecked there
        // can fire it and write back the value just read.
        jump_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    ContentValues jumpCV=new ContentValues();
                    jumpCV.put("value","yes");
                    String whereClause = "key=?";
                    String[] whereArgs = {"jump"};
                    resolver.update(updatetUri,jumpCV,whereClause, whereArgs);
                }else {
                    ContentValues jumpCV=new ContentValues();
                    jumpCV.put("value","no");
                    String whereClause = "key=?";
                    String[] whereArgs = {"jump"};
                    resolver.update(updatetUri,jumpCV,whereClause, whereArgs);
                }
            }
        });
        // Must run after the views are found, since it sets the sound icon and the jump checkbox
        // from the stored rows.
        setHongBaoDB();
    }
    private void setHongBaoDB() {
         // Set before any setChecked below so the jump listener has a resolver if it fires.
         resolver = getContentResolver();
        Cursor cursor = resolver.query(parseUri, null, null, null, null);
        cursor.moveToFirst();

        // Only the first row decides whether the table is seeded. On an empty cursor getString
        // throws, the catch leaves key null, and the seed branch runs.
        int i = cursor.getColumnIndex("key");
        String key = null;
        try {
            key = cursor.getString(i);
        } catch (Exception e) {}

        // First run: seeds sound and then jump, both "yes". The UI keeps its defaults, and
        // sy_click already starts true.
        if (OtherUtils.isEmpty(key)){
            ContentValues soundCV=new ContentValues();
            soundCV.put("key","sound");
            soundCV.put("value","yes");
            resolver.insert(insertUri,soundCV);

            cursor.moveToNext();
            ContentValues jumpCV=new ContentValues();
            jumpCV.put("key","jump");
            jumpCV.put("value","yes");
            resolver.insert(insertUri,jumpCV);

        }else {
            // Reading relies on row order, with sound expected first and jump last. Example: rows
            // sound=no, jump=yes give the sy2 icon, sy_click false and a checked jump box. A row
            // whose key doesn't match leaves that control untouched.
            if (key.equals("sound")){
                String value = cursor.getString(cursor.getColumnIndex("value"));
                if (value.equals("yes")){
                    sy_iv.setImageResource(R.drawable.sy1);
                    sy_click = true;
                }else {
                    sy_iv.setImageResource(R.drawable.sy2);
                    sy_click = false;
                }
            }
            cursor.moveToLast();
            String key1 = cursor.getString(cursor.getColumnIndex("key"));
            if (key1.equals("jump")){
                String value1 = cursor.getString(cursor.getColumnIndex("value"));
                if (value1.equals("yes")){
                    jump_cb.setChecked(true);
                }else {
                    jump_cb.setChecked(false);
                }
            }

        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new autostart dialog is inflated on every resume and replaces the one held in
        // autoDialog, which the toSetAutoStart click dismisses.
        View MiAutoStartView = View.inflate(this, R.layout.show_xiaomi_autostart_dialog, null);
        autoDialog = DialogUtils.show(this, MiAutoStartView, false);
         /* 判断窗口无障碍是否启动*/
        try {
            // The checkbox is made non-clickable in both branches, so it only reports the service
            // state.
            if (WeiXinHongBao.isAccessibilitySettingsOn(this)) {
                weiXinStart.setImageResource(R.drawable.qianging);
                accessibilityCheck.setClickable(false);
                accessibilityCheck.setChecked(true);
            } else {
                weiXinStart.setImageResource(R.drawable.start);
                accessibilityCheck.setClickable(false);
                accessibilityCheck.setChecked(false);
            }
        } catch (Throwable e) {
            Log.e("33333", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Changes no state; it only shows a toast saying the service is on.
     */
    private void startOrStop() {
        ToastUtil.showToast(this, "服务已开启");
    }

    /**
     * Case-sensitive substring match on the model string: "MI 6" and "HM NOTE" give true, while
     * "Redmi" gives false because it holds neither "MI" nor "HM".
     */
    public Boolean isXiaoMi(String MODEL){
        Boolean isFlag = false;
        if (MODEL.contains("MI")){
            isFlag = true;
        }else if (MODEL.contains("HM")){
            isFlag = true;
        }else {
            isFlag = false;
        }
        return isFlag;
    }



    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Opens the help page in WebViewActivity, passing the "hb" extra alongside the url.
            case R.id.found_main_attentionTv:
                intent = new Intent(this, WebViewActivity.class);
                Bundle b = new Bundle();
                b.putString("url", "http://www.helper-site.example/hb/help.html");
                b.putString("hb", "hb");
                intent.putExtras(b);
                startActivity(intent);
                break;
            case R.id.imageView_begin:
                try {
                    // The "hongbao" preference chooses the path: when it is true, the guide or the
                    // toast follows directly; when it is false and the service is off, the share
                    // dialog comes first. Any exception here is swallowed.
                    if (SharedPreferencesUtils.getBooleanDate("hongbao")) {
                        SharedPreferencesUtils.setBooleanDate("hongbao", true);
                        /** 无障碍服务未开启时，显示引导对话框*/
                        if (!WeiXinHongBao.isAccessibilitySettingsOn(this)) {
                            // The text and button listener are set on every tap, after show,
                            // because the share callback rebinds the same dialog. The button opens
                            // accessibility settings only if the service is still off, and it
                            // always dismisses the dialog.
                            if (!serviceDialog.isShowing()) {
                                serviceDialog.show();
                            }
                            ((TextView) ViewUtils.find(serviceView, R.id.found_main_nicknameTv)).setText("在\"设置-辅助功能-服务\"中,\n" + "点击\"微信抢红包\",并打开开关。");
                            ((View) ViewUtils.find(serviceView, R.id.found_main_honorTv)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!WeiXinHongBao.isAccessibilitySettingsOn(context)) {
                                        Intent killIntent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
                                        startActivity(killIntent);
                                    }
                                    serviceDialog.dismiss();
                                }
                            });
                        } else {
                            startOrStop();
                        }
                    } else if (!WeiXinHongBao.isAccessibilitySettingsOn(this)) {
                        // A new share dialog is inflated on each tap and kept in shareDialog so
                        // that mUmShareListener can dismiss it.
                        View dialog = View.inflate(this, R.layout.share_weixin_dialog, null);
                        View weiXin1 = (View) ViewUtils.find(dialog, R.id.weixin_1);
                        shareDialog = DialogUtils.show(this, dialog, false);
                        shareDialog.show();
                        weiXin1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Shares the title, text, target page and app icon to
                                    // WEIXIN_CIRCLE; the outcome arrives in mUmShareListener.
                                    ShareAction shareAction = new ShareAction(WeiXinHongBaoActivity.this);
                                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                                    shareAction.withTitle("骑士助手，让游戏更好玩");
                                    shareAction.withText("骑士助手，破解游戏多多，微信红包自动枪，还能赚取Q币，一起来玩！http://www.helper-site.example/hb/");
                                    shareAction.withTargetUrl("http://www.helper-site.example/hb/");
                                    shareAction.withMedia(localImage);
                                    shareAction.setCallback(mUmShareListener);
                                    shareAction.share();
                                }catch (Exception e){e.printStackTrace();}
                            }
                        });
                    } else {
                        startOrStop();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.sy_iv:
                // Flips sy_click, writes the matching value to the "sound" row and swaps the icon,
                // so the flag, the row and the image stay in step. Example: true becomes false,
                // "no" is stored and sy2 is shown.
                if (sy_click){
                    sy_click = false;
                    ContentValues soundCV=new ContentValues();
                    soundCV.put("value","no");
                    String whereClause = "key=?";
                    String[] whereArgs = {"sound"};
                    resolver.update(updatetUri,soundCV,whereClause, whereArgs);
                    sy_iv.setImageResource(R.drawable.sy2);
                }else {
                    sy_click = true;
                    ContentValues soundCV=new ContentValues();
                    soundCV.put("value","yes");
                    String whereClause = "key=?";
                    String[] whereArgs = {"sound"};
                    resolver.update(updatetUri,soundCV,whereClause, whereArgs);
                    sy_iv.setImageResource(R.drawable.sy1);
                }
                break;
            case R.id.finish:
                finish();
                break;
            case R.id.toSetAutoStart:
                // Launches an explicit component by package and class name. Where it doesn't
                // exist, startActivity throws and the error is dropped after the dialog has
                // already closed.
                autoDialog.dismiss();
                try {
                    intent = new Intent();
                    ComponentName comp = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                    intent.setComponent(comp);
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Only onResult acts: it closes the share dialog and opens the guide dialog used by the start
     * button. On error or cancel nothing happens, so the share dialog stays on screen.
     */
    private UMShareListener mUmShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
                shareDialog.dismiss();
                if (serviceDialog != null && !serviceDialog.isShowing()){
                    serviceDialog.show();
                }
                TextView title = (TextView) ViewUtils.find(serviceView, R.id.found_main_nicknameTv);
                TextView go = (TextView) ViewUtils.find(serviceView, R.id.found_main_honorTv);
                title.setText("在\"设置-辅助功能-服务\"中,\n" + "点击\"微信抢红包\",并打开开关。");
                go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Same check as the start button's guide: settings open only while the
                            // service is still off, then the dialog closes.
                            if (!WeiXinHongBao.isAccessibilitySettingsOn(WeiXinHongBaoActivity.this)) {
                                Intent killIntent = new Intent(
                                        android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
                                startActivity(killIntent);
                            }
                            serviceDialog.dismiss();
                        }catch (Exception e){e.printStackTrace();}
                    }
                });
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
        // Forwards activity results to the share SDK so shares that return through an activity
        // result can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
