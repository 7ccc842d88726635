package com.game.btgame.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.NetWorkUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 关于
 */
public class AboutActivity extends BannerBaseActivity {
    private LoadDataErrorLayout dataErrorLayout;

    /**
     * The QQ number is cached with a timestamp. It is refetched when there is none or when the
     * cached value is older than 12 hours (12 * 60 * 60 * 1000 = 43,200,000 ms). Otherwise the
     * cached value is shown without a request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContextView(R.layout.activity_about);
        setColumnText("骑士助手");
        initView();
        if (!OtherUtils.isEmpty(SharedPreferencesUtils.getStringDate("qq"))) {
            long nowTime = System.currentTimeMillis();
            if (nowTime - SharedPreferencesUtils.getLongDate("lastTime") > 12 * 60 * 60 * 1000) {
                // When offline with a stale cache, nothing is fetched and the text view keeps its
                // layout default.
                if (NetWorkUtils.isConnected(this) != NetWorkUtils.NetState.NET_NO) {
                    try {
                        initData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ViewUtils.setTextData(view, SharedPreferencesUtils.getStringDate("qq"));
            }

        } else {
            if (NetWorkUtils.isConnected(this) != NetWorkUtils.NetState.NET_NO) {
                try {
                    initData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 复制文本到剪贴板
    public void setClipBoard(String content) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("label", content);
            clip.setPrimaryClip(mClipData);
        } else {
            android.text.ClipboardManager clip = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(content);
        }
    }

    /**
     * Fetches the support QQ number. On error code 0 the number and fetch time are stored even if
     * the number is empty, which restarts the 12-hour window. The view is updated only for a
     * non-empty value.
     */
    public void initData() {
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("version",Constant.VERSION_CODE);
        HttpUtil.Get(Constant.GRT_QQ, map, new VqsCallback<String>(this,dataErrorLayout) {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    int code = object.getInt("error");
                    if (code == 0) {
                        long nowTimes = System.currentTimeMillis();
                        String qq = object.getString("qq");
                        SharedPreferencesUtils.setStringDate("qq", qq);
                        SharedPreferencesUtils.setLongDate("lastTime", nowTimes);
                        if (!OtherUtils.isEmpty(qq)) {
                            ViewUtils.setTextData(view, qq);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    TextView view;
    RelativeLayout relative_kefu;
    public void initView() {
        ViewUtils.setOnClickListener(this, R.id.relative_add ,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://www.gamehub.example");
                IntentUtils.goTo(AboutActivity.this, MyWebViewActivity.class,bundle);
            }
        });
        view = (TextView) ViewUtils.find(this,R.id.textView_num);
        relative_kefu=(RelativeLayout)ViewUtils.find(this,R.id.relative_kefu);
        relative_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The mqqwpa scheme is handled only by the QQ app, so installation is checked
                    // first. The chat opens using whatever number is currently stored.
                    if (AppUtils.isAppInstall(getPackageManager(),"com.tencent.mobileqq")) {
                        String url="mqqwpa://im/chat?chat_type=wpa&uin="+SharedPreferencesUtils.getStringDate("qq");
                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                        ToastUtil.showToast(AboutActivity.this,"要先加妹子好友哦");
                    } else {
                        ToastUtil.showToast(AboutActivity.this,"QQ未安装,不能找妹子哦");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
