/*
 * Feeds a list of VqsAppInfo records into a ListView as ranking rows, each inflated from
 * vqs_rankf_list_item and filled by a RankItemViewHolder kept in the row's tag for reuse. The
 * constructor hands the data to the base adapter's setList and, when a ListView is given, sends
 * its item clicks to IntentUtils with the tapped record. getView reads the inherited list, and
 * clearData empties it; both call notifyDataSetChanged so the ListView reloads.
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
import com.game.btgame.adapter.holder.RankItemViewHolder;
import com.game.btgame.appuninstalls.VqsBaseAdapter;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.ConvertUtils;
import com.game.btgame.util.IntentUtils;

import java.util.LinkedList;
import java.util.List;

public class RankItemAdapter extends VqsBaseAdapter<VqsAppInfo> {
    private Context context;

    Activity activity;

    /**
     * appList and listView may both be null: a null list is not passed to setList, and a null
     * listView leaves click handling to the caller.
     */
    public RankItemAdapter(Context context, List<VqsAppInfo> appList, ListView listView, Activity activity) {
        this.context = context;
        this.activity = activity;
        if (appList != null) {
            this.setList(appList);
        } else {
            new LinkedList<VqsAppInfo>();
        }
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The record comes back from the adapter through getItemAtPosition and is
                    // passed on with the stored context, not the Activity.
                    VqsAppInfo app = (VqsAppInfo) adapterView.getItemAtPosition(position);
                    // 判断当前是否为合集
                    IntentUtils.goToAppContentPagerOrCompilationsPager(app, context);
                }
            });
        }
    }

    @Override
    public View getView(int location, View conView, ViewGroup viewGroup) {
        VqsAppInfo vqs = list.get(location);
        // A null entry is dropped and the list refreshed; the view returned for this call may then
        // be an empty row or a recycled one holding stale data.
        if (vqs == null) {
            list.remove(location);
            this.notifyDataSetChanged();
            if (conView == null) {
                conView = LayoutInflater.from(context).inflate(R.layout.vqs_rankf_list_item, null, false);
                conView.setTag(new RankItemViewHolder(context, conView));
            }
        } else {
            try {
                RankItemViewHolder holder;
                if (conView == null) {
                    conView = LayoutInflater.from(context).inflate(R.layout.vqs_rankf_list_item, null, false);
                    holder = new RankItemViewHolder(context, conView);
                    conView.setTag(holder);
                } else {
                    // A recycled row's tag is read back and cast to the holder; a null holder just
                    // skips the update.
                    holder = (RankItemViewHolder) ConvertUtils.convertObject(conView.getTag());
                }
                if (holder != null) {
                    // This holder is given the row position as well as the record and Activity.
                    holder.update(vqs, location, activity);
                }
            } catch (Exception e) {
                // Any failure while inflating or binding is logged, and the row is returned as it
                // stands, which may still be null.
                e.printStackTrace();
            }
        }
        if (conView != null) {
            // The record, or null for a dropped entry, is also kept under the vqs_view_tag key,
            // apart from the holder in the plain tag.
            conView.setTag(R.string.vqs_view_tag, vqs);
        }
        return conView;
    }

    /**
     * Empties the inherited list in place and redraws, leaving zero rows.
     */
    public void clearData() {
        list.clear();
        this.notifyDataSetChanged();
    }
}
