/*
 * Binds a list of post records to list rows, and runs the per-row actions a user can take: liking
 * a post, opening profiles, media and replies, reporting, saving and deleting. getView fills a
 * recycled row through its ViewHolder and attaches click listeners that close over the row
 * position and its PostInfo. A like passes through the shared fields postsid and praisenum to
 * praiseData. The "more" icon first asks the server for the follow state and then builds a
 * PopupWindow whose options call reportPosts, collectionPost or the delete dialog. Deletion and
 * the reply editor are handed to a CommentImpl that callers set through setCommentImpl.
 */
package com.game.btgame.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.game.btgame.R;
import com.game.btgame.activity.MyWebViewActivity;
import com.game.btgame.activity.OtherPersonalActivity;
import com.game.btgame.activity.PersonalActivity;
import com.game.btgame.activity.PostsDetailActivity;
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

/**
 * 专区帖子显示的adapter
 */
public class CommentPostAdapter extends BaseAdapter {
    /**
     * Neither appid nor categoryid is read or written by any of the shown methods.
     */
    private String appid;
    private String categoryid;
    private Context context;
    /**
     * Starts as an empty list, so getCount returns 0 until setList, loadMoreItem or the list
     * constructor supplies posts.
     */
    private List<PostInfo> list = new ArrayList<PostInfo>();
    private LayoutInflater inflater;
    /**
     * Holds the delete-confirmation dialog that was shown last; each opening of the dialog
     * replaces it.
     */
    private Dialog mDialog;
    /**
     * Like count of the tapped post, copied from the post when the like icon is tapped and read by
     * praiseData to compute the new count.
     */
    private String praisenum;
    /**
     * Receives the reply-editor requests and the delete requests; when it is null, both actions do
     * nothing.
     */
    private CommentImpl commentImpl;
    public OnClickMoreLisener clickMoreLisener;
    /**
     * The popup that createPw built last; reportPosts and collectionPost dismiss this instance
     * after a successful request.
     */
    PopupWindow popupWindow;
    /**
     * Compared with userId in createPw, so the delete option appears only when the stored user id
     * equals this value.
     */
    private String isModerator = "";//是否为管理员
    /**
     * Compared with a post's hub id in createPw, as the second condition for showing the delete
     * option.
     */
    private String zoneId = "";//当前专区的id
    /**
     * Stored user id from shared preferences, read once at construction; it decides whether the
     * more icon shows and is sent with follow and save requests.
     */
    private String userId;
    /**
     * Value sent as the crc parameter of report requests, read once at construction.
     */
    private String crc;
    /**
     * Text of the save option in the current popup; its wording depends on the concernCard flag
     * from the server.
     */
    TextView saveTv;
    /**
     * Id of the post whose like icon was tapped, set just before praiseData and read by it as
     * card_id.
     */
    private String postsid;

    /**
     * Plain constructor: the list stays empty, and isModerator and zoneId stay empty strings, so
     * the popup never shows the delete option.
     */
    public CommentPostAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
        userId = SharedPreferencesUtils.getStringDate("uid");
        crc = SharedPreferencesUtils.getStringDate("crc");
	}

    /**
     * 专区设置
     */
    public CommentPostAdapter(Context context, String ismoderator, String zoneid) {
        // Zone constructor: with these two values the popup shows the delete option on posts of
        // this zone to a user whose id matches ismoderator.
        this.context = context;
        inflater = LayoutInflater.from(context);
        isModerator = ismoderator;
        zoneId = zoneid;
        userId = SharedPreferencesUtils.getStringDate("uid");
        crc = SharedPreferencesUtils.getStringDate("crc");
    }

    /**
     * Keeps the caller's list object itself, so changes the caller makes to it appear at the next
     * notifyDataSetChanged.
     */
    public CommentPostAdapter(Context mcontext, List<PostInfo> list) {
        this.context = mcontext;
        this.list = list;
        inflater = LayoutInflater.from(context);
        userId = SharedPreferencesUtils.getStringDate("uid");
        crc = SharedPreferencesUtils.getStringDate("crc");
    }

    /**
     * This constructor does not read userId or crc, so both stay null; the boolean argument is not
     * used.
     */
    public CommentPostAdapter(Context mcontext, boolean b) {
        this.context = mcontext;
        inflater = LayoutInflater.from(context);
    }

    public void setCommentImpl(CommentImpl commentImpl) {
        this.commentImpl = commentImpl;
    }
    public void setClickMoreLisener(OnClickMoreLisener clickMoreLisener){
        this.clickMoreLisener = clickMoreLisener;
    }

    /**
     * 获得专区帖子的list集合
     */
    public List<PostInfo> getList() {
        // Returns the live list that backs the rows, not a copy.
        return list;
    }

    /**
     * 设置要显示的list集合
     */
    public void setList(List<PostInfo> list) {
        // A null argument is ignored and the old list is kept; no refresh is triggered, so callers
        // must call notifyDataSetChanged themselves.
        if (null != list)
            this.list = list;
    }

    /**
     * 上拉加载更多
     */
    public void loadMoreItem(List<PostInfo> mlist) {
        // Appends the next page at the end and redraws the rows.
        list.addAll(mlist);
        notifyDataSetChanged();
    }

    /**
     * 下拉刷新数据
     */
    public void addItem(List<PostInfo> infos) {
        // Puts the new posts in front of the old ones. Example: list [A, B] and infos [C] give
        // infos [C, A, B], then list is cleared and refilled as [C, A, B]. The passed list is
        // changed as well.
        infos.addAll(list);
        list.removeAll(list);
        list.addAll(infos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is counted as empty; this can only happen if the list constructor was given
        // null.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id changes when addItem puts posts in front.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so each branch below sets its view state both ways; otherwise a row
        // would keep visibility or text from the post it showed before.
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.zone_detail_post_list_item, null);
            vh.userIcon = (ImageView) convertView.findViewById(R.id.post_list_item_userIcon_iv); // 用户头像
            vh.userName = (TextView) convertView.findViewById(R.id.post_list_item_name_tv); // 用户昵称
            vh.userScore = (RatingBar) convertView.findViewById(R.id.post_list_item_score_Rab); // 用户评分
            vh.sendDate = (TextView) convertView.findViewById(R.id.post_list_item_date_tv); // 发布日期
            vh.clientInfo = (TextView) convertView.findViewById(R.id.post_list_item_client_tv);
            vh.honor = (ImageView) convertView.findViewById(R.id.post_list_item_edit_iv); // 徽章
            vh.deleteIv = (ImageView) convertView.findViewById(R.id.post_list_item_delete_iv); // 删除
            vh.userContent = (TextView) convertView.findViewById(R.id.post_list_item_content_tv); // 用户文本
            vh.showAllTv = (TextView) convertView.findViewById(R.id.post_list_item_showall_tv);//显示全部内容
            vh.videoIv = (ImageView) convertView.findViewById(R.id.post_list_item_video_iv);
            vh.vedioBg = (ImageView) convertView.findViewById(R.id.post_list_item_vediobg_iv);
            vh.gridlayout = (PostGridlayout) convertView.findViewById(R.id.post_list_item_img_postgridlayout);
            vh.appLayout = (LinearLayout) convertView.findViewById(R.id.post_list_item_applayout);
            vh.appIcon = (ImageView) convertView.findViewById(R.id.post_list_item_appiconIv);
            vh.appName = (TextView) convertView.findViewById(R.id.post_list_item_appname_tv);
            vh.appDescrible = (TextView) convertView.findViewById(R.id.post_list_item_appdescrible_tv);
            vh.praiseNum = (TextView) convertView.findViewById(R.id.post_list_item_praise_tv); // 赞
            vh.discussNum = (TextView) convertView.findViewById(R.id.post_list_item_disscuss_tv); // 评论
            vh.moreIv = (ImageView) convertView.findViewById(R.id.post_list_item_more_iv); //更多设置
            vh.commentLayout = (CommentListLayout) convertView.findViewById(R.id.post_list_item_commentListview); // 看一看回复列表
            vh.topicName = (TextView) convertView.findViewById(R.id.post_list_item_topicname_tv);
            vh.topicBeanTv = (TextView) convertView.findViewById(R.id.post_list_item_bean_tv);
            // Each inflated row gets its own reply adapter, bound once to its comment layout;
            // later binds only swap its data.
            vh.replyAdapter = new CommentReplyAdapter(context);
            vh.commentLayout.setAdapter(vh.replyAdapter);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Listeners below capture this PostInfo and the position, so a click acts on the post the
        // row showed when it was last bound.
        PostInfo info = list.get(position);
        // 用户头像
        Glide.with(context).
                load(info.getUser_avatar())
                .bitmapTransform(new GlideCircleTransfrom(context))
                .crossFade()
                .placeholder(R.drawable.gray_circle)
                .error(R.drawable.gray_circle)
                .into(vh.userIcon);

        // Because the tag is set to the nickname just before the check, the check passes whenever
        // the nickname is non-null; a null nickname leaves the text and color from the earlier
        // bind.
        vh.userName.setTag(info.getUser_nickname());
        if (vh.userName.getTag() != null && vh.userName.getTag().equals(info.getUser_nickname())) {
            // 用户昵称
            if ("1".equals(info.getUser_id())) {
                vh.userName.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                vh.userName.setTextColor(context.getResources().getColor(R.color.black_555555));
            }
            vh.userName.setText(info.getUser_nickname());
        }
        if (!OtherUtils.isEmpty(info.getScore())) {
            // 用户评分
            vh.userScore.setVisibility(View.VISIBLE);
            // A non-empty score is parsed as a float, so "4.5" shows four and a half stars.
            float rating = Float.valueOf(info.getScore());
            vh.userScore.setRating(rating);
        } else {
            // 评分为0
            vh.userScore.setNumStars(0);
            vh.userScore.setVisibility(View.GONE);
        }
        // 发布时间
        vh.sendDate.setText(BaseUtil.ChangeTime(info.getCreat_at()));
        // 客户端型号
        vh.clientInfo.setText(info.getEquipment());
        if (OtherUtils.isNotEmpty(info.getUser_honor())) {
            // 勋章
            vh.honor.setVisibility(View.VISIBLE);
            // A honor value that BaseUtil.isHttp accepts is loaded as a URL; any other value is
            // turned into an image source by BaseUtil.getHonorByStr.
            if (BaseUtil.isHttp(info.getUser_honor())) {
                Glide.with(context).load(info.getUser_honor())
                        .asBitmap()
                        .placeholder(R.drawable.gray_bg)
                        .error(R.drawable.gray_bg)
                        .into(vh.honor);
            } else {
                Glide.with(context).load(BaseUtil.getHonorByStr(context, info.getUser_honor()))
                        .asBitmap()
                        .placeholder(R.drawable.gray_bg)
                        .error(R.drawable.gray_bg)
                        .into(vh.honor);
            }
        } else {
            vh.honor.setVisibility(View.GONE);
        }
        // The poster's user id is stored on the show-all view as its tag.
        if (!OtherUtils.isEmpty(info.getContent())) {
            vh.showAllTv.setTag(info.getUser_id());
            vh.userContent.setVisibility(View.VISIBLE);
            // System messages show their full text without the show-all link, and their like and
            // comment counts and more icon are hidden further down.
            if(info.isSystemMsg()){
                vh.userContent.setMaxLines(Integer.MAX_VALUE);
                vh.userContent.setMaxEms(Integer.MAX_VALUE);
                vh.showAllTv.setVisibility(View.GONE);
            }else{
                // Other posts are cut to five lines, and the show-all link appears when the text
                // has over 100 characters; 150 characters show the link, 80 do not.
                vh.userContent.setMaxLines(5);
                if (info.getContent().length() > 100) {
                    vh.showAllTv.setVisibility(View.VISIBLE);
                } else {
                    vh.showAllTv.setVisibility(View.GONE);
                }
                vh.userContent.setMaxEms(100);
            }
            // Text that ParseEmojiMsgUtil reports as containing emoji is converted to emoji
            // images; other text is rendered as HTML.
            if (ParseEmojiMsgUtil.isEmoji(info.getContent())) {
                String unicode = EmojiParser.getInstance(context).parseEmoji(info.getContent());
                SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(context, unicode);
                vh.userContent.setText(spannableString);
            } else {
                vh.userContent.setText(Html.fromHtml(info.getContent()));
            }
        } else {
            vh.userContent.setVisibility(View.GONE);
        }
        if (OtherUtils.isNotEmpty(info.getVedioUrl())) {
            vh.videoIv.setVisibility(View.VISIBLE);
            //添加视频背景笼罩层
            vh.vedioBg.setVisibility(View.VISIBLE);
            // The video view shows a frame loaded from the video URL, with the vedioBg layer on
            // top of it.
            Glide.with(context).load(info.getVedioUrl()).asBitmap().error(R.drawable.gray_bg).into(vh.videoIv);
        } else {
            vh.videoIv.setVisibility(View.GONE);
            vh.vedioBg.setVisibility(View.GONE);
        }
        final List<String> ls = info.getImageUrls();
        List<Image> imglist = null;
        // Visibility depends on the URL list, but the grid is filled from getImages; both branches
        // of the size check do the same thing.
        if (OtherUtils.isListNotEmpty(ls)) {
            vh.gridlayout.setVisibility(View.VISIBLE);
            imglist = info.getImages();
            if (imglist.size() == 1) {
                vh.gridlayout.setVisibility(View.VISIBLE);
                vh.gridlayout.setImagesData(imglist);
            } else {
                vh.gridlayout.setVisibility(View.VISIBLE);
                vh.gridlayout.setImagesData(imglist);
            }
        } else {
            vh.gridlayout.setVisibility(View.GONE);
        }
        // Opens the image browser at the tapped index over the URL list; the listener is attached
        // even when the grid is hidden.
        vh.gridlayout.setMonItemClickListerner(new PostGridlayout.OnItemClickListerner() {
            @Override
            public void onItemClick(View view, int position) {
                if (ls.size() > 0) {
                    BaseUtil.imageBrowser(context, position, ls);
                }
            }
        });
        // app名称+icon+描述
        if (OtherUtils.isNotEmpty(info.getGame_title())) {
            // Post with a game title shows the game icon with rounded corners, its title and its
            // short description.
            vh.appLayout.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(info.getGame_icon())
                    .crossFade()
                    .bitmapTransform(new GlideCircleCorner(context))
                    .into(vh.appIcon);
            vh.appName.setText(info.getGame_title());
            vh.appDescrible.setText(info.getGame_briefContent());
        } else {
            vh.appLayout.setVisibility(View.GONE);
        }
        // An empty like or reply count is shown as "0".
        if(!info.isSystemMsg()){
            vh.praiseNum.setVisibility(View.VISIBLE);
            vh.discussNum.setVisibility(View.VISIBLE);
            // 赞数量
            if (OtherUtils.isNotEmpty(info.getSupport())) {
                vh.praiseNum.setText(info.getSupport());
            } else {
                vh.praiseNum.setText("0");
            }
            // 评论数量
            if (OtherUtils.isNotEmpty(info.getReplyCount())) {
                vh.discussNum.setText(info.getReplyCount());
            } else {
                vh.discussNum.setText("0");
            }
        }else{
            vh.praiseNum.setVisibility(View.GONE);
            vh.discussNum.setVisibility(View.GONE);
        }

        vh.appLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // 用户头像点击
        vh.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens the own profile page when the poster is the stored
                // user, another user's profile for other posters except "1", and nothing for
                // system messages or posts without a user id.
                if (OtherUtils.isNotEmpty(list.get(position).getUser_id())) {
                    if(!info.isSystemMsg()){
                        if (list.get(position).getUser_id().equals(SharedPreferencesUtils.getStringDate("uid"))) {
                            Intent intent = new Intent(context, PersonalActivity.class);
                            context.startActivity(intent);
                        } else {
                            if (!"1".equals(list.get(position).getUser_id()) ) {
                                Intent intent = new Intent(context, OtherPersonalActivity.class);
                                intent.putExtra("userid", list.get(position).getUser_id());
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            }

        });

        vh.videoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses a player from the content URL: a URL whose part before the last "/"
                // equals a fixed prefix opens in WebViewActivity; otherwise the text after the
                // last "." picks ShowMovileActivity for "mp4" and MyWebViewActivity for any other
                // ending.
                if (OtherUtils.isNotEmpty(list.get(position).getContent_url())) {
                    String url = list.get(position).getContent_url();
                    String temp = url.substring(0, url.lastIndexOf("/"));
                    if ("http://yunpan.cn".equals(temp)) {
                        Bundle b = new Bundle();
                        b.putString("url", list.get(position).getContent_url());
                        IntentUtils.goTo(context, WebViewActivity.class, b);
					}else {
						// Example: for ".../clip.mp4" the substring after the last dot is "mp4".
						String mp4 = url.substring(url.lastIndexOf(".") + 1);
						if ("mp4".equals(mp4)) {
							Bundle bundle = new Bundle();
							bundle.putString("url",url);
							IntentUtils.goTo(context, ShowMovileActivity.class, bundle);
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("url",url);
							IntentUtils.goTo(context, MyWebViewActivity.class, bundle);
						}
					}
                }
            }
        });

        // 赞按钮的点击事件
        vh.praiseNum.setTag(list.get(position).getSupport());
        // Final copy of the holder so the listener can pass it to praiseData.
        final ViewHolder holder = vh;
        // A post already marked as liked ignores further taps; praiseData marks it after the
        // server accepts the like.
        vh.praiseNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 是否赞过
                if (!info.isClicked()) {
                    // These two shared fields must be set before praiseData runs, since it reads
                    // the post id and the old count from them and not from its arguments.
                    postsid = list.get(position).getId();
                    praisenum = list.get(position).getSupport();
                    praiseData(holder, info);
                }
            }
        });
        // The liked or unliked icon is set on every bind, because the recycled view may hold the
        // icon of another post.
        if(!info.isSystemMsg()){
            if (info.isClicked()) {
                // 已赞过，显示被赞的效果
                Drawable left = context.getResources().getDrawable(R.drawable.praise_secleted);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to the drawable's own size.
                left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                vh.praiseNum.setCompoundDrawables(left, null, null, null);
            } else {
                Drawable left = context.getResources().getDrawable(R.drawable.praise_unsecleted);
                left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                vh.praiseNum.setCompoundDrawables(left, null, null, null);
            }
            // 评论按钮的点击事件
            vh.discussNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到评论详情页面
                    Intent intent = new Intent(context, PostsDetailActivity.class);
                    // Opens the detail page of this post, passing its id and an empty master
                    // value.
                    intent.putExtra("postid", list.get(position).getId());
                    intent.putExtra("master", "");
                    context.startActivity(intent);
                }
            });
        }
        // 设置话题名称
        if (OtherUtils.isNotEmpty(info.getHub_name())) {
            vh.topicBeanTv.setVisibility(View.VISIBLE);
            vh.topicName.setVisibility(View.VISIBLE);
            vh.topicName.setText(info.getHub_name());
        } else {
            vh.topicBeanTv.setVisibility(View.GONE);
            vh.topicName.setVisibility(View.GONE);
        }

        //删除按钮
        if(!info.isSystemMsg()){
            // The more icon shows for posts that are not system messages when a user id is stored;
            // the delete icon is hidden in every case.
            if(OtherUtils.isNotEmpty(userId)){
                if (info.getUser_id().equals(userId)) {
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
        // Opens the same confirmation dialog that the delete option of the popup uses.
        vh.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog = delePostsDialog(context, position);
            }
        });

        // The more icon gets a listener only for posts with a user id; a recycled row with a null
        // id keeps its old listener.
        if (null != list.get(position).getUser_id()) {
            vh.moreIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断该帖子是否已经被收藏
                    judgeIsColleciton(position,info.getHub_id(),info.getId());
                }
            });
        }
        // Reply list shows only when the post has comments, its reply count parses to zero or more
        // and hasComment is true.
        final List<CommentBean> beans = info.getComments();
        boolean hasComment = info.hasComment();
        if (OtherUtils.isListNotEmpty(beans)) {
            if (Integer.valueOf(info.getReplyCount()) >= 0 && hasComment) {
                vh.commentLayout.setItemClickListener(new CommentListLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int commentposition) {
                        final CommentBean bean = beans.get(commentposition);
                        // Tapping a reply by another user opens the reply editor; tapping one's
                        // own reply does nothing.
                        if (!SharedPreferencesUtils.getStringDate("uid").equals(bean.getReplyUser().getUserid())) {
                            if (commentImpl != null) {
                                // Carries the post position, the reply position, the REPLY type
                                // and the user being answered to the CommentImpl.
                                BaseUtil baseUtil = new BaseUtil();
                                baseUtil.zonePosition = position;
                                baseUtil.commentPosition = commentposition;
                                baseUtil.commentType = BaseUtil.Type.REPLY;
                                baseUtil.replyUser = bean.getReplyUser();
                                commentImpl.showEditText(baseUtil);
                            }
                        }
                    }
                });
                vh.commentLayout.setItemLongClickListener(new CommentListLayout.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(int position) {
                    }
                });
                // Hands this post's comments to the row's reply adapter and redraws it.
                vh.replyAdapter.setCommentBeans(beans);
                vh.replyAdapter.notifyDataSetChanged();
                vh.commentLayout.setVisibility(View.VISIBLE);
            } else {
                vh.commentLayout.setVisibility(View.GONE);
            }
        } else {
            vh.commentLayout.setVisibility(View.GONE);
        }
		return convertView;
	}

    /**
     * 获得屏幕的宽度
     */
    public int getScreenWidth(Context context) {
        // Width of the display in pixels.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获得屏幕的高度
     */
    public int getScreenHeight(Context context) {
        // Height of the display in pixels.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }


    /**
     * Converts dp to pixels rounded to the nearest integer: at density 2.0, 10 dp gives 0.5 + 20 =
     * 20.5, cast to 20; at density 1.5, 3 dp gives 5.
     */
    public int dip2px(Context context, int dip) {
        return (int) (0.5 + getDensity(context) * dip);
    }

    private float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * Caches the row's views after the first inflate so later binds skip findViewById; getView
     * stores it as the row's tag.
     */
    public class ViewHolder {
        ImageView userIcon; // 用户头像
        TextView userName; // 用户昵称
        RatingBar userScore; // 用户评分
        TextView sendDate; // 发布日期
        TextView clientInfo;
        ImageView honor; // 徽章
        ImageView deleteIv;
        TextView userContent; // 用户文本
        TextView showAllTv; //显示全部内容
        ImageView videoIv;//视频
        ImageView vedioBg;
        LinearLayout appLayout; // 应用App游戏
        ImageView appIcon;
        TextView appName;
        TextView appDescrible;
        PostGridlayout gridlayout; // 图片显示layout
        TextView praiseNum; // 赞
        TextView discussNum; // 评论
        ImageView moreIv; //更多设置
        CommentListLayout commentLayout; // 看一看回复列表
        TextView topicName;
        TextView topicBeanTv;
        /**
         * Adapter for this row's reply list, created once per inflated row.
         */
        public CommentReplyAdapter replyAdapter;
    }


    /**
     * 给帖子评赞
     */
    private void praiseData(final ViewHolder vh, final PostInfo info) {
        // Sends a like for the post in the postsid field; errors, cancels and non-zero error codes
        // leave the row as it was.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("card_id", postsid);
        HttpUtil.Get(Constant.GAME_PRAISE_URL, map, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onSuccess(String result) {
                // An error value of 0 means the like was accepted.
                int code = JSON.parseObject(result).getInteger("error");
                if (code == 0) {
                    Drawable left = context.getResources().getDrawable(R.drawable.praise_secleted);
                    left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                    vh.praiseNum.setCompoundDrawables(left, null, null, null);
                    // The new count is the count at tap time plus one, for example "7" becomes
                    // "8"; an empty count counts as zero. The same value is written to the row and
                    // to the PostInfo, so a rebind shows it as well.
                    vh.praiseNum.setText(new StringBuilder(String.valueOf((OtherUtils.isEmpty(praisenum) ? 0 : Integer.valueOf(praisenum)) + 1)).toString());
                    info.setSupport(new StringBuilder(String.valueOf((OtherUtils.isEmpty(praisenum) ? 0 : Integer.valueOf(praisenum)) + 1)).toString());
                    info.setClicked(true);
                    // The icon is made unclickable in addition to the isClicked flag; a later
                    // rebind only checks the flag, as the click listener does.
                    vh.praiseNum.setClickable(false);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void judgeIsColleciton(final int position, final String zoneid, final String postsid){
        Map<String,Object> map = new HashMap<>();
        // Sends the zone id as hub_id, the post id as card_id and the stored user id.
        map.put("hub_id",zoneid);
        map.put("card_id",postsid);
        map.put("userid",userId);
        HttpUtil.Get(Constant.COLLECTION_FOCUS_URL, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jo = JSON.parseObject(result);
                int code = jo.getIntValue("error");
                if (code == 0) {
                    // concernHub and concernCard flags from the reply are passed to createPw as
                    // its isfocushub and issave arguments.
                    int hub = jo.getIntValue("concernHub");
                    int post = jo.getIntValue("concernCard");
                    createPw(context,position,hub,post,zoneid);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 创建PopupWindow,添加显示三个item
     */
    public void createPw(final Context context, final int position, int isfocushub, int issave,final String hubid) {
        View view = LayoutInflater.from(context).inflate(R.layout.post_detail_item_more_pw_layout, null);
        // Dims the window to half opacity while the popup is open; the dismiss listener sets it
        // back to 1. The context must be an Activity for this cast.
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = 0.5f;
        // Last argument makes the popup focusable, so the back key closes it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ((Activity)context).getWindow().setAttributes(lp);
        popupWindow.setOutsideTouchable(true);//1,点击其他区域popupwindow消失；2，按back键的时候popupwindow消失。
        // Popup closes on outside touches only when it has a background, so an empty
        // BitmapDrawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        //三个选项事件
        final TextView reportTv = (TextView) view.findViewById(R.id.youxi_item_pw_jubaoTv);
        final TextView delteTv = (TextView) view.findViewById(R.id.youxi_item_pw_delteTv);
        saveTv = (TextView) view.findViewById(R.id.youxi_item_pw_saveTv);
        // Delete option shows only when the stored user id equals isModerator and the post belongs
        // to zoneId; with the plain constructor both values are empty.
        if(userId.equals(isModerator)&&list.get(position).getHub_id().equals(zoneId)){
            delteTv.setVisibility(View.VISIBLE);
        }else{
            delteTv.setVisibility(View.GONE);
        }
        // 0 selects the first label, any other value the second.
        if(issave==0){
            saveTv.setText("\u6536\u85cf\u8bdd\u9898");
        }else{
            saveTv.setText("\u53d6\u6d88\u6536\u85cf\u8bdd\u9898");
        }
        // Reporting leaves the popup open until the server accepts the report.
        reportTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPosts(list.get(position).getId());
            }
        });
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionPost(userId,list.get(position).getId());
            }
        });
        delteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup before showing the confirmation dialog.
                popupWindow .dismiss();
                mDialog = delePostsDialog(context, position);
            }
        });

        // Restores full window opacity however the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
                lp.alpha = 1f;

                ((Activity)context).getWindow().setAttributes(lp);
            }
        });
    }



    /**
     * Builds and shows a confirmation dialog for deleting the post at the given position and
     * returns it.
     */
    private Dialog delePostsDialog(final Context context, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.delete_zone_posts, null);
        TextView cancle = (TextView) view.findViewById(R.id.delete_posts_cancelTv);
        TextView sure = (TextView) view.findViewById(R.id.delete_posts_sureTv);
        final Dialog dialog = new Dialog(context, R.style.recommend_isntall_style);
        // The dialog cannot be closed with the back key; only its two buttons close it.
        dialog.setCancelable(false);
        dialog.show();
        // The content view is added after show.
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes the dialog and hands the post id to the CommentImpl, which
                // does the deletion; without one, nothing is deleted.
                dialog.dismiss();
                if (commentImpl != null) {
                    commentImpl.deletePosts(list.get(position).getId());
                }
            }
        });
        return dialog;
    }

    /**
     **举报帖子
     */
    private void reportPosts(String postid){
        // Sends a report for the given post together with the stored crc value.
        Map<String,Object> map = new HashMap<>();
        map.put("card_id",postid);
        map.put("crc",crc);
        HttpUtil.Get(Constant.REPORT_POST_COMMENT_URL, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jo = JSON.parseObject(result);
                int code = jo.getIntValue("error");
                if(code==0){
                    ToastUtil.showToast(context, jo.getString("msg"));
                    // On success the message from the server is shown and the popup is closed; on
                    // failure only the message is shown and the popup stays open.
                    if(popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                }else{
                    ToastUtil.showToast(context,jo.getString("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     *收藏帖子
     */
    private void collectionPost(String userid,String postid){
        // Sends a save request for the given post and user.
        Map<String,Object> map = new HashMap<>();
        map.put("userid",userid);
        map.put("card_id",postid);
        HttpUtil.Get(Constant.POSTS_COLLECTION_URL, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jo = JSON.parseObject(result);
                if(jo.getIntValue("error")==0){
                    // Same handling as a report: the popup closes only when the error value is 0,
                    // and the server's message is shown in both cases.
                    if(popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                    ToastUtil.showToast(context,jo.getString("msg"));
                }else{
                    ToastUtil.showToast(context,jo.getString("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Listener type stored through setClickMoreLisener; its method takes a row position.
     */
    public interface OnClickMoreLisener{
        void ClickMore(int position);
    }
}
