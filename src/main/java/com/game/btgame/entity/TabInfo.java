/*
 * Pairs a tag string with a Fragment instance in the clss field and a Bundle of arguments, all set
 * in one constructor and replaceable through setters. It holds references only and is not
 * Serializable.
 */
package com.game.btgame.entity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * tab传递对象
 */
public class TabInfo {
    private String tag;
    private Fragment clss;
    private Bundle args;


    public TabInfo(String _tag, Fragment _clss, Bundle _args) {

        tag = _tag;
        clss = _clss;
        args = _args;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Fragment getClss() {
        return clss;
    }

    public void setClss(Fragment clss) {
        this.clss = clss;
    }

    public Bundle getArgs() {
        return args;
    }

    public void setArgs(Bundle args) {
        this.args = args;
    }
}
