/*
 * Reports finished downloads to a statistics endpoint, shows the reply as a toast, and builds the
 * dialogs used around downloads. onSuccess picks a report by the info's WDJ flag and sends it with
 * HttpUtil.Get. It reads the uid and crc that LoginUtils.Login saved in preferences, and its
 * toasts come later from the asynchronous callback. otherDownUtils chooses a gift dialog kind and
 * limits two of the kinds to one showing per calendar day through preference keys. The
 * showDownErrorDialog overloads differ only in the view-holder type handed back to the download
 * manager on retry.
 */
package com.game.btgame.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.format.Time;
import android.view.View;
import android.widget.Toast;

import com.game.btgame.R;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.mobilephoneclears.MobilePhoneCacheClearActivity;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadService;
import com.sydera.download.contentProgres.BaseDownContentViewHolder;
import com.sydera.download.horizontalgrid.BaseDownloadHViewHolder;
import com.sydera.download.pojie.PojieDownloadViewHolder;
import com.sydera.download.view.BaseDownloadViewHolder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class DownUtils {


    /**
     * When getIsWDJ is neither empty nor "wandou", no request is sent and a plain success toast
     * shows at once.
     */
    public static void onSuccess(DownloadInfo info) {

        // The outer catch covers only work done before a request is queued, such as hashing the
        // file; exceptions raised later inside a callback do not reach it.
        try {
            if (OtherUtils.isEmpty(info.getIsWDJ())) {
                Map<String, Object> map = new HashMap<String, Object>();
                // pid and posid are sent together, and only when pid is non-empty; posid is never
                // checked on its own.
                if (!OtherUtils.isEmpty(info.getPid())) {
                    map.put("pid", info.getPid());
                    map.put("posid", info.getPosid());
                }
                map.put("gameid", info.getLabel());
                map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
                // Joins the AppUtils.getFileMD5 value and the FileUtils size with an underscore,
                // so a 2048-byte file is sent as digest_2048.
                map.put("md5",AppUtils.getFileMD5(new File(info.getFileSavePath()))+"_"+ FileUtils.getFileOrDirSize(info.getFileSavePath()));
                // Goes as a GET to the same endpoint the wandou branch uses; onError, onCancelled
                // and onFinished are empty, so a failed request shows nothing.
                HttpUtil.Get(Constant.DOWN_STATISTICAL, map,new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // The reply is JSON with an integer error field; only 0 leads on to
                            // reading the amount string, and any other value shows no toast.
                            int code=object.getInt("error");
                            if(code==0){
                                String amout = object.getString("amount");
                                // amount is parsed as an integer: "5" shows success with +5 coins,
                                // while 0 or less still shows plain success.
                                if (Integer.valueOf(amout)>0){
                                    Toast.makeText(x.app(),"下载成功,金币+"+amout, Toast.LENGTH_LONG).show();
                                }else {
                                    Toast.makeText(x.app(),"下载成功", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } else if ("wandou".equals(info.getIsWDJ())) {
                // This report carries device and app details instead of the file digest, with type
                // fixed at "1" and api_level taken from the string field Build.VERSION.SDK.
                Map<String, Object> map2 = new HashMap<String, Object>();
                map2.put("gameid", info.getLabel());
                map2.put("type", "1");
                map2.put("version", Constant.VERSION_CODE);
                // crc and uid are the values LoginUtils.Login saves after a successful login.
                map2.put("crc", SharedPreferencesUtils.getStringDate("crc"));
                map2.put("userid", SharedPreferencesUtils.getStringDate("uid"));
                map2.put("phone_model", DeviceUtils.getDeviceModel());
                map2.put("package", info.getPackagename());
                map2.put("mac_address", DeviceUtils.getDeviceMac(x.app()));
                map2.put("phone_imei", DeviceUtils.getDeviceIMEI(x.app()));
                map2.put("api_level", Build.VERSION.SDK);
                map2.put("md5_wan", info.getmD5W());
                map2.put("bid", info.getBid());

                HttpUtil.Get(Constant.DOWN_STATISTICAL, map2,new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int code=object.getInt("error");
                            if(code==0){
                                String amout = object.getString("amount");
                                // Unlike the first branch, this callback toasts only when amount
                                // is above zero; zero shows nothing.
                                if (Integer.valueOf(amout)>0){
                                    Toast.makeText(x.app(),"下载成功,金币+"+amout, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }else {
                Toast.makeText(x.app(),"下载成功", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Dialog kind "1" shows on every call when getGift is "1". Otherwise kind "2" shows when
     * getAdd_sdk is "1", and kind "0" for the rest; these two appear at most once per day.
     */
    public static void otherDownUtils(VqsAppInfo appinfo,Activity activity,Context context) {
        if ("1".equals(appinfo.getGift())) {
            DialogUtils.GiftDialog1(context, "1",activity, appinfo);
        }else if("1".equals(appinfo.getAdd_sdk())){
            // firstDown holds the day kind "2" was last shown; kind "0" uses its own key, so each
            // kind is limited separately.
            String data = SharedPreferencesUtils.getStringDate("firstDown");
            Time t = new Time();
            t.setToNow();// 取得系统时间。
            // Time.month counts from 0, so month 0 becomes 1.
            int lastmonth = t.month + 1;
            // The day key is year, month and day joined with the Chinese unit characters, without
            // zero padding. It is compared by exact string equality, so any change of day shows
            // the dialog again.
            String strs=new StringBuilder().append(t.year).append("年").append(lastmonth).append("月").append(t.monthDay).append("日").toString();
            if (OtherUtils.isNotEmpty(data)) {
                String nowtime=data;
                if (!nowtime.equals(strs)) {
                    DialogUtils.GiftDialog1(context, "2",activity, appinfo);
                    SharedPreferencesUtils.setStringDate("firstDown", strs);
                }
            } else {
                // With no stored day the dialog shows and the day is saved, so the very first call
                // always shows it.
                DialogUtils.GiftDialog1(context, "2",activity, appinfo);
                SharedPreferencesUtils.setStringDate("firstDown", strs);
            }
        }else {
            // Same once-per-day check under key firstDown1 with dialog kind "0".
            String data = SharedPreferencesUtils.getStringDate("firstDown1");
            Time t = new Time();
            t.setToNow();// 取得系统时间。
            int lastmonth = t.month + 1;
            String strs=new StringBuilder().append(t.year).append("年").append(lastmonth).append("月").append(t.monthDay).append("日").toString();
            if (OtherUtils.isNotEmpty(data)) {
                String nowtime=data;
                if (!nowtime.equals(strs)) {
                    DialogUtils.GiftDialog1(context, "0",activity, appinfo);
                    SharedPreferencesUtils.setStringDate("firstDown1", strs);
                }
            } else {
                DialogUtils.GiftDialog1(context, "0",activity, appinfo);
                SharedPreferencesUtils.setStringDate("firstDown1", strs);
            }
        }
    }
    /**
     * 下载失败 dialog
     *
     * @param downEntity Vqsinfo
     */
    public static void showDownErrorDialog(final Context context, final VqsAppInfo downEntity, final BaseDownloadViewHolder viewHolder) {
        // The first listener restarts the same entry with the same holder through the download
        // manager; the second opens the cache-cleaning screen.
        DialogUtils.generalShow(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadService.getDownloadManager().DownloadVqsInfo(downEntity, viewHolder);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.goTo(context, MobilePhoneCacheClearActivity.class);
                    }
                },
                "继续下载", "马上清理",
                context.getString(R.string.vqs_show_downerror_dialog_content, downEntity.getTitle()),
                false, false);
    }
    /**
     * Same dialog for a PojieDownloadViewHolder; each overload passes the caller's own holder type
     * to DownloadVqsInfo.
     */
    public static void showDownErrorDialog(final Context context, final VqsAppInfo downEntity, final PojieDownloadViewHolder viewHolder) {
        DialogUtils.generalShow(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadService.getDownloadManager().DownloadVqsInfo(downEntity, viewHolder);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.goTo(context, MobilePhoneCacheClearActivity.class);
                    }
                },
                "继续下载", "马上清理",
                context.getString(R.string.vqs_show_downerror_dialog_content, downEntity.getTitle()),
                false, false);
    }
    /**
     * Same dialog for a BaseDownContentViewHolder.
     */
    public static void showDownErrorDialog(final Context context, final VqsAppInfo downEntity, final BaseDownContentViewHolder viewHolder) {
        DialogUtils.generalShow(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadService.getDownloadManager().DownloadVqsInfo(downEntity, viewHolder);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.goTo(context, MobilePhoneCacheClearActivity.class);
                    }
                },
                "继续下载", "马上清理",
                context.getString(R.string.vqs_show_downerror_dialog_content, downEntity.getTitle()),
                false, false);
    }

    /**
     * Same dialog for a BaseDownloadHViewHolder.
     */
    public static void showDownErrorDialog(final Context context, final VqsAppInfo downEntity, final BaseDownloadHViewHolder viewHolder) {
        DialogUtils.generalShow(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadService.getDownloadManager().DownloadVqsInfo(downEntity, viewHolder);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.goTo(context, MobilePhoneCacheClearActivity.class);
                    }
                },
                "继续下载", "马上清理",
                context.getString(R.string.vqs_show_downerror_dialog_content, downEntity.getTitle()),
                false, false);
    }

    /**
     * Offers no retry: the first button gets no listener and reads cancel download, and the
     * message comes from a second string resource filled with the title.
     */
    public static void showDownErrorDialog2(final Context context, final VqsAppInfo downEntity) {
        DialogUtils.generalShow(context, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.goTo(context, MobilePhoneCacheClearActivity.class);
                    }
                },
                "取消下载", "马上清理",
                context.getString(R.string.vqs_show_downerror_dialog_content2, downEntity.getTitle()),
                false, false);
    }
}
