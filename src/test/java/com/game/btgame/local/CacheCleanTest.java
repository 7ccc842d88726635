/*
 * Checks the phone-clean screen. The test installs a package, writes an 8192-byte file into that
 * package's cache folder and opens the screen. Once the scan is done, it finds the package's entry
 * in the first group. It deselects every other selected entry in that group and every selected
 * group after it, so only that cache remains selected. Clicking the clean button must then hide
 * the list and delete the file.
 */
package com.game.btgame.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.game.btgame.AppTestBase;
import com.game.btgame.R;
import com.game.btgame.mobilephoneclears.CacheEntity;
import com.game.btgame.mobilephoneclears.GlobalFilePath;
import com.game.btgame.mobilephoneclears.MobilePhoneCacheClearActivity;
import com.game.btgame.mobilephoneclears.MobilePhoneClearAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The scan finds an app's cache file (the log, APK and leftover groups being empty), and the
 * clean deletes it. Only that entry is left selected: the scan also lists paths of the host.
 */
public class CacheCleanTest extends AppTestBase {
	/**
	 * The package name used both for the installed app and for its cache folder path.
	 */
	private static final String PKG = "com.example.cachegame";

	@Test
	public void scanFindsAppCacheAndCleanDeletesIt() throws IOException {
		PackageInfo info = new PackageInfo();
		info.packageName = PKG;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = PKG;
		info.applicationInfo.nonLocalizedLabel = "Cache Game";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		File cacheDir = new File(GlobalFilePath.DATA_PATH + PKG + "/cache");
		// mkdirs returns false when the folder already exists, so isDirectory lets a leftover
		// folder pass.
		assertTrue(cacheDir.mkdirs() || cacheDir.isDirectory());
		File junk = new File(cacheDir, "junk.bin");
		FileOutputStream out = new FileOutputStream(junk);
		// 8192 bytes, the cache size the scan must report.
		out.write(new byte[8192]);
		out.close();

		MobilePhoneCacheClearActivity activity = launch(MobilePhoneCacheClearActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MobilePhoneCacheClearActivity.class));
		final TextView button = (TextView) activity.findViewById(R.id.moblie_phone_one_key_clear_layout_iv);
		final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.vqs_mobile_phone_clear_layout_listview);
		// The button text starts with "一键清理" once the scan has finished.
		assertTrue(waitFor(() -> button.getText().toString().startsWith("一键清理")));

		MobilePhoneClearAdapter adapter = (MobilePhoneClearAdapter) list.getExpandableListAdapter();
		CacheEntity app = null;
		// Group 0 holds per-app cache entries; the app's entry is found by the label given at
		// install.
		for (int c = 0; c < adapter.getChildrenCount(0); c++) {
			CacheEntity entity = adapter.getChild(0, c);
			if ("Cache Game".equals(entity.getTitleName())) {
				app = entity;
			} else if (entity.isClear()) {
				// A child view built fresh for that entry; clicking its checkbox deselects the
				// entry.
				adapter.getChildView(0, c, false, null, list)
						.findViewById(R.id.vqs_mobile_phone_clear_total_child_checkBox).performClick();
			}
		}
		assertNotNull(app);
		assertEquals(8192, app.getCacheSize());
		assertTrue(app.getFilePaths().contains(junk.getAbsolutePath()));
		// The groups after the first are deselected by clicking the select icon in their group
		// views.
		for (int g = 1; g < adapter.getGroupCount(); g++) {
			if (adapter.getGroup(g).isClear()) {
				adapter.getGroupView(g, false, null, list).findViewById(R.id.moblie_phone_clear_item_select_iv).performClick();
			}
		}
		// nothing outside this app's cache is left selected
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// Children of a group that is not selected are skipped, so only entries that would be
			// cleaned are checked.
			for (int c = 0; adapter.getGroup(g).isClear() && c < adapter.getChildrenCount(g); c++) {
				if (adapter.getChild(g, c).isClear()) {
					for (String path : adapter.getChild(g, c).getFilePaths()) {
						// Every path still selected must be inside the app's cache folder, so the
						// clean cannot touch other files.
						assertTrue(path, path.startsWith(cacheDir.getAbsolutePath()));
					}
				}
			}
		}

		button.performClick();
		// The list is hidden once cleaning is done.
		assertTrue(waitFor(() -> list.getVisibility() == View.GONE));
		assertFalse(junk.exists());
	}
}
