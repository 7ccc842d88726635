/*
 * Base list adapter that keeps its items in a linked list and uses each position as the item id.
 */
package com.game.btgame.appuninstalls;

import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class VqsBaseAdapter<T> extends BaseAdapter {

    protected LinkedList<T> list;

    public LinkedList<T> getList() {
        return list;
    }

    /**
     * Appends to the current items instead of replacing them; the list is created on the first
     * call.
     */
    public void setList(List<T> list) {
        if (this.list == null) {
            this.list = new LinkedList<T>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // With no list set yet, the count is zero.
        return getList() == null ? 0 : list.size();
    }

    @Override
    public T getItem(int poistion) {
        return list.get(poistion);
    }

    @Override
    public long getItemId(int poistion) {
        return poistion;
    }

}
