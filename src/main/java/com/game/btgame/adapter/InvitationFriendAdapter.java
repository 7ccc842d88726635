/*
 * Lists H5 games on the invite-friends screen, where each row shows a thumbnail, title, brief text
 * and an invite button. The button opens MyWebViewActivity with the game's app id under "gameid"
 * and the fixed string "1" under "type". update appends further pages to the list given to the
 * constructor.
 */
package com.game.btgame.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.activity.MyWebViewActivity;
import com.game.btgame.entity.H5GameInfo;
import com.game.btgame.util.IntentUtils;

import java.util.List;

/**
 * 邀请好友的适配器，游戏列表
 */
public class InvitationFriendAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<H5GameInfo> infos;

    public InvitationFriendAdapter(Context context, List<H5GameInfo> infos) {

        this.context = context;
        this.infos = infos;
        inflater = LayoutInflater.from(context);
    }
    
    /**
     * Adds to the constructor's list in place, so that list must be non-null and mutable; the
     * redraw picks up the new rows.
     */
    public void update(List<H5GameInfo> ls){
        infos.addAll(ls);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return infos.size();
    }

    @Override
    public Object getItem(int position) {

        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.invitation_list_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.invatation_item_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.invatation_item_name_tv);
            holder.desTv = (TextView) convertView.findViewById(R.id.invatation_item_des_tv);
            holder.invatationTv = (TextView) convertView.findViewById(R.id.invatation_item_click_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final H5GameInfo info = infos.get(position);
        // The thumb URL is decoded as a bitmap, and no placeholder or error image is set for this
        // load.
        Glide.with(context)
        .load(info.getThumb()).asBitmap().into(holder.imageView);
        holder.nameTv.setText(info.getTitle());
        holder.desTv.setText(info.getBriefContent());
        // The listener is replaced on every bind, and info is final, so the button acts on the
        // game this row currently shows.
        holder.invatationTv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("gameid", info.getAppID());
                bundle.putString("type", "1");
                IntentUtils.goTo(context, MyWebViewActivity.class, bundle);
                
            }
        });
        
        return convertView;
    }

    class ViewHolder {

        ImageView imageView;
        TextView nameTv;
        TextView desTv;
        TextView invatationTv;
    }

}
