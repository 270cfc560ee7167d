package app.tests;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** A loopback HTTP server for the feed tests: answers a path with its text from the map, else 404. */
final class LocalFeedServer {
    private LocalFeedServer() {
    }

    static HttpServer start(Map<String, String> served) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = served.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
            // The map is read on every request, so later puts take effect. A length of -1 tells
            // HttpServer that no body follows.
            exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
            if (bytes != null) exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }
}
