/* Stand-in for the umeng share SDK's UMShareAPI: no QQ or WeChat app answers here, so there is no result to hand on. */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
	private static final UMShareAPI INSTANCE = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	/**
	 * The body is empty here, while the real SDK passes the result to the platform's handler.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
