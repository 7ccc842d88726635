/*
 * Generic BaseAdapter for single-layout lists. Subclasses implement convert to bind one item to a
 * CommonViewHolder that is built per row from layoutResId. The data list is held by reference.
 * addItem places new items before the current ones, and loadMoreItem appends them; each redraws
 * afterwards.
 */
package com.game.btgame.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;

    private int layoutResId;

    private List<T> mDatas;

    public CommonAdapter(Context context,int layoutResId) {
        // This constructor starts with an empty list. Items are supplied through addItem or
        // loadMoreItem.
        this(context,new ArrayList<T>(),layoutResId);
    }
    public CommonAdapter(Context mContext, List<T> mDatas , int layoutResId) {
        this.mContext = mContext;
        this.layoutResId = layoutResId;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is built on every call, and convertView is not passed to it.
        CommonViewHolder holder = new CommonViewHolder(mContext, parent,
                layoutResId, position);
        convert(holder, getItem(position));
        return holder.getconvertView();
    }

    /**
     * 添加子条目,刷新数据，下拉刷新
     */
    public void addItem(List<T> list){
        // New items end up first: with mDatas [a, b] and list [c], list becomes [c, a, b] and
        // mDatas is refilled from it. The caller's list is changed as well.
        list.addAll(mDatas);
        // Removing a list's own elements empties mDatas while keeping the same list object.
        mDatas.removeAll(mDatas);
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     */
    public void loadMoreItem(List<T> list){
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public abstract void convert(CommonViewHolder holder, T item);
}
