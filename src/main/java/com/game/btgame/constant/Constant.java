/*
 * Holds the app's settings as static strings: a server base address, a download folder, version
 * and channel values, setting-storage keys, short action tags, and the request URLs built from
 * them. BASE_URL comes from the "btgame.api" system property when the class loads. If that
 * property is unset, the built-in address is used. Most endpoints are BASE_URL plus an
 * "/index.php?m=...&c=...&a=..." route. Many also append VERSION_QUDAO, which adds the channel and
 * version as extra query parameters. Every URL value is computed once during class initialization,
 * so later changes to the property or the version fields do not reach URLs already built.
 */
package com.game.btgame.constant;

import android.os.Environment;

/**
 * Static initializers run top to bottom when the class first loads, so each field must come after
 * the fields it reads. A plain-name forward reference does not compile. A qualified one, such as
 * Constant.BASE_URL in a field moved above BASE_URL, compiles but reads null, and the URL becomes
 * "null/index.php...". FILE_SAVE_PATH calls Environment at that moment, so the external storage
 * path is read only once, at load time.
 */
public class Constant {

	/**
	 * 数据请求
	 */
	public static final String BASE_URL = System.getProperty("btgame.api", "https://api.gamestore.example");

	// 文件夹路径
	public static final String FILE_SAVE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/VQS/down/";

	// 默认分享MAP
	public static final String DESCRIPTOR = "com.umeng.share";

	/**
	 * VERSION_CODE is not final, but its value is copied into VERSION_QUDAO, and from there into
	 * every URL that appends it, during class load. Reassigning it later changes only code that
	 * reads VERSION_CODE directly; for example, setting it to "6.0" still leaves WELFARE ending in
	 * "version=5.6.3".
	 */
	public static String VERSION_CODE = "5.6.3";    // 版本号

	/**
	 * With these defaults VERSION_QUDAO becomes "&qudao=btgame&version=5.6.3", so WELFARE ends in
	 * "...&a=fuli&qudao=btgame&version=5.6.3". The leading "&" only makes a valid query because
	 * every route it is appended to already contains "?". Like VERSION_CODE, reassigning this
	 * field after load does not change the URLs built from it.
	 */
	public static String VQS_QUDAO = "btgame";     // 渠道号

	// 接口版本号＋渠道
	public static String VERSION_QUDAO = "&qudao=" + VQS_QUDAO + "&version="
			+ VERSION_CODE;

	// 广告视屏地址
	public static String VEDIO_AD_URL = "https://api.gamestore.example/zhaoleyy/load.html";

	// 360 数据
	public static String GET_360_DATA = BASE_URL + "/index.php?m=vqsNew&c=discover&a=returnMovieUrl";

	/******************************************************** 数据存储key **********************************************************/

	public static final String SYSTEM_SET_AUTO_DELECT_PACKAGE_TYPE = "system_set_item_auto_delect_package_type";

	/**
	 * Each system_set key is the name under which one setting is stored. Renaming the string means
	 * a value saved under the old name is no longer found, and the setting falls back to whatever
	 * default the reader uses.
	 */
	public static final String SYSTEM_SET_UPGRADE_PROMPT_TYPE = "system_set_item_app_upgrade_prompt_type";

	public static final String SYSTEM_SET_ZERO_FLOW_UPGRADE_TYPE = "system_set_item_zero_flow_upgrade_type";

	public static final String SYSTEM_SET_SHOW_IMAGE_TYPE = "system_set_item_show_image_type";

	/**
	 * The multi-task download key and the multi-message key below are separate strings, so the two
	 * settings are stored and read independently.
	 */
	public static final String SYSTEM_SET_MULTI_TASK_DOWN_TYPE = "system_set_item_multi_task_down_type";

	public static final String SYSTEM_SET_ROOT_USER_INSTALL_TYPE = "system_set_item_root_user_install_type";

	/**
	 * The string reads "multi_message_type", while the field name says MESS. Code should reach the
	 * setting through this field and not rebuild the string from the field name.
	 */
	public static final String SYSTEM_SET_MULTI_TASK_MESS_TYPE = "system_set_item_multi_message_type";

	/******************************************************** 请求接口 ******************************************************** */

	/** 小米是否开启push **/
	public static String SET_ISOPEN_MI_PUSH = "mipush";

	/**
	 * USER_ICON_ACTION, USER_BG_ACTION and MSG_ACTION are short tag strings, not URLs, so neither
	 * BASE_URL nor VERSION_QUDAO is added to them. Matching them needs String.equals, not ==,
	 * because callers may build equal strings elsewhere.
	 */
	public static String USER_ICON_ACTION = "usericon";

	/**
	 * This tag shares the "user" prefix with USER_ICON_ACTION, so a prefix test such as
	 * startsWith("user") cannot tell the two apart; only a full comparison can.
	 */
	public static String USER_BG_ACTION = "userbg";

	public static String MSG_ACTION = "msg";

	// 检测是否有vqs
	public static String INSTALL_VQS_ACTION = "installvqs";

	// 用户登录接口
	public static String USER_LOGIN = BASE_URL + "/index.php?m=apiNew&c=user&a=login";

	// 用户请求资料接口
	public static String USER_OTHER_INFO = BASE_URL + "/index.php?m=apiNew&c=user&a=info";

	// 用户请求我关注的接口
	public static String USER_ATTENTION = BASE_URL + "/index.php?m=apiNew&c=attention&a=items";

	// 用户请求我的粉丝
	public static String USER_FANS = BASE_URL + "/index.php?m=apiNew&c=attention&a=fans";

	// 取消关注
	public static String CANCEL_ATTENTION = BASE_URL + "/index.php?m=apiNew&c=attention&a=nocare";

	// 添加关注
	public static String ADD_ATTENTION = BASE_URL + "/index.php?m=apiNew&c=attention&a=concern";

	// 评论
	public static String APP_CONTENT_COMMENT = BASE_URL + "/index.php?m=vqsNew&c=comment&a=item"
			+ VERSION_QUDAO;

	// 游戏收藏
	public static String OTHER_SAVE = BASE_URL + "/index.php?m=vqsNew&c=user&a=collections" + VERSION_QUDAO;

	// 我的帖子
	public static String POST_INFO_URL = BASE_URL + "/index.php?m=vqsNew&c=user&a=myCard" + VERSION_QUDAO;

	// 用户的帖子
	public static String COLLECTION_POST_URL = BASE_URL + "/index.php?m=vqsNew&c=user&a=userCard" + VERSION_QUDAO;

	// 获取其他用户的关注帖子
	public static String REPORT_GET_ATTENTION_URL = BASE_URL + "/index.php?m=vqsNew&c=user&a=attentionCard"
			+ VERSION_QUDAO;


	// 收藏文章接口
	public static String SEND_SHOU = BASE_URL + "/index.php?m=vqsNew&c=user&a=collect" + VERSION_QUDAO;

	// 取消收藏文章接口
	public static String SEND_QU = BASE_URL + "/index.php?m=vqsNew&c=user&a=cancell" + VERSION_QUDAO;

	// 福利接口
	public static String WELFARE = BASE_URL + "/index.php?m=vqsNew&c=index&a=fuli" + VERSION_QUDAO;

	// 游戏是否能升级
	public static String CAN_UPDATA = BASE_URL + "/index.php?m=vqsNew&c=game&a=canUpdate" + VERSION_QUDAO;

	// 游戏是否能有破解版本
	public static String CAN_CRACK = BASE_URL + "/index.php?m=vqsNew&c=game&a=canCrack" + VERSION_QUDAO;

	// 应用详情
	public static String APP_CONETNT_DETAIL = BASE_URL + "/index.php?m=vqsNew&c=content&a=see" + VERSION_QUDAO;

	// app详情礼包
	public static String APP_GIFT = BASE_URL + "/index.php?m=vqsNew&c=content&a=gift" + VERSION_QUDAO;

	// 我的消息
	public static String MY_MESSAGE = BASE_URL + "/index.php?m=vqsNew&c=user&a=myNews" + VERSION_QUDAO;

	// 系统消息
	public static String ADMIN_MESSAGE = BASE_URL + "/index.php?m=vqsNew&c=user&a=systemMessage";

	// 我的回复
	public static String MY_REPLY = BASE_URL + "/index.php?m=vqsNew&c=user&a=myReply" + VERSION_QUDAO;

	// 我的礼包
	public static String GET_GIFT_INFO = BASE_URL + "/index.php?m=vqsNew&c=user&a=usergifts" + VERSION_QUDAO;

	// 上传用户头像
	public static String UPLOAD_USER_ICON = BASE_URL + "/index.php?m=apiNew&c=user&a=uploadface";

	// 上传背景
	public static String UPLOAD_USER_BG = BASE_URL + "/index.php?m=apiNew&c=user&a=backpic";

	// 更新用户资料
	public static String UPDATE_USER_URL = BASE_URL + "/index.php?m=apiNew&c=user&a=save";

	// 得到用户未读信息
	public static String GET_UNREAD_MSG = BASE_URL + "/index.php?m=vqsNew&c=user&a=myNewsMessage" + VERSION_QUDAO;

	// /////////////////////////////////////////////////////////////////////// 游戏搜索请求接口

	/** 搜索接口 */
	public static String SEARCH_PAGER_HOT_WORD_TEXT_URL = BASE_URL
			+ "/index.php?m=vqsNew&c=search&a=keywords";

	/** 获取热搜数据地址 */
	public static String SEARCH_HOT_URL = BASE_URL
			+ "/index.php?m=vqsNew&c=search&a=keywords" + VERSION_QUDAO;

	/** 提示词提示接口 */
	public static String SEARCH_PROMPT_WORD_TEXT_URL = BASE_URL
			+ "/index.php?m=vqsNew&c=search&a=tip" + VERSION_QUDAO;

	// 搜索界面游戏图标点击，跳转到app详情 获取游戏ID
	public static String SEARCH_PROMPT_WORD_TEXT_URL_GAMEID = BASE_URL
			+ "/index.php?m=vqsNew&c=search&a=getGameId" + VERSION_QUDAO;

	/**
	 * Unlike SEARCH_HOT_URL and SEARCH_PROMPT_WORD_TEXT_URL above it, this search URL has no
	 * VERSION_QUDAO suffix. The channel and version parameters are absent unless the caller
	 * appends them. The route also ends right after "a=items", so any further parameter the caller
	 * adds must start with "&".
	 */
	public static String SEARCH_RESULT_DATA_URL = BASE_URL
			+ "/index.php?m=vqsNew&c=search&a=items";

	/*******************************************************************************
	 * *********************首页 列表********** *
	 ******************************************************************************/

	// 游戏礼包
	public static String GAME_GIFTS = BASE_URL + "/index.php?m=vqsNew&c=game&a=gift" + VERSION_QUDAO;

	/**
	 * This builds exactly the same string as GIFT_CONTENT further down: the content/goodsSee route
	 * plus VERSION_QUDAO. Both fields therefore hold equal URLs after load. Because the fields are
	 * separate and reassignable, changing one leaves the other at the original value.
	 */
	public static String GIF_GAME_CONTENT = BASE_URL + "/index.php?m=vqsNew&c=content&a=goodsSee" + VERSION_QUDAO;

	// 首页
	public static String HOME_URL = BASE_URL + "/index.php?m=vqsNew&c=index&a=index" + VERSION_QUDAO;

	// 游戏
	public static String GAME_URL = BASE_URL + "/index.php?m=vqsNew&c=game&a=index" + VERSION_QUDAO;

	// 首页分类条目
	public static String HOME_CATEGORY_ITEM = BASE_URL + "/index.php?m=vqsNew&c=category&a=youxileixing" + VERSION_QUDAO;

	// 首页变态接口
	public static String HOME_BIANTAI = BASE_URL + "/index.php?m=vqsNew&c=index&a=biantai" + VERSION_QUDAO;

	// 首页新游
	public static String NEW_GAME = BASE_URL + "/index.php?m=vqsNew&c=index&a=new_game" + VERSION_QUDAO;

	// 首页破解
	public static String HOME_CRACK = BASE_URL + "/index.php?m=vqsNew&c=crack&a=index" + VERSION_QUDAO;

	// 首页 破解内容
	public static String HOME_CRACK_ITEM = BASE_URL + "/index.php?m=vqsNew&c=crack&a=items" + VERSION_QUDAO;

	// 新游预热
	public static String NEW_URL = BASE_URL + "/index.php?m=vqsNew&c=index&a=latest" + VERSION_QUDAO;

	// 分类
	public static String CATEGORY_URL = BASE_URL + "/index.php?m=vqsNew&c=category&a=index" + VERSION_QUDAO;

	// 专题
	public static String SUBJECT_URL = BASE_URL + "/index.php?m=vqsNew&c=zhuanti&a=index" + VERSION_QUDAO+"&";

	//礼包兑换码
	public static String GET_GAMEGIFTCODE = Constant.BASE_URL + "/index.php?m=vqsNew&c=content&a=giftget" +Constant.VERSION_QUDAO;

	// 测评
	public static String PING_CE = BASE_URL + "/index.php?m=vqsNew&c=discover&a=pingce" + VERSION_QUDAO;

	// 测评文章详情
	public static String PINGCE_CONTENT = BASE_URL + "/index.php?m=vqsNew&c=content&a=newsSee" + VERSION_QUDAO;

	// 推荐下载
	public static String TUI_DOWN_ALL = BASE_URL + "/index.php?m=vqsNew&c=discover&a=alldown" + VERSION_QUDAO;

	// 排行 网游
	public static String RANK_WANGYOU = BASE_URL + "/index.php?m=vqsNew&c=rank&a=items&type=1" + VERSION_QUDAO;

	// 排行 破解
	public static String RANK_POJIE = BASE_URL + "/index.php?m=vqsNew&c=rank&a=items&type=2" + VERSION_QUDAO;

	// 排行 飙升
	public static String RANK_BIAOSHENG = BASE_URL + "/index.php?m=vqsNew&c=rank&a=items&type=3" + VERSION_QUDAO;

	// 综合榜
	public static String RANK_ZONGBANG = BASE_URL + "/index.php?m=vqsNew&c=rank&a=items&type=4" + VERSION_QUDAO;

	// 合辑文章内容
	public static String COMPILATION_CONTENT = BASE_URL + "/index.php?m=vqsNew&c=zhuanti&a=content" + VERSION_QUDAO;

	// 游戏圈中间
	public static String GAME_ZONE_URL = BASE_URL + "/index.php?m=vqsNew&c=card&a=hub_item" + VERSION_QUDAO;

	// 游戏详情条目
	public static String GAME_DETAIL_URL = BASE_URL + "/index.php?m=vqsNew&c=card&a=item" + VERSION_QUDAO;

	// 赞请求
	public static String GAME_PRAISE_URL = BASE_URL + "/index.php?m=vqsNew&c=card&a=digg" + VERSION_QUDAO;

	// 游戏原创专帖评论
	public static String COMMENT_DATA_URL = BASE_URL + "/index.php?m=vqsNew&c=card&a=reply";

	// 删除帖子下的评论
	public static String DELETE_POSTS_COMMENT_URL = BASE_URL + "/index.php?m=vqsNew&c=card&a=deleteCardComment" + VERSION_QUDAO;

	// 评论列表接口
	public static String COMMENT_LIST_URL = BASE_URL + "/index.php?m=vqsNew&c=card&a=commentlist";

	// 发帖子接口
	public static String PUBLISH_POST_URL = BASE_URL + "/index.php?m=vqsNew&c=card&a=post";

	// 发表回复
	public static String PUBLISH_APOST_URL = BASE_URL + "/index.php?m=vqsNew&c=comment&a=hpost";

	// 获取战报
	public static String GET_WIN_URL = BASE_URL + "/index.php?m=vqsNew&c=game&a=matchgame";

	// 关注的游戏接口
	public static String COLLECTION_FOCUS_URL = BASE_URL + "/index.php?m=vqsNew&c=user&a=userConcern" + VERSION_QUDAO;

	// 举报界面提交
	public static String REPORT_POST_COMMENT_URL = BASE_URL + "/index.php?m=vqsNew&c=card&a=report" + VERSION_QUDAO;

	// 收藏的帖子
	public static String POSTS_COLLECTION_URL = BASE_URL + "/index.php?m=vqsNew&c=user&a=concernCard" + VERSION_QUDAO;

	// 点击帖子详情进入界面接口
	public static String POSTS_DETAIL_URL = BASE_URL + "/index.php?m=vqsNew&c=card&a=card_details" + VERSION_QUDAO;

	// 分享信息接口
	public static String SHARE_INFO_URL = BASE_URL + "/index.php?m=vqsNew&c=discover&a=share" + VERSION_QUDAO;

	// VQS升级接口
	public static String VQS_UPDATE_URL = BASE_URL + "/index.php?m=vqsNew&c=discover&a=vqsupdate";

	// 获取活动分享的内容
	public static String GET_SHARE_INFO = BASE_URL + "/index.php?m=vqsNew&c=activity&a=share" + VERSION_QUDAO;

	// 活动详情评论
	public static String ACTICITY_COMMENT = BASE_URL + "/index.php?m=vqsNew&c=activity&a=reply";

	// 活动详情加载地址(网页的地址)
	public static String ACTIVITY_LOAD_URL = "http://www.gamestore.example/index.php?m=vqsNew&c=activity&a=show&id=";

	// 查询360链接
	public static String SEARCH_360_URL = "http://zonghe.m.so.com/api/search/app?src=ms_zhushou&inp=&hfrom=&ext_filter=3&os=17&s_3pk=1&pq=&fm=home_5_6_ssapp&m=f64c691fc2ce7d89667183b9ca1e4fa9&s_stream_app=1&m2=976bd5b04a08cc902b6ef6833e0a000a&v=3.5.15&re=1&nt=1&ch=100130&model=Droid4X-WIN&sn=4.589389937671455&cu=&ca1=x86&ca2=armeabi-v7a&ppi=720x1280&cpc=1&startCount=2&snt=-1";

	// 查询360内容链接
	public static String CONTENT_360 = "http://openbox.mobilem.360.cn/mintf/getAppInfoByIds?isdes=1&sort=1";

	// 应用资讯
	public static String APP_INFORMATION = BASE_URL + "/index.php?m=vqsNew&c=content&a=news" + VERSION_QUDAO;

	// 开屏广告
	public static String OPEN_AD = BASE_URL + "/index.php?m=vqsNew&c=index&a=ad";

	//  每日经验
	public static String EVERY_DAY_EXPERIENCE = BASE_URL + "/index.php?m=vqsNew&c=user&a=userTask" + VERSION_QUDAO;

	// 任务
	public static String GET_MONEY = BASE_URL + "/index.php?m=vqsNew&c=user&a=task" + VERSION_QUDAO;

	// 分享VQS
	public static String SHARE_VQS_INFO = "http://www.gamestore.example/index.php?m=vqsNew&c=user&a=share&userid=";

	// 返钱分享APP
	public static String SHARE_APP_INFO = "http://www.gamestore.example/index.php?m=vqsNew&c=user&a=game_share&userid=";

	// 填写邀请码获得东西
	public static String WRITE_CODE_URL = BASE_URL + "/index.php?m=vqsNew&c=user&a=invite_num" + VERSION_QUDAO;

	// 获取别人分享的信息
	public static String SHARE_SUM_URL = BASE_URL + "/index.php?m=vqsNew&c=user&a=share_count" + VERSION_QUDAO;

	// 获得H5游戏列表页
	public static String H5_GAME_URL = BASE_URL + "/index.php?m=vqsNew&c=game&a=h_index" + VERSION_QUDAO;

	// 获得H5游戏子列表
	public static String H5_GAME_LIST_URL = BASE_URL + "/index.php?m=vqsNew&c=game&a=h_item" + VERSION_QUDAO;
	/*************************************** 搜索框的热门搜索 ***************************************************/
	public static String HOT_SEARCH = BASE_URL + "/index.php?m=vqsNew&c=index&a=hotsearch" +VERSION_QUDAO;

	// 抽奖链接
	public static String CHOU_JIANG_URL = BASE_URL + "/index.php?m=vqsNew&c=awards&a=index";

	//游戏下载界面跳转到应用界面过度广告中心
	public static String DOWN_APP = "downapp";
	/**
	 * DOWN_APP and DOWN_APPS differ only by the trailing "s", so startsWith or contains tests on
	 * "downapp" match both. Only an exact equals keeps them apart.
	 */
	public static String DOWN_APPS = "downapps";

	//礼包内容
	public static String GIFT_CONTENT = Constant.BASE_URL +"/index.php?m=vqsNew&c=content&a=goodsSee"+Constant.VERSION_QUDAO;

     //草点兑换
	public static String GIFT_CONVERTFULIS = Constant.BASE_URL + "/index.php?m=vqsNew&c=content&a=convertfuli";

	//福利领取
	public static String GIFT_CONVERTFULI = Constant.BASE_URL + "/index.php?m=vqsNew&c=content&a=fuliGet";

	//邀请好友接口链接
	public static String INVATATION_FRIENDS_URL = BASE_URL + "/index.php?m=vqsNew&c=game&a=sdk" +Constant.VERSION_QUDAO;

	/********************************************************************************/
	/**H5分类链接*/
	public static String H5_TAGS_LIST = BASE_URL + "/index.php?m=vqsNew&c=game&a=h_tag"+Constant.VERSION_QUDAO;

	/**H5内容*/
	public static String H5_GAME_CONTENT = BASE_URL + "/index.php?m=vqsNew&c=game&a=h_show"+Constant.VERSION_QUDAO;
	/********************************************************************************/
	/**分类*/
	public static String TAG_GAME = BASE_URL + "/index.php?m=vqsNew&c=game&a=TagGame"+Constant.VERSION_QUDAO;


	// 热门活动
	public static String HOT_ACTIVITY_LIST = Constant.BASE_URL + "/index.php?m=vqsNew&c=activity&a=items" + Constant.VERSION_QUDAO;
	//开服
	public static String OPEN_SERVICE_ACTIVITY = Constant.BASE_URL + "/index.php?m=vqsNew&c=index&a=kaifu&type=3" + Constant.VERSION_QUDAO;


    //添加下载次数
	public static String ADD_AMOUNT = BASE_URL + "/index.php?m=vqsNew&c=game&a=add_amount"+ Constant.VERSION_QUDAO;

	//下载统计
	public static String DOWN_STATISTICAL = BASE_URL + "/index.php?m=vqsNew&c=discover&a=downlog"+ Constant.VERSION_QUDAO;
	//安装次数
	public static String INSTALL_STATISTICAL = BASE_URL + "/index.php?m=vqsNew&c=discover&a=installlog"+ Constant.VERSION_QUDAO;

	//请求QQ群
	public static String GRT_QQ = BASE_URL + "/index.php?m=vqsNew&c=discover&a=customService";

}
