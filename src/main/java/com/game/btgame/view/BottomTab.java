/*
 * Builds one tab of a bottom navigation bar: the constructor inflates the tab layout into itself,
 * then fills its icon and label from the three resource ids it is given.
 */
package com.game.btgame.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.btgame.R;

public class BottomTab extends FrameLayout{
    
    public BottomTab(Context context) {
        super(context);
    }
    
    public BottomTab(Context context,int drawable,int tabname,int colorres) {
        super(context);
        inflate(context, R.layout.main_bottom_tab, this);
        
        // Width 0 with weight 1 gives every tab an equal share of a horizontal LinearLayout
        // parent. These params assume the tab is added to a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight=1;
        params.gravity=Gravity.CENTER;
        this.setBackgroundResource(R.drawable.main_bottom_tab_sl);
        this.setLayoutParams(params);
        
        ImageView tabIv=(ImageView) this.findViewById(R.id.main_bottom_tab_tabIv);
        TextView  tabTv=(TextView) this.findViewById(R.id.main_bottom_tab_tabnameTv);
        tabIv.setImageResource(drawable);
        tabTv.setText(getResources().getString(tabname));
        tabTv.setTextColor(getResources().getColorStateList(colorres));
    }
}
