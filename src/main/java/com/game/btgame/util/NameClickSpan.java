/*
 * Makes a stretch of text clickable and hands each tap, with the position given at construction,
 * to a SpanClickIntetface such as NameClickListener.
 */
package com.game.btgame.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.game.btgame.R;
import com.game.btgame.app.VqsApp;

/**
 * 点击名字 跳转个人页面
 */
public class NameClickSpan extends ClickableSpan implements View.OnClickListener {

    public SpanClickIntetface clickIntetface;
    public int position;
    public String userid;

    public NameClickSpan(SpanClickIntetface clickIntetface, int position) {
        this.clickIntetface = clickIntetface;
        this.position = position;
    }

    public NameClickSpan(SpanClickIntetface clickIntetface, int position,String userid) {
        this.clickIntetface = clickIntetface;
        this.position = position;
        this.userid=userid;
    }

    @Override
    public void onClick(View widget) {
        clickIntetface.Onclick(position);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Id "1" draws in red; every other id, including the null left by the two-argument
        // constructor, draws in blue. NameClickListener likewise opens no page for "1".
        if("1".equals(userid)){
            ds.setColor(VqsApp.getInstance().getResources().getColor(R.color.red));
        }else {
            ds.setColor(VqsApp.getInstance().getResources().getColor(R.color.blue));
        }
        // Underline and shadow are removed after super applies the default link style.
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }

    public interface SpanClickIntetface {
        void Onclick(int position);
    }


}
