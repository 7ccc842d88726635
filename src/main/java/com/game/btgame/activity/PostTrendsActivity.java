/*
 * Shows a paged list of posts fetched from one of four server endpoints, chosen by the "other"
 * intent extra, and lets the user comment on them through an EmojiLayout input bar. onCreate reads
 * userId and other, initView picks the endpoint and title, and getPostData(userId, page) requests
 * a page. The response is parsed by getPostData(String) and getComment into PostInfo objects; page
 * 1 replaces the PostAdapter and later pages are appended to it. A BaseUtil reply context is
 * stored by updateEditTextBodyVisible and consumed by sendData. The IComment callbacks addComment
 * and deletePosts edit the adapter's list in place.
 */
package com.game.btgame.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.adapter.PostAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.emoji.EmojiLayout;
import com.game.btgame.entity.CommentBean;
import com.game.btgame.entity.Image;
import com.game.btgame.entity.PostInfo;
import com.game.btgame.entity.UserInfo;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.CommentImpl;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.IComment;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.view.CommentListLayout;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1:我的帖子 2:TA的帖子 3:收藏帖子 4:关注动态
 */
public class PostTrendsActivity extends BaseActivity implements View.OnClickListener, IComment, RefreshListview.IListViewListener, EmojiLayout.SendDataListener {
	private RefreshListview customListView;
	private PostAdapter adapter;
	private CommentImpl youxiImpl;
	private LoadDataErrorLayout dataErrorLayout;
	private TextView titletv;
	private ImageView titleIv;
	private RelativeLayout backLayout;
	/**
	 * Last page requested; onRefresh sets it back to 1 and onLoadMore increments it.
	 */
	private int pageNum = 1;
	private String userId;
	private String other;// 1:我的帖子 2:TA的帖子 3:收藏帖子 4:关注动态
	/**
	 * Holds only the most recently received page, not the full list; the adapter's list holds
	 * every loaded post.
	 */
	private List<PostInfo> postInfos;
	/**
	 * Time of the last accepted refresh or load-more, used to ignore a second request within 1000
	 * ms.
	 */
	private long time = 0;
	private PostInfo info;
	/**
	 * Endpoint chosen in initView from other; it stays null when other is not "1" to "4".
	 */
	private String uri;
	private EmojiLayout emojiLayout;

	/**
	 * 被选中动态项的高度
	 */
	private int mSelectCircleItemH;
	/**
	 * 被选中评论项距动态项底部的偏移
	 */
	private int mSelectCommentItemOffset;

	/**
	 * Reply context given to updateEditTextBodyVisible and passed to CommentImpl.addComment in
	 * sendData; reset to null whenever the input is hidden with a null context.
	 */
	private BaseUtil baseUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_trends);
		youxiImpl = new CommentImpl(this);
		// The launching intent must carry an extras bundle, since getExtras returns null when it
		// has none.
		userId = this.getIntent().getExtras().getString("userId");
		other = this.getIntent().getExtras().getString("other");
		initView();
		// Must run after initView, because the request uses the uri that initView selects.
		getPostData(userId, 1);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void initView() {
		customListView = (RefreshListview) findViewById(R.id.post_trends_listview);
		BaseUtil.NormalListViewListener(customListView);
		customListView.setListViewListener(this);
		customListView.setOnItemClickListener(itemcl);
		dataErrorLayout = (LoadDataErrorLayout) findViewById(R.id.post_trends_load_data_errorlayout);
		titletv = (TextView) findViewById(R.id.title_layout_backtv);
		titleIv = (ImageView) findViewById(R.id.title_layout_send_iv);
		backLayout = (RelativeLayout) findViewById(R.id.title_layout_back);
		backLayout.setOnClickListener(this);
		emojiLayout=(EmojiLayout)findViewById(R.id.post_trends_emojiLayout);
		emojiLayout.setSendDataListener(this);
		// The send icon in the title bar is not used on this screen.
		titleIv.setVisibility(View.GONE);
		// Modes 1 and 2 share the same endpoint and differ only in the userId sent with the
		// request.
		if ("1".equals(other)) {
			titletv.setText("我的帖子");
			uri = Constant.POST_INFO_URL;// 帖子信息
		} else if ("2".equals(other)) {
			uri = Constant.POST_INFO_URL;// 帖子信息
			titletv.setText("TA的帖子");
		} else if ("3".equals(other)) {
			uri = Constant.COLLECTION_POST_URL;// 收藏帖子信息
			titletv.setText("收藏的话题");
		} else if ("4".equals(other)) {
			uri = Constant.REPORT_GET_ATTENTION_URL;// 好友动态
			titletv.setText("好友动态");
		}
		
		/**
		 * 监听触摸事件
		 */
		customListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {

				// A touch on the list while the input bar is open only closes the bar; returning
				// true consumes the event, so the same touch does not also scroll the list or open
				// a post.
				if (emojiLayout.getVisibility() == View.VISIBLE) {
					updateEditTextBodyVisible(View.GONE, null);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void onRefresh() {
		// Example: a refresh accepted at t=5000 ms followed by a load-more at t=5600 ms is
		// ignored, since 600 is not over 1000.
		if ((System.currentTimeMillis() - time) > 1000) {
			pageNum = 1;
			getPostData(userId, 1);
			time = System.currentTimeMillis();
			// The pull animation is stopped right after the request is sent, not when its response
			// arrives.
			BaseUtil.stopLoadListview(customListView);
		}
	}

	@Override
	public void onLoadMore() {
		if ((System.currentTimeMillis() - time) > 1000) {
			// A refresh resets pageNum, so loading more after it asks for page 2.
			pageNum += 1;
			getPostData(userId, pageNum);
			time = System.currentTimeMillis();
		}
	}
	@Override
	public void sendData(EditText mEditText,String data) {
		if (youxiImpl != null) {
			// Reads baseUtil before the next line clears it, so these two calls must stay in this
			// order.
			youxiImpl.addComment(adapter.getList(), data, baseUtil);
		}

		updateEditTextBodyVisible(View.GONE, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_layout_back:
			// Hides the keyboard tied to the input field before the screen closes.
			BaseUtil.hideSoftKeyboard(emojiLayout.getSendContentEt());
			this.finish();
			break;
		}
	}

	private void getPostData(String userid, final int page) {
		// Query parameters are userid, the "crc" value stored in shared preferences, and the page
		// number.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", userid);
		map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
		map.put("page", page);
		HttpUtil.Get(uri, map, new VqsCallback<String>(this, dataErrorLayout) {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// An "error" value of "0" means success; any other value shows the error
					// layout with type 2.
					String code = jsonObject.getString("error");
					// The loading layout is hidden whatever the error code is.
					dataErrorLayout.hideLoadLayout();
					if ("0".equals(code)) {
						String data = jsonObject.getString("data");
						postInfos = getPostData(data);
						// Page 1 builds a fresh adapter, so a refresh drops earlier items; later
						// pages append through loadMoreItem, which needs the adapter created by
						// page 1.
						if (page == 1) {
							adapter = new PostAdapter(PostTrendsActivity.this);
							adapter.setList(postInfos);
							adapter.setCommentImpl(youxiImpl);
							customListView.setAdapter(adapter);
						} else {
							adapter.loadMoreItem(postInfos);
						}
						// Fewer than 10 items in the page just received hides the footer, as it
						// is the last page.
						if (!OtherUtils.isListNotEmpty(postInfos) || postInfos.size() < 10) {
							customListView.getFrooterLayout().hide();
						} else {
							customListView.getFrooterLayout().show();
						}
					} else {
						// On a server error, the footer is hidden only when the previously
						// received page had items.
						if (OtherUtils.isListNotEmpty(postInfos)) {
							customListView.getFrooterLayout().hide();
						}
						dataErrorLayout.showNetErrorLayout(2);
					}
					// The check looks only at the latest page, so it also runs when a later page
					// comes back empty.
					if (!OtherUtils.isListNotEmpty(postInfos)) {
						BaseUtil.setEmptyView(PostTrendsActivity.this, customListView);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 点击事件监听
	 */
	private AdapterView.OnItemClickListener itemcl = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The clicked post is opened in PostsDetailActivity, with its id passed under the key
			// "postid".
			info = (PostInfo) parent.getItemAtPosition(position);
			Bundle bundle = new Bundle();
			bundle.putString("postid", info.getId());
			IntentUtils.goTo(PostTrendsActivity.this, PostsDetailActivity.class, bundle);
		}
	};

	/**
	 * Turns the "data" JSON array into PostInfo objects. getString throws JSONException when a key
	 * is missing, which stops the loop; the posts parsed before that point are still returned. An
	 * empty string leaves the matching field unset.
	 */
	private List<PostInfo> getPostData(String data) {
		List<PostInfo> postInfos = new ArrayList<PostInfo>();

		try {
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = (JSONObject) array.get(i);
				PostInfo info = new PostInfo();

				if (OtherUtils.isNotEmpty(jo.getString("id"))) {
					info.setId(jo.getString("id"));
				}
				if (OtherUtils.isNotEmpty(jo.getString("hub_id"))) {
					info.setHub_id(jo.getString("hub_id"));
				}

				if (OtherUtils.isNotEmpty(jo.getString("support"))) {
					info.setSupport(jo.getString("support"));
				}

				if (OtherUtils.isNotEmpty(jo.getString("content"))) {
					info.setContent(jo.getString("content"));
				}
				if (OtherUtils.isNotEmpty(jo.getString("creat_at"))) {
					info.setCreat_at(jo.getString("creat_at"));
				}

				if (OtherUtils.isNotEmpty(jo.getString("content_url"))) {
					info.setContent_url(jo.getString("content_url"));
				}

				if (OtherUtils.isNotEmpty(jo.getString("user_id"))) {
					info.setUser_id(jo.getString("user_id"));
				}

				if (OtherUtils.isNotEmpty(jo.getString("user_avatar"))) {
					info.setUser_avatar(jo.getString("user_avatar"));
				}

				if (OtherUtils.isNotEmpty(jo.getString("user_nickname"))) {
					info.setUser_nickname(jo.getString("user_nickname"));
				}
				if (OtherUtils.isNotEmpty(jo.getString("user_honor"))) {
					info.setUser_honor(jo.getString("user_honor"));
				}
				if (OtherUtils.isNotEmpty(jo.getString("gameid"))) {
					info.setGameid(jo.getString("gameid"));
				}
				if (OtherUtils.isNotEmpty(jo.getString("game_icon"))) {
					info.setGame_icon(jo.getString("game_icon"));
				}
				if (OtherUtils.isNotEmpty(jo.getString("game_title"))) {
					info.setGame_title(jo.getString("game_title"));
				}
				if (OtherUtils.isNotEmpty(jo.getString("game_briefContent"))) {
					info.setGame_briefContent(jo.getString("game_briefContent"));
				}

				// hub_id 为 5 时 pic 是视频地址，否则是逗号分隔的图片地址
				if (!OtherUtils.isEmpty(jo.getString("pic"))) {
					String imgs = jo.getString("pic");
					String[] tempstr = imgs.split(",");			
					// A hub_id of "5" stores the whole pic string, unsplit, as the video URL
					// instead of splitting it into images.
					if (tempstr.length > 0 && (!"5".equals(jo.getString("hub_id")))) {						
						List<String> paths = Arrays.asList(tempstr);
						List<String> newpath = new ArrayList<String>();
						for (int j = 0; j < paths.size(); j++) {
							StringBuilder sb = new StringBuilder();
							String temp=paths.get(j);
							int dot = temp.lastIndexOf(".");
							// Each image path loses everything from its last dot and gains
							// "200x200.jpg", e.g. "a/b.png" becomes "a/b200x200.jpg". A path with
							// no dot is kept whole before the suffix.
							String content = dot >= 0 ? temp.substring(0, dot) : temp;
							sb.append(content);
							sb.append("200x200");
							sb.append(".jpg");
							newpath.add(sb.toString());
						}
						// Image URLs keep the original paths, while the Image list holds the
						// 200x200 thumbnail paths built above, in the same order.
						info.setImageUrls(paths);	
						ArrayList<Image> imgslist = new ArrayList<Image>();
						for (int j = 0; j < newpath.size(); j++) {
							imgslist.add(new Image(newpath.get(j)));
						}
						info.setImages(imgslist);	
					}else if ("5".equals(jo.getString("hub_id"))) {
						info.setVedioUrl(imgs);
					}
				}

				if (OtherUtils.isNotEmpty(jo.getString("score"))) {
					info.setScore(jo.getString("score"));
				}
				if (OtherUtils.isNotEmpty(jo.getString("replyCount"))) {
					info.setReplyCount(jo.getString("replyCount"));
				}
				// These three keys are not checked for empty values, and a missing key ends
				// parsing of the whole array.
				info.setMurl(jo.getString("murl"));
				info.setEquipment(jo.getString("equipment"));
				info.setComments(getComment(jo.getString("comment")));
				postInfos.add(info);
			}
			return postInfos;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return postInfos;
	}
	/**
	 * Parses a post's comment array. An empty string gives an empty list, and a comment missing
	 * any key stops parsing, keeping the comments read before it.
	 */
	private List<CommentBean> getComment(String data) {
		List<CommentBean> commentBeans = new ArrayList<CommentBean>();
		try {
			if (OtherUtils.isNotEmpty(data)) {
				JSONArray array = new JSONArray(data);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = (JSONObject) array.get(i);
					CommentBean bean = new CommentBean();
					
					UserInfo replyUser = new UserInfo();
					UserInfo replyToUser = new UserInfo();
					
					if (OtherUtils.isNotEmpty(jo.getString("user_id"))) {
						replyUser.setUserid(jo.getString("user_id"));
					}
					// The author is attached to the bean only when user_name is non-empty, so a
					// user_id without a name is dropped.
					if (OtherUtils.isNotEmpty(jo.getString("user_name"))) {
						replyUser.setNickname(jo.getString("user_name"));
						bean.setReplyUser(replyUser);
					}
					if (OtherUtils.isNotEmpty(jo.getString("content"))) {
						bean.setCommentContent(jo.getString("content"));
					}
					
					if (OtherUtils.isNotEmpty(jo.getString("com_user_id"))) {
						replyToUser.setUserid(jo.getString("com_user_id"));
					}
					// The reply target is attached only when com_user_name is non-empty; otherwise
					// the comment is treated as having no one it replies to.
					if (OtherUtils.isNotEmpty(jo.getString("com_user_name"))) {
						replyToUser.setNickname(jo.getString("com_user_name"));
						bean.setReplyToUser(replyToUser);
					}
					
					if (OtherUtils.isNotEmpty(jo.getString("id"))) {
						bean.setCommentId(jo.getString("id"));
					}
					if (OtherUtils.isNotEmpty(jo.getString("comment_id"))) {
						bean.setIsHaveCommentId(jo.getString("comment_id"));
					}
					commentBeans.add(bean);
				}
				return commentBeans;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commentBeans;
	}
	
	@Override
	public void addComment(int circlePosition, CommentBean addItem) {
		if (addItem != null) {
			adapter.getList().get(circlePosition).getComments().add(addItem);
			int num=Integer.valueOf(adapter.getList().get(circlePosition).getReplyCount());
			adapter.getList().get(circlePosition).setReplyCount(String.valueOf(num+1));
			this.adapter.notifyDataSetChanged();
		}
		emojiLayout.getSendContentEt().setText("");
		emojiLayout.getSendContentEt().setHint(getResources().getString(R.string.write_discuss));
	}

	@Override
	public void deleteComment(int circlePosition, String commentId) {
	}

	@Override
	public void deletePosts(String postsId) {
		// Removes only the first post whose id matches; breaking right after the removal keeps the
		// loop from using indexes that have shifted.
		List<PostInfo> list=adapter.getList();
		for (int i = 0; i < list.size(); i++) {
			if(postsId.equals(list.get(i).getId())){
				list.remove(i);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void updateEditTextBodyVisible(int visibility, BaseUtil mbaseUtil) {
		this.baseUtil=mbaseUtil;
		emojiLayout.setVisibility(visibility);		
		measureCircleItemHighAndCommentItemOffset(mbaseUtil);
		if (View.VISIBLE == visibility) {
			emojiLayout.getSendContentEt().requestFocus();
			if(OtherUtils.isNotEmpty(baseUtil.replyUser)){
				emojiLayout.getSendContentEt().setHint("回复："+baseUtil.replyUser.getNickname());
			}else {
				emojiLayout.getSendContentEt().setHint(getResources().getString(R.string.write_discuss));
			}			
			BaseUtil.showSoftKeyboard(emojiLayout.getSendContentEt());
		} else if (View.GONE == visibility) {
			BaseUtil.hideSoftKeyboard(emojiLayout.getSendContentEt());
		}
	}

	/**
	 * 记录被选中动态项的高度，回复时再记录被选中评论项的偏移
	 */
	private void measureCircleItemHighAndCommentItemOffset(BaseUtil commentConfig) {
		if (commentConfig != null) {
			int headViewCount = customListView.getHeaderViewsCount();
			int firstPosition = customListView.getFirstVisiblePosition();
			// Converts the adapter position to an on-screen child index, e.g. 1 header,
			// zonePosition 4 and first visible position 2 give child 3.
			View selectCircleItem = customListView.getChildAt(headViewCount + commentConfig.zonePosition 
					- firstPosition);

			if (selectCircleItem != null) {
				mSelectCircleItemH = selectCircleItem.getHeight();

				if (headViewCount > 0 && firstPosition < headViewCount && commentConfig.zonePosition == 0) {
					for (int i = firstPosition; i < headViewCount; i++) {
						mSelectCircleItemH += customListView.getChildAt(i).getHeight();
					}
				}
			}

			if(commentConfig.commentType == com.game.btgame.util.BaseUtil.Type.REPLY){
				CommentListLayout commentLv = (CommentListLayout) selectCircleItem.findViewById(R.id.post_list_item_commentListview);
				if (commentLv != null) {
					View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
					if (selectCommentItem != null) {
						mSelectCommentItemOffset = 0;

						View parentView = selectCommentItem;
						// Each step climbs one parent level and adds the gap between the child's
						// bottom and that parent's height, stopping at the post row or at the
						// root.
						do {
							int subItemBottom = parentView.getBottom();

							parentView = (View) parentView.getParent();
							if (parentView != null) {
								mSelectCommentItemOffset += parentView.getHeight() - subItemBottom;
							}

							if (parentView == null || parentView == selectCircleItem) {
								break;
							}
						} while (true);
					}
				}
			}
			
		}
	}
	
}
