/*
 * Shows one game zone: a header with the zone's icon, name and post counts, a button to publish
 * into the zone, and below it a paged list of the zone's posts that opens a post on tap. onCreate
 * reads catid and name from the intent, wires the list and header, then starts getZone and
 * getPosts together, both reporting load errors through the shared errorLayout. getPosts turns
 * each JSON page into PostInfo objects through getPostData, then either builds a new adapter (page
 * 1) or appends to the current one. pageNum is always the next page to fetch, so a full reload
 * must reset it to 1 before calling getPosts, as clickRefresh does.
 */
package com.game.btgame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.adapter.PostAdapter;
import com.game.btgame.callback.VqsCallback;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.CommentBean;
import com.game.btgame.entity.Image;
import com.game.btgame.entity.PostInfo;
import com.game.btgame.entity.UserInfo;
import com.game.btgame.entity.ZoneInfo;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏专区(圈子): extra "catid"、"name"; 头部是专区信息(GAME_ZONE_URL)和发帖入口, 下面是专区的帖子及其游戏(GAME_DETAIL_URL)
 */
public class ZoneDetailActivity extends BannerBaseActivity implements LoadDataErrorLayout.IReLoadBtnListener, RefreshListview.IListViewListener {

	/**
	 * Zone id from the intent; sent with both requests and compared with each ZoneInfo id to pick
	 * the header data.
	 */
	private String catid;
	private RefreshListview listview;
	private LoadDataErrorLayout errorLayout;
	private View head;
	private PostAdapter adapter;
	/**
	 * Next page to request; starts at 1, rises after each successful page and goes back to 1 on
	 * reload.
	 */
	private int pageNum = 1;
	/**
	 * Time in milliseconds of the last load-more request; starts at 0, so the first onLoadMore
	 * always passes.
	 */
	private long time = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.app_common_layout);
		catid = getIntent().getStringExtra("catid");
		setColumnText(getIntent().getStringExtra("name"));
		listview = (RefreshListview) ViewUtils.find(this, R.id.app_common_load_listview);
		errorLayout = (LoadDataErrorLayout) ViewUtils.find(this, R.id.app_common_load_data_error_layout);
		errorLayout.setReLoadBtnListener(this);
		listview.setListViewListener(this);
		// Only pulling up to load more is enabled, which is why onRefresh below is empty.
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(true);
		listview.setAutoLoadEnable(true);
		head = ViewUtils.getLayout(this, R.layout.zone_detail_head);
		// The header counts as list position 0, so the item listener checks the item's type rather
		// than its index.
		listview.addHeaderView(head, null, false);
		// 发帖: PublishActivity 发到本专区(catid), 它关闭后(onActivityResult)重新加载帖子
		ViewUtils.setOnClickListener(head, R.id.zone_detail_publish_tv, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ZoneDetailActivity.this, PublishActivity.class).putExtra("catid", catid), 0);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header was added with null data, so tapping it gives null here and fails the
				// instanceof check.
				Object item = parent.getItemAtPosition(position);
				if (item instanceof PostInfo) {
					Bundle bundle = new Bundle();
					bundle.putString("postid", ((PostInfo) item).getId());
					// The post screen is always opened with an empty master value.
					bundle.putString("master", "");
					IntentUtils.goTo(ZoneDetailActivity.this, PostsDetailActivity.class, bundle);
				}
			}
		});
		// Both requests run at once, so the header may fill in before or after the first page of
		// posts.
		getZone();
		getPosts();
	}

	/**
	 * 专区信息: 在各专区中找 catid 这一个
	 */
	private void getZone() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("catid", catid);
		HttpUtil.Get(Constant.GAME_ZONE_URL, map, new VqsCallback<String>(this, errorLayout) {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jo = JSON.parseObject(result);
					// "0" is the success code; any other value, or a parse error caught below,
					// leaves the header as inflated.
					if ("0".equals(jo.getString("error"))) {
						List<ZoneInfo> zones = JSON.parseArray(jo.getString("data"), ZoneInfo.class);
						// Every zone whose id equals catid fills the header; with no match the
						// header keeps its layout defaults.
						for (ZoneInfo zone : zones) {
							if (zone.getId().equals(catid)) {
								ImageView icon = (ImageView) ViewUtils.find(head, R.id.zone_detail_icon_iv);
								Glide.with(ZoneDetailActivity.this).load(zone.getHub_img()).placeholder(R.drawable.gray_bg)
										.error(R.drawable.gray_bg).into(icon);
								ViewUtils.setTextData((TextView) ViewUtils.find(head, R.id.zone_detail_name_tv), zone.getHub_name());
								ViewUtils.setTextData((TextView) ViewUtils.find(head, R.id.zone_detail_count_tv),
										"帖子 " + zone.getCard_num() + "  今日 " + zone.getToday_count());
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 专区的帖子, 分页
	 */
	private void getPosts() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("catid", catid);
		// The saved uid and crc are sent along with catid and the page number.
		map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
		map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
		map.put("page", pageNum);
		HttpUtil.Get(Constant.GAME_DETAIL_URL, map, new VqsCallback<String>(this, errorLayout) {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jo = JSON.parseObject(result);
					// The loading view is hidden once any response parses, even when error is not
					// "0".
					errorLayout.hideLoadLayout();
					if ("0".equals(jo.getString("error"))) {
						List<PostInfo> posts = getPostData(jo.getJSONArray("data"));
						// Page 1 builds and sets a fresh adapter, replacing whatever was shown,
						// which is how a reload drops old posts; later pages append to the
						// existing adapter.
						if (pageNum == 1) {
							adapter = new PostAdapter(ZoneDetailActivity.this);
							adapter.setList(posts);
							listview.setAdapter(adapter);
						} else {
							adapter.loadMoreItem(posts);
						}
						// Example: a page of 10 posts moves pageNum to 2 and keeps load-more
						// active; a page of 7 hides the footer and treats it as the last page.
						pageNum++;
						// 不足10条为最后一页
						if (posts.size() < 10) {
							listview.getFrooterLayout().hide();
						} else {
							listview.stopLoadMore();
						}
					} else {
						// A non-zero error also hides the footer, ending paging from it.
						listview.getFrooterLayout().hide();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 帖子: 文字字段按名称对应, pic 为逗号分隔的图片(hub_id 为 5 时是视频), comment 为回复
	 */
	private List<PostInfo> getPostData(JSONArray array) {
		List<PostInfo> posts = new ArrayList<PostInfo>();
		for (int i = 0; i < array.size(); i++) {
			// Each element is first bound to PostInfo by field name; pic and comment are then
			// reshaped by hand.
			JSONObject jo = array.getJSONObject(i);
			PostInfo info = JSON.parseObject(jo.toJSONString(), PostInfo.class);
			String pic = jo.getString("pic");
			// For hub_id 5 the whole pic string becomes the video URL and no images are set.
			if ("5".equals(jo.getString("hub_id"))) {
				info.setVedioUrl(pic);
			} else if (OtherUtils.isNotEmpty(pic)) {
				// The full paths become imageUrls and the thumbnails go into images in the same
				// order; an empty pic leaves both unset.
				List<String> paths = Arrays.asList(pic.split(","));
				List<Image> images = new ArrayList<Image>();
				for (String path : paths) {
					// 缩略图: 去掉扩展名加 "200x200.jpg"
					int dot = path.lastIndexOf(".");
					// Example: "img/p1.png" gives "img/p1200x200.jpg"; a path with no dot simply
					// gets the suffix appended.
					images.add(new Image((dot >= 0 ? path.substring(0, dot) : path) + "200x200.jpg"));
				}
				info.setImageUrls(paths);
				info.setImages(images);
			}
			List<CommentBean> comments = new ArrayList<CommentBean>();
			JSONArray replies = jo.getJSONArray("comment");
			// A missing comment array gives an empty list, never null.
			for (int j = 0; replies != null && j < replies.size(); j++) {
				JSONObject r = replies.getJSONObject(j);
				CommentBean bean = new CommentBean();
				bean.setReplyUser(new UserInfo(r.getString("user_id"), r.getString("user_name")));
				// The replied-to user is set only when com_user_name is non-empty; otherwise it
				// stays unset.
				if (OtherUtils.isNotEmpty(r.getString("com_user_name"))) {
					bean.setReplyToUser(new UserInfo(r.getString("com_user_id"), r.getString("com_user_name")));
				}
				bean.setCommentContent(r.getString("content"));
				bean.setCommentId(r.getString("id"));
				bean.setIsHaveCommentId(r.getString("comment_id"));
				comments.add(bean);
			}
			info.setComments(comments);
			posts.add(info);
		}
		return posts;
	}

	@Override
	public void clickRefresh() {
		// Reset first so the response takes the page-1 branch and rebuilds the adapter.
		pageNum = 1;
		getZone();
		getPosts();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on any return from PublishActivity, whatever the result code.
		clickRefresh();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// 1秒内只加载一次
		if (System.currentTimeMillis() - time > 1000) {
			getPosts();
			time = System.currentTimeMillis();
		}
	}

	@Override
	protected void onResume() {
		// adapter stays null until the first page arrives; after that, rows are redrawn from its
		// current data whenever the screen returns.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}
}
