/*
 * Binds one installed-app row by showing its name, size, icon and uninstall state. A tap on the
 * row toggles its selection into a package-name list shared with the adapter, and the state button
 * starts an uninstall. update must run before any click, since every listener reads the bound app,
 * and init rereads the item's flags on each bind so recycled rows show the right state. The
 * uninstall runs on a worker thread that tries a silent uninstall and posts messages to a Handler.
 * On the UI thread, that Handler changes the label and, when the silent uninstall fails, dismisses
 * the dialog and starts the normal uninstaller.
 */
package com.game.btgame.appuninstalls;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.util.BitmapChange;
import com.game.btgame.util.ConvertUtils;
import com.game.btgame.util.HandlerUtils;
import com.game.btgame.util.Install;

import java.util.List;

public class InstalledAppListViewHolder {

	private TextView itemStatIV, unInstallTitleTV, unInstallSizeTV;

	private ImageView iconIV, choiceIconIV;

	private InstalledAppInfo app;// 绑定数据

	private int itemid;// 用于绑定当前ItemView的Position

	private Context context;

	private String packageName;

	private List<String> uninstallAppList;

	InstalledAppAdapter adapter;

	private Dialog uninstallDialog;

	/**
	 * Message 1 marks the row as in progress. Message 2 is sent only when the silent uninstall
	 * returned something other than 1, so it closes the dialog and hands off to the normal
	 * uninstall flow.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				itemStatIV.setText("卸载中");
			} else if (msg.what == 2) {
				uninstallDialog.dismiss();
				itemStatIV.setText("卸载");
				Install.uninstallNormal(context, packageName);
			}
		};
	};

	public InstalledAppListViewHolder(Context context, View view, List<String> uninstallAppList, Dialog uninstallDialog,
			InstalledAppAdapter adapter) {
		this.uninstallAppList = uninstallAppList;
		this.adapter = adapter;

		unInstallTitleTV = (TextView) view.findViewById(R.id.app_uninstall_item_title_tv);
		unInstallSizeTV = (TextView) view.findViewById(R.id.app_uninstall_item_size_tv);
		itemStatIV = (TextView) view.findViewById(R.id.down_app_item_button);
		iconIV = (ImageView) view.findViewById(R.id.app_uninstall_item_icon_iv);
		choiceIconIV = (ImageView) view.findViewById(R.id.app_uninstall_item_choice_icon_iv);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.fromParts("package", app.getPackageName(), null));
				context.startActivity(intent);
			}
		});
		// The icon, the shared list and the item flag change together. The contains check keeps
		// each package name at most once in the list, even if it was already added elsewhere.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (app.isSeleteUnInstall()) {
					choiceIconIV.setImageResource(R.drawable.app_uninstall_item_choice_icon);
					uninstallAppList.remove(app.getPackageName());
					app.setSeleteUnInstall(false);
				} else {
					choiceIconIV.setImageResource(R.drawable.app_uninstall_item_choice_icon_h);
					if (!uninstallAppList.contains(app.getPackageName())) {
						uninstallAppList.add(app.getPackageName());
					}
					app.setSeleteUnInstall(true);
				}
			}
		});
		this.uninstallDialog = uninstallDialog;
		this.context = context;
	}

	private void init(final int itemid) {
		// The label comes from the item's flag rather than the view, so a reused row never keeps
		// another app's in-progress text.
		if (app.isClikUnInstall()) {
			itemStatIV.setText("卸载中");
		} else {
			itemStatIV.setText("卸载");
		}
		if (app.isSeleteUnInstall()) {
			choiceIconIV.setImageResource(R.drawable.app_uninstall_item_choice_icon_h);
		} else {
			choiceIconIV.setImageResource(R.drawable.app_uninstall_item_choice_icon);
		}
		itemStatIV.setTag(itemid);
		packageName = app.getPackageName();
		unInstallTitleTV.setText(app.getAppName());

		unInstallSizeTV.setText(context.getString(R.string.vqs_app_uninstall_filesize, ConvertUtils.ByteToBig((int) app.getPackageSize())));

		if (app.getDrawIcon() == null) {
			iconIV.setImageDrawable(BitmapChange.byteToDrawable(app.getAppIcon()));
		} else {
			iconIV.setImageDrawable(app.getDrawIcon());
		}
		// The listener is set again on every bind, so the state button always acts on the app
		// bound at that moment.
		itemStatIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Further taps are ignored while this app's uninstall is in progress.
				if (app.isClikUnInstall()) {
					return;
				}
				uninstallDialog.show();
				app.setClikUnInstall(true);
				if (uninstallAppList != null) {
					// Starting a single-app uninstall empties the shared selection list.
					uninstallAppList.clear();
				}
				new Thread() {
					public void run() {
						HandlerUtils.sendEmpty(handler, 1);
						// This blocking call runs off the UI thread, and the label change it needs
						// goes through the Handler.
						int returnValue = Install.uninstallSilent(context, packageName);
						// silent uninstall failed: fall back to the system uninstaller
						if (returnValue != 1) {
							// Clearing the flag lets the button be tapped again after the fallback
							// uninstaller is shown.
							app.setClikUnInstall(false);
							HandlerUtils.sendEmpty(handler, 2);
						}
					}
				}.start();
			}
		});
	}

	public void update(InstalledAppInfo app, int itemid) {
		this.app = app;
		this.itemid = itemid;
		init(itemid);
	}
}
