/* Stand-in for the umeng share SDK's shared image (a URL or a drawable of the app), which no platform receives here. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	/**
	 * The arguments are dropped here, while the real class keeps the image.
	 */
	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, int resId) {
	}
}
