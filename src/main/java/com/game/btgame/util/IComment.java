package com.game.btgame.util;

import com.game.btgame.entity.CommentBean;

/**
 * Callbacks a comment list uses to ask its host to change posts and comments.
 */
public interface IComment {

    /**
     * 显示输入框
     *  @param index
     * @param userUtil
     */
    void updateEditTextBodyVisible(int index, BaseUtil userUtil);

    /**
     * 删除帖子
     * @param id 帖子id
     */
    void deletePosts(String id);

    /**
     * 添加评论
     * @param index
     * @param commentBean
     */
    void addComment(int index, CommentBean commentBean);
    /**
     * 删除评论
     * @param  index、id
     */
    void deleteComment(int index, String id);
}
