/*
 * Binds one Welfare entry to a row of views. The constructor looks up the name, amount,
 * remaining-count, claim label and picture views once, and update stores the entry and then fills
 * those views. The picture loads through Glide, with the gray background as both placeholder and
 * error image. The claim label turns gray when the remaining count is the string "0" and orange
 * otherwise.
 */
package com.game.btgame.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.entity.Welfare;
import com.game.btgame.util.ViewUtils;

import org.xutils.x;

public class WelfareHolder
{
    Welfare welfare;
    private TextView libao_name,tv_ling,tv_persent,tv_num;
    ImageView imageView_pic;

    public void update(Welfare welfare, int position)
    {
        this.welfare=welfare;
        init(welfare,position);
    }


    public WelfareHolder(View view)
    {
        libao_name = (TextView) ViewUtils.find(view, R.id.libao_name);
        tv_ling=(TextView) ViewUtils.find(view, R.id.tv_ling);
        tv_persent = (TextView) ViewUtils.find(view,R.id.tv_persent);
        tv_num = (TextView) ViewUtils.find(view, R.id.tv_num);
        imageView_pic = (ImageView) ViewUtils.find(view, R.id.imageView_pic);
    }



    private void init(Welfare welfare, int position)
    {
        Glide.with(x.app()).load(welfare.getGoods_pic()).asBitmap()
                .placeholder(R.drawable.gray_bg)
                .error(R.drawable.gray_bg).into(imageView_pic);
        ViewUtils.setTextData(libao_name, welfare.getGoods_name());
        ViewUtils.setTextData(tv_persent, welfare.getAmount());
        ViewUtils.setTextData(tv_num, welfare.getRemain());
        // The constant is on the left of the comparison, so a null remaining count takes the
        // orange branch instead of throwing.
        if("0".equals(welfare.getRemain()))
        {
            tv_ling.setBackgroundResource(R.color.gray);
        }else {
            tv_ling.setBackgroundResource(R.color.orange_home);

        }
    }
}
