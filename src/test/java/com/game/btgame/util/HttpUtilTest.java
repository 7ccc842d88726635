/*
 * Runs a local HTTP server on a free port and points HttpUtil at it. The server records each
 * request's method, decoded query and decoded body, and always answers with the same small JSON,
 * using status 500 for the /broken path. Each test starts a call with a Result callback, waits for
 * onFinished, and then checks what arrived and whether the callbacks ran on the main looper.
 */
package com.game.btgame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.game.btgame.AppTestBase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xutils.common.Callback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What every API call rests on: HttpUtil sends the URL as given with the map's values added (to the
 * query for Get, as a form for Post) and answers on the main thread. A small server of the test's
 * own records what arrives.
 */
public class HttpUtilTest extends AppTestBase {

	private HttpServer server;
	private String base;
	/**
	 * The server's handler thread writes these fields and the test thread reads them after
	 * waitFor. volatile makes the writes visible across the two threads.
	 */
	private volatile String query;
	private volatile String rawQuery;
	private volatile String body;
	private volatile String method;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and backlog 0 means the default. base is then
		// built from the bound port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			method = exchange.getRequestMethod();
			// The raw query is kept alongside the decoded one, so a test can check what was
			// escaped on the wire.
			rawQuery = exchange.getRequestURI().getRawQuery();
			query = URLDecoder.decode(rawQuery, "UTF-8");
			body = URLDecoder.decode(read(exchange.getRequestBody()), "UTF-8");
			// Only the path "/broken" gets status 500. Every other path gets 200 with the same
			// body.
			int status = exchange.getRequestURI().getPath().equals("/broken") ? 500 : 200;
			byte[] out = "{\"error\":0}".getBytes("UTF-8");
			// Passing the body length up front sends a fixed Content-Length instead of a chunked
			// body.
			exchange.sendResponseHeaders(status, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void getAddsTheMapToAUrlThatHoldsAQuery() {
		// A LinkedHashMap keeps insertion order, which the expected query string depends on. The
		// null value must not appear in the query at all.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("page", 2);
		map.put("isRoot", 1);
		map.put("name", "游戏 a&b");
		map.put("skipped", null);
		Result r = new Result();
		HttpUtil.Get(base + "/index.php?m=vqsNew&c=card&a=list&qudao=btgame", map, r);
		assertTrue(waitFor(() -> r.finished));
		assertEquals("GET", method);
		// Once decoded, the '&' inside the name looks like a separator. So the raw query is
		// checked to end in "a%26b", which shows it was escaped and not sent bare.
		assertEquals("m=vqsNew&c=card&a=list&qudao=btgame&page=2&isRoot=1&name=游戏 a&b", query);
		assertTrue(rawQuery, rawQuery.endsWith("a%26b"));
		assertEquals("{\"error\":0}", r.result);
		// onMain can only stay true if every callback that ran was on the main looper.
		assertTrue("callback on the main thread", r.onMain);
	}

	@Test
	public void getWithoutAMapSendsTheUrlAsGiven() {
		Result r = new Result();
		HttpUtil.Get(base + "/index.php?m=vqsNew&c=index&a=hot", null, r);
		assertTrue(waitFor(() -> r.finished));
		assertEquals("m=vqsNew&c=index&a=hot", query);
		assertEquals("{\"error\":0}", r.result);
	}

	@Test
	public void postSendsTheMapAsAFormAndKeepsTheUrl() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userid", "7");
		map.put("isRoot", 0);
		Result r = new Result();
		HttpUtil.Post(base + "/index.php?m=apiNew&c=user&a=login", map, r);
		assertTrue(waitFor(() -> r.finished));
		assertEquals("POST", method);
		// Post leaves the URL's own query as it is and puts the map in the form body, in insertion
		// order.
		assertEquals("m=apiNew&c=user&a=login", query);
		assertEquals("userid=7&isRoot=0", body);
		assertEquals("{\"error\":0}", r.result);
	}

	@Test
	public void aServerErrorReachesOnError() {
		Result r = new Result();
		HttpUtil.Get(base + "/broken?m=a", null, r);
		assertTrue(waitFor(() -> r.finished));
		// Status 500 reaches onError rather than onSuccess, still on the main thread, and
		// onFinished still runs.
		assertTrue(r.error);
		assertTrue(r.onMain);
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		// Reads until the end of the stream. An empty GET body gives an empty string, which
		// decodes to an empty string.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static class Result implements Callback.CommonCallback<String> {
		volatile String result;
		volatile boolean error;
		volatile boolean finished;
		/**
		 * It starts true and is ANDed with each callback's check, so a single callback off the
		 * main looper turns it false for good.
		 */
		volatile boolean onMain = true;

		@Override
		public void onSuccess(String s) {
			result = s;
			onMain &= Looper.myLooper() == Looper.getMainLooper();
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			error = true;
			onMain &= Looper.myLooper() == Looper.getMainLooper();
		}

		@Override
		public void onCancelled(CancelledException cex) {
		}

		@Override
		public void onFinished() {
			// The tests wait on this flag before they read result or error.
			finished = true;
		}
	}
}
