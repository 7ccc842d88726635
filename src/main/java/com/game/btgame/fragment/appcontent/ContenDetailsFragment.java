/*
 * Fills the detail tab of an app page from a VqsAppInfo: screenshots, notice and event rows, an
 * expandable description, clickable tags, version info, a news teaser and a grid of recommended
 * apps. On first activity creation it looks up the views once. It then either shows the given info
 * directly or, for a package id, fetches data from the CONTENT_360 endpoint and converts it.
 * Separately, it fetches the recommendation list. setData writes most views and records the shown
 * info in app, which the click handlers read later. The download button is rebound whenever the
 * tab becomes visible, or resumes while it is the pager's first page.
 */
package com.game.btgame.fragment.appcontent;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.game.btgame.R;
import com.game.btgame.activity.AppContentPagerActivity;
import com.game.btgame.activity.H5ListTagActivity;
import com.game.btgame.activity.InformationAllActivity;
import com.game.btgame.activity.InformationAvticity;
import com.game.btgame.activity.SysActivityActivity;
import com.game.btgame.activity.TagGameActivity;
import com.game.btgame.adapter.DownGridViewAdapter;
import com.game.btgame.constant.Constant;
import com.game.btgame.entity.Content360Info;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.HttpUtil;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.CustomHorizontalScrollView;
import com.game.btgame.view.FlowLayout;
import com.game.btgame.view.LoadDataErrorLayout;
import com.sydera.download.contentProgres.BaseDownContentViewHolder;
import com.sydera.download.contentProgres.DownContentD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

/**
 * app详情中的详情
 * 
 */
public class ContenDetailsFragment extends Fragment implements OnClickListener,LoadDataErrorLayout.IReLoadBtnListener {

	/**
	 * Inflated once and reused; onCreateView returns this same instance on every later call.
	 */
	private View mView;
	// 广播
	private LinearLayout lv_guangbo, tv_huodong_li;
	private TextView tv_guangbo, tv_huodong;
	// 图片
	private CustomHorizontalScrollView svimage;
	// 详情
	private ImageView content_im;
	private TextView content_tv;
	private LinearLayout content_lv;
	// 标签
	private FlowLayout tag_all;
	private LinearLayout add_label;
	// 资讯
	private LinearLayout lv_information;
	private TextView tv_data_num, tv_content_if,zixun_all;
	private ImageView iamge_information;
	/**
	 * Id of the news item taken from zixun_arr in setData, sent as newsId when the news row is
	 * clicked.
	 */
	String newId;

	private LinearLayout download_gridview_lv;
	GridView download_gridview ;
	/**
	 * Static, so every instance of this fragment and its grid adapter share one list; getData
	 * replaces its contents rather than the reference, so the adapter keeps seeing the current
	 * data.
	 */
	private static List<VqsAppInfo> infos = new ArrayList<VqsAppInfo>();
	DownGridViewAdapter gAdapter ;
	/**
	 * True until the first onActivityCreated; keeps the view lookup and both network requests from
	 * running again when the cached view is reused.
	 */
	boolean isS = true;
	// 版本更新
	LinearLayout lv;
	private TextView tv_version, tv_updatatime, tv_contentTag;
	/**
	 * Activity url parsed from activity_arr in setData; passed as activityId when the event row is
	 * clicked.
	 */
	private String hong_url;
	
	
	VqsAppInfo appInfo;
	/**
	 * Info last passed to setData, which is the converted 360 data when that lookup ran; null
	 * before then. Tag, news and description clicks read this, not appInfo.
	 */
	public VqsAppInfo app;
	VqsAppInfo wandInfo;
	DownContentD down_progresBar;
	BaseDownContentViewHolder viewHolder;
	ProgressBar progressBar;
	private ViewPager mViewPager;
	private LoadDataErrorLayout errorLayout;
	/**
	 * Whether the description is expanded; openHtml flips it on each click, starting from
	 * collapsed.
	 */
	boolean isContentSpread;
	public ContenDetailsFragment() {
		super();
	}

	/**
	 * Views and the pager are held by reference and only set through this constructor; the no-arg
	 * one leaves them null, so a fragment recreated by the system hits null in setListView,
	 * which onResume then skips.
	 */
	public ContenDetailsFragment(VqsAppInfo appInfo,DownContentD down_progresBar,ProgressBar progressBar,ViewPager mViewPager) {
		super();
		this.appInfo = appInfo;
		this.down_progresBar = down_progresBar;
		this.progressBar = progressBar;
		this.mViewPager = mViewPager;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflated without a parent so the view can be cached across view recreations.
		if (mView == null) {
			mView = inflater.inflate(R.layout.conten_details_fragment, null, false);
		}
		// A cached view may still be attached to the previous container, and adding a view that
		// already has a parent throws IllegalStateException, so it is detached first.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initView must run before initDatas and getData, because their callbacks
		// write into the views it finds.
		if(isS){
			isS = false;
			initView();
			initDatas(appInfo);
			getData();
		}
	}
	private void initDatas(VqsAppInfo appInfo){
		try {
			// Apkid selects the source: "wandou", "H5" or an empty id show the passed info as is,
			// and any other value is treated as a package name and looked up remotely. A null
			// appInfo throws here and is only printed, leaving the tab unfilled.
			if ("wandou".equals(appInfo.getApkid())) {
				setData(appInfo);
			} else if ("H5".equals(appInfo.getApkid())) {
				setData(appInfo);
			} else {
				if (OtherUtils.isEmpty(appInfo.getApkid()) ) {
					setData(appInfo);
				} else {
					get360Data(appInfo.getApkid());
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Errors, cancellation and parse failures are all ignored, so for such an attempt setData is
	 * not reached and hideLoadLayout is not called.
	 */
	private void get360Data(final String pname){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pname", pname);
		HttpUtil.Get(Constant.CONTENT_360, map,new CommonCallback<String>() {
			@Override
			public void onSuccess(String arg0) {
				try {
					// Only the first element of the data array is used; an empty array throws and
					// lands in the catch.
					String alertString = JSONObject.parseObject(arg0).getJSONArray("data").get(0).toString();
					JSONObject alertjson = JSONObject.parseObject(alertString);
					Content360Info info360 = JSONObject.parseObject(alertjson.toString(), Content360Info.class);
					// Brief fills both the brief and the intro, and version_name fills both
					// version fields. Tips "" with activity_have "0" make setData hide the notice
					// and event rows. Fields not copied, such as updateinfo and foot_tag, stay
					// null and go through setData's empty checks.
					InfoOther = new VqsAppInfo();
					InfoOther.setApkid(info360.getApkid());
					InfoOther.setBriefContent(info360.getBrief());
					InfoOther.setChangshang_name(info360.getCorp());
					InfoOther.setName(info360.getName());
					InfoOther.setShowFileSize(info360.getSize());
					InfoOther.setImg(info360.getTrumb());
					InfoOther.setVersion(info360.getVersion_name());
					InfoOther.setGameversion(info360.getVersion_name());
					InfoOther.setIntro(info360.getBrief());
					InfoOther.setTips("");
					InfoOther.setActivity_have("0");
					InfoOther.setCommentTotal(null);
					setData(InfoOther);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFinished() {
			}
			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}
			@Override
			public void onCancelled(CancelledException arg0) {
			}
		});
	}
	/**
	 * Info built from the 360 response; setData also stores it in app.
	 */
	VqsAppInfo InfoOther;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			setListView();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// On resume, the button is rebound only while the pager shows its first page.
		if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
			setListView();
		}
	}
	/**
	 * Builds a fresh holder on each call and binds it to the original appInfo, not app, with the
	 * bar and progress view given to the constructor; any failure is printed and the button is
	 * left as it was.
	 */
	public void setListView(){
		try {
			BaseDownContentViewHolder viewHolder = new BaseDownContentViewHolder();
			viewHolder.initBaseHolder(appInfo ,down_progresBar ,  progressBar);
			down_progresBar.setOnClick(appInfo, viewHolder, getActivity(),"1");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getData() {
		HttpUtil.Get(Constant.TUI_DOWN_ALL, null, new CommonCallback<String>() {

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
				try {
					// The data field holds a JSON array of apps; an empty list leaves both the
					// section's visibility and the old shared contents untouched.
					String json_str = JSONObject.parseObject(arg0).getString("data");
					List<VqsAppInfo> infoss = JSONArray.parseArray(json_str, VqsAppInfo.class);
					if(!infoss.isEmpty()){
						download_gridview_lv.setVisibility(View.VISIBLE);
						infos.clear();
						infos.addAll(infoss);
						gAdapter.notifyDataSetChanged();
						// The listener is set again on each successful load, and position indexes
						// the shared infos list. The current activity is finished, then the detail
						// page for the tapped app is started with NEW_TASK set on the intent.
						download_gridview.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								getActivity().finish();
								VqsAppInfo app = infos.get(position);
								Intent intent = new Intent(getActivity(),AppContentPagerActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("appId",app.getAppID());
								intent.putExtras(bundle);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								getActivity().startActivity(intent);
							}
						});
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Must run before setData or getData's callback, which use these fields without null checks;
	 * the grid adapter is created here over the shared infos list.
	 */
	private void initView() {
		errorLayout = (LoadDataErrorLayout) ViewUtils.find(mView, R.id.load_data_error_layout);
		errorLayout.setReLoadBtnListener(this);
		lv_guangbo = (LinearLayout) ViewUtils.find(mView, R.id.lv_guangbo);
		lv_guangbo.setOnClickListener(this);
		tv_guangbo = (TextView) ViewUtils.find(mView, R.id.tv_guangbo);
		tv_huodong_li = (LinearLayout) ViewUtils.find(mView, R.id.tv_huodong_li);
		tv_huodong = (TextView) ViewUtils.find(mView, R.id.tv_huodong);
		tv_huodong_li.setOnClickListener(this);
		// 图片
		svimage = (CustomHorizontalScrollView) ViewUtils.find(mView, R.id.content_details_image_listview);
		// 详情
		content_lv = (LinearLayout) ViewUtils.find(mView, R.id.content_lv);
		content_tv = (TextView) ViewUtils.find(mView, R.id.content_tv);
		content_im = (ImageView) ViewUtils.find(mView, R.id.content_image);
		// 标签
		add_label = (LinearLayout) ViewUtils.find(mView, R.id.add_label);
		tag_all = (FlowLayout) ViewUtils.find(mView, R.id.tag_all);

		download_gridview_lv = (LinearLayout) ViewUtils.find(mView, R.id.download_gridview_lv);
		download_gridview = (GridView) ViewUtils.find(download_gridview_lv, R.id.download_gridview);
		gAdapter = new DownGridViewAdapter(getContext(), infos, getActivity());
		download_gridview.setAdapter(gAdapter);

		
		// Three views toggle the description the same way, all through openHtml.
		content_lv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openHtml();
			}
		});
		content_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openHtml();
			}
		});
		content_im.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openHtml();
			}
		});
		// 版本更新
		lv = (LinearLayout) ViewUtils.find(mView, R.id.lv_content);
		tv_version = (TextView) ViewUtils.find(mView, R.id.tv_version);
		tv_updatatime = (TextView) ViewUtils.find(mView, R.id.tv_updatatime);
		tv_contentTag = (TextView) ViewUtils.find(mView, R.id.tv_contentTag);

		// 资讯
		lv_information = (LinearLayout) ViewUtils.find(mView, R.id.lv_information);
		lv_information.setOnClickListener(this);
		iamge_information = (ImageView) ViewUtils.find(lv_information, R.id.iamge_information);
		tv_data_num = (TextView) ViewUtils.find(lv_information, R.id.tv_data_num);
		tv_content_if = (TextView) ViewUtils.find(lv_information, R.id.tv_content_if);
		zixun_all = (TextView) ViewUtils.find(lv_information, R.id.zixun_all);
		zixun_all.setOnClickListener(this);

	}

	@SuppressLint("ResourceAsColor")
	private TextView newTextView(String name) {
		// Width 100 and height 80 are pixels, since LayoutParams takes raw pixel sizes, while
		// setTextSize(12) is in sp.
		TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.text, null);
		textView.setText(name);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 80);
		textView.setLayoutParams(layoutParams);
		textView.setPadding(3, 2, 3, 2);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(12);
		return textView;
	}

	
	
	/**
	 * 为控件赋值
	 * 
	 * @param inf
	 */
	private void setData(VqsAppInfo inf) {
		// The outer catch stops at the first failure, for example a malformed activity_arr,
		// leaving later sections such as tags, version and news as they were. The tag block has
		// its own catch, so a tag error does not stop the rest.
		try {
			// Recorded first so click handlers see the newest info even if a later step throws.
			this.app = inf;

			errorLayout.hideLoadLayout();
			// 图片
			svimage.setData(getActivity(), inf);
			// 广播
			if (OtherUtils.isEmpty(inf.getTips())) {
				lv_guangbo.setVisibility(View.GONE);
			} else {
				lv_guangbo.setVisibility(View.VISIBLE);
				tv_guangbo.setText(inf.getTips());
			}
			// 活动
			if (OtherUtils.isEmpty(inf.getActivity_have())) {
				tv_huodong_li.setVisibility(View.GONE);
			} else {
				// Any non-empty value other than "0" counts as having an event and requires
				// activity_arr to be JSON with activity_title and activity_url.
				if ("0".equals(inf.getActivity_have())) {
					tv_huodong_li.setVisibility(View.GONE);

				} else {
					tv_huodong_li.setVisibility(View.VISIBLE);
					JSONObject object = JSONObject.parseObject(inf.getActivity_arr());
					tv_huodong.setText(object.getString("activity_title"));
					hong_url = object.getString("activity_url");
				}
			}
			// 更新内容
			if (OtherUtils.isEmpty(inf.getUpdateinfo())) {
				inf.setUpdateinfo("");
			}
			if (OtherUtils.isEmpty(inf.getIntro())) {
				inf.setIntro("");
			}
			ViewUtils.setTextData(content_tv,
					Html.fromHtml(inf.getUpdateinfo() + inf.getIntro()));
			// 标签
			try {
				// Cleared first so repeated setData calls, such as after a reload, don't stack
				// tags.
				tag_all.removeAllViews();
				LayoutInflater mInflater = LayoutInflater.from(getContext());
				if (OtherUtils.isListNotEmpty(inf.getFoot_tag())) {
					if (inf.getFoot_tag().size() > 0) {
						for (int i = 0; i < inf.getFoot_tag().size(); i++) {
							TextView view = (TextView) mInflater.inflate(R.layout.text, tag_all, false);
							view.setText(inf.getFoot_tag().get(i).getName());
							// The view id is the tag's index, which the click handler uses to look
							// the tag up again in app.getFoot_tag(), so app must still hold the
							// same tag list when the tag is clicked.
							view.setId(i);
							view.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 标签
									if ("H5".equals(app.getApkid())) {
										Bundle bundle = new Bundle();
										bundle.putString("tag_id", app.getFoot_tag().get(v.getId()).getId());
										bundle.putString("tagname", app.getFoot_tag().get(v.getId()).getName());
										IntentUtils.goTo(getContext(), H5ListTagActivity.class, bundle);

									} else {
										Bundle bundle = new Bundle();
										bundle.putString("tag_id", app.getFoot_tag().get(v.getId()).getId());
										bundle.putString("tagname", app.getFoot_tag().get(v.getId()).getName());
										IntentUtils.goTo(getContext(), TagGameActivity.class, bundle);
									}
								}
							});
							tag_all.addView(view);
						}
						add_label.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 版本更新
			lv.setVisibility(View.VISIBLE);
			if (!OtherUtils.isEmpty(inf.getGameversion())) {
				tv_version.setText("版本号: " + inf.getGameversion());
			} else {
				tv_version.setVisibility(View.GONE);
			}
			if (!OtherUtils.isEmpty(inf.getUpdatetime())) {
				tv_updatatime.setText("更新时间: " + inf.getUpdatetime());
			} else {
				tv_updatatime.setVisibility(View.GONE);
			}

			if (OtherUtils.isNotEmpty(inf.getContentTag())) {
				tv_contentTag.setText(inf.getContentTag());
			} else {
				tv_contentTag.setVisibility(View.GONE);
			}
			// 资询
			if (OtherUtils.isEmpty(inf.getZixun())) {
				lv_information.setVisibility(View.GONE);
			} else {
				// The news row appears only when zixun is exactly "1" and zixun_arr is non-empty;
				// zixun_arr must then be JSON holding zixun_id, zixun_thumb, zixun_views and
				// zixun_title.
				if ("1".equals(inf.getZixun())) {
					if (OtherUtils.isNotEmpty(inf.getZixun_arr())) {
						lv_information.setVisibility(View.VISIBLE);
						JSONObject object = JSONObject.parseObject(inf.getZixun_arr());
						newId = object.getString("zixun_id");
						// Shows the gray placeholder while loading and on error; SOURCE caches the
						// original download on disk.
						Glide.with(getActivity()).load(object.getString("zixun_thumb")).placeholder(R.drawable.gray_bg)
								.error(R.drawable.gray_bg).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().into(iamge_information);
						tv_data_num.setText(object.getString("zixun_views") + "浏览");
						tv_content_if.setText(object.getString("zixun_title"));

					} else {
						lv_information.setVisibility(View.GONE);
					}

				} else {
					lv_information.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Shared by all branches; each branch adds the one key its target activity reads.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.tv_huodong_li:
			bundle.putString("activityId", hong_url);
			IntentUtils.goTo(getActivity(), SysActivityActivity.class, bundle);
			break;
		case R.id.lv_information:
			bundle.putString("newsId", newId);
			IntentUtils.goTo(getActivity(), InformationAvticity.class, bundle);
			break;
		case R.id.zixun_all:
			// Uses the app id of the last shown info, not the constructor's appInfo.
			bundle.putString("appId", app.getAppID());
			IntentUtils.goTo(getActivity(), InformationAllActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles between expanded, with no line limit and the image hidden, and collapsed, with 4
	 * lines and the image shown, resetting the text from app each time. It does nothing while app
	 * fails OtherUtils.isNotEmpty, as before the first setData.
	 */
	private void openHtml(){
		if(OtherUtils.isNotEmpty(app)){
			if(isContentSpread ==false){
				isContentSpread = true;
				content_tv.setMaxLines(Integer.MAX_VALUE);
				content_im.setVisibility(View.GONE);
				ViewUtils.setTextData(content_tv,
						Html.fromHtml(app.getUpdateinfo() + app.getIntro()));
			}else{
				isContentSpread = false;
				content_tv.setMaxLines(4);
				content_im.setVisibility(View.VISIBLE);
				ViewUtils.setTextData(content_tv,
						Html.fromHtml(app.getUpdateinfo() + app.getIntro()));
			}
		}
	}
	@Override
	public void clickRefresh() {
		initDatas(appInfo);
	}
}
