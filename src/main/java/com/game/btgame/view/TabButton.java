/*
 * Tab label built from the tab_button layout. Each instance asks its LinearLayout parent for zero
 * width and weight 1, so all tabs share the row equally and sit centred, and it colours its text
 * from a state list. The second constructor also sets the label string, and getTv exposes the
 * TextView.
 */
package com.game.btgame.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.util.ViewUtils;

public class TabButton extends FrameLayout {
    private TextView tv;

    public TextView getTv() {
        return tv;
    }

    public TabButton(Context context) {
        super(context);

        inflate(context, R.layout.tab_button, this);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams
                .WRAP_CONTENT);
        // With width 0, the width comes only from the weight, so three tabs in a 900 px row get
        // 300 px each.
        lp.weight = 1;
        lp.gravity = Gravity.CENTER;
        setLayoutParams(lp);

        tv = (TextView) ViewUtils.find(this, R.id.btn_text);
        tv.setTextColor(getResources().getColorStateList(R.color
                .top_tab_label_text_color_black_blue));
    }

    public TabButton(Context context, String str) {
        super(context);

        inflate(context, R.layout.tab_button, this);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams
                .WRAP_CONTENT);
        lp.weight = 1;
        lp.gravity = Gravity.CENTER;
        setLayoutParams(lp);

        // The field holds the label so getTv can return it.
        tv = (TextView) ViewUtils.find(this, R.id.btn_text);
        tv.setTextColor(getResources().getColorStateList(R.color
                .top_tab_label_text_color_black_blue));

        ViewUtils.setTextData(tv, str);
    }
}
