// Stand-in for the stickers API (.../_apps/_api/api.php), which can't be had here: a small working
// server, JDK only, that answers op=app_stickers&lang=<xx> from the sticker apps of apps.tsv for that
// language and serves the images they name; anything else gets {"status":false}.
// Start: java stubs/stickers-api/stickersapi/StickersApi.java <port> [data folder, default stubs/stickers-api]
package stickersapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class StickersApi {

    private static final String API = "/_apps/_api/api.php";
    private static final String IMAGES = "/_apps/_api/images/";

    /** Serves data (apps.tsv and images/) on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, data);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(IMAGES)) {
            Path images = data.resolve("images");
            Path image = images.resolve(path.substring(IMAGES.length())).normalize();
            if (image.startsWith(images) && Files.isRegularFile(image))
                send(exchange, 200, "image/png", Files.readAllBytes(image));
            else
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String json = "{\"status\":false}";
        if (path.equals(API) && "app_stickers".equals(query.get("op"))) {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + IMAGES;
            StringBuilder apps = new StringBuilder();
            for (String line : Files.readAllLines(data.resolve("apps.tsv"), StandardCharsets.UTF_8)) {
                String[] app = line.split("\t");
                if (line.startsWith("#") || app.length != 4 || !app[0].equals(query.get("lang")))
                    continue;
                if (apps.length() > 0)
                    apps.append(',');
                apps.append("{\"package\":").append(quote(app[1]))
                    .append(",\"nombre\":").append(quote(app[2]))
                    .append(",\"imagen\":").append(quote(base + app[3])).append('}');
            }
            json = "{\"status\":true,\"result\":{\"apps\":[" + apps + "]}}";
        }
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        return query;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/stickers-api"));
        System.out.println("Stickers API stub: http://127.0.0.1:" + server.getAddress().getPort() + API);
    }
}
