// Stand-in for the promoted-apps server: a small JDK HTTP server that serves stubs/promo/apps.json
// at the feed address that the app names (the string MORE_APPS_URL).
package promo;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PromoServer {

    public static HttpServer start(String url) throws IOException {
        URI uri = URI.create(url);
        byte[] body = Files.readAllBytes(Paths.get("stubs/promo/apps.json"));

        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
