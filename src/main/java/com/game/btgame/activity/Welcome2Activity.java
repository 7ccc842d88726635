/*
 * Splash screen that counts down three seconds and then opens MainActivity, while it fetches a
 * list of opening ads and shows one, picked at random, as the background picture. onCreate starts
 * the handler countdown and the ad request together. The countdown's last message opens
 * MainActivity unless istomain has already been set by a click or by a return from an ad page. Ad
 * detail and web pages are started for result, so coming back from them also leads to
 * MainActivity.
 */
package com.game.btgame.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.WebH5ViewActivity;
import com.sydera.download.DownloadManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

public class Welcome2Activity extends FragmentActivity implements View.OnClickListener {
    private TextView open_ad_canel; // 跳过

    /**
     * Ad picked in getOpenAD. It stays null when the request fails or returns no usable list, and
     * onClick reads it to decide whether a tap on the picture does anything.
     */
    private VqsAppInfo openAdInfo = null;

    /**
     * Once true, the countdown's last message no longer opens MainActivity, so the move happens
     * only through the click or result path that set it.
     */
    private Boolean istomain = false;
    private int toMainTime = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // If the layout or its views fail to load, the activity finishes, yet the countdown and
        // the ad request below still start.
        try {
            setContentView(R.layout.welcome_activity);
            initView();
        } catch (Throwable e1) {
            e1.printStackTrace();
            finish();
        }
        handler.sendEmptyMessage(0);
        getOpenAD();
    }

    ImageView iv;

    private void initView() {
        RelativeLayout open_ad_rl = ViewUtils.find(this, R.id.open_ad_rl);
        ImageView open_ad_logo = ViewUtils.find(this, R.id.open_ad_logo);
        iv = ViewUtils.find(this, R.id.welcome_backgroup_iv);
        open_ad_canel = ViewUtils.find(this, R.id.open_ad_canel);
        open_ad_rl.setVisibility(View.VISIBLE);
        open_ad_canel.setOnClickListener(this);
        open_ad_logo.setOnClickListener(this);
        iv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown messages so that none reaches gotoMainActivity after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Message 0 ticks the countdown and message 1 leaves for MainActivity. With toMainTime at 3
     * the text reads 3, 2, 1 and then 0 seconds, one per second, and message 1 follows the 0, so
     * the move comes about three seconds after onCreate.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                open_ad_canel.setText(toMainTime + "s 跳过");
                if (toMainTime == 0) {
                    handler.sendEmptyMessage(1);
                } else {
                    toMainTime--;
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            } else if (msg.what == 1) {
                if (!istomain) {
                    gotoMainActivity();// 进入到主界面
                }
            }

        }
    };

    private void gotoMainActivity() {
        // Maps the launching intent's position extra to a type extra for MainActivity: "e" gives
        // 1, any other non-null value gives 2, and no extra gives no type.
        Bundle b = this.getIntent().getExtras();
        Intent intent = new Intent();
        // The start goes through the base context rather than the activity, and Android allows
        // that only with FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundel = new Bundle();
        if (b != null) {
            String position = b.getString("position");
            if (position != null) {
                if ("e".equals(position)) {
                    bundel.putInt("type", 1);
                } else {
                    bundel.putInt("type", 2);
                }
            }
        }
        Welcome2Activity.goTo(getBaseContext(),intent,MainActivity.class,bundel);
        finish();
    }

    public static void goTo(Context context, Intent intent, Class<?> mClass, Bundle extras){
        intent.setClass(context,mClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public void getOpenAD() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("version", Constant.VERSION_CODE);
        HttpUtil.Get(Constant.OPEN_AD, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = JSONObject.parseObject(result);
                    List<VqsAppInfo> list = JSONArray.parseArray(obj.getString("data"), VqsAppInfo.class);
                    // Math.random() is below 1, so the index falls in 0 to size-1; with three ads
                    // it is 0, 1 or 2. An empty list makes get(0) throw, and the catch leaves
                    // openAdInfo null.
                    int i = (int) (Math.random() * list.size());
                    openAdInfo = list.get(i);
                } catch (Exception e1) {
                    try {
                        e1.printStackTrace();
                    } catch (Exception e) {
                        return;
                    }
                }
                try {
                    // The picture is loaded only when an ad was picked; gray_bg shows while it
                    // loads and when loading fails.
                    if (!OtherUtils.isEmpty(openAdInfo)) {
                        String url = openAdInfo.getThumb();
                        Glide.with(x.app()).load(url).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg).into(iv);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinished() {

            }

            // A failed request leaves openAdInfo null, and the countdown alone then leads to
            // MainActivity.
            @Override
            public void onError(Throwable arg0, boolean arg1) {

            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Set before any branch, so any click stops the automatic move to MainActivity, except a
        // tap on the picture before the ad has loaded (see below).
        istomain = true;
        switch (v.getId()) {
            case R.id.open_ad_logo:
                gotoMainActivity();
                break;
            case R.id.open_ad_canel:
                gotoMainActivity();
                break;
            case R.id.welcome_backgroup_iv:
                // Before the ad has loaded the tap does nothing and the countdown goes on.
                istomain = openAdInfo != null;
                goToAppContentPagerOrWeb(openAdInfo, this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reached when the detail or web page started with request code 1 returns; the splash
        // screen then moves on to MainActivity whatever the result.
        istomain = true;
        gotoMainActivity();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An empty or "0" is_down takes one path: an empty or "0" islink opens the app detail page,
     * and any other islink opens the ad's url in WebH5ViewActivity. Any other is_down starts the
     * download and leaves for MainActivity at once. A null app does nothing.
     */
    public void goToAppContentPagerOrWeb(VqsAppInfo app, Context context) {
        if (app != null) {
            if (OtherUtils.isEmpty(app.getIs_down())) {
                if (OtherUtils.isEmpty(app.getIslink())) {
                    intentSgo(app, context);
                } else {
                    if ("0".equals(app.getIslink())) {
                        intentSgo(app, context);
                    } else {
                        Intent intent_web = new Intent(context, WebH5ViewActivity.class);
                        Bundle bd = new Bundle();
                        bd.putString("url", app.getUrl());
                        intent_web.putExtras(bd);
                        startActivityForResult(intent_web, 1);
                    }
                }
            } else if ("0".equals(app.getIs_down())) {
                if (OtherUtils.isEmpty(app.getIslink())) {
                    intentSgo(app, context);
                } else {
                    if ("0".equals(app.getIslink())) {
                        intentSgo(app, context);
                    } else {
                        Intent intent_web = new Intent(context, WebH5ViewActivity.class);
                        Bundle bd = new Bundle();
                        bd.putString("url", app.getUrl());
                        intent_web.putExtras(bd);
                        startActivityForResult(intent_web, 1);
                    }
                }
            } else {
                ToastUtil.showToast(context, app.getTitle() + "正在下载");
                DownloadManager.getInstance().DownloadVqsInfo(app, null);
                gotoMainActivity();
            }
        }
    }

    /**
     * Opens the detail page for the ad's app with other set to 4. Request code 1 routes the return
     * through onActivityResult.
     */
    public void intentSgo(VqsAppInfo app, Context context) {
        Intent intent = new Intent(context, AppContentPagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("appId", app.getAppID());
        bundle.putString("packageName", app.getPackName());
        bundle.putString("other", "4");
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

}
