/*
 * Adapts a list of MobilePhoneClearItemEntity groups, each with its CacheEntity children, to an
 * ExpandableListView. Group rows are bound by MobilePhoneChearViewHolder, which is given this
 * adapter so that a select tap can trigger notifyDataSetChanged. Child rows are bound by
 * MobilePhoneChearChildViewHolder. Rows are recycled by keeping each holder in the view's plain
 * tag.
 */
package com.game.btgame.mobilephoneclears;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.game.btgame.R;

import java.util.List;

/**
 * 手机缓存清理适配类
 */
public class MobilePhoneClearAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference, so changes the activity makes to this list show up after
     * notifyDataSetChanged.
     */
    private List<MobilePhoneClearItemEntity> list;

    private MobilePhoneCacheClearActivity context;

    public MobilePhoneClearAdapter(MobilePhoneCacheClearActivity context,
                                   List<MobilePhoneClearItemEntity> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    @Override
    public CacheEntity getChild(int groupPosition, int childPosition) {
        // Returns null when the group has no child list; getChildrenCount reports 0 children for
        // such a group.
        return getGroup(groupPosition).getCacheEntityList() == null ? null :
                getGroup(groupPosition).getCacheEntityList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and hasStableIds returns true, so an id matches the same item
        // only while the group and child order is unchanged.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        MobilePhoneChearChildViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so layout params on the root of the layout file are not
            // applied.
            convertView = inflater.inflate(R.layout.vqs_moblie_phone_clear_child_item, null);
            viewHolder = new MobilePhoneChearChildViewHolder(convertView, context);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MobilePhoneChearChildViewHolder) convertView.getTag();
        }
        viewHolder.update(getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).getCacheEntityList() == null ? 0  : getGroup(groupPosition).getCacheEntityList().size();
    }

    @Override
    public MobilePhoneClearItemEntity getGroup(int groupPosition) {
        return this.list.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MobilePhoneChearViewHolder viewHolder;
        MobilePhoneClearItemEntity entity = getGroup(groupPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vqs_moblie_phone_clear_item, null);
            viewHolder = new MobilePhoneChearViewHolder(context, this, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MobilePhoneChearViewHolder) convertView.getTag();
        }
        viewHolder.update(entity);
        // The entity is also stored under the R.string.vqs_view_tag key, separate from the holder
        // kept in the plain tag.
        convertView.setTag(R.string.vqs_view_tag, entity);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
