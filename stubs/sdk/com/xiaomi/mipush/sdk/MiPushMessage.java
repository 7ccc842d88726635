/* Stand-in for the Xiaomi push SDK's message, as the push host puts it into the extra "key_message". */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Only the content is kept; the real message also carries a title, a description and extras.
 */
public class MiPushMessage implements Serializable {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
