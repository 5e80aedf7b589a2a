// Stand-in for the app's ads backend (get_common.php), written for this project. Serves the ad config and the
// more-apps lists from ads.json, and the app logos from logos/, over a local HTTP server.
package adsbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AdsBackendStub {
    private final HttpServer server;
    private final String json;

    private AdsBackendStub(String json) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.json = (json != null ? json : new String(read("/adsbackend/ads.json"), StandardCharsets.UTF_8))
                .replace("{base}", baseUrl());
        server.createContext("/", this::handle);
        server.start();
    }

    public static AdsBackendStub start(String json) {
        try {
            return new AdsBackendStub(json);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String adsUrl() {
        return baseUrl() + "api/get_common.php?app_id=87&";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        ex.getRequestBody().readAllBytes();
        if (path.equals("/api/get_common.php")) {
            if (!ex.getRequestMethod().equals("POST")) {
                send(ex, 405, null, new byte[0]);
            } else {
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        byte[] png = path.matches("/logos/[A-Za-z0-9_-]+\\.png") ? read("/adsbackend" + path) : null;
        if (png == null) {
            send(ex, 404, null, new byte[0]);
        } else {
            send(ex, 200, "image/png", png);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = AdsBackendStub.class.getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        }
    }
}
