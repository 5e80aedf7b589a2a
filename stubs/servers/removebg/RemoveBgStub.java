// Stand-in for the background-removal web service, written for this project. Takes the multipart upload,
// makes the pixels close to the photo's border colour transparent and answers the cut-out as base64 PNG.
package removebg;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

public class RemoveBgStub {
    private static final int THRESHOLD = 60;
    private final HttpServer server;

    private RemoveBgStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static RemoveBgStub start() {
        try {
            return new RemoveBgStub();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        if (!ex.getRequestURI().getPath().equals("/removebg")) {
            send(ex, 404, "{\"error\":\"not found\"}");
            return;
        }
        if (!ex.getRequestMethod().equals("POST")) {
            send(ex, 405, "{\"error\":\"method not allowed\"}");
            return;
        }
        byte[] file = part(body, ex.getRequestHeaders().getFirst("Content-Type"), "image_file");
        BufferedImage img = file == null ? null : ImageIO.read(new ByteArrayInputStream(file));
        if (img == null) {
            send(ex, 400, file == null ? "{\"error\":\"no image_file\"}" : "{\"error\":\"cannot decode image\"}");
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(cutOut(img), "png", png);
        send(ex, 200, "{\"body_image\":\"" + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}");
    }

    /** Bytes of the named multipart part, or null. ISO-8859-1 maps bytes 1:1, so this is binary-safe. */
    private static byte[] part(byte[] body, String contentType, String name) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        String s = "\r\n" + new String(body, StandardCharsets.ISO_8859_1);
        String delim = "\r\n--" + boundary;
        int i = s.indexOf(delim);
        while (i >= 0) {
            int start = i + delim.length();
            int next = s.indexOf(delim, start);
            int head = s.indexOf("\r\n\r\n", start);
            if (next < 0 || head < 0 || head > next) {
                return null;
            }
            if (s.substring(start, head).contains("name=\"" + name + "\"")) {
                return s.substring(head + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            }
            i = next;
        }
        return null;
    }

    /** Pixels within THRESHOLD of the mean border colour become transparent. */
    private static BufferedImage cutOut(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        long r = 0, g = 0, bl = 0, n = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                    int c = img.getRGB(x, y);
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    bl += c & 0xff;
                    n++;
                }
            }
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = img.getRGB(x, y);
                double dr = ((c >> 16) & 0xff) - r / (double) n;
                double dg = ((c >> 8) & 0xff) - g / (double) n;
                double db = (c & 0xff) - bl / (double) n;
                out.setRGB(x, y, Math.sqrt(dr * dr + dg * dg + db * db) < THRESHOLD ? 0 : c);
            }
        }
        return out;
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
