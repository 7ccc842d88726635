/*
 * Binds VqsAppInfo entries from the base adapter's list into rows inflated from vqs_gameapp_item,
 * and AppItemViewHolder fills each row's fields and download button. The four-argument constructor
 * loads the list and, when given a ListView, installs a click listener that opens the tapped app's
 * page through IntentUtils. getView reuses the holder stored as the row's plain tag and also tags
 * the row with its item under vqs_view_tag. The stored activity goes to every holder update; with
 * the one-argument constructor it stays null.
 */
package com.game.btgame.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.game.btgame.R;
import com.game.btgame.adapter.holder.AppItemViewHolder;
import com.game.btgame.appuninstalls.VqsBaseAdapter;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.ConvertUtils;
import com.game.btgame.util.IntentUtils;

import java.util.List;

public class VqsAppItemAdapter extends VqsBaseAdapter<VqsAppInfo> {

    private Context context;
    /**
     * Set only by the four-argument constructor and handed to AppItemViewHolder.update on each
     * bind.
     */
    Activity activity;

    public VqsAppItemAdapter(Context context) {
        this.context = context;
    }

    public VqsAppItemAdapter(Context context, List<VqsAppInfo> appList, ListView listView, Activity activity) {
        this.context = context;
        this.activity=activity;
        // A failure in setList is caught and printed, so construction still finishes and the
        // ListView listener is still attached.
        try {
            setList(appList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is read back through the parent, so the cast expects the clicked
                    // row to be backed by a VqsAppInfo.
                    VqsAppInfo app = (VqsAppInfo) parent.getItemAtPosition(position);
                    IntentUtils.goToAppContentPagerOrCompilationsPager(app, context);
                }

            });
        }
    }

    @Override
    public View getView(int location, View conView, ViewGroup viewGroup) {
        // A null entry is removed from the backing list and a refresh is requested; a null
        // convertView is replaced by an unbound row, so a view is always returned.
        VqsAppInfo vqs = list.get(location);
        if (vqs == null) {
            list.remove(location);
            // Removing shifts every later entry down by one, so the refresh makes the list view
            // rebind those rows at their new positions.
            notifyDataSetChanged();
            if (conView == null) {
                conView = LayoutInflater.from(context).inflate(R.layout.vqs_gameapp_item, null, false);
                conView.setTag(new AppItemViewHolder(context, conView));
            }
        } else {
            try {
                AppItemViewHolder holder;
                if (conView == null) {
                    conView = LayoutInflater.from(context).inflate(R.layout.vqs_gameapp_item, null, false);
                    holder = new AppItemViewHolder(context, conView);
                    conView.setTag(holder);
                } else {
                    // A recycled row carries the holder set when it was first inflated, so the
                    // views are not looked up again.
                    holder = (AppItemViewHolder) ConvertUtils.convertObject(conView.getTag());
                }
                if (holder != null) {
                    holder.update(vqs,activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (conView != null) {
            // The keyed tag keeps the item apart from the holder stored by setTag(Object); for a
            // removed null entry it is set to null.
            conView.setTag(R.string.vqs_view_tag, vqs);
        }
        return conView;
    }


    /**
     * 清空数据
     */
    public void clearData() {
        // Empties the base class list in place and refreshes, so the view shows no rows until new
        // data is set.
        list.clear();
        notifyDataSetChanged();
    }
}
