/*
 * Builds reply rows for a comment by hand and adds them to a CommentListLayout, following an
 * adapter's shape without being an Android Adapter. Each row is one TextView. It shows the
 * replier's name, then optionally " 回复" and the replied-to name, then the content after its emoji
 * have been processed by EmojiParser and ParseEmojiMsgUtil. Call setListView before
 * notifyDataSetChanged, which clears the layout and inflates a fresh row for every bean; rows are
 * not recycled. Taps and long taps on a row reach the layout's item listeners only when that row's
 * MyMovementMethod reports isPassToTv.
 */
package com.game.btgame.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.emoji.EmojiParser;
import com.game.btgame.emoji.ParseEmojiMsgUtil;
import com.game.btgame.entity.CommentBean;
import com.game.btgame.util.MyMovementMethod;
import com.game.btgame.util.NameClickListener;
import com.game.btgame.util.NameClickSpan;
import com.game.btgame.view.CommentListLayout;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyAdapter {
    private List<CommentBean> commentBeans;
    private CommentListLayout commentListLayout;
    private Context context;

    public CommentReplyAdapter(Context context) {
        this.context = context;
        commentBeans = new ArrayList<CommentBean>();
    }
    public CommentReplyAdapter(Context context,List<CommentBean> commentBeans) {
        this.context = context;
        setCommentBeans(commentBeans);
    }
    public List<CommentBean> getCommentBeans() {
        return commentBeans;
    }
    /**
     * Whatever the null check creates is replaced on the next line, so the field ends up being
     * exactly the argument, possibly null. getCount and getItem both cope with null.
     */
    public void setCommentBeans(List<CommentBean> mcommentBeans) {
        if (commentBeans == null) {
            commentBeans = new ArrayList<CommentBean>();
        }
        commentBeans = mcommentBeans;
    }

    public void setListView(CommentListLayout commentListLayout) {
        // Refusing null here means notifyDataSetChanged can only fail for a layout that was never
        // set.
        if (commentListLayout == null) {
            throw new IllegalArgumentException();
        }
        this.commentListLayout = commentListLayout;
    }


    /**
     * 获取列表项的个数
     */
    public int getCount() {
        return commentBeans == null ? 0 : commentBeans.size();
    }


    /**
     * 获取列表项的内容
     *
     * @param position 列表项的位置
     * @return 列表项的内容
     */
    public CommentBean getItem(int position) {
        // A null list yields null instead of throwing. An index at or past the size throws
        // ArrayIndexOutOfBoundsException, and a negative index is left to List.get.
        if (commentBeans == null) {
            return null;
        } else if (position >= commentBeans.size()) {
            throw new ArrayIndexOutOfBoundsException();
        } else {
            return commentBeans.get(position);
        }
    }


    public View getView(final int position) {

        // A new view is inflated on every call; notifyDataSetChanged removes the old rows before
        // adding these.
        View convertView = View.inflate(context, R.layout.zone_deatil_post_item_comment_layout, null);

        final  TextView commentTv = (TextView) convertView.findViewById(R.id.youxi_item_commently_Tv);
        // One movement method per row, captured by both listeners below so they can ask it whether
        // the touch was passed on to the TextView.
        final MyMovementMethod method = new MyMovementMethod(R.color.gray, R.color.transprent);

        CommentBean bean = commentBeans.get(position);
        // getReplyUser must be non-null; only the reply-to user is optional and falls back to
        // empty strings.
        final String name = bean.getReplyUser().getNickname();
        final String id = bean.getReplyUser().getUserid();
        String replyto = "";
        String  replyId= "";
        if (bean.getReplyToUser() != null) {
            replyto = bean.getReplyToUser().getNickname();
            replyId = bean.getReplyToUser().getUserid();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The replier's name span is given position 0 and the replied-to name position 1, and both
        // are passed to NameClickSpan with the user ID.
        builder.append(setClickSpan(name,0,id));

        if (!TextUtils.isEmpty(replyto)) {

            builder.append(" 回复");

            builder.append(setClickSpan(replyto,1,replyId));
        }

        builder.append(": ");
        String contentstr = bean.getCommentContent();
        // Content goes through EmojiParser first, and its result is turned into a SpannableString
        // by ParseEmojiMsgUtil before being appended after ": ".
        String unicode = EmojiParser.getInstance(context).parseEmoji(contentstr);
        SpannableString spannableString1 = ParseEmojiMsgUtil.getExpressionString(context,
                unicode);
        builder.append(spannableString1);
        commentTv.setText(builder);
        commentTv.setMovementMethod(method);
        commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(method.isPassToTv()){
                    // Uses the index captured when the row was built, which is the same index at
                    // which notifyDataSetChanged adds the row.
                    commentListLayout.getItemClickListener().onItemClick(position);
                }
            }
        });
        commentTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(method.isPassToTv()){
                    commentListLayout.getItemLongClickListener().onItemLongClick(position);
                    // Returning true consumes the long press; returning false lets the event
                    // continue to other handling.
                    return true;
                }
                return false;
            }
        });

        return convertView;
    }

    private SpannableString setClickSpan(String text,int position,String userid) {
        SpannableString spannableString = new SpannableString(text);
        // The span covers the whole text, from 0 to its length. SPAN_EXCLUSIVE_EXCLUSIVE stops it
        // from growing when text is inserted at either edge.
        spannableString.setSpan(new NameClickSpan(
                new NameClickListener(spannableString,userid),position,userid), 0,text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;

    }
    /**
     * 通知UI更新
     */
    public void notifyDataSetChanged() {

        // setListView must have been called first.
        if (commentListLayout == null) {
            throw new NullPointerException("listview is null, please bindListView first...");
        }
        // Existing rows are removed before the empty check, so an empty or null list leaves the
        // layout blank.
        commentListLayout.removeAllViews();

        if (commentBeans == null || commentBeans.size() == 0) {
            return;
        }

        //获取每个条目布局的宽高
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        //填充commentBeans中的内容item
        for (int i = 0; i < commentBeans.size() ; i++) {
            final int index = i;
            View convertView = getView(index);
            if (convertView == null) {
                throw new NullPointerException("listview item layout is null, please check getView()...");
            }
            // Adding at index i in ascending order keeps the rows in the same order as
            // commentBeans.
            commentListLayout.addView(convertView, index, layoutParams);
        }

    }


}
