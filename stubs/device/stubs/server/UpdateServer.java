/*
 * Stand-in for the app's update server (http://update.appstore.example/), run on 127.0.0.1.
 * Its data folder holds the releases, one JSON file each (*.json, ApkMessage's fields, with the
 * "appkey" and, when it is for one channel only, the "channel" it is for), and the apk files.
 * POST /api/updatea: decodes the form as the app encodes it (DES), checks the MD5 token, and answers
 * DES-encoded JSON: the newest release of that app key and channel above the asked version code,
 * else {"code": asked, "update": "No"}; 400 unreadable, 403 wrong token, 404 no release of that key.
 * Any other path: the data folder's file of that name (the apks).
 */
package stubs.server;

import com.dalsaria.update.util.DES;
import com.dalsaria.update.util.MD5;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class UpdateServer implements HttpHandler {
    private final File dir;

    public UpdateServer(File dir) {
        this.dir = dir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/api/updatea")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = new HashMap<>();
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            String appkey, code, channel;
            try {
                appkey = DES.decryptDES(form.get("appkey"));
                code = DES.decryptDES(form.get("code"));
                channel = DES.decryptDES(form.get("channel"));
                Integer.parseInt(code);
            } catch (Exception e) {
                send(exchange, 400, "bad request".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!MD5.encode(appkey + code + channel).equals(form.get("token"))) {
                send(exchange, 403, "bad token".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String answer = null;
            int newest = Integer.parseInt(code);
            boolean known = false;
            File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
            for (File file : files == null ? new File[0] : files) {
                String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                JsonObject release = JsonParser.parseString(json).getAsJsonObject();
                if (!appkey.equals(string(release, "appkey"))
                        || release.has("channel") && !channel.equals(string(release, "channel"))) {
                    continue;
                }
                known = true;
                if (release.get("code").getAsInt() > newest) {
                    newest = release.get("code").getAsInt();
                    answer = json;
                }
            }
            if (!known) {
                send(exchange, 404, "no such app".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (answer == null) {
                JsonObject none = new JsonObject();
                none.addProperty("code", newest);
                none.addProperty("update", "No");
                answer = none.toString();
            }
            try {
                send(exchange, 200, DES.encode(answer).getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IOException(e);
            }
            return;
        }
        File file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : null;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
