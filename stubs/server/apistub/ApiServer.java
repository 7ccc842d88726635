/*
 * Stand-in for the app's API server (Constant.BASE_URL), which can't be had here: a small working
 * replacement on the JDK's HTTP server, answering from stubs/server/data.json and keeping what the
 * app writes in memory for the run. It also serves the files the data names: placeholder PNGs
 * (/img/…, post pictures with their …200x200.jpg thumbnails, uploads under /upload/…), made-up APK
 * files with Content-Length and Range (/apk/<id>.apk), tiny video files and a few HTML pages.
 */
package apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ApiServer {
	private final HttpServer server;
	private final ExecutorService pool;
	private final Data data;
	private final Api api;
	private static final Map<String, byte[]> FILES = Collections.synchronizedMap(new HashMap<String, byte[]>());

	private ApiServer(HttpServer server, ExecutorService pool) throws IOException {
		this.server = server;
		this.pool = pool;
		this.data = Data.load(url());
		this.api = new Api(data);
	}

	/** Starts the server on 127.0.0.1 at the given port (0 takes a free one). */
	public static ApiServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "api-stub");
				t.setDaemon(true);
				return t;
			}
		});
		server.setExecutor(pool);
		final ApiServer s = new ApiServer(server, pool);
		server.createContext("/", ex -> s.handle(ex));
		server.start();
		return s;
	}

	/** The base URL the app's Constant.BASE_URL is set to. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("API stand-in at " + s.url());
	}

	// ---- requests ----

	static final class Part {
		String filename;
		byte[] bytes;
	}

	/** A request: query and form (or multipart) parameters merged, the body's wins; file parts apart. */
	static final class Req {
		final Map<String, String> p = new LinkedHashMap<String, String>();
		final List<Part> files = new ArrayList<Part>();

		/** A parameter, "" when missing or sent as "null". */
		String s(String key) {
			String v = p.get(key);
			return v == null || "null".equals(v) ? "" : v.trim();
		}

		String first(String... keys) {
			for (String k : keys) if (!s(k).isEmpty()) return s(k);
			return "";
		}

		int page() {
			try {
				return Math.max(1, Integer.parseInt(s("page")));
			} catch (NumberFormatException e) {
				return 1;
			}
		}
	}

	private static void form(String text, Map<String, String> into) {
		if (text == null) return;
		for (String kv : text.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			try {
				into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			} catch (Exception e) {
				into.put(i < 0 ? kv : kv.substring(0, i), i < 0 ? "" : kv.substring(i + 1));
			}
		}
	}

	static Req read(HttpExchange ex) throws IOException {
		Req r = new Req();
		form(ex.getRequestURI().getRawQuery(), r.p);
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.toLowerCase().startsWith("multipart/")) {
			multipart(body, type, r);
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.UTF_8), r.p);
		}
		return r;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void multipart(byte[] body, String type, Req r) {
		int b = type.indexOf("boundary=");
		if (b < 0) return;
		String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, sep, start);
			if (headEnd < 0 || next < 0) break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int end = next - 2; // the CRLF before the boundary
			byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
			System.arraycopy(body, headEnd + 4, content, 0, content.length);
			String name = attr(head, "name"), filename = attr(head, "filename"), partType = attr(head, "Content-Type");
			if (filename != null || partType != null && !partType.toLowerCase().startsWith("text/")) {
				Part f = new Part();
				f.filename = filename != null ? filename : name;
				f.bytes = content;
				if (content.length > 0) r.files.add(f);
			} else if (name != null) {
				r.p.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	/** A part header's value: name="x", filename=x or Content-Type: x. */
	private static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|[;\\s])" + key + "\\s*[=:]\\s*(?:\"([^\"]*)\"|([^;\\s]*))",
				java.util.regex.Pattern.CASE_INSENSITIVE).matcher(head);
		return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---- answers ----

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Req r = read(ex);
			if (path.startsWith("/img/")) {
				send(ex, "image/png", image(path), false);
			} else if (path.startsWith("/upload/")) {
				// an upload and its thumbnail name (<name minus extension>200x200.jpg) give the same picture
				String key = path.endsWith("200x200.jpg") ? path.substring(0, path.length() - 11) : path.replaceAll("\\.\\w+$", "");
				byte[] b;
				synchronized (data) {
					b = data.uploads.get(key);
				}
				if (b == null) send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
				else send(ex, "image/jpeg", b, false);
			} else if (path.startsWith("/apk/") && path.endsWith(".apk")) {
				String name = path.substring(5, path.length() - 4);
				ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + ".apk\"");
				send(ex, "application/vnd.android.package-archive", apk(name), true);
			} else if (path.startsWith("/video/")) {
				send(ex, "video/mp4", blob("video:" + path, 4096), true);
			} else if (path.equals("/index.php") || path.equals("/")) {
				Object answer = api.call(r);
				if (answer instanceof String) send(ex, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
				else send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/h5/") || path.startsWith("/m/") || path.endsWith(".html")) {
				send(ex, 200, "text/html; charset=utf-8", api.page(path).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Throwable e) {
			try {
				send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(Api.err(1, "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
			} catch (IOException ignored) {
				// the client went away
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(code, head ? -1 : body.length == 0 ? -1 : body.length);
		if (!head) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	/** Sends a file, whole or the part a Range header asks for (bytes=a-b, a-, -n). */
	private static void send(HttpExchange ex, String type, byte[] file, boolean ranges) throws IOException {
		Headers h = ex.getResponseHeaders();
		h.set("Content-Type", type);
		h.set("Accept-Ranges", "bytes");
		h.set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(file)) + "\"");
		int len = file.length, from = 0, to = len - 1, code = 200;
		String range = ranges ? ex.getRequestHeaders().getFirst("Range") : null;
		if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
			String[] p = range.substring(6).trim().split("-", 2);
			try {
				if (p[0].isEmpty()) {
					from = Math.max(0, len - Integer.parseInt(p[1]));
				} else {
					from = Integer.parseInt(p[0]);
					if (p.length > 1 && !p[1].isEmpty()) to = Math.min(to, Integer.parseInt(p[1]));
				}
			} catch (NumberFormatException e) {
				from = 0;
			}
			if (from >= len || from > to) {
				h.set("Content-Range", "bytes */" + len);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			code = 206;
			h.set("Content-Range", "bytes " + from + "-" + to + "/" + len);
		}
		int n = to - from + 1;
		if ("HEAD".equals(ex.getRequestMethod())) {
			h.set("Content-Length", String.valueOf(n));
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, n);
		OutputStream out = ex.getResponseBody();
		out.write(file, from, n);
		out.close();
	}

	// ---- made-up files ----

	/** A plain one-colour PNG; the size follows the folder (icon, banner, shot…), the colour the name. */
	static byte[] image(String path) throws IOException {
		byte[] cached = FILES.get(path);
		if (cached != null) return cached;
		String[] p = path.split("/");
		String kind = p.length > 2 ? p[2] : "", name = p[p.length - 1].replace("200x200.jpg", "");
		int w = 96, h = 96;
		if (path.endsWith("200x200.jpg")) {
			w = h = 100;
		} else if (kind.equals("banner") || kind.equals("act") || kind.equals("news") || kind.equals("hub")) {
			w = 360;
			h = 160;
		} else if (kind.equals("shot")) {
			w = 180;
			h = 320;
		} else if (kind.equals("shotw")) {
			w = 320;
			h = 180;
		} else if (kind.equals("splash")) {
			w = 270;
			h = 480;
		} else if (kind.equals("bg") || kind.equals("pic") || kind.equals("goods")) {
			w = 240;
			h = 200;
		}
		int hash = name.replaceAll("\\.\\w+$", "").hashCode();
		int rgb = (140 + (hash & 0x6f)) << 16 | (140 + (hash >> 8 & 0x6f)) << 8 | (140 + (hash >> 16 & 0x6f));
		byte[] png = png(w, h, rgb);
		FILES.put(path, png);
		return png;
	}

	static byte[] png(int w, int h, int rgb) throws IOException {
		byte[] raw = new byte[(w * 3 + 1) * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int i = y * (w * 3 + 1) + 1 + x * 3;
				raw[i] = (byte) (rgb >> 16);
				raw[i + 1] = (byte) (rgb >> 8);
				raw[i + 2] = (byte) rgb;
			}
		}
		Deflater z = new Deflater();
		z.setInput(raw);
		z.finish();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!z.finished()) idat.write(buf, 0, z.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(ihdr);
		d.writeInt(w);
		d.writeInt(h);
		d.write(new byte[] {8, 2, 0, 0, 0});
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}

	/** A made-up APK (a small zip, the same bytes for the same name every run). */
	static byte[] apk(String name) {
		byte[] cached = FILES.get("apk:" + name);
		if (cached != null) return cached;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(entry("AndroidManifest.xml"));
			zip.write(("made-up package of the API stand-in: " + name).getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.putNextEntry(entry("assets/data.bin"));
			zip.write(blob("apk:" + name, 48 * 1024 + Math.abs(name.hashCode() % 16) * 1024));
			zip.closeEntry();
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		byte[] b = out.toByteArray();
		FILES.put("apk:" + name, b);
		return b;
	}

	private static ZipEntry entry(String name) {
		ZipEntry e = new ZipEntry(name);
		e.setTime(1750406400000L); // fixed, so an APK's bytes (and MD5) are the same every run
		return e;
	}

	private static byte[] blob(String seed, int size) {
		byte[] b = new byte[size];
		new Random(seed.hashCode()).nextBytes(b);
		return b;
	}
}
