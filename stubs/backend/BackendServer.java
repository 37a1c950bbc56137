// Stands in for the app's server, which can't be had: its working replacement on the JDK's HttpServer.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP side: parses query strings, url-encoded forms and multipart uploads, reads the Token header and
 * the session cookie, answers every call with HTTP 200 and a JSON envelope, and serves uploaded files
 * under /uploads/. Listens on the loopback interface only.
 *
 * Tests in the same JVM: {@code BackendServer server = BackendServer.start(0);} then {@code server.port}
 * and {@code server.store} (e.g. {@code server.store.workerByMobile(m).expireTime}, {@code .balance},
 * {@code server.store.lastCode(m)}).
 */
public class BackendServer {

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");
    private static final Pattern UPLOAD = Pattern.compile("/uploads/(\\d+\\.(png|jpg|gif|webp))");

    public final Store store;
    /** The bound port (the one asked for, or the one chosen when 0 was asked). */
    public final int port;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Api api;

    private BackendServer(int port) throws IOException {
        store = new Store(Files.createTempDirectory("backend-uploads"));
        api = new Api(store, gson);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
        this.port = http.getAddress().getPort();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend listening on http://localhost:" + server.port + "/ (uploads in " + server.store.uploadDir + ")");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/uploads/")) {
                serveFile(ex, path);
                return;
            }
            Api.Req r = new Api.Req();
            r.method = ex.getRequestMethod();
            r.path = path;
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, r);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }
            r.headerToken = ex.getRequestHeaders().getFirst("Token");
            r.cookieToken = cookie(ex.getRequestHeaders().get("Cookie"), "token");
            Map<String, Object> out;
            try {
                synchronized (store) {
                    out = api.handle(r);
                }
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                out = Api.m("code", Api.FAIL, "msg", "服务器内部错误", "data", null);
            }
            System.out.println(r.method + " " + path + " -> " + out.get("code") + " " + out.get("msg"));
            for (String c : r.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        Matcher m = UPLOAD.matcher(path);
        Path file = m.matches() ? store.uploadDir.resolve(m.group(1)) : null;
        if (file == null || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = m.group(2);
        send(ex, 200, "image/" + (ext.equals("jpg") ? "jpeg" : ext), Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String cookie(List<String> headers, String name) {
        if (headers == null) return null;
        for (String header : headers) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
        }
        return null;
    }

    /** Fields become params; the file part named "image" becomes the upload. */
    private static void parseMultipart(byte[] body, String contentType, Api.Req r) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, headerEnd, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILENAME.matcher(headers);
            if (fileName.find()) {
                if (name.find() && name.group(1).equals("image")) {
                    r.fileName = fileName.group(1);
                    r.file = content;
                }
            } else if (name.find()) {
                r.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
