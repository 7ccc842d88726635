package com.game.btgame.download;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.game.btgame.R;
import com.game.btgame.activity.SystemSetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J25: the self-update check of the settings screen (VQS_UPDATE_URL); this build is the newest. */
public class SelfUpdateTest extends DownloadTestBase {

	@Test
	public void theCheckSaysThisVersionIsTheNewest() {
		SystemSetActivity settings = launch(SystemSetActivity.class, new Intent());
		ListView list = (ListView) settings.findViewById(R.id.listview);
		// the eighth row: "检查更新"
		row(list, list.getHeaderViewsCount() + 7).findViewById(R.id.manager_system_set_item_layout).performClick();
		assertTrue("answered", waitFor(() -> "已经是最新的版本".equals(ShadowToast.getTextOfLatestToast())));
	}
}
