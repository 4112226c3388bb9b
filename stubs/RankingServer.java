/*
 * Stand-in for the game's global ranking server: an HTTP server on this machine that keeps the
 * scores in memory. Each request's name and score are recorded, the best one per name, and the
 * answer is the top 8, one line each: rank, name and score.
 * Start: java -cp target/classes RankingServer PORT
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingServer {
	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]));
	}

	public static HttpServer start(int port) throws Exception {
		final Map<String, Integer> best = new HashMap<String, Integer>();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> query = new HashMap<String, String>();
			String text = exchange.getRequestURI().getQuery();
			for (String pair : text == null ? new String[0] : text.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) query.put(kv[0], kv[1]);
			}
			StringBuilder answer = new StringBuilder();
			synchronized (best) {
				if (query.containsKey("name") && query.containsKey("score"))
					best.merge(query.get("name"), Integer.valueOf(query.get("score")), Math::max);
				List<Map.Entry<String, Integer>> rows = new ArrayList<Map.Entry<String, Integer>>(best.entrySet());
				rows.sort((a, b) -> b.getValue() - a.getValue());
				for (int i = 0; i < rows.size() && i < 8; ++i)
					answer.append(i + 1).append(' ').append(rows.get(i).getKey()).append(' ').append(rows.get(i).getValue()).append('\n');
			}
			byte[] body = answer.toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
}
