// Stand-in for the theme store's servers (api.themestore.example, image.example), which can't be
// reached here. It runs on 127.0.0.1 over a data folder, and the app reaches it through the JVM's
// http.proxyHost / http.proxyPort settings, so the app keeps its own URLs:
//   /api/getjsonsuggestthemeapk  the themes of <data>/themes.tsv less the asking uid, as JSON
//   /api/pingback                logs the event
//   any other path               the file of that path under the data folder
package themestore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ThemeStoreServer {

    private final File dataDir;
    private final HttpServer server;
    private final List<String> pingbacks = new CopyOnWriteArrayList<>();

    private ThemeStoreServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ThemeStoreServer start(File dataDir) throws IOException {
        return new ThemeStoreServer(dataDir);
    }

    // Points the JVM's plain-HTTP traffic at this server.
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public List<String> pingbacks() {
        return pingbacks;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        if (path.equals("/api/getjsonsuggestthemeapk")) {
            send(exchange, 200, suggestions(param(query, "uid")).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/api/pingback")) {
            System.out.println("theme store: ping-back " + query);
            pingbacks.add(query);
            send(exchange, 200, new byte[0]);
        } else {
            File file = new File(dataDir, path);
            if (file.isFile() && file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        }
    }

    // Each line of themes.tsv: uid, package, name, preview url.
    private String suggestions(String uid) throws IOException {
        StringBuilder json = new StringBuilder("{\"themes\":[");
        for (String line : Files.readAllLines(new File(dataDir, "themes.tsv").toPath(), StandardCharsets.UTF_8)) {
            String[] cells = line.split("\t");
            if (cells.length < 4 || cells[0].equals(uid)) {
                continue;
            }
            if (json.charAt(json.length() - 1) == '}') {
                json.append(',');
            }
            json.append("{\"id\":\"").append(cells[1]).append("\",\"name\":\"").append(cells[2])
                    .append("\",\"url\":\"").append(cells[3]).append("\",\"path\":\"\"}");
        }
        return json.append("]}").toString();
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
