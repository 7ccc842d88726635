/*
 * Binds a grid of app entries from its own infos list to down_gridview_item cells through
 * DownGridViewHolder. The holder gets the activity when it is created, and the entry with its
 * index on each bind. Count and items come from infos rather than from the base class list, which
 * this constructor does not set.
 */
package com.game.btgame.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.btgame.R;
import com.game.btgame.adapter.holder.DownGridViewHolder;
import com.game.btgame.appuninstalls.VqsBaseAdapter;
import com.game.btgame.entity.VqsAppInfo;

import java.util.List;

public class DownGridViewAdapter  extends VqsBaseAdapter<VqsAppInfo> {
    private Context context;
    private List<VqsAppInfo> infos;
    Activity activity;

    public DownGridViewAdapter(Context context, List<VqsAppInfo> infos,
                               Activity activity) {
        this.context = context;
        this.infos = infos;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Count is read from infos, so infos must be non-null.
        return infos.size();
    }

    @Override
    public long getItemId(int i) {
        // Every cell reports the same ID, 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        VqsAppInfo vqs = infos.get(i);
        DownGridViewHolder holder = null;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.down_gridview_item, null);
            holder = new DownGridViewHolder(context, convertView, activity);
            convertView.setTag(holder);
        } else {
            holder = (DownGridViewHolder) convertView.getTag();
        }

        if (holder != null) {
            holder.update(vqs, i);
        }
        if (convertView != null) {
            // The bound entry is also stored under vqs_view_tag alongside the holder tag.
            convertView.setTag(R.string.vqs_view_tag, vqs);
        }
        return convertView;
    }
}
