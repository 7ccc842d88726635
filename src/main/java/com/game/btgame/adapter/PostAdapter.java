/*
 * Binds a list of post records to recycled list rows, filling each row with avatar, name, rating,
 * text, video thumbnail, image grid, linked game, counts, topic and replies. Row taps open
 * profile, game, video or web screens, or pass a comment request to the CommentImpl callback with
 * the row position. The "more" button first asks the server for follow and save state, then opens
 * a centered popup whose report, save and delete actions send further requests or open a
 * confirmation dialog. A successful praise request updates both the row and its PostInfo, so later
 * rebinding of the row keeps the praised look. The user id and crc are read from shared
 * preferences by three of the four constructors and reused by the requests, while popupWindow,
 * postsid and praisenum are shared fields that the latest tap overwrites.
 */
package com.game.btgame.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.activity.AppContentPagerActivity;
import com.game.btgame.activity.MyWebViewActivity;
import com.game.btgame.activity.OtherPersonalActivity;
import com.game.btgame.activity.PersonalActivity;
import com.game.btgame.activity.ShowMovileActivity;
import com.game.btgame.activity.WebViewActivity;
import com.game.btgame.constant.Constant;
import com.game.btgame.emoji.EmojiParser;
import com.game.btgame.emoji.ParseEmojiMsgUtil;
import com.game.btgame.entity.CommentBean;
import com.game.btgame.entity.Image;
import com.game.btgame.entity.PostInfo;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.CommentImpl;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.view.CommentListLayout;
import com.game.btgame.view.GlideCircleCorner;
import com.game.btgame.view.GlideCircleTransfrom;
import com.game.btgame.view.PostGridlayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CommonCallback;

public class PostAdapter extends BaseAdapter {
	/**
	 * Starts empty; the list constructor may replace it with null, which getCount and getItem
	 * tolerate.
	 */
	private List<PostInfo> list=new ArrayList<PostInfo>();
	private LayoutInflater inflater;
	private CommentImpl commentImpl;
	public OnClickMoreLisener clickMoreLisener;
	/**
	 * Holds a value compared with userId in createPw, so the popup's delete action appears only
	 * when the two match and the post's hub equals zoneId.
	 */
	private String isModerator="";//是否是版主
	private String zoneId="";
	/**
	 * Stays null with the two-argument constructor; getView then hides the more button on every
	 * row.
	 */
	private String userId;
	private String crc;
	
	/**
	 * Written by each praise tap just before praiseData runs and read again when its response
	 * arrives, so both always reflect the most recent tap.
	 */
	private String postsid;
	private String praisenum;
	private Context context;
	/**
	 * Point at the popup and its save label most recently built by createPw; the report and save
	 * callbacks dismiss whichever popup this holds when they finish.
	 */
	TextView saveTv;
	PopupWindow popupWindow;
	
	
	
	public void setCommentImpl(CommentImpl commentImpl) {
		this.commentImpl = commentImpl;
	}
	
	
	public void setClickMoreLisener(OnClickMoreLisener clickMoreLisener) {
		this.clickMoreLisener = clickMoreLisener;
	}
	
	

	public List<PostInfo> getList() {
		return list;
	}

	/**
	 * A null argument keeps the current list; no change notification is sent here, so callers
	 * refresh the view themselves.
	 */
	public void setList(List<PostInfo> list) {
		if(list!=null){
			this.list = list;
		}
		
	}
	
	/**
	 * Reads the stored uid and crc once; a later login is not seen until a new adapter is made.
	 */
	public PostAdapter(Context context) {
		this.context=context;
		inflater=LayoutInflater.from(context);
		userId=SharedPreferencesUtils.getStringDate("uid");
		crc=SharedPreferencesUtils.getStringDate("crc");
	}
	
	/**
	 * Leaves userId and crc null, so rows get no more button and reports carry no crc.
	 */
	public PostAdapter(Context context,boolean flag) {
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	
	
	
	
	public PostAdapter(Context context,String ismoderator,String zoneid) {
		this.context=context;
		inflater=LayoutInflater.from(context);
		isModerator=ismoderator;
		zoneId=zoneid;
		userId=SharedPreferencesUtils.getStringDate("uid");
		crc=SharedPreferencesUtils.getStringDate("crc");
	}

	/**
	 * Keeps the caller's list itself, so later edits through this adapter change that same list.
	 */
	public PostAdapter(Context context,List<PostInfo> list) {
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);
		userId=SharedPreferencesUtils.getStringDate("uid");
		crc=SharedPreferencesUtils.getStringDate("crc");
	}
	
	/**
	 * Appends the new page at the end and redraws.
	 */
	public void loadMoreItem(List<PostInfo> mlist){
		list.addAll(mlist);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Prepends the new items: the existing items are appended to infos, then list is emptied and
	 * refilled from it, so [C, D] plus [A, B] becomes [A, B, C, D]; the caller's infos list is
	 * changed in place.
	 */
	public void addItem(List<PostInfo> infos){
		infos.addAll(list);
		list.removeAll(list);
		list.addAll(infos);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list==null ? 0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list==null ? null :list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are prepended.
		return position;
	}
	
	
	
	
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh=null;
		// A new row is inflated only when none is recycled; its views are found once and cached in
		// the tag holder.
		if(convertView==null){
			vh=new ViewHolder();
			convertView=inflater.inflate(R.layout.zone_detail_post_list_item, null);
			vh.userIcon=(ImageView) convertView.findViewById(R.id.post_list_item_userIcon_iv);
			vh.userName=(TextView) convertView.findViewById(R.id.post_list_item_name_tv);
			vh.userScore=(RatingBar) convertView.findViewById(R.id.post_list_item_score_Rab);
			vh.sendDate=(TextView) convertView.findViewById(R.id.post_list_item_date_tv);
			vh.clientInfo=(TextView) convertView.findViewById(R.id.post_list_item_client_tv);
			vh.honor=(ImageView) convertView.findViewById(R.id.post_list_item_edit_iv);
			vh.deleteIv=(ImageView) convertView.findViewById(R.id.post_list_item_delete_iv);
			vh.userContent=(TextView) convertView.findViewById(R.id.post_list_item_content_tv);
			vh.showAllTv=(TextView) convertView.findViewById(R.id.post_list_item_showall_tv);
			vh.videoIv=(ImageView) convertView.findViewById(R.id.post_list_item_video_iv);
			vh.vedioBg=(ImageView) convertView.findViewById(R.id.post_list_item_vediobg_iv);
			
			vh.gridlayout=(PostGridlayout) convertView.findViewById(R.id.post_list_item_img_postgridlayout);
			vh.appLayout=(LinearLayout) convertView.findViewById(R.id.post_list_item_applayout);
			vh.appIcon=(ImageView) convertView.findViewById(R.id.post_list_item_appiconIv);
			vh.appName=(TextView) convertView.findViewById(R.id.post_list_item_appname_tv);
			vh.appDescrible=(TextView) convertView.findViewById(R.id.post_list_item_appdescrible_tv);
			vh.praiseNum=(TextView) convertView.findViewById(R.id.post_list_item_praise_tv);
			vh.discussNum=(TextView) convertView.findViewById(R.id.post_list_item_disscuss_tv);
			vh.moreIv=(ImageView) convertView.findViewById(R.id.post_list_item_more_iv);
			vh.commentLayout=(CommentListLayout) convertView.findViewById(R.id.post_list_item_commentListview);
			vh.topicName=(TextView) convertView.findViewById(R.id.post_list_item_topicname_tv);
			vh.topicBeanTv=(TextView) convertView.findViewById(R.id.post_list_item_bean_tv);
			// Each row owns one reply adapter, reused with new comments every time the row is
			// rebound.
			vh.replyAdapter = new CommentReplyAdapter(context);
			vh.commentLayout.setAdapter(vh.replyAdapter);
	        
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		final PostInfo info=list.get(position);
		
		Glide.with(context).load(info.getUser_avatar()).bitmapTransform(new GlideCircleTransfrom(context)).crossFade().placeholder(R.drawable.gray_circle).error(R.drawable.gray_circle).into(vh.userIcon);
		
		// The tag is the nickname just set, so the check passes whenever the nickname is non-null;
		// user id "1" is shown in red and all others in gray.
		vh.userName.setTag(info.getUser_nickname());
		
		if(vh.userName.getTag()!=null){
			if(vh.userName.getTag().equals(info.getUser_nickname())){
				 if("1".equals(info.getUser_id())){
					 vh.userName.setTextColor(context.getResources().getColor(R.color.red));
				 }else{
					 vh.userName.setTextColor(context.getResources().getColor(R.color.black_555555));
				 }
				 vh.userName.setText(info.getUser_nickname());
			}
		}
		
		// Scores are parsed as floats, so "3.5" gives three and a half stars; a non-numeric score
		// makes Float.valueOf throw, and an empty one hides the bar.
		if(!OtherUtils.isEmpty(info.getScore())){
			vh.userScore.setVisibility(View.VISIBLE);
			Float rating=Float.valueOf(info.getScore());
			vh.userScore.setRating(rating);
		}else{
			vh.userScore.setNumStars(0);
			vh.userScore.setVisibility(View.GONE);
			
		}
		vh.sendDate.setText(BaseUtil.ChangeTime(info.getCreat_at()));
		
		vh.clientInfo.setText(info.getEquipment());
		// An honor value that is a web address is loaded directly; any other value is mapped to a
		// resource id by BaseUtil.getHonorByStr and loaded from resources.
		if(OtherUtils.isNotEmpty(info.getUser_honor())){
			vh.honor.setVisibility(View.VISIBLE);
			if(BaseUtil.isHttp(info.getUser_honor())){
				Glide.with(context).load(info.getUser_honor()).asBitmap().placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg).into(vh.honor);
			}else{
				Glide.with(context).load(Integer.valueOf(BaseUtil.getHonorByStr(context,info.getUser_honor()))).asBitmap().placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg).into(vh.honor);
			}
			
		}else{
			vh.honor.setVisibility(View.GONE);
		}
		
		if(!OtherUtils.isEmpty(info.getContent())){
			vh.showAllTv.setTag(info.getUser_id());
			vh.userContent.setVisibility(View.VISIBLE);
			
			// System posts show their full text; others are capped at five lines, and the "show
			// all" label appears when the text has more than 100 characters, so 150 characters
			// shows it even if the text fits.
			if(info.isSystemMsg()){
				vh.userContent.setMaxLines(Integer.MAX_VALUE);
				vh.userContent.setMaxEms(Integer.MAX_VALUE);
				vh.showAllTv.setVisibility(View.GONE);
			}else{
				vh.userContent.setMaxLines(5);
				if(info.getContent().length()>100){
					vh.showAllTv.setVisibility(View.VISIBLE);
				}else{
					vh.showAllTv.setVisibility(View.GONE);
				}
				vh.userContent.setMaxEms(100);
			}
			
			// Text with emoji codes is turned into images through the emoji parser; other text is
			// rendered as HTML.
			if(ParseEmojiMsgUtil.isEmoji(info.getContent())){
				String unicode= EmojiParser.getInstance(context).parseEmoji(info.getContent());
				SpannableString spannableString=ParseEmojiMsgUtil.getExpressionString(context, unicode);
				vh.userContent.setText(spannableString);
			
			}else{
				vh.userContent.setText(Html.fromHtml( info.getContent()));
			}
		}else{
			vh.userContent.setVisibility(View.GONE);
		}
		//视频
		if(OtherUtils.isNotEmpty(info.getVedioUrl())){
			// The video address itself is handed to Glide as the thumbnail source, with a gray
			// fallback on failure.
			vh.videoIv.setVisibility(View.VISIBLE);
			vh.vedioBg.setVisibility(View.VISIBLE);
			Glide.with(context).load(info.getVedioUrl()).asBitmap().error(R.drawable.gray_bg).into(vh.videoIv);
		}else{
			vh.videoIv.setVisibility(View.GONE);
			vh.vedioBg.setVisibility(View.GONE);
		}
				
		//九宫格
		final List<String> ls=info.getImageUrls();
		// Visibility is decided by the image URL list, while the grid is filled from getImages();
		// the one-image and many-image branches do the same work.
		if(OtherUtils.isListNotEmpty(ls)){
			vh.gridlayout.setVisibility(View.VISIBLE);
			List<Image> imglist=info.getImages();
			if(imglist.size()==1){
				vh.gridlayout.setVisibility(View.VISIBLE);
				vh.gridlayout.setImagesData(imglist);
			}else{
				vh.gridlayout.setVisibility(View.VISIBLE);
				vh.gridlayout.setImagesData(imglist);
			}
		}else{
			vh.gridlayout.setVisibility(View.GONE);
		}
		// Reset on every bind so a tap opens the browser on this row's URLs at the tapped index.
		vh.gridlayout.setMonItemClickListerner(new PostGridlayout.OnItemClickListerner() {
			
			@Override
			public void onItemClick(View view, int position) {
				if(ls.size()>0){
					BaseUtil.imageBrowser(context, position, ls);
				}
			}
		});
		
		
		//关联游戏
		if(OtherUtils.isNotEmpty(info.getGame_title())){
			// A row with a game title shows the linked game with a rounded icon, title and brief
			// text.
			vh.appLayout.setVisibility(View.VISIBLE);
			Glide.with(context).load(info.getGame_icon()).crossFade().bitmapTransform(new GlideCircleCorner(context)).into(vh.appIcon);
			vh.appName.setText(info.getGame_title());
			vh.appDescrible.setText(info.getGame_briefContent());
		}else{
			vh.appLayout.setVisibility(View.GONE);
		}
		//系统发帖 去掉点赞 赞和讨论  
		if(!info.isSystemMsg()){
			// Missing counts are shown as "0".
			vh.praiseNum.setVisibility(View.VISIBLE);
			vh.discussNum.setVisibility(View.VISIBLE);
			if(OtherUtils.isNotEmpty(info.getSupport())){
				vh.praiseNum.setText(info.getSupport());
			}else{
				vh.praiseNum.setText("0");
			}
			if(OtherUtils.isNotEmpty(info.getReplyCount())){
				vh.discussNum.setText(info.getReplyCount());
			}else{
				vh.discussNum.setText("0");
			}
		}else{
			// System posts hide praise and reply counts; normal posts show them again above.
			vh.praiseNum.setVisibility(View.GONE);
			vh.discussNum.setVisibility(View.GONE);
				
		}
	
		
		
		// Opens the game page with the game id under the "appId" key.
		vh.appLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putString("appId", info.getGameid());
				IntentUtils.goTo(context, AppContentPagerActivity.class, bundle);
			}
		});
		
		
		// Reads the stored uid at tap time: the current user's own avatar opens their profile,
		// user "1" opens nothing, any other user opens their profile, and system posts ignore the
		// tap.
		vh.userIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(OtherUtils.isNotEmpty(list.get(position).getUser_id())){
					if(!info.isSystemMsg()){
						if(list.get(position).getUser_id().equals(SharedPreferencesUtils.getStringDate("uid"))){
							Intent intent=new Intent(context, PersonalActivity.class);
							context.startActivity(intent);
						}else{
							if(!"1".equals(list.get(position).getUser_id())){
								Intent intent=new Intent(context, OtherPersonalActivity.class);
								intent.putExtra("userid", list.get(position).getUser_id());
								context.startActivity(intent);
							}
							
						}
					}
				}
			}
		});
		
		// The URL must contain a "/", since lastIndexOf returns -1 otherwise and substring throws;
		// URLs under the fixed host prefix open in WebViewActivity, a "video.mp4" ending gives
		// "mp4" and opens the player, and anything else opens MyWebViewActivity.
		vh.videoIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(OtherUtils.isNotEmpty(list.get(position).getContent_url())){
					String url=list.get(position).getContent_url();
					String temp=url.substring(0,url.lastIndexOf("/"));
					if("http://yunpan.cn".equals(temp)){
						Bundle b=new Bundle();
						b.putString("url", list.get(position).getContent_url());
						IntentUtils.goTo(context, WebViewActivity.class, b);
					}else{
						String mp4=url.substring(url.lastIndexOf(".")+1);
						if("mp4".equals(mp4)){
							Bundle bundle=new Bundle();
	            			bundle.putString("url", url);
	            			IntentUtils.goTo(context,ShowMovileActivity.class, bundle);
						}else{
							Bundle bundle=new Bundle();
	            			bundle.putString("url", url);
	            			IntentUtils.goTo(context,MyWebViewActivity.class, bundle);
						}
					}
					
				}
			}
		});
		
		// The final copy lets the click listener and the network callback reach this row's views.
		final ViewHolder holder=vh;
		holder.praiseNum.setTag(list.get(position).getSupport());
		holder.praiseNum.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps are ignored once the post is praised; otherwise the post id and current
				// count are stored in fields for praiseData.
				if(!info.isClicked()){
					 postsid=list.get(position).getId();
					 praisenum=list.get(position).getSupport();
					praiseData(holder,info);
				}
				
				
			}
		});
		// The icon is set on every bind because a recycled row may still show another post's
		// state; setCompoundDrawables uses the drawable's bounds, so they are set first.
		if(!info.isSystemMsg()){
			if(info.isClicked()){
				Drawable left = context.getResources().getDrawable(R.drawable.praise_secleted);
				left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
				vh.praiseNum.setCompoundDrawables(left, null, null, null);
				
			}else{
				Drawable left = context.getResources().getDrawable(R.drawable.praise_unsecleted);
				left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
				vh.praiseNum.setCompoundDrawables(left, null, null, null);
			}
			
			// Opens the public comment editor for this row through commentImpl; nothing happens if
			// no callback is set.
			vh.discussNum.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(commentImpl!=null){
        				BaseUtil config=new BaseUtil();
        				config.zonePosition=position;
        				config.commentType=BaseUtil.Type.PUBLIC;
        				commentImpl.showEditText(config);
        			}
				}
			});
		}
		
		// The topic name and its label are shown or hidden together.
		if(OtherUtils.isNotEmpty(info.getHub_name())){
			vh.topicBeanTv.setVisibility(View.VISIBLE);
			vh.topicName.setVisibility(View.VISIBLE);
			vh.topicName.setText(info.getHub_name());
		}else{
			vh.topicBeanTv.setVisibility(View.GONE);
			vh.topicName.setVisibility(View.GONE);
		}
		
		
		if(!info.isSystemMsg()){
			// The delete icon is hidden in every branch, so deletion is reached only through the
			// popup; the more button shows only for normal posts when a user id is known.
			if(OtherUtils.isNotEmpty(userId)){
				
				// A normal post with a null user id is treated as someone else's post.
				if(userId.equals(info.getUser_id())){
					vh.deleteIv.setVisibility(View.GONE);
					vh.moreIv.setVisibility(View.VISIBLE);
				}else{
					vh.deleteIv.setVisibility(View.GONE);
					vh.moreIv.setVisibility(View.VISIBLE);
				}
			}else{
				vh.deleteIv.setVisibility(View.GONE);
				vh.moreIv.setVisibility(View.GONE);
			}
		}else{
			vh.deleteIv.setVisibility(View.GONE);
			vh.moreIv.setVisibility(View.GONE);
		}
		
		
		// Opens the delete confirmation and keeps it in mDialog.
		vh.deleteIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog=delePostsDialog(context, position);
				
			}
		});
		
		
		// The more listener is attached only when the post has a user id; it queries the post's
		// state before the popup opens.
		if(list.get(position).getUser_id()!=null){
			vh.moreIv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					judgeIsColleciton(position, info.getHub_id(), info.getId());
				}
			});
		}
		//评论信息
		final List<CommentBean> beans=info.getComments();
		// The reply list shows only when comments exist, the post reports having comments, and
		// replyCount parses as an integer; Integer.valueOf throws on non-numeric text.
		boolean hasComment=info.hasComment();
        if(OtherUtils.isListNotEmpty(beans)) {
            if(Integer.valueOf(info.getReplyCount())>=0 &&hasComment) {
            	// Tapping a reply written by someone else opens the reply editor with both
            	// positions and that user; tapping one's own reply does nothing.
            	vh.commentLayout.setItemClickListener(new CommentListLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int commentposition) {
                    	final CommentBean bean=beans.get(commentposition);
                    	if(!SharedPreferencesUtils.getStringDate("uid").equals(bean.getReplyUser().getUserid())){
                    		if(commentImpl!=null){
                    			BaseUtil config=new BaseUtil();
                    			config.zonePosition=position;
                    			config.commentPosition=commentposition;
                            	config.commentType=BaseUtil.Type.REPLY;
                            	config.replyUser=bean.getReplyUser();
                            	commentImpl.showEditText(config);
                    		}
                    	}
                    }
                });
            	vh.commentLayout.setItemLongClickListener(new CommentListLayout.OnItemLongClickListener() {

					@Override
					public void onItemLongClick(int position) {
						
						
					}
				});
            	// Passes this post's comments to the row's own reply adapter and redraws it.
            	vh.replyAdapter.setCommentBeans(beans);
            	vh.replyAdapter.notifyDataSetChanged();
            	vh.commentLayout.setVisibility(View.VISIBLE);
            }else{
            	vh.commentLayout.setVisibility(View.GONE);
            }
        }else{
        	vh.commentLayout.setVisibility(View.GONE);
        }
	
		return convertView;
	} 
	
	
	
	public int getScreenWidth(Context context) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		return width;
	}
	
	public int getScreenHeight(Context context) {
		int width = context.getResources().getDisplayMetrics().heightPixels;
		return width;
	}
	
	/**
	 * Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5 + 0.5, truncated to 28.
	 */
	public int dip2px(Context context, int dp) {
		return (int) (getDensity(context) * dp + 0.5);
	}
	
	private float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
	

	/**
	 * Holds the most recent delete confirmation dialog.
	 */
	private Dialog mDialog;
	
	
	/**
	 * Callback stored by setClickMoreLisener, receiving a row position.
	 */
	public interface OnClickMoreLisener{
		void ClickMore(int position);
	}
	
	/**
	 * Caches one row's views in its tag so recycled rows skip repeated findViewById calls.
	 */
	public class ViewHolder{
		ImageView userIcon;
		TextView userName;
		RatingBar userScore;
		TextView sendDate,clientInfo;
		ImageView honor;
		ImageView deleteIv;
		TextView userContent;
		TextView showAllTv;
		ImageView videoIv,vedioBg;
		PostGridlayout gridlayout;
		
		LinearLayout appLayout;
		ImageView appIcon;
		TextView appName,appDescrible;
		TextView praiseNum,discussNum;
		ImageView moreIv;
		 public CommentReplyAdapter replyAdapter;
		 CommentListLayout commentLayout;
		 TextView topicName,topicBeanTv;
	}

	/**
	 * Sends the hub id, post id and user id; when the response's error field is 0 it reads the hub
	 * and post follow flags and opens the popup, and any other result or failure shows nothing.
	 */
	public void judgeIsColleciton(final int position,String zoneid,String postsid){
        Map<String, Object> map=new HashMap<>();
        map.put("hub_id", zoneid);
        map.put("card_id", postsid);
        map.put("userid", userId);
        Callback.CommonCallback<String> callback= new Callback.CommonCallback<String>() {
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
            public void onSuccess(String arg0) {
            	JSONObject jo=JSON.parseObject(arg0);
            	int code=jo.getIntValue("error");
            	if(code==0){
            		int hub=jo.getIntValue("concernHub");
            		int post=jo.getIntValue("concernCard");
            		createPw(context,position,hub,post,zoneid);
            	}
            }
        };
        HttpUtil.Get(Constant.COLLECTION_FOCUS_URL,map,callback);
    }
	
	
	
	/**
     * 点击更多
     * @param context
     * @param position
     * @param isFocusHub
     * @param isSave
     * @param hubId
     */
    public void  createPw(final Context context,final int position,int isFocusHub,int isSave,String hubId){
        // The context must be an Activity because of the casts; its window is dimmed to half alpha
        // while the popup is shown, and the dismiss listener below restores full alpha.
        View view=LayoutInflater.from(context).inflate(R.layout.post_detail_item_more_pw_layout, null);
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = 0.5f;
        popupWindow=new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
        ((Activity)context).getWindow().setAttributes(lp);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so touches outside the focusable popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.CENTER, 0,0);
        TextView reportTv=(TextView) view.findViewById(R.id.youxi_item_pw_jubaoTv);

		TextView delteTv=(TextView)view.findViewById(R.id.youxi_item_pw_delteTv);
        saveTv=(TextView) view.findViewById(R.id.youxi_item_pw_saveTv);
        
        // Delete is offered only when the current user id equals isModerator and the post belongs
        // to this adapter's zone.
        if(userId.equals(isModerator) && list.get(position).getHub_id().equals(zoneId)) {
            delteTv.setVisibility(View.VISIBLE);
        }else {
            delteTv.setVisibility(View.GONE);
        }

        // A save flag of 0 gives the "save topic" label; any other value gives the "cancel save"
        // label.
        if (isSave == 0){
        	saveTv.setText("收藏话题");
        }else{
        	saveTv.setText("取消收藏话题");
        }

        reportTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				reportPosts(list.get(position).getId());
            }
        });
        
        saveTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				collectionPost(userId,list.get(position).getId());
			}
		});

        // Closes the popup before opening the confirmation dialog.
        delteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	popupWindow.dismiss();
            	mDialog=delePostsDialog(context, position);
            }
        });
        // Puts the window alpha back to 1 however the popup is closed.
        popupWindow.setOnDismissListener(new OnDismissListener() {
            
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity)context).getWindow().setAttributes(lp);
                
            }
        });
    }
    
    
    /**
     * The dialog cannot be cancelled with the back key, so only its two buttons close it; its
     * content view is added after show.
     */
    @SuppressLint("InflateParams")
	private Dialog delePostsDialog(final Context context, final int position) {
    	/*
    	 * 去删除
    	 */
		View view = LayoutInflater.from(context).inflate(R.layout.delete_zone_posts, null);
		TextView cancle = (TextView) view.findViewById(R.id.delete_posts_cancelTv);
		TextView sure = (TextView) view.findViewById(R.id.delete_posts_sureTv);
		final Dialog dialog = new Dialog(context, R.style.recommend_isntall_style);
		
		dialog.setCancelable(false);
		dialog.show();
		dialog.addContentView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming closes the dialog and asks commentImpl to delete the post now at this
				// position; nothing is sent if no callback is set.
				dialog.dismiss();
				if(commentImpl!=null){
					commentImpl.deletePosts(list.get(position).getId());
				}
			}
		});
		return dialog;
	}
	
    /**
     * 举报帖子
     * @param postid
     */
    private void reportPosts(String postid){
    	// Sends the post id with the stored crc; the server message is toasted in every response,
    	// and the popup closes only when error is 0.
    	Map<String,Object> map=new HashMap<String,Object>();
    	map.put("card_id", postid);
    	map.put("crc", crc);
    	Callback.CommonCallback<String> callback=new CommonCallback<String>() {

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
			public void onSuccess(String arg0) {
				JSONObject jo=JSON.parseObject(arg0);
				int code=jo.getIntValue("error");
				if(code==0){
					ToastUtil.showToast(context, jo.getString("msg"));
					if(popupWindow.isShowing()){
						popupWindow.dismiss();
					}
				}else{
					ToastUtil.showToast(context, jo.getString("msg"));
				}
				
			}
		};
		HttpUtil.Get(Constant.REPORT_POST_COMMENT_URL,map,callback);
	}
	
    /**
     * 收藏帖子
     * @param userid
     * @param postid
     */
    private void collectionPost(String userid,String postid){
    	// Sends the user and post ids; as with reporting, the message is always toasted and the
    	// popup closes only on an error value of 0.
    	Map<String,Object> map=new HashMap<String,Object>();
    	map.put("userid", userid);
    	map.put("card_id", postid);
    	Callback.CommonCallback<String> callback=new CommonCallback<String>() {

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
			public void onSuccess(String arg0) {
    			JSONObject jo=JSON.parseObject(arg0);
    			int code=jo.getIntValue("error");
    			if(code==0){
    				if(popupWindow.isShowing()){
    					popupWindow.dismiss();
    				}
    				ToastUtil.showToast(context, jo.getString("msg"));
    			}else{
    				ToastUtil.showToast(context, jo.getString("msg"));
    			}
				
			}
		};
		HttpUtil.Get(Constant.POSTS_COLLECTION_URL,map,callback);
	}
    /**
     * 点赞
     * @param vh
     * @param info
     */
	private void praiseData(final ViewHolder vh, final PostInfo info) {
    	// Sends the post id stored by the latest praise tap.
    	Map<String,Object> map=new HashMap<String, Object>();
    	map.put("card_id", postsid);
    	Callback.CommonCallback<String> priase=new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onSuccess(String arg0) {
    			JSONObject obj=JSON.parseObject(arg0);
    			// getInteger returns an Integer that is unboxed here, so a response without an
    			// error key throws.
    			int code=obj.getInteger("error");
    			if(code==0){
    				Drawable left = context.getResources().getDrawable(R.drawable.praise_secleted);
					left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
					vh.praiseNum.setCompoundDrawables(left, null, null, null);
						// The new count is the value captured in praisenum when the tap happened,
						// plus one; a count of "7" becomes "8". Empty text counts as zero;
						// Integer.valueOf throws if the text is not a number.
						vh.praiseNum.setText(new StringBuilder(String.valueOf((OtherUtils.isEmpty(praisenum)?0:Integer.valueOf(praisenum))+1)).toString());
    					// The same incremented count is stored in the PostInfo so a rebound row
    					// shows it.
    					info.setSupport(new StringBuilder(String.valueOf((OtherUtils.isEmpty(praisenum)?0:Integer.valueOf(praisenum))+1)).toString());
    					// Marking the post as clicked makes later taps no-ops and makes rebinding
    					// show the selected icon.
    					info.setClicked(true);
    						vh.praiseNum.setClickable(false);
    			}
				
			}
		};
		HttpUtil.Get(Constant.GAME_PRAISE_URL,map,priase);
	}
}
