/*
 * Checks view state that earlier use could leave behind. Game rows bound into a recycled view show
 * or hide the file size by their own tag count, on the home list and on a tag's game list. The
 * home tabs' underline animation starts where the previous move ended and ends under the new tab.
 * The gift list's error layout shows after a refused load. A rounded-corner transform keeps its
 * own radius after another one is built.
 */
package com.game.btgame.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.game.btgame.AppTestBase;
import com.game.btgame.R;
import com.game.btgame.activity.MainActivity;
import com.game.btgame.activity.MyGiftActivity;
import com.game.btgame.activity.TagGameActivity;
import com.game.btgame.activity.Welcome2Activity;
import com.game.btgame.app.VqsApp;
import com.game.btgame.entity.Top_tag;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.view.GlideCircleCorner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * What views show after earlier use: a recycled game row, the home tabs' underline after moves,
 * the error layout after the loading layout was hidden, and the corners of a rounded image.
 */
public class ViewStateTest extends AppTestBase {

	/**
	 * Launches the splash, skips it and follows it to the main screen, the same way MainTestBase
	 * does.
	 */
	static MainActivity main() {
		Welcome2Activity w = launch(Welcome2Activity.class, new Intent(RuntimeEnvironment.getApplication(), Welcome2Activity.class));
		w.findViewById(R.id.open_ad_canel).performClick();
		return (MainActivity) follow(w);
	}

	static BaseAdapter rows(ListView list) {
		// Waits until the list holds more than two data rows, then unwraps the adapter from the
		// HeaderViewListAdapter that the list adds for its headers and footers.
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount() + 2));
		return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Binds the game rows of a list into one view, the first game given a third tag: the file size
	 * hides for three tags and shows otherwise, whatever the view showed before.
	 */
	static void fileSizeFollowsEachRowsTags(ListView list) {
		BaseAdapter rows = rows(list);
		List<Integer> games = new ArrayList<Integer>();
		// Takes the first two positions whose view type is 0 and whose item is an app row. Both
		// bind into the same layout, which is what lets one view be recycled between them.
		// games.get(1) throws if fewer than two are found.
		for (int i = 0; i < rows.getCount() && games.size() < 2; i++) {
			if (rows.getItemViewType(i) == 0 && rows.getItem(i) instanceof VqsAppInfo) {
				games.add(i);
			}
		}
		VqsAppInfo three = (VqsAppInfo) rows.getItem(games.get(0));
		List<Top_tag> tags = new ArrayList<Top_tag>();
		for (String name : new String[] {"热门", "变态", "破解"}) {
			Top_tag t = new Top_tag();
			t.setName(name);
			t.setColor("#F44336");
			tags.add(t);
		}
		// This changes the adapter's own item, so the next getView binds it with three tags.
		three.setTop_tag(tags);
		View row = rows.getView(games.get(0), null, list);
		assertEquals(View.GONE, row.findViewById(R.id.home_item_app_file_size_tv).getVisibility());
		// With row passed as convertView, the adapter must return that same view, now bound to the
		// second game. Its file size showing again proves that nothing from the first bind stayed
		// behind.
		assertEquals(row, rows.getView(games.get(1), row, list));
		assertEquals(View.VISIBLE, row.findViewById(R.id.home_item_app_file_size_tv).getVisibility());
		// Binding the first game into the same view again must hide the size again.
		rows.getView(games.get(0), row, list);
		assertEquals(View.GONE, row.findViewById(R.id.home_item_app_file_size_tv).getVisibility());
	}

	@Test
	public void aRecycledHomeRowShowsTheFileSizeByItsOwnTags() {
		MainActivity a = main();
		Fragment home = a.getSupportFragmentManager().findFragmentByTag("0");
		assertTrue(waitFor(() -> home.getView() != null));
		fileSizeFollowsEachRowsTags((ListView) home.getView().findViewById(R.id.pull_refresh_list));
	}

	@Test
	public void aRecycledTagGameRowShowsTheFileSizeByItsOwnTags() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagGameActivity.class)
				.putExtra("tag_id", "1").putExtra("tagname", "热门");
		TagGameActivity games = launch(TagGameActivity.class, intent);
		fileSizeFollowsEachRowsTags((ListView) games.findViewById(R.id.app_common_load_listview));
	}

	/** Where the underline's left edge is at the start and at the end of its last move. */
	static float[] line(ImageView line) {
		float[] m = new float[9];
		// The image matrix's x translation is where the line sits, not counting the animation.
		line.getImageMatrix().getValues(m);
		Animation move = line.getAnimation();
		assertNotNull(move);
		// initialize and setStartTime(0) make getTransformation at time 0 give the move's start.
		// At 10000 ms, which is past the move's end, it gives the end position.
		move.initialize(0, 0, 0, 0);
		move.setStartTime(0);
		float[] at = new float[2];
		for (int k = 0; k < 2; k++) {
			Transformation t = new Transformation();
			move.getTransformation(k * 10000, t);
			float[] v = new float[9];
			t.getMatrix().getValues(v);
			// The left edge is the matrix offset plus the animation's translation at that time.
			at[k] = m[Matrix.MTRANS_X] + v[Matrix.MTRANS_X];
		}
		return at;
	}

	@Test
	public void theUnderlineMovesFromTabToTabCentredUnderEach() {
		MainActivity a = main();
		View home = a.getSupportFragmentManager().findFragmentByTag("0").getView();
		TabHost tabs = (TabHost) home.findViewById(android.R.id.tabhost);
		ImageView underline = (ImageView) home.findViewById(R.id.line_view_two);
		runFor(200);
		float[] m = new float[9];
		underline.getImageMatrix().getValues(m);
		// start is the offset that centres the line under tab 0. tab is a third of the window
		// width, the distance between adjacent tab positions.
		float start = m[Matrix.MTRANS_X], tab = VqsApp.getWindowWidth() / 3;
		assertTrue("centred under tab 0", start > 0);
		// The moves include a jump of two (2→0) and steps both ways. For example, move 1→2 must
		// start at start + tab and end at start + 2 × tab, each within 1 px.
		int[] moves = {1, 2, 0, 1};
		int from = 0;
		for (int to : moves) {
			tabs.setCurrentTab(to);
			runFor(100);
			float[] at = line(underline);
			assertEquals("move " + from + "→" + to + " starts where the line is", start + from * tab, at[0], 1f);
			assertEquals("move " + from + "→" + to + " ends under the tab", start + to * tab, at[1], 1f);
			from = to;
		}
	}

	/** A gift list that the server refuses shows its error after the loading layout was hidden. */
	@Test
	public void theErrorShowsAfterTheLoadingLayoutWasHidden() {
		MyGiftActivity gifts = launch(MyGiftActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyGiftActivity.class).putExtra("userId", ""));
		View error = gifts.findViewById(R.id.mygift_comment_errordata);
		// Waits for the inner network-error layout, then checks the outer error view. isShown on
		// the reload button also requires every ancestor to be visible.
		assertTrue(waitFor(() -> error.findViewById(R.id.load_data_error_network_layout).getVisibility() == View.VISIBLE));
		assertEquals(View.VISIBLE, error.getVisibility());
		assertTrue(error.findViewById(R.id.load_data_error_reload_btn).isShown());
	}

	/** A 10dp transform keeps its own radius when a 4dp one is built after it. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void eachRoundedImageKeepsItsOwnCornerRadius() {
		GlideCircleCorner ten = new GlideCircleCorner(RuntimeEnvironment.getApplication(), 10);
		// The 4dp transform is built and thrown away. The 10dp one built before it must still
		// round its corners at 10dp.
		new GlideCircleCorner(RuntimeEnvironment.getApplication(), 4);
		Bitmap square = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		square.eraseColor(Color.RED);
		Bitmap round = ten.transform(BitmapResource.obtain(square, new BitmapPoolAdapter()), 40, 40).get();
		// The corner radius in pixels is density times 10, for example 10 px at density 1.
		float r = Resources.getSystem().getDisplayMetrics().density * 10;
		// The corner pixel is a tenth of the radius in, at least 1 px. At r = 10 that is (1, 1),
		// about 12.7 px from the arc's centre at (10, 10). That is outside the arc, so the pixel
		// must be transparent.
		int x = Math.max(1, (int) (r * 0.1f));
		assertEquals("outside a 10dp corner", 0, Color.alpha(round.getPixel(x, x)));
		// (r, r) is the centre of the corner arc, inside the shape, so it keeps the red square's
		// full opacity.
		assertEquals("inside", 255, Color.alpha(round.getPixel((int) r, (int) r)));
	}
}
