/*
 * Builds xUtils RequestParams from a URL and a map and starts the request; results and errors come
 * back through the caller's CommonCallback.
 */
package com.game.btgame.util;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * Requests through xUtils. The URL is used as given (most already hold "?m=..&c=..&a=.."); the
 * map's values are sent as text, null values skipped, and a null map sends none. The callbacks
 * arrive on the main thread, as xUtils delivers them.
 */
public class HttpUtil {

	/** GET with the parameters appended to the query string. */
	public static void Get(String url, Map<String, ?> params, Callback.CommonCallback<String> callback) {
		RequestParams rp = new RequestParams(url);
		if (params != null) {
			for (Map.Entry<String, ?> e : params.entrySet()) {
				if (e.getValue() != null) {
					// String.valueOf turns numbers and booleans into text, so 3 is sent as "3".
					rp.addQueryStringParameter(e.getKey(), String.valueOf(e.getValue()));
				}
			}
		}
		// The request runs in the background and this call returns at once.
		x.http().get(rp, callback);
	}

	/** POST with the parameters as a url-encoded form. */
	public static void Post(String url, Map<String, ?> params, Callback.CommonCallback<String> callback) {
		RequestParams rp = new RequestParams(url);
		if (params != null) {
			for (Map.Entry<String, ?> e : params.entrySet()) {
				if (e.getValue() != null) {
					rp.addBodyParameter(e.getKey(), String.valueOf(e.getValue()));
				}
			}
		}
		x.http().post(rp, callback);
	}

	/** Downloads url into the file savePath. */
	public static void DownLoadFile(String url, String savePath, Callback.CommonCallback<File> callback) {
		RequestParams rp = new RequestParams(url);
		// xUtils writes the response body to this path and hands that File to the callback's
		// onSuccess.
		rp.setSaveFilePath(savePath);
		x.http().get(rp, callback);
	}
}
