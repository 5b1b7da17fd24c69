// Stand-in for the app's servers (the start and tests): one HTTP server on 127.0.0.1 that answers
// proxy-style requests ("GET http://images.example/... HTTP/1.1") and hands each to the server of
// its host: images.example -> AlbumServer, update.appstore.example -> UpdateServer. useAsProxy()
// points the JVM's http proxy at it, so the app's own URLs reach it unchanged.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    private final HttpServer server;
    private final Map<String, HttpHandler> hosts = new HashMap<>();
    private final List<String> requests = new ArrayList<>();

    private StubServer(File albumDir, File updateDir) throws IOException {
        hosts.put("images.example", new AlbumServer(albumDir));
        hosts.put("update.appstore.example", new UpdateServer(updateDir));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::dispatch);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static StubServer start(File albumDir, File updateDir) throws IOException {
        return new StubServer(albumDir, updateDir);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        synchronized (requests) {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getProtocol());
        }
        HttpHandler handler = hosts.get(exchange.getRequestURI().getHost());
        if (handler != null) {
            handler.handle(exchange);
        } else {
            exchange.sendResponseHeaders(502, -1);
        }
        exchange.close();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    /** The request lines seen so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
