/*
 * Sends a login request built from device identity, root state and phone model. On an error code
 * of "0" it fills a new VqsApp.userInfo and saves uid, crc, nickname and avatar to preferences. It
 * then registers the user id with Mi push. A non-zero code or an empty reply changes nothing.
 */
package com.game.btgame.util;

import android.content.Context;

import com.game.btgame.app.VqsApp;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.UserInfo;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户登入注册通用
 */

public class LoginUtils {

    /**
     * Logs in silently by device identity and fills the shared user info. On success it stores uid
     * and crc, which later download reports send, and the nickname and avatar a new comment shows.
     */
    public static void Login(final Context context){
        // Root state is sent as 1 or 0.
        boolean isRoot= AppUtils.isRoot();
        int isRootValue=0;
        if (isRoot){
            isRootValue=1;
        }else {
            isRootValue=0;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // The identity is the IMEI and MAC joined together, passed first through
        // AppUtils.encryptData and then AppUtils.encrypt.
        map.put("imie", AppUtils.encrypt(AppUtils.encryptData(DeviceUtils.getDeviceIMEI(context)+DeviceUtils.getDeviceMac(context))));
        map.put("isRoot", isRootValue);
        map.put("models", DeviceUtils.getBrand()+DeviceUtils.getDeviceModel());
        map.put("version", Constant.VERSION_CODE);
        HttpUtil.Post(Constant.USER_LOGIN, map, new VqsCallback<String>(context, null) {
            @Override
            public void onSuccess(String result) {
                try {
                    if(!OtherUtils.isEmpty(result)){
                        JSONObject jo = new JSONObject(result);
                        // error is read as a string and compared with "0", unlike the integer read
                        // in DownUtils.
                        String code = jo.getString("error");
                        if ("0".equals(code)) {
                            JSONObject joo = (JSONObject) jo.get("data");
                            // userInfo is replaced before any field is read. If a missing key
                            // throws partway, a partly filled object is left and the preference
                            // writes and push registration are skipped; the catch below absorbs
                            // the exception.
                            VqsApp.userInfo=new UserInfo();
                            VqsApp.userInfo.setUserid(joo.getString("userid"));
                            VqsApp.userInfo.setNickname(joo.getString("nickname"));
                            VqsApp.userInfo.setGender(joo.getString("gender"));
                            VqsApp.userInfo.setAvatar(joo.getString("avatar"));
                            VqsApp.userInfo.setPoint(joo.getString("point"));
                            VqsApp.userInfo.setAmount(joo.getString("amount"));
                            VqsApp.userInfo.setMobile(joo.getString("mobile"));
                            VqsApp.userInfo.setAttentionCount(joo.getString("attentionCount"));
                            VqsApp.userInfo.setFansCount(joo.getString("fansCount"));
                            VqsApp.userInfo.setCollectionGames(joo.getString("CollectionGames"));
                            VqsApp.userInfo.setSign(joo.getString("sign"));
                            VqsApp.userInfo.setBackpic(joo.getString("backpic"));
                            VqsApp.userInfo.setHonor(joo.getString("honor"));
                            // uid is also what NameClickListener compares to decide whether a
                            // tapped name opens the user's own profile.
                            SharedPreferencesUtils.setStringDate("uid",joo.getString("userid"));
                            SharedPreferencesUtils.setStringDate("crc",joo.getString("crc"));
                            SharedPreferencesUtils.setStringDate("un",joo.getString("nickname"));
                            SharedPreferencesUtils.setStringDate("ua",joo.getString("avatar"));
                            // The push alias and the subscribed topic are both the user id, each
                            // with "vqsuser" as the third argument.
                            MiPushClient.setAlias(context, VqsApp.userInfo.getUserid(), "vqsuser");
                            MiPushClient.subscribe(context,  VqsApp.userInfo.getUserid(), "vqsuser");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
