/* Stand-in for the Wandoujia ad SDK's callback. */
package com.wdj.ad;

public interface HttpCallBackInterface {
	void onSuccess(String result);

	void onFailure(String msg);
}
