// Stand-in for the album server behind http://images.example/ (the start and tests): serves the
// files of the folder it is given. The URL path is the file's path under the folder; a path that
// ends in "/" serves that folder's index.json (so the album list, http://images.example/tv/lvyoutu/,
// is <folder>/tv/lvyoutu/index.json). Unknown paths answer 404.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class AlbumServer implements HttpHandler {
    private final File dir;

    public AlbumServer(File dir) {
        this.dir = dir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/"))
            path += "index.json";
        File file = new File(dir, path);
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String type = path.endsWith(".json") ? "application/json; charset=utf-8"
                : path.endsWith(".png") ? "image/png"
                : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
