// Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 (JDK
// com.sun.net.httpserver, Gson for JSON, state in memory) that answers the app's drama API with the
// envelope {"error", "code", "message", "data"} and serves placeholder covers, videos and web pages.
package dramaserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * The drama API stand-in. API paths are those of the app's request declarations (with trailing
 * slash, e.g. {@code /home/slide/}); parameters come from the query string and, for POST, from a
 * form-url-encoded body (both are merged, the body wins). Every API answer is HTTP 200.
 * Other paths: {@code /media/cover/<n>.png} and {@code /media/banner/<n>.png} (solid-colour PNGs),
 * {@code /media/video/<stage>/<episode>.mp4?sig=...} (placeholder MP4 body, only with the sig the
 * API handed out), any other GET -> a tiny HTML page (for the in-app web view), any other POST ->
 * envelope error 404.
 */
public final class DramaServer {

    private static final Pattern IMAGE = Pattern.compile("/media/(cover|banner)/(\\d+)\\.png");
    private static final Pattern VIDEO = Pattern.compile("/media/video/(\\d+)/(\\d+)\\.mp4");

    private final HttpServer server;
    private final ExecutorService executor;
    private final DramaState state;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private DramaServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        state = new DramaState(baseUrl());
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "drama-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static DramaServer start(int port) {
        try {
            DramaServer s = new DramaServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the drama server on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** e.g. {@code http://127.0.0.1:8080/} */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        DramaServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
        // The HTTP dispatcher thread is not a daemon, so the JVM keeps running until killed.
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String apiPath = path.startsWith("/") ? path.substring(1) : path;
            if (!apiPath.endsWith("/") && state.isApiPath(apiPath + "/")) apiPath += "/";
            if (state.isApiPath(apiPath)) {
                api(ex, apiPath);
            } else if (path.startsWith("/media/")) {
                media(ex, path);
            } else if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                sendJson(ex, new DramaState.Reply(DramaState.NOT_FOUND, "Unknown API path: " + apiPath, null));
            } else {
                page(ex, path);
            }
        } catch (RuntimeException e) {
            sendJson(ex, new DramaState.Reply(DramaState.SERVER_ERROR, "Server error: " + e, null));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String apiPath) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), params);
        DramaState.Request req = new DramaState.Request(params,
                ex.getRequestHeaders().getFirst("Login-UID"),
                ex.getRequestHeaders().getFirst("X-Authorization"),
                ex.getRemoteAddress().getAddress().getHostAddress(),
                ex.getRequestHeaders().getFirst("App-ID"));
        sendJson(ex, state.handle(apiPath, req));
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void sendJson(HttpExchange ex, DramaState.Reply reply) throws IOException {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("error", reply.error);
        env.put("code", reply.error); // same value, for readers that look for "code"
        env.put("message", reply.message == null ? "" : reply.message);
        if (reply.data != null) env.put("data", reply.data);
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ---------------------------------------------------------------- media and pages

    private void media(HttpExchange ex, String path) throws IOException {
        int bang = path.indexOf('!'); // the app appends "!banner-800" and the like to image URLs
        if (bang >= 0) path = path.substring(0, bang);
        Matcher img = IMAGE.matcher(path);
        Matcher vid = VIDEO.matcher(path);
        if (img.matches()) {
            boolean banner = img.group(1).equals("banner");
            int n = Integer.parseInt(img.group(2));
            byte[] png = images.computeIfAbsent(path, k -> solidPng(banner ? 640 : 180, banner ? 360 : 320, n));
            send(ex, 200, "image/png", png);
        } else if (vid.matches()) {
            String sig = queryParam(ex, "sig");
            if (!state.mediaSignature(path.substring(1)).equals(sig)) {
                send(ex, 403, "text/plain; charset=utf-8", "This video link is not valid".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "video/mp4", placeholderMp4("drama " + vid.group(1) + " episode " + vid.group(2)));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String queryParam(HttpExchange ex, String name) {
        Map<String, String> q = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        return q.getOrDefault(name, "");
    }

    private static byte[] solidPng(int w, int h, int n) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((n * 0.137f) % 1f, 0.45f, 0.85f);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** An "ftyp" box and a "free" box naming the episode: an MP4-shaped placeholder, not a playable clip. */
    private static byte[] placeholderMp4(String label) {
        byte[] text = ("placeholder video: " + label).getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        box(out, "ftyp", new byte[]{'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
        box(out, "free", text);
        return out.toByteArray();
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] payload) {
        int size = 8 + payload.length;
        out.write(size >>> 24);
        out.write(size >>> 16);
        out.write(size >>> 8);
        out.write(size);
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(payload);
    }

    private static void page(HttpExchange ex, String path) throws IOException {
        String name = path.replaceAll("/+$", "");
        name = name.substring(name.lastIndexOf('/') + 1).replace('-', ' ').replace('_', ' ');
        String title = name.isEmpty() ? "Drama" : Character.toUpperCase(name.charAt(0)) + name.substring(1);
        String html = "<!doctype html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + escape(title) + "</title></head><body><h1>" + escape(title) + "</h1>"
                + "<p>Placeholder page for " + escape(path) + ", served by the local stand-in server.</p>"
                + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
