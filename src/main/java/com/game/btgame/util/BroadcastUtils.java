package com.game.btgame.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * <p>
 * 描述：广播传递类 <br>
 * 功能：用于方便传递数据 <br>
 * </p>
 */
public class BroadcastUtils {

    /**
     * 键值对方式
     *
     * @param action    广播
     * @param context   上下文
     * @param parameter 传递参数（键、值交替）
     */
    public static void send(String action, Context context, String... parameter) {
        Intent intent = new Intent();
        intent.setAction(action);
        // Parameters alternate key, value; the loop index is advanced twice per pass, so an odd
        // count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0, len = parameter.length; i < len; i++) {
            intent.putExtra(parameter[i], parameter[++i]);
        }
        context.sendBroadcast(intent);
    }

    /**
     * 字符串数组方式
     *
     * @param action    广播
     * @param context   上下文
     * @param tagName   标签
     * @param parameter 传递参数
     */
    public static void sends(String action, Context context, String tagName, String... parameter) {
        Intent intent = new Intent();
        intent.setAction(action);
        // The whole array is stored under one key as a String[] extra.
        intent.putExtra(tagName, parameter);
        context.sendBroadcast(intent);
    }

    /**
     * Parcelable 方式
     *
     * @param action    广播
     * @param context   上下文
     * @param tagName   标签
     * @param parameter 传递参数
     * @param <T>       实体
     */
    public static <T extends Parcelable> void send(String action, Context context, String tagName, T parameter) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(tagName, parameter);
        context.sendBroadcast(intent);
    }

    /**
     * ParcelableArrayList 方式
     *
     * @param action  广播
     * @param context 上下文
     * @param tagName 标签
     * @param parameter 传递参数
     * @param <T>       实体
     */
    public static <T extends Parcelable> void send(String action, Context context, String tagName, ArrayList<T> parameter) {
        Intent intent = new Intent();
        intent.setAction(action);
        // Wraps the list in a Bundle; receivers read it with getParcelableArrayListExtra under
        // tagName.
        Bundle b = new Bundle();
        b.putParcelableArrayList(tagName, parameter);
        intent.putExtras(b);
        context.sendBroadcast(intent);
    }

}
