/*
 * Screen that lists installed apps and uninstalls the ones the user selects. initData fills the
 * list on a pool thread and posts messages to the main-thread handler. The handler creates the
 * adapter, appends entries, refreshes the list, and shows or hides the waiting dialog. The package
 * names queued for removal live in isUninstall, which is shared by the adapter, the select-all
 * toggle and the uninstall worker thread. A package-removed broadcast drops the row through the
 * adapter and dismisses the dialog once isUninstall is empty.
 */
package com.game.btgame.appuninstalls;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.app.VqsApp;
import com.game.btgame.util.AppUtils;
import com.game.btgame.util.DialogUtils;
import com.game.btgame.util.HandlerUtils;
import com.game.btgame.util.Install;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ToastUtil;
import com.game.btgame.view.LoadDataErrorLayout;
import com.game.btgame.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AppUnInstallManagerActivity extends Activity implements
		LoadDataErrorLayout.IReLoadBtnListener, View.OnClickListener {

	private RefreshListview installedAppListView;
	private LoadDataErrorLayout dataErrorLayout;
	private InstalledAppAdapter adapter;

	private ImageView choiceIconIV;
	private View oneKeyUninstallBT;
	private View onKeyLayout;
	
	private LinkedList<InstalledAppInfo> installAppList;
	private InstalledReceiver installedReceiver;
	private Dialog uninstallDialog;
	
	/**
	 * The same list object is handed to the adapter, and the uninstall thread drains it from the
	 * front.
	 */
	private List<String> isUninstall = new ArrayList<String>();

	private boolean isSelectAll = false;// 是否全选
	private boolean firstEnter = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_uninstall_pager_layout);

		// initView must run first because it creates uninstallDialog and the views that the
		// handler and the receiver use.
		initView();
		register();
		initData();
	}
	
	public Activity getActivity(){
		return this;
	}

	protected void onResume() {
		super.onResume();
		if (!firstEnter) {
			firstEnter = false;
		}
	};

	private void initView() {
		RelativeLayout title_layout_back = (RelativeLayout) this
				.findViewById(R.id.title_layout_back);
		TextView title_layout_backTv = (TextView) this
				.findViewById(R.id.title_layout_backTv);
		title_layout_backTv.setText("应用卸载");
		title_layout_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		View waiting = LayoutInflater.from(this).inflate(R.layout.uninstall_working_dialog, null);
		// The waiting dialog is built once here, passed to the adapter, and shown or dismissed by
		// handler messages 4 and 1.
		uninstallDialog = DialogUtils.show(this, waiting,false);
		
		installedAppListView = (RefreshListview) findViewById(R.id.pull_refresh_list);
		installedAppListView.setPullLoadEnable(false);
		installedAppListView.setPullRefreshEnable(false);

		dataErrorLayout = (LoadDataErrorLayout) findViewById(R.id.load_data_error_layout);
		dataErrorLayout.setReLoadBtnListener(this);

		choiceIconIV = (ImageView) findViewById(R.id.app_uninstall_oneKey_choice_icon_iv);
		oneKeyUninstallBT = findViewById(R.id.app_uninstall_oneKey_uninstall_button);
		View choiceTV = findViewById(R.id.app_uninstall_oneKey_choice_text_tv);
		onKeyLayout = findViewById(R.id.oneKey_uninstall_layout);
		
		choiceTV.setOnClickListener(this);
		choiceIconIV.setOnClickListener(this);
		oneKeyUninstallBT.setOnClickListener(this);
	}

	/**
	 * When the adapter has rows, this hides the error layout, refreshes the list and shows the
	 * one-key bar. With a null or empty adapter it shows error layout 3 and hides the bar.
	 */
	private void isShowListView() {
		if (adapter != null && adapter.getCount() > 0) {
			dataErrorLayout.hideLoadLayout();
			adapter.notifyDataSetChanged();
			
			onKeyLayout.setVisibility(View.VISIBLE);
		} else {
			dataErrorLayout.showNetErrorLayout(3);
			onKeyLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Message codes: -2 builds the adapter over installAppList, -1 appends the InstalledAppInfo
	 * carried in msg.obj, 1 and 4 dismiss or show the waiting dialog, and 2 and 3 show toasts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -2:
				adapter = new InstalledAppAdapter(AppUnInstallManagerActivity.this,uninstallDialog,isUninstall,installAppList);
				installedAppListView.setAdapter(adapter);
				isShowListView();
			// Case -2 has no break, so after building the adapter it falls through into this
			// refresh as well.
			case 0:
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				break;
			case -1:
				if(adapter!=null && installAppList!=null && msg.obj!=null){
					installAppList.add((InstalledAppInfo) msg.obj);
					adapter.notifyDataSetChanged();
				}
				break;
			case 1://卸载一个消失Dialog
				if(uninstallDialog!=null && uninstallDialog.isShowing()){
					uninstallDialog.dismiss();
					adapter.notifyDataSetChanged();
				}
				break;
			case 2:
				ToastUtil.showToast(getActivity(), "请选择要卸载的应用");
				break;
			case 3:
				ToastUtil.showToast(getActivity(), "没有可卸载的应用");
				break;
			case 4:
				//卸载多个显示dialog
				if(uninstallDialog!=null && !uninstallDialog.isShowing()){
					uninstallDialog.show();
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Message -2 is sent right after addAll, so the adapter appears while per-package sizes are
	 * still being queried, and each query is given the handler to report through.
	 */
	private void initData() {
		installAppList = new LinkedList<InstalledAppInfo>();
		
		VqsApp.getLoadThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// If getSysAllAppInfo throws, the outer catch skips message -2 and the adapter
					// stays null.
					installAppList.addAll(AppUtils.getSysAllAppInfo(AppUnInstallManagerActivity.this));
					HandlerUtils.sendEmpty(handler, -2);
					if(installAppList.size() == 0){
						dataErrorLayout.showNetErrorLayout(3);
					}else{
						int size = installAppList.size();
						for (int i = 0; i < size; i++) {
							try {
								// Failures are caught per package, so one bad entry does not stop
								// the remaining queries.
								AppUtils.queryPackageSize(installAppList.get(i),installAppList.get(i).getPackageName(),AppUnInstallManagerActivity.this,installAppList,handler);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		});
	}
	

	/**
	 * installedReceiver is set by register during onCreate; unregistering it here stops broadcasts
	 * from reaching a destroyed screen.
	 */
	public void onDestroy() {
		if (installedReceiver != null)
			unregisterReceiver(installedReceiver);
		super.onDestroy();
	};

	private void register() {
		installedReceiver = new InstalledReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(installedReceiver, filter);
	}

	class InstalledReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// getDataString returns the whole data URI, for example "package:com.example.app", and
			// removeItem receives that string as it is.
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
				String packageName = intent.getDataString();
				if (!OtherUtils.isEmpty(packageName) && adapter != null) {
					adapter.removeItem(packageName);
					// The dialog closes only when isUninstall is empty; the list is then refreshed
					// or switched to the empty layout.
					if(isUninstall.size()==0){
						uninstallDialog.dismiss();
					}
					isShowListView();
				}
			}
		}

	}

	@Override
	public void clickRefresh() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.app_uninstall_oneKey_choice_text_tv:
			case R.id.app_uninstall_oneKey_choice_icon_iv:
				// Taps are ignored until the handler has built the adapter.
				if (adapter == null) {
					break;
				}
				if (isSelectAll) {
					isSelectAll = false;
					choiceIconIV
							.setImageResource(R.drawable.app_uninstall_item_choice_icon);
				} else {
					isSelectAll = true;
					choiceIconIV
							.setImageResource(R.drawable.app_uninstall_item_choice_icon_h);
				}
				// Selecting all fills isUninstall on a separate thread, skipping null entries,
				// empty names and names already queued. Deselecting clears it at once.
				adapter.setSelectAll(isSelectAll);
				if(isSelectAll){
					new Thread(){
						public void run() {
							int size = adapter.getCount();
							for (int i = 0; i < size; i++) {
								InstalledAppInfo app = (InstalledAppInfo) adapter.getItem(i);
								if(app != null && !OtherUtils.isEmpty(app.getPackageName()) && !isUninstall.contains(app.getPackageName())){
									isUninstall.add(app.getPackageName());
								}
							}
						};
					}.start();
				}else{
					isUninstall.clear();
				}
				
				break;
			case R.id.app_uninstall_oneKey_uninstall_button:
					// adapter is null until the list is loaded, so an earlier tap counts as no apps.
					if (adapter != null && adapter.getCount() > 0) {
						new Thread(){
							public void run() {
								// Message 4 shows the dialog before the loop, and each package is
								// taken from the front of the list, so the loop ends when the
								// queue is empty.
								if(isUninstall.size() > 0){
									HandlerUtils.sendEmpty(handler, 4);
									while(isUninstall.size() > 0){
										String packagename = isUninstall.remove(0);
										// Any return value other than 1 is treated as a failed
										// silent uninstall: the normal uninstall is requested for
										// that package and message 1 dismisses the waiting dialog.
										int returnValue = Install.uninstallSilent(getActivity(), packagename);
										if(returnValue != 1){
											//请用户去手动卸载
											Install.uninstallNormal(AppUnInstallManagerActivity.this, packagename);
											HandlerUtils.sendEmpty(handler, 1);
										}
									}
									// This message may repeat one already sent after a failure;
									// case 1 acts only while the dialog is showing, so the repeat
									// does nothing.
									HandlerUtils.sendEmpty(handler, 1);
								}else{
									// Message 2 asks the user to pick apps; message 3 below covers
									// a missing or empty adapter.
									HandlerUtils.sendEmpty(handler, 2);
								}
							};
						}.start();
					} else {
						HandlerUtils.sendEmpty(handler, 3);
					}
				break;
		}
	}

}
