/*
 * STAND-IN for the app's ad service, which is the maker's server and can't be had here.
 * It answers the three calls the app makes, from the data in stubs/ads.tsv:
 *   getad.php               (packagename, adtype) -> {"success":1,"data":[...]} or {"success":0}
 *   updatedownloadcount.php (packagename)         -> {"success":1,"count":N}
 *   updatecount.php         (frompackagename, clickedpackagename) -> {"success":1,"count":N}
 * Each call is counted (by ad type, package, or clicked package) and printed as it arrives.
 * and serves the icons under stubs/icons/. Run it from the project's root:
 *   java stubs/AdServer.java [port]     (default 8089; the app then needs -Dads.url=http://127.0.0.1:PORT/)
 * The tests and the start command start it in-process with start(0).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
    /** Rows of ads.tsv: type, name, package, icon. */
    public static final List<String[]> ads = new CopyOnWriteArrayList<>();
    /** How often each call arrived, by "call adtype-or-package", e.g. "updatecount.php com.example.x". */
    public static final Map<String, Integer> counts = new ConcurrentHashMap<>();

    public static HttpServer start(int port) throws IOException {
        ads.clear();
        for (String line : Files.readAllLines(Paths.get("stubs/ads.tsv"))) {
            if (!line.startsWith("#") && !line.isBlank()) {
                ads.add(line.split("\t"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", AdServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] body;
        String type = "application/json";
        String call = path.substring(path.lastIndexOf('/') + 1);
        int count = 0;
        if (call.endsWith(".php")) {
            String key = call + " " + form.getOrDefault("adtype", form.getOrDefault("clickedpackagename", form.get("packagename")));
            count = counts.merge(key, 1, Integer::sum);
            System.out.println("[ad stand-in] " + call + " " + form + " -> count " + count);
        }
        if (call.equals("getad.php")) {
            StringBuilder data = new StringBuilder();
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/icons/";
            for (String[] ad : ads) {
                if (ad[0].equals(form.get("adtype"))) {
                    data.append(data.length() == 0 ? "" : ",").append(String.format(
                            "{\"app_name\":\"%s\",\"package_name\":\"%s\",\"app_icon\":\"%s%s\"}", ad[1], ad[2], host, ad[3]));
                }
            }
            body = (data.length() == 0 ? "{\"success\":0}" : "{\"success\":1,\"data\":[" + data + "]}").getBytes(StandardCharsets.UTF_8);
        } else if (call.equals("updatedownloadcount.php") || call.equals("updatecount.php")) {
            body = ("{\"success\":1,\"count\":" + count + "}").getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/icons/") && Files.isRegularFile(Paths.get("stubs", path))) {
            body = Files.readAllBytes(Paths.get("stubs", path));
            type = "image/png";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Ad service stand-in on http://127.0.0.1:" + port + "/");
    }
}
