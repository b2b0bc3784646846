// Stand-in for the theme store's servers (api.themestore.example, image.example), which can't be
// reached here. It runs on 127.0.0.1 over a data folder, with a certificate for both names that
// keytool makes once a run, and the app reaches it through the JVM's https.proxyHost /
// https.proxyPort settings, so the app keeps its own URLs:
//   /api/getjsonsuggestthemeapk  the themes of <data>/themes.tsv less the asking uid, as JSON
//   /api/pingback                logs the event
//   any other path               the file of that path under the data folder
package themestore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class ThemeStoreServer {

    private static final String KEY_STORE_PASSWORD = "themestore";
    private static SSLContext sslContext;

    private final File dataDir;
    private final HttpsServer server;
    private final ServerSocket proxy;
    private final List<String> pingbacks = new CopyOnWriteArrayList<>();

    private ThemeStoreServer(File dataDir) throws Exception {
        this.dataDir = dataDir;
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this::handle);
        server.start();
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(this::acceptTunnels, "theme store proxy").start();
    }

    public static ThemeStoreServer start(File dataDir) throws Exception {
        return new ThemeStoreServer(dataDir);
    }

    // Points the JVM's HTTPS traffic at this server, and trusts its certificate.
    public void useAsProxy() throws Exception {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext().getSocketFactory());
    }

    private static synchronized SSLContext sslContext() throws Exception {
        if (sslContext == null) {
            File keyStoreFile = File.createTempFile("themestore", ".p12");
            keyStoreFile.delete();
            keyStoreFile.deleteOnExit();
            String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-keystore", keyStoreFile.getPath(),
                    "-storetype", "PKCS12", "-storepass", KEY_STORE_PASSWORD, "-alias", "store", "-keyalg", "RSA",
                    "-validity", "2", "-dname", "CN=api.themestore.example",
                    "-ext", "SAN=dns:api.themestore.example,dns:image.example").inheritIO().start();
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStoreFile)) {
                keyStore.load(in, KEY_STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, KEY_STORE_PASSWORD.toCharArray());
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        }
        return sslContext;
    }

    // Answers each CONNECT with a tunnel to the HTTPS server, whatever host it names.
    private void acceptTunnels() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                new Thread(() -> tunnel(client), "theme store tunnel").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (Socket c = client; Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            // Skips the CONNECT request, up to its blank line.
            for (int last = 0; last != 0x0d0a0d0a; ) {
                int b = in.read();
                if (b == -1) {
                    return;
                }
                last = last << 8 | b;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            new Thread(() -> pipe(in, target), "theme store tunnel").start();
            pipe(target.getInputStream(), c);
        } catch (IOException e) {
            // the client or the server went away
        }
    }

    private static void pipe(InputStream in, Socket to) {
        try {
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed
        }
    }

    public List<String> pingbacks() {
        return pingbacks;
    }

    public void stop() throws IOException {
        proxy.close();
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
