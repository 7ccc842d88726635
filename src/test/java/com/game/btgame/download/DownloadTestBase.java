/*
 * Shared setup and helpers for the download tests, built on the app test base. Before each test it
 * reports plenty of free storage; a subclass @Before runs after this one, so subclasses and single
 * tests can lower it. The helpers set Wi-Fi, register an installed package, lay out a list to find
 * a row view, tap a view in the latest dialog and compare a record's state.
 */
package com.game.btgame.download;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.game.btgame.AppTestBase;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;


/**
 * The download screens against the stand-in. The phone has room on its storage (the device's
 * answer).
 */
public abstract class DownloadTestBase extends AppTestBase {

	/**
	 * 1,000,000 free blocks of 4096 bytes is 4,096,000,000 bytes.
	 */
	@Before
	public void roomOnStorage() throws Exception {
		// 4096-byte blocks: about 4 GB free
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000000, 1000000, 1000000);
	}

	/** The phone is on Wi-Fi (downloads start without the mobile-data question). */
	static void wifi() {
		// With an active Wi-Fi network, the screens start downloads without the confirm dialog.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Puts a package on the phone, as the package manager then reports it. */
	static void install(String pack, String label, String version) {
		PackageInfo p = new PackageInfo();
		p.packageName = pack;
		p.versionName = version;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pack;
		// The label is what the screens show as the app's title.
		p.applicationInfo.nonLocalizedLabel = label;
		// The package is visible only to code that asks the package manager after this call.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
	}

	/** The row view a list shows at a position (the list laid out on a phone-sized screen). */
	static View row(ListView list, int position) {
		// A ListView makes child views only when laid out; 720 by 4000 pixels gives room for
		// several rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 4000);
		// getChildAt counts only visible children; for position 1 with the first visible position
		// at 0, this is child 1.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("row " + position, row);
		return row;
	}

	/** Taps a button of the dialog shown last. */
	static void tapInDialog(int id) {
		// Fails with "dialog" when no dialog has been shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("dialog", dialog);
		dialog.findViewById(id).performClick();
	}

	static boolean isState(String appId, DownloadState state) {
		DownloadInfo info = DownloadManager.getDownloadInfos(appId);
		// A missing record counts as not in the state, so a wait keeps polling until the record
		// appears.
		return info != null && info.getStatevalue() == state.value();
	}
}
