/*
 * Shows a fixed five rows of view_pojie_list_item. Each row is bound by a CrackGameHolder to the
 * matching sublist of InfoLists together with the shared app list. Holders are created once per
 * new view and reused through the view tag. getItem and getItemId carry no data.
 */
package com.game.btgame.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.game.btgame.R;
import com.game.btgame.adapter.holder.CrackGameHolder;
import com.game.btgame.entity.VqsAppInfo;

import java.util.List;

public class CrackGameAdapter  extends BaseAdapter{

    private Context context;
    private List<List<VqsAppInfo>> InfoLists;
    Activity activity;
    List<VqsAppInfo> app;

    public CrackGameAdapter(Context context, List<List<VqsAppInfo>> InfoLists,List<VqsAppInfo> app,Activity activity) {
        this.context = context;
        this.InfoLists = InfoLists;
        this.activity = activity;
        this.app = app;
    }

    @Override
    public int getCount() {
        // The count is fixed at 5, so InfoLists must hold at least five sublists or getView's
        // get(position) throws.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        CrackGameHolder holder = null;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.view_pojie_list_item, null);
            // The holder receives this adapter as well as the context and activity.
            holder = new CrackGameHolder(convertView,context,this,activity);
            convertView.setTag(holder);
        }else{
            holder = (CrackGameHolder) convertView.getTag();
        }
        holder.update(position,InfoLists.get(position),app);
        return convertView;
    }
}
