/*
 * A LinearLayout that holds comment replies. setAdapter passes this layout to the adapter's
 * setListView, and the layout only stores the click and long-click listeners for whoever reads
 * them through the getters.
 */
package com.game.btgame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.game.btgame.adapter.CommentReplyAdapter;

public class CommentListLayout extends LinearLayout{

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public CommentListLayout(Context context) {
        super(context);
    }

    public CommentListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void setAdapter(CommentReplyAdapter simpleAdapter){
        simpleAdapter.setListView(this);
    }
    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public OnItemLongClickListener getItemLongClickListener() {
        return itemLongClickListener;
    }
    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Both listener interfaces report a row only by its int position, so the listener must map
     * that position back to its own data.
     */
    public interface OnItemClickListener{
        public void onItemClick(int position);
    }
    public interface OnItemLongClickListener{
        public void onItemLongClick(int position);
    }
}
