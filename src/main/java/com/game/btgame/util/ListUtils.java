/*
 * Helpers for lists of VqsAppInfo. They mark installed apps in the download manager and remove
 * duplicates in place. They also decide whether an installed app has a newer online version by
 * comparing dotted version strings.
 */
package com.game.btgame.util;

import android.content.Context;

import com.game.btgame.entity.VqsAppInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ListUtils {

    public static void resetList(List<VqsAppInfo> list, Context context) {

        // Each item has its own try, so a failing lookup skips only that item; apps that are not
        // installed keep their current download state.
        for (int i = 0; i < list.size(); i++) {
            try {
                VqsAppInfo info = list.get(i);
                String ss = info.getPackName();
                boolean isInstall = AppUtils.isAppInstall(context.getPackageManager(), ss);
                if (isInstall) {
                    DownloadManager.getDownloadInfo(ss).
                            setStatevalue(DownloadState.INSTALLED.value());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * list保持顺序去重并赋值
     * @param arlList
     */
    public static void removeDataWithOrder(List<VqsAppInfo> arlList) {
        // Duplicates are found through VqsAppInfo's equals and hashCode; the first occurrence wins
        // and order is kept, so [A,B,A,C] becomes [A,B,C]. The caller's list is cleared and
        // refilled, so its reference is unchanged.
        Set<VqsAppInfo> set  = new HashSet<VqsAppInfo>();
        List<VqsAppInfo> newList = new ArrayList<VqsAppInfo>();
        for (Iterator<VqsAppInfo> iter = arlList.iterator(); iter.hasNext();) {
            VqsAppInfo element = iter .next();
            if (set.add(element)){
                newList.add(element);
            }
        }
        arlList.clear();
        arlList.addAll(newList);
    }
    /**
     * True only when the online version is non-empty, an installed version name is found, and the
     * online version is strictly greater.
     */
    public static boolean isUpdata(VqsAppInfo info,Context context){
        if(!OtherUtils.isEmpty(info.getVersion())){//判断线上版本
            String InstalledVersion=AppUtils.queryVersionName(context.getPackageManager(),info.getPackName());//判断已安装版本
            if(!OtherUtils.isEmpty(InstalledVersion)){
                if(isLargeFront(info.getVersion(),InstalledVersion)){
                    return true;
                }else {
                    return false;
                }
            }else {
                return false;
            }
        }else{
            return false;
        }

    }
    /**
     * 判断两个版本号大小
     *
     * @param version1 版本号1
     * @param version2 版本号2
     * @return
     */
    public static Boolean isLargeFront(String version1, String version2) {
        boolean f = false;
        // Letters are stripped and parts compare as numbers, so "v1.10" against "1.9" compares 10
        // with 9 and returns true.
        String v1=version1.replaceAll("[a-zA-Z]", "");
        String v2=version2.replaceAll("[a-zA-Z]", "");
        String[] str1 = v1.split("\\.");
        String[] str2 = v2.split("\\.");

        // Equal versions give false. If version2 has fewer parts than version1 and they match so
        // far, version1 is greater. An empty part, e.g. from "1..2", throws
        // NumberFormatException.
        for (int i = 0; i < str1.length; i++) {
            if (i >= str2.length) {
                f = true;
                break;
            }
            if (Integer.valueOf(str1[i]) > Integer.valueOf(str2[i])) {
                f = true;
                break;
            }
            if (Integer.valueOf(str1[i]) < Integer.valueOf(str2[i])) {
                f = false;
                break;
            }
        }
        return f;
    }
}
