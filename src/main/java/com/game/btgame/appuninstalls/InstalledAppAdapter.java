/*
 * Backs a list of installed apps held in the inherited linked list, inflating a row and creating
 * one view holder per new row and rebinding that holder when a row view is reused. Each holder
 * receives the shared list of selected package names and the uninstall dialog given to the
 * constructor, so the rows and the adapter work on the same state. Removing by package name and
 * select-all both change the items and then refresh the list.
 */
package com.game.btgame.appuninstalls;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.game.btgame.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class InstalledAppAdapter extends VqsBaseAdapter<InstalledAppInfo> {
	private Context context;
	private Dialog uninstallDialog;
	private List<String> isUninstall = new ArrayList<String>();

	public InstalledAppAdapter(Context context, Dialog uninstallDialog, List<String> isUninstall,
			LinkedList<InstalledAppInfo> installAppList) {
		this.context = context;
		this.uninstallDialog = uninstallDialog;
		this.isUninstall = isUninstall;
		list = installAppList;
	}

	private void removeItem(int i) {
		list.remove(i);
	}

	public boolean isContainApp(String packageName) {
		for (int i = 0; i < list.size(); i++) {
			if (packageName.equals(list.get(i).getPackageName()))
				return true;
		}
		return false;
	}

	/**
	 * Matches the "package:" URI text of the removed app exactly.
	 */
	public void removeItem(String packageName) {
		for (int i = 0; i < list.size(); i++) {
			if (packageName.equals("package:" + list.get(i).getPackageName())) {
				// After a removal the next element shifts into slot i, so the post-decrement makes
				// the loop test that slot again instead of skipping it.
				removeItem(i--);
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		InstalledAppListViewHolder holder = null;
		if (view == null) {
			view = View.inflate(context, R.layout.installed_app_item_list, null);
			holder = new InstalledAppListViewHolder(context, view, isUninstall, uninstallDialog, this);
			view.setTag(holder);
		}
		// Reading the holder back from the tag lets a recycled row be rebound to the item at its
		// new position.
		holder = (InstalledAppListViewHolder) view.getTag();
		holder.update(getItem(position), position);
		return view;
	}

	/**
	 * 全选
	 * @param isSeleteUnInstall
	 */
	public void setSelectAll(boolean isSeleteUnInstall) {
		int size = getCount();
		for (int i = 0; i < size; i++) {
			// Only each item's flag changes here; the shared package-name list passed to the
			// holders is left as it is.
			getItem(i).setSeleteUnInstall(isSeleteUnInstall);
		}
		this.notifyDataSetChanged();
	}
}
