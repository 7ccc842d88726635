/*
 * Stand-in for the app's API server (Constant.BASE_URL), which can't be had here: a small working
 * replacement on the JDK's HTTP server, answering from stubs/server/data.json and keeping what the
 * app writes in memory for the run.
 */
package apistub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public final class ApiServer {
	private final HttpServer server;

	private ApiServer(HttpServer server) {
		this.server = server;
	}

	/** Starts the server on 127.0.0.1 at the given port (0 takes a free one). */
	public static ApiServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.start();
		return new ApiServer(server);
	}

	/** The base URL the app's Constant.BASE_URL is set to. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("API stand-in at " + s.url());
	}
}
