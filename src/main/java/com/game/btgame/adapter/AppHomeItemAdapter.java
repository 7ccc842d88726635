/*
 * Feeds a home-screen ListView with app entries in two row layouts. The first position, and any
 * entry whose isTop value is empty, uses vqs_home_item with AppHomeItemViewHolder; every other
 * entry uses item_home_ietm2 with AppHomeItem2ViewHolder. getItemViewType and getView apply the
 * same selection, so the ListView only recycles a view into a row of matching layout. The
 * constructor installs the item click handler, which opens the clicked app through IntentUtils.
 * Data arrives later through setAdapterlist.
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
import com.game.btgame.adapter.holder.AppHomeItem2ViewHolder;
import com.game.btgame.adapter.holder.AppHomeItemViewHolder;
import com.game.btgame.appuninstalls.VqsBaseAdapter;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.ConvertUtils;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.OtherUtils;

import java.util.ArrayList;
import java.util.List;

public class AppHomeItemAdapter extends VqsBaseAdapter<VqsAppInfo> {

    private Context context;

    private static final int TYPE_ITEM_ONE = 0;
    private static final int TYPE_ITEM_TWO = 1;
    /**
     * Counter shared by all getView calls for the adapter's lifetime; it is not reset by
     * setAdapterlist, so numbers keep rising.
     */
    private int AppMainItemTitleCode;
    Activity activity;


    public AppHomeItemAdapter(Context context, ListView actualListView, Activity activity) {
        this.context = context;
        this.activity = activity;
        // Starts with an empty list so getView and getItemViewType have something to read before
        // setAdapterlist supplies data.
        setList(new ArrayList<VqsAppInfo>());
        actualListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The clicked entry is read back through the parent view rather than by
                        // indexing list directly.
                        VqsAppInfo app = (VqsAppInfo) parent.getItemAtPosition(position);
                        IntentUtils.goToAppContentPagerOrCompilationsPager(app, context);
                    }

                });
    }


    public void setAdapterlist(List<VqsAppInfo> mList) {
        setList(mList);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null entry is removed from the list and the adapter refreshes. In that case
        // convertView is returned as it came in, or an unbound first-layout row when it is null.
        VqsAppInfo vqs = list.get(position);
        if (vqs == null) {
            list.remove(position);
            notifyDataSetChanged();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.vqs_home_item, null, false);
                convertView.setTag(new AppHomeItemViewHolder(context, convertView, false));
            }
        } else if (position == 0 || OtherUtils.isEmpty(vqs.getIsTop())) {
            /*这里是对应item1的*/
            try {
                AppHomeItemViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.vqs_home_item, null,
                            false);
                    // The false flag matches the one used for the unbound row created in the
                    // null-entry branch above.
                    holder = new AppHomeItemViewHolder(context, convertView, false);
                    convertView.setTag(holder);
                } else {
                    // Type-one rows keep their holder as the plain view tag, which
                    // ConvertUtils.convertObject casts back.
                    holder = ConvertUtils
                            .convertObject(convertView.getTag());
                }
                if (holder != null) {
                    holder.update(vqs, position, activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            /*这里是对应item2的*/
            try {

                AppHomeItem2ViewHolder holder2 = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_home_ietm2, null,
                            false);
                    holder2 = new AppHomeItem2ViewHolder(context, convertView);
                    // Type-two rows store their holder under the vqs_view_tag_2 key instead of the
                    // plain tag, so the two holder kinds never read each other's tag.
                    convertView.setTag(R.string.vqs_view_tag_2, holder2);
                } else {
                    holder2 = ConvertUtils
                            .convertObject(convertView
                                    .getTag(R.string.vqs_view_tag_2));
                }
                if (holder2 != null) {
                    // An entry without a title gets the next counter value: the first two untitled
                    // entries become "1" and "2". The title is written into the entry itself, so
                    // later redraws of that entry keep its number.
                    if(OtherUtils.isEmpty(vqs.getApp_main_item_title())){
                        AppMainItemTitleCode++;
                        vqs.setApp_main_item_title(AppMainItemTitleCode+"");
                    }
                    holder2.update(vqs);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (convertView != null) {
            // Every returned row records its bound entry under vqs_view_tag, replacing whatever
            // entry a recycled view held; for a removed null entry the stored value is null.
            convertView.setTag(R.string.vqs_view_tag, vqs);
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // This rule must match the branch in getView, where a null entry gets the first layout.
        if (position == 0 || list.get(position) == null || OtherUtils.isEmpty(list.get(position).getIsTop())) {
            return TYPE_ITEM_ONE;
        } else {
            return TYPE_ITEM_TWO;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, here TYPE_ITEM_ONE and
        // TYPE_ITEM_TWO.
        return 2;
    }


}
