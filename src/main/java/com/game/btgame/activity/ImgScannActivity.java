/*
 * Full-screen image browser that pages through a list of image URLs passed in the launching
 * intent. onCreate reads the URL list and the start index and feeds the list to a
 * FragmentStatePagerAdapter that builds one ImageFragment per URL. A page change listener keeps an
 * indicator in sync, filled from the viewpager_indicator string with the one-based position and
 * the page count. The current index is saved on state save and read back on recreation.
 */
package com.game.btgame.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.game.btgame.R;
import com.game.btgame.view.ImageFragment;
import com.game.btgame.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImgScannActivity extends FragmentActivity {
	private int imagePosition;
	private TextView indexTv;
	private MyViewPager viewPager;
	private ImagePagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_img_scann);
		// Defaults to 0 when the extra is absent.
		imagePosition = getIntent().getIntExtra("imageIndex", 0);
		ArrayList<String> list = getIntent().getStringArrayListExtra(
				"imageUrls");

		viewPager = (MyViewPager) findViewById(R.id.img_scann_viewpager);
		indexTv = (TextView) findViewById(R.id.img_scann_indicator_tv);

		adapter = new ImagePagerAdapter(getSupportFragmentManager(), list);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(imagePosition);

		// The position is shown one-based: with index 2 and five URLs, the string is formatted
		// with 3 and 5.
		CharSequence text = getString(R.string.viewpager_indicator,
				imagePosition + 1, viewPager.getAdapter().getCount());
		indexTv.setText(text);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				CharSequence text = getString(R.string.viewpager_indicator,
						arg0 + 1, viewPager.getAdapter().getCount());
				indexTv.setText(text);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// A restored index overrides the intent's index. Applying it after the listener is
		// attached lets onPageSelected refresh the indicator when the page differs.
		if (savedInstanceState != null) {
			imagePosition = savedInstanceState.getInt("imageIndex");
		}

		viewPager.setCurrentItem(imagePosition);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved under the same key that onCreate reads back after recreation.
		outState.putInt("imageIndex", viewPager.getCurrentItem());
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public List<String> flist;

		public ImagePagerAdapter(FragmentManager fm, List<String> list) {
			super(fm);
			flist = list;
		}

		@Override
		public int getCount() {
			// A missing imageUrls extra yields a null list, which is shown as zero pages.
			return flist == null ? 0 : flist.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			// Each position gets a fragment built from its URL; the state adapter recreates
			// fragments on demand from this list.
			String url = flist.get(arg0);
			return ImageFragment.init(url);
		}
	}
}
