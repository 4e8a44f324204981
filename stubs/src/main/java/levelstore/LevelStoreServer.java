/*
 * Stand-in for the online level store that OnlineLevelStorage posts to, which can't be had: a
 * plain HTTP server on this machine that keeps the levels in memory.
 *
 * POST /levels with userId and level stores the level (a JSON text). POST /levels with from and to
 * answers the stored levels from index from up to but not including to, one level a line, in the
 * order stored. Start it with its port:  java stubs/src/main/java/levelstore/LevelStoreServer.java 8080
 */
package levelstore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LevelStoreServer {

    private final List<String> levels = new ArrayList<String>();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Level store at http://127.0.0.1:" + server.getAddress().getPort() + "/levels");
    }

    /** Starts a new, empty store on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        LevelStoreServer store = new LevelStoreServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/levels", store::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        int status = 200;
        StringBuilder answer = new StringBuilder();
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
            } else if (form.containsKey("userId") && form.containsKey("level")) {
                synchronized (levels) {
                    levels.add(form.get("level").replace("\n", " "));
                }
            } else if (form.containsKey("from") && form.containsKey("to")) {
                synchronized (levels) {
                    int from = Math.max(0, Integer.parseInt(form.get("from")));
                    int to = Math.min(levels.size(), Integer.parseInt(form.get("to")));
                    for (int i = from; i < to; i++) {
                        answer.append(levels.get(i)).append('\n');
                    }
                }
            } else {
                status = 400;
            }
        } catch (NumberFormatException e) {
            status = 400;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
