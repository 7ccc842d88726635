/*
 * Builds request parameters for posting replies and deleting comments or posts, sends them through
 * HttpUtil, and reports results through the IComment callback and toasts. addComment and
 * addPostDetailComment work out a target user id and comment id from the list item at the given
 * zonePosition, then both hand the same set of keys to addCommentInfo. The two delete methods
 * forward to private workers that call one endpoint, with is_delete set to "1" for a post or "2"
 * for a single comment. Server status codes and failures become numbered messages on a shared
 * Handler, which maps each number to a fixed toast text.
 */
package com.game.btgame.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.game.btgame.app.VqsApp;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.CommentBean;
import com.game.btgame.entity.PostInfo;
import com.game.btgame.entity.ReplyInfo;
import com.game.btgame.entity.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 评论实现类
 *
 */
public class CommentImpl {


	/**
	 * Read once in the constructor from the "un" preference key and used as the local user's
	 * display name on comments built after a successful post, so a later change to that preference
	 * is not seen by this instance.
	 */
	private String nickName;
	/**
	 * Receives every UI update this class makes: showing the input box, inserting a new comment,
	 * and removing a comment or a post.
	 */
	public IComment iComment;


	public CommentImpl(IComment iComment) {
		this.iComment = iComment;
		this.nickName = SharedPreferencesUtils.getStringDate("un");
	}


	/**
	 * 添加评论
	 *
	 * @param ls
	 * @param content
	 * @param baseUtil
	 */
	public void addComment(List<PostInfo> ls, String content, final BaseUtil baseUtil) {
		// A null baseUtil makes the call do nothing; otherwise zonePosition must be a valid index
		// into ls.
		if (baseUtil != null) {
			String replyuserid = "";
			String comment_id = "";
			// Reply targets are resolved only when the post already has comments; with no comments
			// both ids stay empty, the same result as a PUBLIC comment.
			if (OtherUtils.isListNotEmpty(ls.get(baseUtil.zonePosition).getComments())) {
				if (baseUtil.commentType == BaseUtil.Type.PUBLIC) {
					replyuserid = "";
					comment_id = "";
				} else {
					// For a non-public reply the target comes from the comment at commentPosition,
					// which must be a valid index into that post's comment list.
					replyuserid = ls.get(baseUtil.zonePosition).getComments().get(baseUtil.commentPosition).getReplyUser().getUserid();
					// When getIsHaveCommentId returns "0", the comment's own id is sent as
					// comment_id; any other value, such as "57", is sent as comment_id as it
					// stands.
					if ("0".equals(ls.get(baseUtil.zonePosition).getComments().get(baseUtil.commentPosition).getIsHaveCommentId())) {
						comment_id = ls.get(baseUtil.zonePosition).getComments().get(baseUtil.commentPosition).getCommentId();
					} else {
						comment_id = ls.get(baseUtil.zonePosition).getComments().get(baseUtil.commentPosition).getIsHaveCommentId();
					}
				}
			}
			String postsid = ls.get(baseUtil.zonePosition).getId();
			String postsAuthorId = ls.get(baseUtil.zonePosition).getUser_id();
			// Here commentid carries the post id, comment_id the comment being answered,
			// com_user_id the user being answered and card_user_id the post author.
			final Map<String, Object> map = new HashMap<String, Object>();
			map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
			map.put("content", content);
			map.put("commentid", postsid);
			map.put("com_user_id", replyuserid);
			map.put("comment_id", comment_id);
			map.put("qudao", Constant.VQS_QUDAO);
			map.put("card_user_id", postsAuthorId);
			map.put("version", Constant.VERSION_CODE);
			map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
			addCommentInfo(map, baseUtil);
		}
	}


	/**
	 * 添加消息详情评论
	 *
	 * @param ls
	 * @param postId
	 * @param content
	 * @param mbaseUtil
	 */
	public void addPostDetailComment(List<ReplyInfo> ls, String postId, String content, final BaseUtil mbaseUtil) {
		if (mbaseUtil != null) {
			String replyuserid;
			String comment_id;
			// When the reply already has nested comments, the target user comes from
			// mbaseUtil.replyUser, which must then be non-null; otherwise it is the reply's own
			// user. comment_id is the reply id in both cases.
			if (OtherUtils.isListNotEmpty(ls.get(mbaseUtil.zonePosition).getCommentBeans())) {
				replyuserid = mbaseUtil.replyUser.getUserid();
				comment_id = ls.get(mbaseUtil.zonePosition).getReplyid();
			} else {
				replyuserid = ls.get(mbaseUtil.zonePosition).getReplyUserid();
				comment_id = ls.get(mbaseUtil.zonePosition).getReplyid();
			}
			// Unlike addComment, card_user_id here is the reply's user, not the post author.
			String postsAuthorId = ls.get(mbaseUtil.zonePosition).getReplyUserid();
			final Map<String, Object> map = new HashMap<>();
			map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
			map.put("content", content);
			map.put("commentid", postId);
			map.put("com_user_id", replyuserid);
			map.put("comment_id", comment_id);
			map.put("qudao", Constant.VQS_QUDAO);
			map.put("card_user_id", postsAuthorId);
			map.put("version", Constant.VERSION_CODE);
			map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
			addCommentInfo(map, mbaseUtil);
		}
	}


	/**
	 * 删除评论
	 *
	 * @param position
	 * @param postid
	 * @param commentId
	 */
	public void deleteComment(int position, String postid, String commentId) {
		deleteCommet(position, postid, commentId);
	}


	/**
	 * 删除贴子
	 *
	 * @param postsId
	 */
	public void deletePosts(String postsId) {
		deletePostsInfo(postsId);
	}


	/**
	 * 弹出回复对话框
	 *
	 * @param baseUtil
	 */
	public void showEditText(BaseUtil baseUtil) {
		// Only asks the view to show its input box; baseUtil is passed along so the later send
		// knows which post and comment it targets.
		iComment.updateEditTextBodyVisible(View.VISIBLE, baseUtil);
	}

	/**
	 * A Handler built with no Looper binds to the constructing thread's Looper, so the network
	 * callbacks' toasts run there. Codes: 0 busy, 1 shows msg.obj as text, 2 reply failed, 3
	 * delete failed, 4 account locked, 5 event ended, 6 reply succeeded.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					ToastUtil.showToast(VqsApp.getContext(), "系统繁忙，请稍后再试");
					break;
				case 1:
					ToastUtil.showToast(VqsApp.getContext(),msg.obj.toString());
					break;
				case 2:
					ToastUtil.showToast(VqsApp.getContext(), "回复失败");
					break;
				case 3:
					ToastUtil.showToast(VqsApp.getContext(), "删除失败");
					break;
				case 4:
					ToastUtil.showToast(VqsApp.getContext(), "您的账户已被锁定，请联系管理员恢复此功能");
					break;
				case 5:
					ToastUtil.showToast(VqsApp.getContext(), "感谢您的参与,该活动已经结束");
					break;
				case 6:
					ToastUtil.showToast(VqsApp.getContext(), "回复成功");
					break;

			}
		}
	};

	/**
	 * 添加评论消息
	 */
	private void addCommentInfo(final Map<String, Object> map, final BaseUtil mBaseUtil) {
		HttpUtil.Post(Constant.COMMENT_DATA_URL, map, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {

				if (OtherUtils.isNotEmpty(result)) {

					try {
						JSONObject jo = new JSONObject(result);
						// Server error 0 is success, 3 maps to the locked-account toast, 4 to the
						// event-ended toast, and any other value to reply failed.
						int code=jo.getInt("error");
						if (code== 0) {
							CommentBean bean=null;
							// PUBLIC and REPLY both build a bean from the returned id, the
							// submitted content and the local user; REPLY also records the user
							// replied to. Any other type leaves bean null, and null is still
							// passed to iComment.addComment.
							if (mBaseUtil.commentType == BaseUtil.Type.PUBLIC) {
								bean = new CommentBean();
							    // getString throws JSONException when commentid is absent, which
							    // skips the list update and the success toast.
							    if(OtherUtils.isNotEmpty(jo.getString("commentid"))){

									bean.setCommentId(jo.getString("commentid"));
								}
								bean.setCommentContent(map.get("content").toString());
								bean.setReplyUser(new UserInfo(map.get("userid").toString(),nickName));
								} else if (mBaseUtil.commentType == BaseUtil.Type.REPLY) {
									bean=new CommentBean();
								    if(OtherUtils.isNotEmpty(jo.getString("commentid"))){
										bean.setCommentId(jo.getString("commentid"));
									}
								bean.setCommentContent(map.get("content").toString());
								bean.setReplyUser(new UserInfo(map.get("userid").toString(),nickName));
								bean.setReplyToUser(mBaseUtil.replyUser);
							}
							iComment.addComment(mBaseUtil.zonePosition, bean);
							handler.sendEmptyMessage(6);
						}  else if (3==code){
							handler.sendEmptyMessage(4);
						}else if(4==code){

							handler.sendEmptyMessage(5);
						}else{
							handler.sendEmptyMessage(2);
						}
					} catch (JSONException e) {
						// An unparsable response is only logged, so the user sees no toast.
						e.printStackTrace();
					}
				}else{

					// An empty response body is treated the same as a failed reply.
					handler.sendEmptyMessage(2);
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				handler.sendEmptyMessage(2);
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

	/**
	 * 删除评论消息
	 */
	private void deleteCommet(final int position,String postid,final String commentid) {
		// is_delete "2" tells the shared delete endpoint to remove one comment of post card_id,
		// where deletePostsInfo sends "1" for the whole post.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("card_id", postid);
		map.put("comment_id", commentid);
		map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
		map.put("is_delete", "2");
		map.put("user_id", SharedPreferencesUtils.getStringDate("uid"));
		HttpUtil.Get(Constant.DELETE_POSTS_COMMENT_URL, map, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {

				try {
					if (OtherUtils.isNotEmpty(result)){
						JSONObject jb = new JSONObject(result);
						if (jb.getInt("error") == 0) {
							// position and commentid go back to the view so it can drop the local
							// entry. The success toast is shown directly here, not through the
							// handler.
							iComment.deleteComment(position,commentid);
							ToastUtil.showToast(VqsApp.getContext(),"删除成功");
						}else{

							handler.sendEmptyMessage(3);
						}
					}else{
						// An empty response shows the busy toast (code 0), while a nonzero error
						// shows delete failed (code 3).
						handler.sendEmptyMessage(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}


	/**
	 * 删除帖子消息
	 */
	private void deletePostsInfo(final String postsId) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("card_id", postsId);
		map.put("user_id", SharedPreferencesUtils.getStringDate("uid"));
		// "1" asks the endpoint to delete the whole post rather than a comment.
		map.put("is_delete", "1");
		map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
		HttpUtil.Get(Constant.DELETE_POSTS_COMMENT_URL, map, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					if (OtherUtils.isNotEmpty(result)){
						JSONObject jsonObject = new JSONObject(result);

						if (jsonObject.getInt("error") == 0) {
							// Only on error 0 is the post removed from the view; success shows no
							// toast.
							iComment.deletePosts(postsId);
						}else{

							handler.sendEmptyMessage(3);
						}
					}else{
						handler.sendEmptyMessage(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {

			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}


}
