/*
 * Stand-in for the statistics server: prints each event POSTed, answers GET with the config.
 * Run: java stubs/server/StatsServer.java PORT [config JSON]
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.Consumer;

public class StatsServer {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "{}", System.out::println);
	}

	public static HttpServer start(int port, String config, Consumer<String> events) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			boolean post = exchange.getRequestMethod().equals("POST");
			if (post) {
				events.accept(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			}
			byte[] answer = (post ? "{}" : config).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		return server;
	}
}
