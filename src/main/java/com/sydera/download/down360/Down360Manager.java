/*
 * Runs HTTP requests on new background threads and hands each result to a caller's callback
 * through `handler`. Message code 1 carries a result string and code 2 reports failure with an
 * empty string. `get_360` resolves a share link in four steps: read the redirect, fetch the page,
 * post the page to `Constant.GET_360_DATA`, then post `nid`/`surl` to the host's `wpDownload`
 * endpoint and report the `Location` it returns. Every client is built from the shared `params`,
 * so `init` should run first for the timeouts and charset to apply.
 */
package com.sydera.download.down360;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.game.btgame.constant.Constant;
import com.game.btgame.util.HandlerUtils;
import com.game.btgame.util.OtherUtils;
import com.wdj.ad.HttpCallBackInterface;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class Down360Manager {

	/**
	 * Lazily created on the first `getInstance` call. That first call also creates `handler`,
	 * which binds to the calling thread's Looper.
	 */
	private static Down360Manager instance;

	public static Down360Manager getInstance() {
		if (instance == null) {
			synchronized (Down360Manager.class) {
				if (instance == null) {
					instance = new Down360Manager();
				}
			}
		}
		return instance;
	}

	/**
	 * Shared by every client that `getDefaultHttpClient` creates. It stays null until `init` runs.
	 */
	private HttpParams params = null;

	/**
	 * A null callback silently drops the result, so fire-and-forget callers can pass null.
	 */
	private void isNullCallBack(HttpCallBackInterface callBack, boolean success, String result) {
		if (callBack != null) {
			if (success) {
				callBack.onSuccess(result);
			} else {
				callBack.onFailure(result);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// `msg.obj` is expected to be an Object[] with the callback at index 0 and, for code
			// 1, the result at index 1.
			Object[] objs = (Object[]) msg.obj;
			HttpCallBackInterface callBack = (HttpCallBackInterface) objs[0];
			switch (msg.what) {
			case 1:
				isNullCallBack(callBack, true, String.valueOf(objs[1]));
				break;
			case 2:
				// Failures never carry a cause, so `onFailure` always receives an empty string.
				isNullCallBack(callBack, false, "");
				break;
			}
		}
	};

	public void init() {
		params = new BasicHttpParams();
		// Waits 1 s for a pooled connection, 10 s to connect and 60 s between reads.
		ConnManagerParams.setTimeout(params, 1000);
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 60000);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
	}

	public HttpClient getDefaultHttpClient() {
		return new DefaultHttpClient(params);
	}

	/**
	 * `parameter` holds alternating names and values, e.g. ("nid", n, "shorturl", s) gives two
	 * form fields. An odd count overruns the array at `i + 1`, and the catch below reports that as
	 * failure.
	 */
	private void post_360(final String url, final HttpCallBackInterface callBack, final String... parameter) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpPost post = new HttpPost(url);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					if (parameter != null && parameter.length > 0) {
						int len = parameter.length;
						for (int i = 0; i < len; i += 2) {
							params.add(new BasicNameValuePair(parameter[i], parameter[i + 1]));
						}
					}

					HttpClient client = getDefaultHttpClient();
					HttpParams ssparams = client.getParams();
					// Redirects are turned off so the 3xx response's `Location` header can be read
					// instead of followed.
					ssparams.setParameter(ClientPNames.HANDLE_REDIRECTS, false);

					HttpEntity formEntity = new UrlEncodedFormEntity(params, "UTF-8");
					post.setHeader(
							"User-Agent",
							"Mozilla/5.0 (Linux; U; Android 4.2.2; zh-cn; Droid4X-WIN Build/JDQ39E) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
					post.setHeader("Cookie", "HTTP_X_REFERER=http%3A%2F%2Fyunpan.cn");
					post.setEntity(formEntity);

					HttpResponse response = client.execute(post);

					// With no `Location` header, index 0 throws, and the catch block turns that
					// into code 2.
					Header locHeader = response.getHeaders("Location")[0];
					String relUrl = locHeader.getValue();
					if (!OtherUtils.isEmpty(relUrl)) {
						HandlerUtils.sendObjes(handler, 1, callBack, relUrl);
					} else {
						HandlerUtils.sendObjes(handler, 2, callBack);
					}

				} catch (Throwable e) {
					HandlerUtils.sendObjes(handler, 2, callBack);
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void get_360(final String url, final HttpCallBackInterface callBack) {
		new Thread() {
			@Override
			public void run() {
				try {
					// Surrounding whitespace would otherwise end up inside the request URI.
					String trim = url.trim();
					HttpGet get = new HttpGet(trim);
					HttpClient client = getDefaultHttpClient();
					HttpParams params = client.getParams();
					params.setParameter(ClientPNames.HANDLE_REDIRECTS, false);
					HttpResponse response = client.execute(get);
					// The first hop is expected to redirect, and its target is the share page
					// fetched next.
					Header locHeader = response.getHeaders("Location")[0];
					String relUrl = locHeader.getValue();
					
					HttpGet get1 = new HttpGet(relUrl);
					// Redirects are still off on this client, so only a direct 200 counts as
					// success.
					HttpResponse response1 = client.execute(get1);
					
					if (response1.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
						InputStream is = response1.getEntity().getContent();
						String result = inStream2String(is);
						// This callback runs on the handler's thread, because `post` reports
						// through `handler`. It then starts `post_360`, which opens another
						// thread.
						Down360Manager.getInstance().post(Constant.GET_360_DATA, new HttpCallBackInterface() {
							@Override
							public void onSuccess(String result) {
								try {
									JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
									if (data != null) {
										String nid = data.getString("nid");
										String surl = data.getString("surl");

										String substring = relUrl.substring(0, relUrl.indexOf("yunpan.cn"));
										String loc = substring + "yunpan.cn/share/wpDownload";

										Down360Manager.getInstance().post_360(loc, new HttpCallBackInterface() {
											@Override
											public void onSuccess(String result) {
												// `result` here is the `Location` value that
												// `post_360` extracted.
												HandlerUtils.sendObjes(handler, 1, callBack, result);
											}

											@Override
											public void onFailure(String errorID) {
												HandlerUtils.sendObjes(handler, 2, callBack);
											}
										}, "nid", nid, "shorturl", surl);
									} else {
										HandlerUtils.sendObjes(handler, 2, callBack);
									}
								} catch (Exception e) {
									HandlerUtils.sendObjes(handler, 2, callBack);
									e.printStackTrace();
								}
							}
							@Override
							public void onFailure(String errorID) {
								HandlerUtils.sendObjes(handler, 2, callBack);
							}
						}, "pageCode", result);
					} else {
						HandlerUtils.sendObjes(handler, 2, callBack);
					}
				} catch (Throwable e) {
					HandlerUtils.sendObjes(handler, 2, callBack);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Plain form POST that follows the client's redirect setting. Any status other than 200 is a
	 * failure, and the whole body is returned as a string on success.
	 */
	public void post(final String url, final HttpCallBackInterface callBack, final String... parameter) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpPost post = new HttpPost(url);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					if (parameter != null && parameter.length > 0) {
						int len = parameter.length;
						for (int i = 0; i < len; i += 2) {
							params.add(new BasicNameValuePair(parameter[i], parameter[i + 1]));
						}
					}

					HttpEntity formEntity = new UrlEncodedFormEntity(params, "UTF-8");
					post.setEntity(formEntity);

					HttpResponse response = getDefaultHttpClient().execute(post);
					if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
						InputStream is = response.getEntity().getContent();
						String result = inStream2String(is);
						HandlerUtils.sendObjes(handler, 1, callBack, result);
					} else {
						HandlerUtils.sendObjes(handler, 2, callBack);
					}
				} catch (Throwable e) {
					HandlerUtils.sendObjes(handler, 2, callBack);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Reads the stream in 4096-byte chunks until -1 and decodes with the platform default charset.
	 * A read error is printed and null is returned rather than thrown.
	 */
	public String inStream2String(InputStream inputStream) throws Exception {
		ByteArrayOutputStream baos = null;
		String result = null;
		try {
			baos = new ByteArrayOutputStream();
			byte[] bytes = new byte[4096];
			int len = 0;
			while ((len = inputStream.read(bytes)) != -1) {
				baos.write(bytes, 0, len);
			}
			result = new String(baos.toByteArray());
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (baos != null)
				baos.close();
		}
		return result;
	}
}
