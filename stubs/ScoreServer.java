/*
 * Stand-in for the score server (not to be had here): prints each score
 * submission it gets and answers 200. The game reaches it as its HTTP proxy:
 *   java stubs/ScoreServer.java 8099
 * and start the emulator with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8099
 */
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                StringBuilder line = new StringBuilder("submission:");
                String query = exchange.getRequestURI().getRawQuery();
                for (String field : (query == null ? "" : query).split("&")) {
                    line.append(' ').append(URLDecoder.decode(field, "UTF-8"));
                }
                System.out.println(line);
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        System.out.println("score server on 127.0.0.1:" + args[0]);
    }
}
