/*
 * Builds a multipart/form-data body by hand over HttpURLConnection. Text fields go first, then
 * each existing file streamed in 8 KB chunks, then the closing boundary. The response body is read
 * only for HTTP 200.
 */
package com.game.btgame.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Multipart uploads of a form with pictures.
 */
public class UploadUtil {

	private static final String CRLF = "\r\n";

	/**
	 * POSTs fields and files as multipart/form-data to url and returns the response body. Each file
	 * goes in a part named by its map key (its file name); missing files are left out. Runs on the
	 * calling thread; any failure gives "".
	 */
	public static String replyData(String url, Map<String, String> fields, Map<String, File> files) {
		// A random boundary, unlikely to appear in any field or file: four dashes followed by 32
		// hex digits.
		String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(60000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (fields != null) {
				for (Map.Entry<String, String> e : fields.entrySet()) {
					// Each part opens with -- and the boundary and ends with CRLF. For example, a
					// field title=hi becomes --boundary, the disposition and type headers, a blank
					// line, then hi. A null value is sent empty.
					out.write(("--" + boundary + CRLF
							+ "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + CRLF
							+ "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF
							+ (e.getValue() == null ? "" : e.getValue()) + CRLF).getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> e : files.entrySet()) {
					File file = e.getValue();
					if (file == null || !file.isFile()) {
						continue;
					}
					out.write(("--" + boundary + CRLF
							+ "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
							+ file.getName() + "\"" + CRLF
							+ "Content-Type: application/octet-stream" + CRLF + CRLF).getBytes("UTF-8"));
					// Files are copied straight from disk, so a large file is never held in
					// memory; the file stream is closed even if a write fails.
					InputStream in = new FileInputStream(file);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
					} finally {
						in.close();
					}
					out.write(CRLF.getBytes("UTF-8"));
				}
			}
			// The boundary followed by -- marks the end of the body; without it the server sees an
			// incomplete form.
			out.write(("--" + boundary + "--" + CRLF).getBytes("UTF-8"));
			out.flush();
			out.close();
			// Any status other than 200, including other 2xx codes, returns "" without reading the
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
			// The response is decoded as UTF-8 whatever charset the server declares.
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
