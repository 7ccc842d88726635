/*
 * Feeds a list of updatable apps to a list view, one row per entry in the given list, inflating
 * update_app_item_list rows and reusing them through UpdateAppViewHolder. Each getView call
 * rebinds the holder with that position's app and the stored activity.
 */
package com.game.btgame.updataandcrackutil;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.btgame.R;
import com.game.btgame.activity.UpdateAppActivity;
import com.game.btgame.appuninstalls.VqsBaseAdapter;
import com.game.btgame.entity.VqsAppInfo;

import java.util.List;

public class UpdateAppAdapter extends VqsBaseAdapter<VqsAppInfo> {
    private List<VqsAppInfo> updateAppList;
    private UpdateAppActivity context;
    Activity activity;

    public UpdateAppAdapter(UpdateAppActivity context, List<VqsAppInfo> updateAppList, final Activity activity) {
        // The caller's list is stored by reference, so later changes to it show up on the next
        // getCount or getView.
        this.updateAppList = updateAppList;
        this.context = context;
        this.activity =activity;
    }

    @Override
    public int getCount() {
        return updateAppList.size();
    }

    @Override
    public VqsAppInfo getItem(int position) {
        return updateAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item once the list shifts.
        return position;
    }

    @Override
    public View getView( int position,  View convertView,  ViewGroup parent) {
          VqsAppInfo entity = getItem(position);
        UpdateAppViewHolder viewHolder;
        // A new row gets its holder stored as the view tag; a recycled row gets that holder back,
        // so findViewById work runs only once per row.
        if (convertView == null) {
            convertView =  LayoutInflater.from(context).inflate(R.layout.update_app_item_list, null);
            viewHolder = new UpdateAppViewHolder(context, convertView,this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UpdateAppViewHolder) convertView.getTag();
        }
        viewHolder.update(entity,activity);
        return convertView;
    }
 private void removeItem(int position){
        // Removes from the shared list, so the caller's list shrinks as well.
        updateAppList.remove(position);
    }

}
