/*
 * Builds app rows with chosen apkid, is_down and islink values and passes each to IntentUtils with
 * the application context, then reads the next activity the application started. An empty apkid
 * with is_down "0" opens the detail screen by id. "H5" and "wandou" each pick their own detail
 * screen. islink "1" opens the row's url. is_down "1" starts no screen; it adds a download and
 * shows a toast.
 */
package com.game.btgame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.game.btgame.AppTestBase;
import com.game.btgame.activity.AppContentPagerActivity;
import com.game.btgame.activity.AppContentPagerActivityH5;
import com.game.btgame.activity.AppContentPagerActivityorWandou;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.view.WebH5ViewActivity;
import com.sydera.download.DownloadManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Tapping an app row (lists, search, banners, the update list): IntentUtils opens the detail screen
 * that fits the row's source, its web page, or starts its download, as the splash ad does. The
 * application context is used, as AppDownManagerActivity passes it, so each start needs NEW_TASK.
 */
public class IntentUtilsTest extends AppTestBase {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Every row has the same id, package and title. Only the three fields passed in differ from
	 * test to test.
	 */
	private static VqsAppInfo row(String apkid, String isDown, String islink) {
		VqsAppInfo info = new VqsAppInfo();
		info.setAppID("101");
		info.setPackName("com.example.game101");
		info.setTitle("星际远征");
		info.setApkid(apkid);
		info.setIs_down(isDown);
		info.setIslink(islink);
		return info;
	}

	private Intent open(VqsAppInfo info) {
		IntentUtils.goToAppContentPagerOrCompilationsPager(info, app);
		// Reads from the application's shadow, because the start goes through the application
		// context. It returns null when nothing was started.
		return Shadows.shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void ourOwnAppOpensTheDetailScreenById() {
		Intent intent = open(row("", "0", ""));
		assertEquals(AppContentPagerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("101", intent.getStringExtra("appId"));
		assertEquals("com.example.game101", intent.getStringExtra("packageName"));
		// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; without
		// it Android throws instead of starting the screen.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void h5AndOutsideAppsOpenTheirOwnDetailScreens() {
		Intent h5 = open(row("H5", null, "0"));
		assertEquals(AppContentPagerActivityH5.class.getName(), h5.getComponent().getClassName());
		assertEquals("101", h5.getStringExtra("appId"));
		// The H5 detail screen receives the extra "other" set to "3" alongside the id.
		assertEquals("3", h5.getStringExtra("other"));

		Intent wandou = open(row("wandou", null, null));
		assertEquals(AppContentPagerActivityorWandou.class.getName(), wandou.getComponent().getClassName());
		// The wandou screen receives the whole row as a serializable extra, not just the id.
		assertEquals("101", ((VqsAppInfo) wandou.getSerializableExtra("app")).getAppID());
	}

	@Test
	public void aLinkRowOpensItsPage() {
		VqsAppInfo info = row("", "0", "1");
		info.setUrl("http://127.0.0.1/event.html");
		Intent intent = open(info);
		assertEquals(WebH5ViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://127.0.0.1/event.html", intent.getStringExtra("url"));
	}

	@Test
	public void aDownloadRowStartsTheDownloadInsteadOfAScreen() {
		VqsAppInfo info = row("", "1", "");
		// With is_down "1", no activity is started. The toast names the title, and the download
		// manager now holds an entry for the row.
		assertNull(open(info));
		assertEquals("星际远征正在下载", ShadowToast.getTextOfLatestToast());
		assertNotNull(DownloadManager.getDownloadInfo(info));
	}
}
