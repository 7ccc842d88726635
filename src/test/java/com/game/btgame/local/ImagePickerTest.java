package com.game.btgame.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.game.btgame.AppTestBase;
import com.game.btgame.R;
import com.game.btgame.imgscann.AlbumActivity;
import com.game.btgame.util.BaseUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The picker lists the device's images and hands the chosen ones (at most 4) back. */
public class ImagePickerTest extends AppTestBase {

	/** The device's media store: six photos in two folders. */
	public static class Media extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME });
			for (int i = 1; i <= 6; i++) {
				cursor.addRow(new Object[] { "/sdcard/" + (i <= 4 ? "DCIM/Camera" : "Pictures") + "/p" + i + ".jpg",
						i <= 4 ? "Camera" : "Pictures" });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void media() {
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		BaseUtil.tempSelectBitmap.clear();
	}

	private static void tap(GridView grid, int position) {
		grid.getChildAt(position).findViewById(R.id.album_toggleBtn).performClick();
	}

	@Test
	public void chosenImagesAreHandedBack() {
		AlbumActivity album = launch(AlbumActivity.class, new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class));
		GridView grid = (GridView) album.findViewById(R.id.album_gridview);
		assertEquals(6, grid.getAdapter().getCount());
		tap(grid, 1);
		tap(grid, 4);
		album.findViewById(R.id.album__sureselectTv).performClick();

		assertTrue(album.isFinishing());
		assertEquals(2, BaseUtil.tempSelectBitmap.size());
		assertEquals("/sdcard/DCIM/Camera/p2.jpg", BaseUtil.tempSelectBitmap.get(0).imagePath);
		assertEquals("/sdcard/Pictures/p5.jpg", BaseUtil.tempSelectBitmap.get(1).imagePath);
	}

	@Test
	public void atMostFourImages() {
		AlbumActivity album = launch(AlbumActivity.class, new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class));
		GridView grid = (GridView) album.findViewById(R.id.album_gridview);
		for (int i = 0; i < 5; i++) {
			tap(grid, i);
		}
		assertEquals(4, BaseUtil.tempSelectBitmap.size());
		assertEquals("只能选择4张图", ShadowToast.getTextOfLatestToast());
		// a selected image can still be taken out
		tap(grid, 0);
		assertEquals(3, BaseUtil.tempSelectBitmap.size());
	}
}
