package com.game.btgame.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.game.btgame.AppTestBase;
import com.game.btgame.R;
import com.game.btgame.appuninstalls.AppUnInstallManagerActivity;
import com.game.btgame.appuninstalls.InstalledAppInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;

/** The installed apps are listed and a removed package leaves the list (only that one). */
public class UninstallListTest extends AppTestBase {

	private static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private static List<String> listed(AppUnInstallManagerActivity activity) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.pull_refresh_list)).getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof InstalledAppInfo) {
				names.add(((InstalledAppInfo) adapter.getItem(i)).getPackageName());
			}
		}
		return names;
	}

	@Test
	public void removedPackageLeavesTheList() {
		install("com.example.game");
		install("com.example.game.tools");
		final AppUnInstallManagerActivity activity = launch(AppUnInstallManagerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AppUnInstallManagerActivity.class));
		assertTrue(waitFor(() -> listed(activity).size() == 2));

		// tapping "卸载" on a row without root hands the package to the system uninstaller
		ListView list = (ListView) activity.findViewById(R.id.pull_refresh_list);
		ListAdapter adapter = list.getAdapter();
		int row = 0;
		while (!(adapter.getItem(row) instanceof InstalledAppInfo)
				|| !"com.example.game.tools".equals(((InstalledAppInfo) adapter.getItem(row)).getPackageName())) {
			row++;
		}
		adapter.getView(row, null, list).findViewById(R.id.down_app_item_button).performClick();
		assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
		Intent delete = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.game.tools", delete.getDataString());

		// the user confirms: Android removes the package and tells the screen
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.game.tools");
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game.tools")));
		waitFor(() -> listed(activity).size() < 2);

		List<String> names = listed(activity);
		assertEquals(1, names.size());
		assertEquals("com.example.game", names.get(0));
	}

	/** Select-all and one-key uninstall tapped before the list has loaded do nothing; the list still comes. */
	@Test
	public void tapsBeforeTheListLoadedDoNothing() {
		install("com.example.game");
		final AppUnInstallManagerActivity activity = Robolectric.buildActivity(AppUnInstallManagerActivity.class).create().get();
		activity.findViewById(R.id.app_uninstall_oneKey_choice_icon_iv).performClick();
		activity.findViewById(R.id.app_uninstall_oneKey_uninstall_button).performClick();
		assertTrue(waitFor(() -> listed(activity).size() == 1));
	}
}
