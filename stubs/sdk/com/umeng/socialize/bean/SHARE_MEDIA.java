/* Stand-in for the umeng share SDK's platform list (the four platforms the app offers). */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * The real enum lists many more platforms.
	 */
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
