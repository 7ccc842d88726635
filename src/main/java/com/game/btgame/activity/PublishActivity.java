/*
 * Lets a user compose and submit a post made of filtered text, up to four images taken from the
 * shared BaseUtil.tempSelectBitmap list and an optional related game, then sends it as a multipart
 * request. onCreate reads the "catid" extra, binds the views, fills the image grid and builds an
 * emoji popup whose visibility follows the soft keyboard through SoftKeyboardStateHelper callbacks
 * and the flags isKeyBoardVisible and isNeedShowEmojiKeyboardClose. A send tap passes two time
 * throttles and a length check, then upload() runs on a pool thread and reports each outcome to
 * the main thread as a numbered message to handler. The shared selection list drives the grid, the
 * uploaded files and the image browser, and is cleared whenever the screen is left.
 */
package com.game.btgame.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.btgame.R;
import com.game.btgame.app.VqsApp;
import com.game.btgame.constant.Constant;
import com.game.btgame.emoji.CirclePageIndicator;
import com.game.btgame.emoji.EmojiBean;
import com.game.btgame.emoji.EmojiFilter;
import com.game.btgame.emoji.EmojiViewPagerAdapter;
import com.game.btgame.emoji.SoftKeyboardStateHelper;
import com.game.btgame.imgscann.AlbumActivity;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.CompressUtil;
import com.game.btgame.util.DensityUtil;
import com.game.btgame.util.DialogUtils;
import com.game.btgame.util.FileUtils;
import com.game.btgame.util.HandlerUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.util.UploadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PublishActivity extends BaseActivity implements View.OnClickListener,
		SoftKeyboardStateHelper.SoftKeyboardStateListener, EmojiViewPagerAdapter.OnClickEmojiListener  {

	
	/******收集各控件View*******/
	private RelativeLayout addGamelayout,backlayout;
	private TextView appNameTv,backTv;
	private TextView categoryTv,categoryId;
	private ImageView toAppIv,toPhotoIv,submitIv;
	private EditText editText;//发布的内容
	public GridView gridView;//九宫格
	private ImageView emojiIv, photoIv, markIv,pointIv;
	private RatingBar ratingBar;
	private RelativeLayout emojiPhotoLayout;
	private LinearLayout emojiMainlayout;
	PopupWindow popupWindow;
	View view;
	//表情栏布局
	private LinearLayout emojiLayout;// 表情图片emoji布局
	private ViewPager viewPager;
	private SoftKeyboardStateHelper keyboardStateHelper;
	private EmojiViewPagerAdapter emojiViewPagerAdapter;
	private Button sendBtn;
	private EditText sendContentEt;
	private CirclePageIndicator circlePageIndicator;
	private boolean isKeyBoardVisible;
	private boolean isNeedShowEmojiKeyboardClose;
	
	
	/******************************/
	private String mRelationGame = "";// 选择游戏时的游戏id
	/**
	 * Paths are appended here by getPaths() and by upload(), so a caller that only needs one batch
	 * must clear it afterwards, as the grid click listener does.
	 */
	private ArrayList<String> imagepaths=new ArrayList<String>();
	
	
	/*******客户端部分参数字段****************/
	private String zoneId;// 选择的版块ID
	private String gameName;// 选择游戏id给游戏的名字
	private String userId;// 用户的ID
	String integration;//获得积分
	String coin;//金币
	private long time;
	
	private boolean showPhotoView = true;
	
	//定义一个全局gridAdapter
	private MygridAdapter mygridAdapter;
	
	private List<EmojiBean> mMsgEmojiData = new ArrayList<EmojiBean>();
	public List<List<EmojiBean>> mPageEmojiDatas = new ArrayList<List<EmojiBean>>();
	/**
	 * Each emoji page holds 23 real or blank cells, and getData appends a delete key as the 24th.
	 */
	private int pageSize = 23;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_public);
	        // The caller must start this screen with extras holding "catid", since getExtras() is
	        // dereferenced directly; the value becomes hub_id in the upload.
	        zoneId = getIntent().getExtras().getString("catid");
	        // initView must run before initData, because initData attaches the adapter to
	        // gridView, which initView looks up.
	        initView();
	        initData();
	        emojiview();
	        userId = SharedPreferencesUtils.getStringDate("uid");
	    }
	//重新加载数据
	@Override
	protected void onRestart() {
		// Returning from the album screen lands here, so the grid is rebuilt from the selection
		// list that the album may have changed.
		mygridAdapter.update();
		super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Dismissing the upload dialog and the emoji popup before the window goes away keeps them
		// from outliving the activity, and clearing the shared selection makes the next publish
		// screen start empty.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		BaseUtil.tempSelectBitmap.clear();
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		super.onDestroy();
	}
	@Override
	public void initView() {
		//返回Activity
		backlayout=(RelativeLayout) findViewById(R.id.title_layout_back);
		backTv=(TextView) findViewById(R.id.title_layout_backtv);
		submitIv=(ImageView) findViewById(R.id.title_layout_send_iv);	
		toAppIv=(ImageView) findViewById(R.id.public_toappIv);
		editText=(EditText) findViewById(R.id.public_contentEt);
		//选择游戏
		addGamelayout=(RelativeLayout) findViewById(R.id.public_add_gamelayout);
		gridView=(GridView) findViewById(R.id.public_img_gridview);
		pointIv=(ImageView) findViewById(R.id.public_pointIv);
		appNameTv=(TextView) findViewById(R.id.pudlic_addgameName);
		//点击事件
		submitIv.setVisibility(View.VISIBLE);
		backlayout.setOnClickListener(this);
		backTv.setOnClickListener(this);
		submitIv.setOnClickListener(this);
		toAppIv.setOnClickListener(this);
		gridView.setOnItemClickListener(itemcl);
		backTv.setText("发布动态");
		addGamelayout.setOnClickListener(this);
		 // EmojiFilter runs first, then input is capped at 1008 characters.
		 editText.setFilters(new InputFilter[] { new  EmojiFilter(), new InputFilter.LengthFilter( 1008) });
	}
	
	private void emojiview(){
		 view = LayoutInflater.from(this).inflate(
				R.layout.emoji_bottom_public_layout, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);		
		emojiIv = (ImageView) view.findViewById(R.id.emoji_content_emojiIv);//表情栏的按钮
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); //解决popupwindow顶不起来  
	
		// 表情部分
		emojiLayout = (LinearLayout) view.findViewById(R.id.emoji_content_emoji_ly);
		
		viewPager = (ViewPager) view.findViewById(R.id.emoji_content_viewpager);
		circlePageIndicator = (CirclePageIndicator) view
				.findViewById(R.id.emoji_content_indicator);
		keyboardStateHelper = new SoftKeyboardStateHelper(getWindow().getDecorView());
		keyboardStateHelper.addSoftKeyboardStateListener(this);

		// Called before the adapter exists, so it only sizes the ViewPager here; the returned row
		// height is passed to the new adapter on the next lines.
		int emojiHeight = caculateEmojiPanelHeight(this);
		ParseData();
		emojiViewPagerAdapter = new EmojiViewPagerAdapter(this, mPageEmojiDatas, emojiHeight, this);
		viewPager.setAdapter(emojiViewPagerAdapter);
		circlePageIndicator.setViewPager(viewPager);

		// 表情图片
		emojiIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// A hidden panel means the user wants emoji: the flag lets onSoftKeyboardClosed
				// open the panel once the keyboard has gone, and the popup is dismissed first so
				// showAtLocation is not called on a window that is already showing.
				if (emojiLayout.getVisibility() == View.GONE) {
					isNeedShowEmojiKeyboardClose = true;
					if(popupWindow.isShowing()){
						popupWindow.dismiss();
					}
					popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, emojiHeight);
					tryShowEmojiPanel();
					return;
				} else {
					// The panel is visible, so the popup is repositioned and tryHideEmojiPanel
					// either brings up the keyboard or hides the panel.
					popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, mkeybroadHieght - mkeybroadHieght
							- BaseUtil.getStatusBarHeight(PublishActivity.this));
					tryHideEmojiPanel();
				}

			}

		});
	}
	
	@Override
	public void initData() {
		mygridAdapter = new MygridAdapter();
		mygridAdapter.update();
		gridView.setAdapter(mygridAdapter);
	}
	@Override
	public void onBackPressed() {
		// The selection list is static and shared, so it is cleared here and in the title back
		// button so images do not carry over to the next post.
		BaseUtil.tempSelectBitmap.clear();
		this.finish();
		super.onBackPressed();
	}
	//设置点击事件
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		//返回帖子布局
		case R.id.title_layout_back:
			BaseUtil.tempSelectBitmap.clear();
			BaseUtil.hideSoftKeyboard(editText);
			this.finish();
			break;
		//点击添加游戏布局(圈子)
		case R.id.public_add_gamelayout:
			startActivityForResult(new Intent(this, AppSearchActivity.class), 2);
			break;
		//点击发帖
		case R.id.title_layout_send_iv:
			
			// Two guards apply: 2.5 s since the last accepted tap on this screen, and 20 s since
			// the last successful post, whose time upload() stores under "youxitime". For example,
			// a tap 10 s after a successful post passes the first check but gets the "too
			// frequent" toast; time is only refreshed when the second check passes.
			if(System.currentTimeMillis() - time > 2500){
				if(System.currentTimeMillis() - SharedPreferencesUtils.getLongDate("youxitime") > 20000){
					String content = editText.getText().toString().trim();
					if (validateContent(content)) {
						upload();
					}
					time = System.currentTimeMillis();
				}else {
					ToastUtil.showToast(this, "发帖过于频繁，请稍后再试");
				}
			}
			break;
		default:
			break;
		}
	}
	//选择完游戏回调数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Only the game picker (request 2) is handled; the album uses request 0 and the grid
			// is refreshed in onRestart instead. mRelationGame is replaced even when gamename is
			// absent, and it is sent as "commentid".
			if (requestCode == 2) {
				//选择游戏id
				mRelationGame = data.getStringExtra("gameid");
				gameName = data.getStringExtra("gamename");
				if (gameName != null) {
					appNameTv.setText(gameName);
				}
			}
		}
	}
	//验证版块ID
	private boolean validateId(String catid) {
		boolean flag = false;
		// Only the exact empty string fails; a null id passes because "".equals(null) is false.
		if (!"".equals(catid)) {
			flag = true;
		} else {
			Toast.makeText(this, "请选择发帖的类别", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	//验证发表的内容,且字数不少于10字
	private boolean validateContent(String content) {
		boolean flag = false;

		// The caller passes trimmed text, so surrounding spaces do not count toward the
		// 10-character minimum.
		if (!"".equals(content)&& content.length()>=10) {
			flag = true;

		} else {
			Toast.makeText(this, "发表的内容不能为空,且字数不少于10字", Toast.LENGTH_SHORT)
					.show();
		}
		return flag;
	}

	//判断gif动图还是其他格式的图片
	private boolean isGif(String str){
		// With no dot, lastIndexOf gives -1 and the whole string is compared; only "gif" and "GIF"
		// match, so "photo.Gif" is treated as a normal image.
		String gif = str.substring(str.lastIndexOf(".")+1);
		return "gif".equals(gif)||"GIF".equals(gif);
	}
	/**
	 * These fields are written by the upload thread; file keeps the last built file, and upload()
	 * checks it to decide whether to clear the temp folder.
	 */
	String result = "";
	String paths = null;
	File file;
	Dialog mDialog = null;
	// 上传数据
	private void upload() {
		mDialog = DialogUtils.uploadDialog(this);
		// The request runs off the main thread, so every user-visible outcome goes through handler
		// as a message number instead of touching views here.
		VqsApp.getLoadThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", userId);
				map.put("hub_id", zoneId);
				map.put("content", editText.getText().toString().trim());
				map.put("commentid", mRelationGame);
				map.put("version",Constant.VERSION_CODE);
				map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
				map.put("qudao", Constant.VQS_QUDAO);
				
				Map<String, File> map2 = new HashMap<String, File>();
				// Each selected image becomes one file part: GIFs are sent as they are, other
				// images are compressed and saved under their original file name. Parts are keyed
				// by file name, so two images with the same name leave only the later one in map2.
				for (int i = 0; i < BaseUtil.tempSelectBitmap.size(); i++) {
					paths = BaseUtil.tempSelectBitmap.get(i).imagePath;
					
					String pathtemp = BaseUtil.tempSelectBitmap.get(i).imagePath;
					String name = pathtemp.substring(pathtemp.lastIndexOf("/") + 1);
					if(isGif(PublishActivity.this.paths)){
						file = new File(paths);
					}else{
						file = CompressUtil.saveMyBitmap(name,
								CompressUtil.ratioCompress(pathtemp));
					}
					
					imagepaths.add(file.getAbsolutePath());
					map2.put(file.getName(), file);
				}

				try {
					String res = UploadUtil.replyData(Constant.PUBLISH_POST_URL, map,
							map2);
					if (OtherUtils.isNotEmpty(res)) {
					JSONObject jsonObject = new JSONObject(res);
					int code = jsonObject.getInt("error");
					// point and amount are read only when both are present; otherwise the values
					// from an earlier upload, or null, stay in place.
					if(!jsonObject.isNull("point") && !jsonObject.isNull("amount")){
						integration = jsonObject.getString("point");
						coin = jsonObject.getString("amount");
						}
					// Codes are handled as: 0 success, 2 general error and close, 3 locked user
					// and close, 4 activity not running, anything else busy. On success, "0" for
					// both coin and points shows the plain success toast (8), while any other pair
					// shows the coin toast (2).
					if(code == 0){
						SharedPreferencesUtils.setLongDate("youxitime", System.currentTimeMillis());
						if("0".equals(coin)&& "0".equals(integration)){
							handler.sendEmptyMessage(8);
						}else{
							HandlerUtils.send(handler, 2, coin);
						}
						// Compressed copies are presumably written under external storage /temp,
						// so that folder is emptied once the post is accepted.
						if (file != null) {
							String path = Environment
									.getExternalStorageDirectory()
									+ "/temp";
							FileUtils.deleteAllFile(path);
						}
						BaseUtil.tempSelectBitmap.clear();
						mDialog.dismiss();
						PublishActivity.this.finish();
					}else if(2==code){
						handler.sendEmptyMessage(3);
						PublishActivity.this.finish();
					}else if(3==code){
						handler.sendEmptyMessage(6);
						PublishActivity.this.finish();
					}  else if(4==code){
						handler.sendEmptyMessage(7);
						if(mDialog!=null)mDialog.dismiss();
					} else{
						handler.sendEmptyMessage(4);
						if(mDialog!=null)mDialog.dismiss();
					}
				}else{
					// An empty reply is treated like a network failure, but unlike a JSON error it
					// also closes the screen.
					handler.sendEmptyMessage(4);
					if(mDialog!=null)mDialog.dismiss();
					PublishActivity.this.finish();
				}
			
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
					if(mDialog!=null)mDialog.dismiss();
				}
			}
		});
	}
	//获取选择图片集合
	public ArrayList<String> getPaths(){
		// Appends every selected image path to imagepaths and returns that same list, so calling
		// it twice without clearing yields duplicates.
		for (int i = 0; i < BaseUtil.tempSelectBitmap.size(); i++) {
			imagepaths.add(BaseUtil.tempSelectBitmap.get(i).imagePath);
		}
		return imagepaths;
	}
	//刷新九宫格数据
	public void loading() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a new thread but only moves the static MAX counter one step toward the
				// selection size; in both branches message 1 refreshes the grid on the main
				// thread.
				if (MAX == BaseUtil.tempSelectBitmap.size()) {
					handler.sendEmptyMessage(1);
				} else {
					MAX++;
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * handleMessage runs there and can show toasts for the upload thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				//加载 适配器
				mygridAdapter.notifyDataSetChanged();
				break;
			
			case 2:
				ToastUtil.showToast(PublishActivity.this, "每日首次发帖 金币+"+(String)msg.obj);
				break;
			case 3:
				Toast.makeText(PublishActivity.this, getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();;
				break;
			case 4://当出现网络错误时和不明错误时
				Toast.makeText(PublishActivity.this, "系统繁忙，请稍候再试！", Toast.LENGTH_SHORT).show();;
				break;
			case 6:
				ToastUtil.showToast(PublishActivity.this, getResources().getString(R.string.lock_user_msg));
				break;
			case 7:
				ToastUtil.showToast(PublishActivity.this, getResources().getString(R.string.activity_msg));//活动未开始或过期
				break;
			case 8:
				ToastUtil.showToast(PublishActivity.this, getResources().getString(R.string.activity_public_ok));//发表成功
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}

	};
	 //九宫格适配器
	public class MygridAdapter extends BaseAdapter {

		private boolean shape;
		private int selectionPosition=-1;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public int getSelectionPosition() {
			return selectionPosition;
		}

		public void setSelectionPosition(int position) {
			selectionPosition = position;
		}
		public void update() {
			loading();
		}

		public int getCount() {
			
			// One cell per selected image plus an add tile, capped at four: sizes 0 to 3 give 1 to
			// 4 cells, and size 4 gives 4 image cells with no add tile.
			return (BaseUtil.tempSelectBitmap.size() + 1)==5?4:(BaseUtil.tempSelectBitmap.size() + 1);
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.public_img_item, parent, false);
				holder.imageView=(ImageView) convertView.findViewById(R.id.public_img_itemContentIv);
				holder.deleteIv=(ImageView) convertView.findViewById(R.id.public_img_itemDeleteIv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The cell just after the last image is the add tile, and it gets no delete badge.
			if (position == BaseUtil.tempSelectBitmap.size()) {
				holder.imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.emoji_plus));
				holder.deleteIv.setVisibility(View.GONE);
				if (position == 4) {
					holder.imageView.setVisibility(View.GONE);
				}
			} else {
				holder.deleteIv.setVisibility(View.VISIBLE);
				holder.imageView.setImageBitmap(BaseUtil.tempSelectBitmap.get(position).getBitmap());
			}
			// position is captured per bind, so after a removal notifyDataSetChanged rebinds every
			// cell with fresh indices.
			holder.deleteIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BaseUtil.tempSelectBitmap.remove(position);
					//刷新适配器
					MygridAdapter.this.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	class ViewHolder {

		ImageView imageView;
		ImageView deleteIv;
	}
	/**
	 * Static, so its value is shared by every instance of this screen and survives after the
	 * activity closes.
	 */
	public static int MAX = 0;
	//九宫格图片点击事件
	private AdapterView.OnItemClickListener itemcl = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
			// The add tile opens the album; any other cell opens the browser at that index, and
			// imagepaths is cleared afterwards because getPaths appends to it.
			if (position == BaseUtil.tempSelectBitmap.size()) {
				startActivityForResult(new Intent(PublishActivity.this,
						AlbumActivity.class), 0);
			} else {
				BaseUtil.imageBrowser(PublishActivity.this, position, getPaths());
				imagepaths.clear();
			}
		}
	};
	
	// 取出表情数据并分页
	private void ParseData() {
		try {
			int len = BaseUtil.faceImgs.length;
			for (int i = 0; i < len; i++) {
				int resID = BaseUtil.faceImgs[i];
				// Resource id 0 entries are skipped, so faceImgNames stays aligned by index i
				// rather than by position in mMsgEmojiData.
				if(resID!=0){
					EmojiBean emojEentry = new EmojiBean();
					emojEentry.setId(resID);
					emojEentry.setCharacter(BaseUtil.faceImgNames[i]);
					mMsgEmojiData.add(emojEentry);
				}
			}
			// Whole pages of 23, the last one partly filled: 50 emoji give 3 pages, 46 give 2.
			int pageCount = (int) Math.ceil(mMsgEmojiData.size() / (double) pageSize);// 计算有多少页
			for (int i = 0; i < pageCount; i++) {
				mPageEmojiDatas.add(getData(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 每页添加指定数量个表情
	@SuppressLint("NewApi")
	private List<EmojiBean> getData(int page) {
		// With 50 emoji, page 2 spans indexes 46 to 69, trimmed to 50, giving 4 real emoji, 19
		// blank beans and then the delete key, 24 cells in all. Blank beans have no character, so
		// onEmojiClick ignores them.
		int startIndex = page * pageSize;
		int endIndex = startIndex + pageSize;
		if (endIndex > mMsgEmojiData.size()) {
			endIndex = mMsgEmojiData.size();
		}
		List<EmojiBean> list = new ArrayList<EmojiBean>();
		list.addAll(mMsgEmojiData.subList(startIndex, endIndex));
		if (list.size() < pageSize) {
			for (int i = list.size(); i < pageSize; i++) {
				EmojiBean object = new EmojiBean();
				list.add(object);
			}
		}
		if (list.size() == pageSize) {
			EmojiBean object = new EmojiBean();
			object.setId(R.drawable.emoji_delete_icon);
			list.add(object);
		}
		return list;
	 }
	
	// 尝试影藏表情
	 private void tryHideEmojiPanel() {
		 // Closing the panel by hand means switching to the keyboard; if the keyboard is already
		 // up, only the panel is hidden.
		 if (!isKeyBoardVisible) {// 软键盘未弹出时显示软键盘
			 showKeyboard();
		 } else {
			 hideEmojiPanel();// 软键盘已弹出时影藏表情面板
		 }
	 }

	// 显示表情面板
	 private void showEmojiPanel() {
		 // Cleared here so a later keyboard close does not reopen the panel by itself.
		 isNeedShowEmojiKeyboardClose = false;
		 emojiLayout.setVisibility(View.VISIBLE);
		 emojiIv.setImageResource(R.drawable.emoji_kb_icon);
	 }

	 private void tryShowEmojiPanel() {
		 // With the keyboard up, the panel is not shown directly: hiding the keyboard triggers
		 // onSoftKeyboardClosed, which opens it because the flag was set.
		 if (isKeyBoardVisible) {
			 hideKeyboard();
		 } else {
			 showEmojiPanel();
		 }
	 }

	// 影藏键盘
	private void hideKeyboard() {
		BaseUtil.hideSoftKeyboard(editText);
	 }

	 public void showKeyboard() {
			editText.requestFocus();
			emojiLayout.setVisibility(View.GONE);
			emojiIv.setImageResource(R.drawable.emoji_face_icon);
			BaseUtil.showSoftKeyboard(editText);
		}

		private void hideEmojiPanel() {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			if (emojiLayout.getVisibility() == View.VISIBLE) {
				emojiLayout.setVisibility(View.GONE);
				emojiIv.setImageResource(R.drawable.emoji_face_icon);
			}
		}

		/**
		 * currentkeyboardHeight is the height used to size the panel; mkeybroadHieght holds the
		 * last reported keyboard height.
		 */
		private int currentkeyboardHeight, mkeybroadHieght;
		// 计算EmojiPanel高度
		@SuppressLint("NewApi")
		private int caculateEmojiPanelHeight(Context context) {
			// The reset makes the next branch run every time, so the panel is always sized from
			// 180 dp.
			currentkeyboardHeight = 0;
			if (currentkeyboardHeight == 0) {
				currentkeyboardHeight = DensityUtil.dip2px(context, 180);
			}
			
			// 20 dp is taken off for the indicator, and the rest is split into 5 rows. For
			// example, if dip2px gives 360 and 40 pixels, the pager is 320 px tall and each emoji
			// row 64 px.
			int emojiPanelHeight = currentkeyboardHeight - DensityUtil.dip2px(context, 20);
			int emojiHeight = emojiPanelHeight / 5;
			ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, emojiPanelHeight);
			viewPager.setLayoutParams(lp);
			if (emojiViewPagerAdapter != null) {
				emojiViewPagerAdapter.setEmojiHeight(emojiHeight);
			}
			return emojiHeight;
		}

		@Override
		public void onEmojiClick(EmojiBean emoji) {
			// Blank padding beans from getData have a null character, so taps on them do nothing.
			if (emoji.getCharacter() != null) {
				BaseUtil.input(this, editText, emoji);
			}
		}

		@Override
		public void onDelete() {
			BaseUtil.backspace(editText);
		}
		//软键盘
		@Override
		public void onSoftKeyboardOpened(int keyboardHeightInPx) {
			// 软键盘高度变化时重新计算表情面板高度
			mkeybroadHieght = keyboardHeightInPx - BaseUtil.getStatusBarHeight(this);
			// The status-bar-adjusted height is used only for this comparison; the raw height is
			// stored right after.
			if (currentkeyboardHeight != mkeybroadHieght) {
				caculateEmojiPanelHeight(this);
			}

			mkeybroadHieght = keyboardHeightInPx;
			// The popup's y offset puts its top just above the keyboard: a 1920 px screen, an 800
			// px keyboard and a 60 px status bar give 1060.
			int maxEmojiHeight = getResources().getDisplayMetrics().heightPixels
					- mkeybroadHieght - BaseUtil.getStatusBarHeight(this);

			// The flag must be set before hiding the panel, because the emoji button and
			// tryHideEmojiPanel read it to decide whether to open the keyboard or close the panel.
			isKeyBoardVisible = true;
			hideEmojiPanel();
			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, maxEmojiHeight);
		}

		private int getSupportSoftInputHeight() {
			Rect r = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
			int screenHeight = getWindow().getDecorView().getRootView().getHeight();
			// Screen root height minus the bottom of the visible frame gives the space the
			// keyboard covers, which still includes any on-screen navigation bar.
			int softInputHeight = screenHeight - r.bottom;
			if (Build.VERSION.SDK_INT >= 20) {
				// From SDK level 20 on, subtract the height of the soft buttons bar
				softInputHeight = softInputHeight - getSoftButtonsBarHeight();
			}
			return softInputHeight;
		}

		private int getSoftButtonsBarHeight() {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int usableHeight = metrics.heightPixels;
			// getRealMetrics includes system decorations that the default metrics leave out, so a
			// 1920 px real height against 1794 px usable gives a 126 px button bar; equal heights
			// give 0.
			getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
			int realHeight = metrics.heightPixels;
			if (realHeight > usableHeight) {
				return realHeight - usableHeight;
			} else {
				return 0;
			}
		}

		@SuppressLint("NewApi")
		@Override
		public void onSoftKeyboardClosed() {
			isKeyBoardVisible = false;
			// Set only by the emoji button, so a keyboard closed for that reason opens the panel,
			// while any other close also removes the popup.
			if (isNeedShowEmojiKeyboardClose) {// 显示表情
				showEmojiPanel();
				
			} else {// 关闭弹窗
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}
				
			}
		}
	// 定义一个选择表情触发的接口
		public interface HandlerDelete{
			/**
			 * Passes a piece of text to whatever implements this callback.
			 */
			void onSendText(String text);
			
		}
}
