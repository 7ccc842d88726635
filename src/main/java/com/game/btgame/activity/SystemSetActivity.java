/*
 * Shows the settings screen as a fixed list filled by SystemSetAdapter, with both pull-to-refresh
 * and pull-to-load turned off. A SystemBroadcastReceiver is registered in onCreate for three
 * update-related action strings and unregistered in onDestroy, so the receiver is active only
 * while the activity exists.
 */
package com.game.btgame.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.btgame.R;
import com.game.btgame.adapter.SystemSetAdapter;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.ReceiverUtils;
import com.game.btgame.util.ViewUtils;
import com.game.btgame.view.refresh.RefreshListview;

/*
 * 系统设置
 */
public class SystemSetActivity extends BannerBaseActivity {
	private SystemBroadcastReceiver receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.listview_data_layout);
		setColumnText(getResources().getString(R.string.setting));
		hiddenIcon();
		initView();
		// The receiver is kept in a field because onDestroy must pass this same instance to
		// unregisterReceiver.
		receiver = new SystemBroadcastReceiver();
		ReceiverUtils.registerReceiver(this, receiver, "down_vqs_update_system",
				"down_vqs_update_new", "down_vqs_update_error");
	}

	private void initView() {
		RefreshListview listview = (RefreshListview) ViewUtils.find(this,R.id.listview);
		listview.setAdapter(new SystemSetAdapter(this));
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		listview.setDividerHeight(1);
		// BaseUtil attaches a footer below the list, with 100 passed as its size argument.
		BaseUtil.addListViewFooterView(this, listview, 100);
	}

	@Override
	protected void onDestroy() {
		ReceiverUtils.unregisterReceiver(this, receiver);
		super.onDestroy();
	}
	
	class SystemBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}
}
