/*
 * Application subclass that sets up process-wide services in onCreate and exposes shared static
 * state to the rest of the app. onCreate installs the crash handler, configures Umeng sharing and
 * analytics, and initializes SharedPreferencesUtils before any preference is read. It then writes
 * default settings on the first run, records the screen size, and initializes Down360Manager and
 * WDJmanager. Push registration happens only when the stored multi-message setting is true. The
 * static context, screen size and lazily created thread pool are read through static getters once
 * onCreate has set them.
 */
package com.game.btgame.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.game.btgame.entity.UserInfo;
import com.game.btgame.updataandcrackutil.AppUpdataAndCrackUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.SharedPreferencesUtils;
import com.game.btgame.util.ShellCmdUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.sydera.download.down360.Down360Manager;
import com.wdj.ad.WDJmanager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xutils.x;

public class VqsApp extends Application {
	private static VqsApp app = null;
	public static boolean isShowOnKeyUpdate = false;// 用来存储更新是否处于开启状态
	public static Context mContext;
	public static boolean isFirstStart = true;// 用来存储是否为初始登陆的状态
	public static boolean isFirstDown = false;
	public static int mWidth;
	public static int mHeight;
	private static ExecutorService loadThreadPool;
	public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
	public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
	public static UserInfo userInfo;

	/**
	 * The framework creates the application once per process, and the constructor records that
	 * instance for getInstance.
	 */
	public VqsApp() {
		app = this;
	}

	public static synchronized VqsApp getInstance() {
		if (app == null) {
			app = new VqsApp();
		}
		return app;
	}


	public void onCreate() {
		super.onCreate();
		// 崩溃日志
		CrashHandler crashHandler = CrashHandler.getInstance();
		//注册crashHandler
		crashHandler.init(this);
		
		//友盟分享
		Config.dialogSwitch = true;
		Config.IsToastTip = true;
		
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");

		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

		//友盟统计
		MobclickAgent.openActivityDurationTrack(true);
		//初始化SharePreference
		SharedPreferencesUtils.initSharedPreferences(getBaseContext());
		// 注册xUtills
		x.Ext.init(this);
		
		//友盟统计
		MobclickAgent.openActivityDurationTrack(true);
		

		//初始化共享存储-设置界面
		initShared();
		//屏幕宽高
		initWidthAndHeight(this);
		//检测自动更新	--	破解
		initUpdataAndCrack();
		// 初始化360下载管理器
		Down360Manager.getInstance().init();
		// mContext is assigned only here, so getContext returns null until this point of onCreate
		// has run.
		mContext=this.getApplicationContext();
		//初始化wdj
		WDJmanager.getInstance().init(mContext);
		
		// 判断是否启动小米推送
				if (SharedPreferencesUtils
						.getBooleanDate("system_set_item_multi_message_type")) {
										// shouldInit reports whether this is the main process;
										// both branches register and resume push with the same id
										// and key.
										if (shouldInit()) {
										MiPushClient.registerPush(this, APP_ID,
												APP_KEY);
										MiPushClient.resumePush(mContext, null);
										} else {
										MiPushClient.registerPush(this, APP_ID,
												APP_KEY);
										MiPushClient.resumePush(mContext, null);
					
										}
								}
	}
	private void initUpdataAndCrack(){
		// AppUpdataAndCrackUtils.saveInfoToShareP runs only when OtherUtils.isHlater accepts
		// HONEYCOMB_MR1 (API level 12); otherwise nothing is saved.
		if (OtherUtils.isHlater(Build.VERSION_CODES.HONEYCOMB_MR1)) {
			AppUpdataAndCrackUtils.saveInfoToShareP(getApplicationContext());
		}
	}
	
	public static Context getContext(){
		return mContext;
	}
	
	
	public static int getWindowWidth(){
		return mWidth;
	}
	public static int getWindowHeight(){
		return mHeight;
	}
	/**
	 * Reads the default display's metrics in pixels. It is called once from onCreate, so the
	 * values reflect the orientation at startup and are not refreshed later.
	 */
	private static void initWidthAndHeight(Context context){
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wManager.getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
	}
	/**
	 * Double-checked lazy creation: the test outside the lock avoids synchronizing on every call,
	 * and the test inside stops two threads from each creating a pool. The pool has five threads
	 * per available processor; for example, 4 cores give 20 threads.
	 */
	public static ExecutorService getLoadThreadPool(){
		if(loadThreadPool == null){
			synchronized(VqsApp.class){
				if(loadThreadPool == null){
					loadThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 5);
				}
			}
		}
		return loadThreadPool;
	}

	/**
	 * Returns true when a running process has both this process's pid and a name equal to the
	 * package name, meaning this is the main process rather than a secondary one.
	 */
	private boolean shouldInit() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am
				.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * When FirstEntering reads false, writes the default settings, with the root-install setting
	 * taken from ShellCmdUtils.isRoot(). It then sets FirstEntering so that later launches skip
	 * this block and keep the user's changes.
	 */
	private void initShared() {

		boolean mFirst = SharedPreferencesUtils
				.getBooleanDate("FirstEntering");
		if (!mFirst) {
			SharedPreferencesUtils.setBooleanDate(
					"system_set_item_show_image_type", true);
			SharedPreferencesUtils.setBooleanDate(
					"system_set_item_zero_flow_upgrade_type", true);
			SharedPreferencesUtils.setBooleanDate(
					"system_set_item_root_user_install_type",
					ShellCmdUtils.isRoot());
			SharedPreferencesUtils.setBooleanDate(
					"system_set_item_app_upgrade_prompt_type", true);
			SharedPreferencesUtils.setBooleanDates(
					"system_set_item_multi_message_type", true
			);
			SharedPreferencesUtils.setBooleanDate("FirstEntering", true);
		}
		return;
	}
}
