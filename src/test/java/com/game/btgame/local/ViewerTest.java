package com.game.btgame.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.game.btgame.AppTestBase;
import com.game.btgame.R;
import com.game.btgame.activity.AppContentPagerActivity;
import com.game.btgame.activity.ImgScannActivity;
import com.game.btgame.activity.ShowMovileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A game's screenshot strip opens its video in the player and a screenshot in the image viewer. */
public class ViewerTest extends AppTestBase {

	@Test
	public void theVideoTilePlaysAndAScreenshotOpensTheViewer() {
		AppContentPagerActivity detail = launch(AppContentPagerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AppContentPagerActivity.class).putExtra("appId", "105"));
		assertTrue(waitFor(() -> {
			ViewGroup strip = (ViewGroup) detail.findViewById(R.id.content_details_image_listview);
			return strip != null && strip.getChildCount() > 0 && ((ViewGroup) strip.getChildAt(0)).getChildCount() > 2;
		}));
		ViewGroup tiles = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.content_details_image_listview)).getChildAt(0);

		tiles.getChildAt(0).performClick();
		ShowMovileActivity player = (ShowMovileActivity) follow(detail);
		String video = player.getIntent().getStringExtra("url");
		assertTrue(video.endsWith(".mp4"));
		VideoView view = (VideoView) player.findViewById(R.id.showmovie_vedioView);
		assertEquals(video, shadowOf(view).getVideoURIString());

		tiles.getChildAt(2).performClick();
		ImgScannActivity viewer = (ImgScannActivity) follow(detail);
		int count = viewer.getIntent().getStringArrayListExtra("imageUrls").size();
		assertEquals(tiles.getChildCount() - 1, count);
		assertEquals("2/" + count, ((TextView) viewer.findViewById(R.id.img_scann_indicator_tv)).getText().toString());
	}
}
