/*
 * Shows the replies to one post as list rows, each with author, floor, time, avatar,
 * emoji-rendered text, praise count, honor badge, image grid and a nested list of sub-comments.
 * Click handlers on a row open a profile screen, send a praise request, open a delete
 * confirmation, or fetch the next page of sub-comments, all through HttpUtil.Get with xUtils
 * callbacks that parse a JSON "error" code. The host supplies the rows through a constructor,
 * setList or loadMoreItem, and may supply a CommentImpl and the RefreshListview. Without the
 * CommentImpl, confirming a delete or tapping a sub-comment goes no further than closing the
 * dialog or ignoring the tap; without the list view, row measuring is skipped.
 */
package com.game.btgame.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.activity.OtherPersonalActivity;
import com.game.btgame.activity.PersonalActivity;
import com.game.btgame.constant.Constant;
import com.game.btgame.emoji.EmojiParser;
import com.game.btgame.emoji.ParseEmojiMsgUtil;
import com.game.btgame.entity.CommentBean;
import com.game.btgame.entity.ReplyInfo;
import com.game.btgame.entity.UserInfo;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.BaseUtil.Type;
import com.game.btgame.util.CommentImpl;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.view.CommentListLayout;
import com.game.btgame.view.GlideCircleTransfrom;
import com.game.btgame.view.PostGridlayout;
import com.game.btgame.view.PostGridlayout.OnItemClickListerner;
import com.game.btgame.view.refresh.RefreshListview;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;

public class PostsCommetAdapter extends BaseAdapter {
	/**
	 * Used to inflate layouts, read colors, drive Glide, start profile activities and build the
	 * confirm dialog.
	 */
	private Context context;
	/**
	 * Rows backing the adapter; click listeners capture a position and look the row up here again
	 * when tapped.
	 */
	private List<ReplyInfo> list;
	private LayoutInflater inflater;
	/**
	 * Only the three-argument constructor sets it; a logged-in user whose id equals it gets the
	 * delete icon on every row.
	 */
	private String zoneownerId = "";
	private String currentZoneId = "";
	private boolean flag = false;
	/**
	 * Holds the most recent delete confirmation dialog built by a delete tap.
	 */
	private Dialog mDialog;
	/**
	 * Written by the praise click handler just before praise() reads them, so they always carry
	 * the arguments of the latest praise.
	 */
	private String postsId, replyId, catId;
	private String userId, postID;
	private RefreshListview listView;
	private CommentImpl commentImpl;
	/**
	 * Its handleMessage matches no message type, so anything posted to it is ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}

		}

	};
	/**
	 * Height of the row being replied to, plus the heights of visible header views when that row
	 * is the first one; set by measureCircleItemHighAndCommentItemOffset.
	 */
	private int mSelectCircleItemH;
	/**
	 * Distance from the bottom of the chosen sub-comment view up to the bottom of its row, summed
	 * level by level.
	 */
	private int mSelectCommentItemOffset;

	

	/**
	 * Starts with an empty row list that loadMoreItem appends to.
	 */
	public PostsCommetAdapter(Context context, String postID) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.postID = postID;
		this.list = new ArrayList<ReplyInfo>();
		userId = SharedPreferencesUtils.getStringDate("uid");
	}

	/**
	 * Records the zone owner id so that user can delete any reply shown here.
	 */
	public PostsCommetAdapter(Context context, String postID, String zoneownerid) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.zoneownerId = zoneownerid;
		this.postID = postID;
		userId = SharedPreferencesUtils.getStringDate("uid");
	}

	/**
	 * Keeps the caller's list object itself, so later appends through loadMoreItem change that
	 * same list.
	 */
	public PostsCommetAdapter(Context context, List<ReplyInfo> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		userId = SharedPreferencesUtils.getStringDate("uid");
	}

	public CommentImpl getCommentImpl() {
		return commentImpl;
	}

	public void setCommentImpl(CommentImpl commentImpl) {
		this.commentImpl = commentImpl;
	}

	public List<ReplyInfo> getList() {
		return list;
	}

	/**
	 * A null list is ignored and the previous rows stay; no refresh is triggered, so the caller
	 * must call notifyDataSetChanged.
	 */
	public void setList(List<ReplyInfo> list) {
		if (list != null) {
			this.list = list;
		}
	}

	/**
	 * Appends a page after the current rows and redraws the list.
	 */
	public void loadMoreItem(List<ReplyInfo> mlist) {
		list.addAll(mlist);
		notifyDataSetChanged();
	}

	public RefreshListview getListView() {
		return listView;
	}

	public void setListView(RefreshListview listView) {
		this.listView = listView;
	}

	/**
	 * 获取集合大小
	 */
	@Override
	public int getCount() {

		return list.size();
	}

	/**
	 * 根据位置获取数据
	 */
	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	/**
	 * 获取指定位置id
	 */
	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * 显示指定位置的视图
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder itemHolder;
		// A new row is inflated only when there is no recycled view; the looked-up children are
		// cached in a ViewHolder stored as the view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.posts_detail_listview_item,
					null);
			itemHolder = new ViewHolder();
			itemHolder.nameTv = (TextView) convertView
					.findViewById(R.id.posts_item_nameTv);
			itemHolder.floor = (TextView) convertView.findViewById(R.id.floor);
			itemHolder.clientTv = (TextView) convertView
					.findViewById(R.id.posts_item_clientTv);
			itemHolder.timeTv = (TextView) convertView
					.findViewById(R.id.posts_item_dateTv);
			itemHolder.userIcon = (ImageView) convertView
					.findViewById(R.id.posts_item_userIcon);
			itemHolder.contentTv = (TextView) convertView
					.findViewById(R.id.posts_item_contentTv);
			itemHolder.praiseTv = (TextView) convertView
					.findViewById(R.id.posts_item_praisenumTv);
			itemHolder.praiseIv = (ImageView) convertView
					.findViewById(R.id.posts_item_praiseIv);
			itemHolder.layout = (LinearLayout) convertView
					.findViewById(R.id.posts_praise_layout);
			itemHolder.myGridlayout = (PostGridlayout) convertView
					.findViewById(R.id.posts_item_mygridlayout);
			itemHolder.moreIv = (ImageView) convertView
					.findViewById(R.id.posts_item_moreIv);
			itemHolder.commentListView = (CommentListLayout) convertView
					.findViewById(R.id.posts_item_commentListview);
			itemHolder.checkmoreTv = (TextView) convertView
					.findViewById(R.id.posts_item_checkmoreTv);
			// The check-more link starts hidden and is shown below only when the reply has more
			// sub-comments than are loaded.
			itemHolder.checkmoreTv.setVisibility(View.GONE);
			// Each row owns one CommentReplyAdapter for its nested list, kept across recycling;
			// only its beans change per bind.
			itemHolder.commentReplyAdapter = new CommentReplyAdapter(context);
			itemHolder.commentListView
					.setAdapter(itemHolder.commentReplyAdapter);
			itemHolder.honorIv = (ImageView) convertView
					.findViewById(R.id.posts_item_editiv);
			itemHolder.deleteIv = (ImageView) convertView
					.findViewById(R.id.posts_item_delete);
			itemHolder.view = convertView.findViewById(R.id.aaaaaa);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ViewHolder) convertView.getTag();
		}
		final ReplyInfo replyUser = list.get(position);
		// Because the tag is set just before it is compared, the branch runs whenever the reply's
		// user name is non-null.
		itemHolder.nameTv.setTag(replyUser.getReplyUserName());
		if (itemHolder.nameTv.getTag() != null
				&& itemHolder.nameTv.getTag().equals(replyUser.getReplyUserName())) {
			// A reply user id of "1" is drawn in red; the same id also keeps the avatar tap from
			// opening a profile.
			if ("1".equals(replyUser.getReplyUserid())) {
				itemHolder.nameTv.setTextColor(context.getResources().getColor(R.color.red));
			}else{
				itemHolder.nameTv.setTextColor(context.getResources().getColor(R.color.black_555555));
			}
			itemHolder.nameTv.setText(replyUser.getReplyUserName());
		}

		itemHolder.clientTv.setText(replyUser.getReplyClient());
		// An empty floor hides the label; a floor of "3" shows as "3楼".
		if (OtherUtils.isEmpty(replyUser.getFloor())) {
			itemHolder.floor.setVisibility(View.GONE);
		} else {
			itemHolder.floor.setText(new StringBuilder(replyUser.getFloor())
					.append("楼").toString());
			itemHolder.floor.setVisibility(View.VISIBLE);
		}
		itemHolder.timeTv.setText(BaseUtil.ChangeTime(replyUser.getReplyTime()));
		Glide.with(context).load(replyUser.getReplyUserIcon())
				.bitmapTransform(new GlideCircleTransfrom(context))
				.placeholder(R.drawable.gray_circle)
				.error(R.drawable.gray_circle).into(itemHolder.userIcon);
		// Emoji are rendered in two steps: parseEmoji converts the raw content, then
		// getExpressionString turns that into a spannable with images.
		String unicode = EmojiParser.getInstance(context).parseEmoji(
				replyUser.getReplyContent());
		SpannableString spannableString = ParseEmojiMsgUtil
				.getExpressionString(context, unicode);
		itemHolder.contentTv.setText(spannableString);
		itemHolder.praiseTv.setText(replyUser.getReplyPraisenum());
		// A badge given as an http address is loaded directly; any other non-empty value is mapped
		// by BaseUtil.getHonorByStr to something Glide can load.
		if (OtherUtils.isNotEmpty(replyUser.getReplyUserHonor())) {
			itemHolder.honorIv.setVisibility(View.VISIBLE);
			if (BaseUtil.isHttp(replyUser.getReplyUserHonor())) {
				Glide.with(context).load(replyUser.getReplyUserHonor()).asBitmap()
						.placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg)
						.into(itemHolder.honorIv);
			} else {
				Glide.with(context)
						.load(BaseUtil.getHonorByStr(context,
								replyUser.getReplyUserHonor())).asBitmap()
						.placeholder(R.drawable.gray_bg)
						.error(R.drawable.gray_bg).into(itemHolder.honorIv);
			}
		} else {
			itemHolder.honorIv.setVisibility(View.GONE);
		}

		// isClick lives on the ReplyInfo, so a reply can be praised once while the row data is
		// kept, even across recycled views.
		itemHolder.layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!replyUser.isClick()) {
					replyId = list.get(position).getReplyid();
					catId = list.get(position).getCategoryId();
					postsId = list.get(position).getPostsId();
					// With a reply id, the count is bumped locally before the request, for example
					// "12" becomes "13"; the stored string is updated so a rebind shows the new
					// count.
					if (!OtherUtils.isEmpty(replyId)) {
						itemHolder.praiseIv
								.setBackgroundResource(R.drawable.praise_secleted);
						String temp = new StringBuilder(Integer.valueOf(replyUser
								.getReplyPraisenum()) + 1 + "").toString();
						itemHolder.praiseTv.setText(temp);
						replyUser.setReplyPraisenum(temp);
						replyUser.setClick(true);
						itemHolder.layout.setClickable(false);
						praise();
					} else {
						// Without a reply id, only the display changes to a count of 1 and no
						// request is sent.
						itemHolder.praiseIv
								.setBackgroundResource(R.drawable.praise_secleted);
						itemHolder.praiseTv.setText("1");
						replyUser.setClick(true);
						itemHolder.layout.setClickable(false);
					}
				}
			}
		});

		// Nothing happens when the reply has no user id or no user is logged in; the viewer's own
		// id opens PersonalActivity, and any other id except "1" opens OtherPersonalActivity with
		// it under "userid".
		itemHolder.userIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null == list.get(position).getReplyUserid()
						|| !OtherUtils.isNotEmpty(userId)) {
					return;
				}
				if (list.get(position).getReplyUserid().equals(userId)) {
					Intent intent = new Intent(context, PersonalActivity.class);
					context.startActivity(intent);
				} else {
					if ("1".equals(list.get(position).getReplyUserid())) {
						return;
					}
					Intent intent = new Intent(context,
							OtherPersonalActivity.class);
					intent.putExtra("userid", list.get(position).getReplyUserid());
					context.startActivity(intent);
				}
			}
		});

		// The praise icon is reset from isClick on every bind, since a recycled view still shows
		// the state of the row it last displayed.
		if (replyUser.isClick()) {
			itemHolder.praiseIv
					.setBackgroundResource(R.drawable.praise_secleted);
		} else {
			itemHolder.praiseIv
					.setBackgroundResource(R.drawable.praise_unsecleted);
		}

		// The grid is shown only when the reply's image url string is non-empty, and is fed from
		// getImages.
		if (OtherUtils.isNotEmpty(list.get(position).getImageurls())) {
			replyUser.getImages();
			itemHolder.myGridlayout.setVisibility(View.VISIBLE);
			itemHolder.myGridlayout.setImagesData(replyUser.getImages());
		} else {
			itemHolder.myGridlayout.setVisibility(View.GONE);
		}
		// The inner position is the tapped image's index in the grid, passed to imageBrowser
		// together with the reply's image url string.
		itemHolder.myGridlayout.setMonItemClickListerner(new OnItemClickListerner() {

			@Override
			public void onItemClick(View view, int position) {
				BaseUtil.imageBrowser(context, position,
				 replyUser.getImageurls());
			}
		});
		// The delete icon shows for the reply's author or the zone owner. userId is set by
		// every constructor from "uid".
		if (userId.equals(replyUser.getReplyUserid())
				|| userId.equals(zoneownerId)) {
			// The more icon is hidden whether or not the delete icon shows.
			itemHolder.deleteIv.setVisibility(View.VISIBLE);
			itemHolder.moreIv.setVisibility(View.GONE);
		} else {
			itemHolder.deleteIv.setVisibility(View.GONE);
			itemHolder.moreIv.setVisibility(View.GONE);
		}
		/**
		 * 点击删除评论
		 */
		itemHolder.deleteIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the adapter was built without a post id, the post id of the tapped reply is
				// used for this deletion only.
				String postid = OtherUtils.isEmpty(postID) ? replyUser.getPostsId() : postID;
				// The deletion itself runs only after the dialog's confirm button is pressed.
				mDialog = delePostsDialog(context, position, postid, replyUser.getReplyid());
			}
		});
		itemHolder.moreIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		});
		// 回复信息
		if (OtherUtils.isNotEmpty(replyUser.getReplyCount())) {
			// beans may be null when the reply came without sub-comments.
			final List<CommentBean>  beans = replyUser.getCommentBeans();
			// Replies beyond 10 are not loaded with the item, so the "check more" link appears
			// only while fewer comments are loaded than the reply has.
			if (Integer.valueOf(replyUser.getReplyCount()) >= 0) {
				// For example a reply count of "15" with 10 loaded beans shows the link; null
				// beans count as 0, so any positive count shows it.
				if (Integer.valueOf(replyUser.getReplyCount()) > (beans == null ? 0 : beans.size())) {
					itemHolder.checkmoreTv.setVisibility(View.VISIBLE);
				}else{
					itemHolder.checkmoreTv.setVisibility(View.GONE);
				}
				// A sub-comment tap is forwarded only when it has an author other than the current
				// user and a CommentImpl is set; the row position, sub-comment index, Type.REPLY
				// and that author are packed into a BaseUtil for showEditText.
				if (null != beans && beans.size() > 0) {
					itemHolder.commentListView.setItemClickListener(new CommentListLayout.OnItemClickListener() {
						@Override
						public void onItemClick(int commentposition) {
							CommentBean bean = beans.get(commentposition);
							if (null != bean.getReplyUser() && !userId.equals(bean.getReplyUser().getUserid()) && null != commentImpl) {
								BaseUtil baseUtil = new BaseUtil();
								baseUtil.zonePosition = position;
								baseUtil.commentPosition = commentposition;
								baseUtil.commentType = Type.REPLY;
								baseUtil.replyUser = bean.getReplyUser();
								commentImpl.showEditText(baseUtil);
							}
						}
					});

					itemHolder.commentListView.setItemLongClickListener(new CommentListLayout.OnItemLongClickListener() {
						@Override
						public void onItemLongClick(int position) {
						}
					});
				} else {
					// With no sub-comments loaded, the separator view is hidden along with the
					// nested list.
					itemHolder.view.setVisibility(View.GONE);
					itemHolder.commentListView.setVisibility(View.GONE);
				}
				// The nested adapter is refreshed on every bind so a recycled row shows this
				// reply's sub-comments.
				itemHolder.commentReplyAdapter.setCommentBeans(beans);
				itemHolder.commentReplyAdapter.notifyDataSetChanged();
				itemHolder.commentListView.setVisibility(View.VISIBLE);
			}
		} else {
			// An empty reply count hides the nested list entirely.
			itemHolder.commentListView.setVisibility(View.GONE);
		}
		itemHolder.checkmoreTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is set just before it is compared, so the fetch runs whenever the reply
				// has a non-null bean list; getCommentData reads that list's size and needs it
				// non-null.
				itemHolder.commentListView.setTag(replyUser.getCommentBeans());
				if (itemHolder.commentListView.getTag() != null
						&& itemHolder.commentListView.getTag().equals(replyUser.getCommentBeans())) {
					getCommentData(replyUser.getReplyid(), itemHolder, position,replyUser);
				}
			}
		});
		return convertView;
	}

	/**
	 * 点赞功能
	 */
	private void praise() {
		// Posts the post id, category id and reply id copied from the tapped row; the result is
		// only logged, and a failure leaves the local count already raised.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", postsId);
		map.put("catid", catId);
		map.put("reply", replyId);
		HttpUtil.Get(Constant.GAME_PRAISE_URL, map,
				new Callback.CommonCallback<String>() {

					@Override
					public void onCancelled(CancelledException arg0) {
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
					}

					@Override
					public void onFinished() {
					}

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jo = new JSONObject(result);
							// The "error" code is read as a string and compared with "0"; a
							// response without it ends in the caught JSONException.
							String code = jo.getString("error");
							if ("0".equals(code)) {
								Log.i("zan", "success");
							} else {
								Log.e("zan", "error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 删除评论确认框
	 * 
	 * @param context
	 * @param position
	 * @param postid
	 * @param replyid
	 */
	private Dialog delePostsDialog(Context context, final int position,
			final String postid, final String replyid) {
		// The dialog is shown before its content view is added, and setCancelable(false) leaves
		// the two buttons as the only way to close it.
		View view = LayoutInflater.from(context).inflate(
				R.layout.delete_zone_posts, null);
		final TextView cancle = (TextView) view
				.findViewById(R.id.delete_posts_cancelTv);
		final TextView sure = (TextView) view
				.findViewById(R.id.delete_posts_sureTv);
		final TextView content = (TextView) view
				.findViewById(R.id.delete_posts_Tv);
		final Dialog dialog = new Dialog(context,
				R.style.recommend_isntall_style);
		dialog.setCancelable(false);// 设置回退键和取消框无效
		dialog.show();
		content.setText("您确定要删除该条评论吗？");
		dialog.addContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming hands the row position, post id and reply id to the host's
				// deleteComment; this adapter does not remove the row here.
				dialog.dismiss();
				if (null != commentImpl) {
					commentImpl.deleteComment(position, postid, replyid);
				}
			}
		});
		return dialog;
	}

	/**
	 * 点击查看更多回复
	 * @param replyid 
	 * @param holder 
	 */
	private void getCommentData(String replyid, final ViewHolder holder, final int position, final ReplyInfo replyUser) {

		// Each row asks for its own next page: ten replies a page, the first of them came with the row.
		final int page = replyUser.getCommentBeans().size() / 10 + 1;
		// The request asks for page "page" of the sub-comments of the reply whose id is passed in.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", replyid);
		map.put("page", page);
		HttpUtil.Get(Constant.COMMENT_LIST_URL, map,
				new Callback.CommonCallback<String>() {

					@Override
					public void onCancelled(CancelledException arg0) {
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
					}

					@Override
					public void onFinished() {
					}

					@Override
					public void onSuccess(String result) {
						if (OtherUtils.isNotEmpty(result)) {
							try {
								JSONObject jo = new JSONObject(result);
								// "data" is read back as a JSON string and parsed again by
								// getComment; a missing "data" or "error" key ends in the catch
								// below.
								String data = jo.getString("data");
								int code = jo.getInt("error");
								String totalpage = null;
								if (!jo.isNull("total_page")) {
									totalpage = jo.getString("total_page");
								}
								if (0 == code) {
									List<CommentBean> ls = getComment(data);
									BaseUtil baseUtil = new BaseUtil();
									baseUtil.zonePosition = position;
									// The target is the last sub-comment loaded before this page
									// is appended; the measure method uses it to locate that view
									// in the row.
									baseUtil.commentPosition = replyUser.getCommentBeans().size() - 1;
									baseUtil.commentType = Type.REPLY;
									measureCircleItemHighAndCommentItemOffset(baseUtil);
									// Rows of this page that are already loaded are not added again.
									int loaded = replyUser.getCommentBeans().size() - (page - 1) * 10;
									// For example with 15 beans loaded, page is 15 / 10 + 1 = 2
									// and loaded is 15 - 10 = 5, so the first 5 entries of page 2
									// are skipped and the rest appended.
									replyUser.getCommentBeans().addAll(ls.subList(Math.min(loaded, ls.size()), ls.size()));
									holder.commentReplyAdapter.notifyDataSetChanged();
									// The link stays until the page just fetched is the last one.
									// The link is hidden when "total_page" was not sent.
									// Integer.valueOf fails if it is not a decimal string.
									if (totalpage == null || page >= Integer.valueOf(totalpage)) {
										holder.checkmoreTv.setVisibility(View.GONE);
										// flag records that the final page of sub-comments has
										// been reached.
										flag = true;
									} else {
										holder.checkmoreTv.setVisibility(View.VISIBLE);
									}
								} else {
									// A non-zero error code hides the link without changing the
									// loaded beans.
									holder.checkmoreTv.setVisibility(View.GONE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 获取回复信息
	 * */
	private List<CommentBean> getComment(String data) {
		// Each array element becomes one CommentBean: "user_id" and "nickname" fill the author,
		// "com_user_id" and "com_user_name" fill the user replied to, and each user object is
		// attached only when its name is non-empty.
		List<CommentBean> commentBeans = new ArrayList<CommentBean>();
		try {
			if (OtherUtils.isNotEmpty(data)) {
				JSONArray array = new JSONArray(data);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = (JSONObject) array.get(i);
					CommentBean bean = new CommentBean();
					UserInfo entity = new UserInfo();
					UserInfo entity2 = new UserInfo();
					// getString throws when a key is missing, which ends the loop; the beans
					// parsed before that element are still returned.
					if (OtherUtils.isNotEmpty(jo.getString("user_id"))) {
						entity.setUserid(jo.getString("user_id"));
					}
					if (OtherUtils.isNotEmpty(jo.getString("nickname"))) {
						entity.setNickname(jo.getString("nickname"));
						bean.setReplyUser(entity);
					}
					if (OtherUtils.isNotEmpty(jo.getString("content"))) {
						bean.setCommentContent(jo.getString("content"));
					}
					if (OtherUtils.isNotEmpty(jo.getString("com_user_id"))) {
						entity2.setUserid(jo.getString("com_user_id"));
					}
					if (OtherUtils.isNotEmpty(jo.getString("com_user_name"))) {
						entity2.setNickname(jo.getString("com_user_name"));
						bean.setReplyToUser(entity2);
					}
					if (OtherUtils.isNotEmpty(jo.getString("id"))) {
						bean.setCommentId(jo.getString("id"));
					}
					commentBeans.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commentBeans;
	}
	/**
	 * View lookups for one inflated row, stored as that row's tag so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		TextView nameTv;
		TextView floor;
		TextView clientTv;
		TextView timeTv;
		ImageView userIcon;
		TextView contentTv;
		PostGridlayout myGridlayout;
		LinearLayout layout;
		TextView praiseTv;
		ImageView praiseIv;
		ImageView moreIv;
		public CommentReplyAdapter commentReplyAdapter;
		CommentListLayout commentListView;
		TextView checkmoreTv;
		ImageView honorIv;
		private ImageView deleteIv;
		/**
		 * Separator above the nested list, hidden when a reply has no sub-comments loaded.
		 */
		View view;

	}
	private void measureCircleItemHighAndCommentItemOffset(BaseUtil commentConfig) {
		// Only the post screen hands over its list (setListView); the other hosts skip this.
		if (commentConfig == null || listView == null)
			return;
		int headViewCount = listView.getHeaderViewsCount();//获取HeaderView的总数量
		int firstPosition = listView.getFirstVisiblePosition();//获取当前第一个可见View位置
		// ListView children cover only visible items, headers included, so the child index is the
		// adapter position plus header count minus the first visible position; e.g. position 3, 1
		// header, first visible 2 gives child 2.
		View selectCircleItem = listView.getChildAt(commentConfig.zonePosition + headViewCount - firstPosition);
		if (selectCircleItem != null) {
			mSelectCircleItemH = selectCircleItem.getHeight();//获取当前选中条目的高度
			// 如果headview总数不为0 并且 当前第一个可见View的位置小于headview的总数量
			if (headViewCount > 0 && firstPosition < headViewCount && commentConfig.zonePosition == 0) {
				// Adds the heights of the header views still on screen, from the first visible one
				// up to the last header, to the first row's height.
				for (int i = firstPosition; i < headViewCount; i++) {
					mSelectCircleItemH += listView.getChildAt(i).getHeight();
				}
			}
		}

		// selectCircleItem is null when the row is scrolled off screen; nothing is measured then.
		if (commentConfig.commentType == Type.REPLY && selectCircleItem != null) {
			CommentListLayout commentLv = (CommentListLayout) selectCircleItem.findViewById(R.id.posts_item_commentListview);
			if (commentLv == null)
				return;
			// commentPosition indexes the children of the nested list layout directly.
			View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
			if (selectCommentItem != null) {
				View parentView = selectCommentItem;
				mSelectCommentItemOffset = 0;
				// Climbs from the sub-comment view toward the row, adding at each level the gap
				// between a child's bottom and its parent's height; e.g. an item ending at 80 in a
				// 100-tall list, whose bottom sits at 300 in a 320-tall row, gives 20 + 20 = 40.
				do {
					int subItemBottom = parentView.getBottom();
					parentView = (View) parentView.getParent();
					if (parentView != null) {
						mSelectCommentItemOffset += (parentView.getHeight() - subItemBottom);
					}
				} while (parentView != null && parentView != selectCircleItem);
			}
		}
	}

	/**
	 * Sends the post id as "card_id", the current user id, "is_delete" 2 and the comment id; on
	 * error 0 the row at the captured position is removed and the list redrawn, and the server
	 * message is toasted in both cases.
	 */
	private void deleteCommet(final int position,String postid, String commentid) {
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("card_id", postid);
		map.put("user_id", userId);
		map.put("is_delete", 2);
		map.put("comment_id", commentid);
		HttpUtil.Get(Constant.DELETE_POSTS_COMMENT_URL, map, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getInt("error")==0){
						ToastUtil.showToast(context, jsonObject.getString("msg"));
						list.remove(position);
						notifyDataSetChanged();
					}else{
						ToastUtil.showToast(context, jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
}
