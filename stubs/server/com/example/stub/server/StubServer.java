/*
 * Stand-in for the app's servers (gateway, file upload and view, real-name and face services):
 * one small HTTP server on 127.0.0.1 that keeps its state in memory, seeded from
 * stubs/server/seed.json, and answers from that state and the request. start() binds a free port
 * and points the app at it through the system property xixin.server (see UrlConfig).
 */
package com.example.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StubServer {

    public interface Handler {
        Object handle(Call call);
    }

    public interface RouteHandler {
        void handle(Exchange ex) throws IOException;
    }

    /** A failure answered as {"code": code, "msg": msg}. */
    public static class ApiError extends RuntimeException {
        public final String code;

        public ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static StubServer instance;

    private final HttpServer http;
    private final Map<String, Handler> methods = new HashMap<>();
    private final Map<String, RouteHandler> routes = new LinkedHashMap<>();
    public final Gson gson = new Gson();
    /** The state: seed.json's tree, changed by the calls. */
    public JsonObject db;
    /** Session tokens issued by logins: token -> userId. */
    public final Map<String, String> tokens = new HashMap<>();
    /** Uploaded and seeded files: id -> bytes. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Every gateway call received, in order: its params (method included). */
    public final java.util.List<Map<String, String>> log = new java.util.ArrayList<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        reset();
        route("POST", "/api/gateway", this::gateway);
        route("POST", "/upload/", ex -> ex.ok(storeFile(ex.part("file"))));
        route("GET", "/file/view/", ex -> {
            byte[] data = files.get(ex.path.substring("/file/view/".length()));
            if (data == null) {
                ex.send(404, "text/plain", new byte[0]);
            } else {
                ex.send(200, "application/octet-stream", data);
            }
        });
        UserMethods.register(this);
        HomeMethods.register(this);
        DetailMethods.register(this);
        SignMethods.register(this);
        CreateMethods.register(this);
        ProfileMethods.register(this);
        RealNameMethods.register(this);
        ScanMethods.register(this);
        http.start();
    }

    /** Starts the server once per JVM on a free port (or -Dstub.port) and returns it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer(Integer.getInteger("stub.port", 0));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("xixin.server", instance.url());
        }
        return instance;
    }

    public static StubServer get() {
        return start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Forgets every change: state back to the seed, no sessions, no uploads, empty log. */
    public synchronized void reset() {
        File seed = file("seed.json");
        try {
            db = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + seed, e);
        }
        tokens.clear();
        files.clear();
        log.clear();
        int n = 0;
        for (JsonElement page : array("pages")) {
            files.put(page.getAsString(), pageImage(n++));
        }
    }

    /** A file of the seed: name is relative to stubs/server. */
    static File file(String name) {
        return new File(System.getProperty("basedir", System.getProperty("user.dir")), "stubs/server/" + name);
    }

    /** A plain page picture (PNG): a white sheet with a coloured band, one colour per page. */
    static byte[] pageImage(int n) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(210, 297, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 210, 297);
        g.setColor(java.awt.Color.getHSBColor((n * 0.17f) % 1f, 0.6f, 0.8f));
        g.fillRect(0, 0, 210, 30);
        g.dispose();
        return png(img);
    }

    /** A picture as PNG bytes. */
    static byte[] png(java.awt.image.BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public void method(String name, Handler handler) {
        methods.put(name, handler);
    }

    /** Requests whose path starts with prefix (and whose HTTP method matches) go to handler. */
    public void route(String httpMethod, String prefix, RouteHandler handler) {
        routes.put(httpMethod + " " + prefix, handler);
    }

    public String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public String storeFile(byte[] data) {
        String id = "f" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        files.put(id, data);
        return id;
    }

    /** The element of the array db[key] whose field equals value, or null. */
    public JsonObject find(String key, String field, String value) {
        for (JsonElement e : array(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public JsonArray array(String key) {
        if (!db.has(key)) {
            db.add(key, new JsonArray());
        }
        return db.getAsJsonArray(key);
    }

    /** The user a token belongs to; TOKEN_INVALID where the server did not issue it. */
    public JsonObject userOf(String token) {
        String userId = token == null ? null : tokens.get(token);
        JsonObject user = userId == null ? null : find("users", "userId", userId);
        if (user == null) {
            throw new ApiError("TOKEN_INVALID", "登录已失效，请重新登录");
        }
        return user;
    }

    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** One gateway call. */
    public class Call {
        public final Map<String, String> params;
        public final StubServer server = StubServer.this;
        public final JsonObject db = StubServer.this.db;

        Call(Map<String, String> params) {
            this.params = params;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The logged-in caller, by the token param. */
        public JsonObject user() {
            return userOf(params.get("token"));
        }
    }

    /** One HTTP request and its answer. */
    public class Exchange {
        public final String path;
        public final HttpExchange raw;
        public final byte[] body;

        Exchange(HttpExchange raw, byte[] body) {
            this.raw = raw;
            this.path = raw.getRequestURI().getPath();
            this.body = body;
        }

        public String query(String name) {
            return StubServer.form(raw.getRequestURI().getRawQuery()).get(name);
        }

        public String header(String name) {
            return raw.getRequestHeaders().getFirst(name);
        }

        public Map<String, String> form() {
            return StubServer.form(new String(body, StandardCharsets.UTF_8));
        }

        public JsonObject json() {
            return new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }

        /** The bytes of a multipart/form-data part, or null. */
        public byte[] part(String name) {
            String type = header("Content-Type");
            if (type == null || !type.contains("boundary=")) {
                return null;
            }
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String p : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = p.indexOf("\r\n\r\n");
                if (split > 0 && p.substring(0, split).contains("name=\"" + name + "\"")) {
                    String content = p.substring(split + 4);
                    if (content.endsWith("\r\n")) {
                        content = content.substring(0, content.length() - 2);
                    }
                    return content.getBytes(StandardCharsets.ISO_8859_1);
                }
            }
            return null;
        }

        public void ok(Object data) throws IOException {
            JsonObject o = new JsonObject();
            o.addProperty("code", "0");
            o.addProperty("msg", "成功");
            o.add("data", gson.toJsonTree(data));
            json(o);
        }

        public void fail(String code, String msg) throws IOException {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("msg", msg);
            json(o);
        }

        public void json(JsonElement o) throws IOException {
            send(200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        public void send(int status, String type, byte[] data) throws IOException {
            raw.getResponseHeaders().set("Content-Type", type);
            raw.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            if (data.length > 0) {
                try (OutputStream out = raw.getResponseBody()) {
                    out.write(data);
                }
            }
            raw.close();
        }
    }

    private void gateway(Exchange ex) throws IOException {
        Map<String, String> params = ex.form();
        Handler handler = methods.get(params.get("method"));
        if (handler == null) {
            ex.fail("METHOD_NOT_FOUND", "未知方法: " + params.get("method"));
            return;
        }
        Object data;
        synchronized (this) {
            log.add(params);
            data = handler.handle(new Call(params));
        }
        ex.ok(data);
    }

    private void serve(HttpExchange raw) throws IOException {
        byte[] body;
        try (InputStream in = raw.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            body = out.toByteArray();
        }
        Exchange ex = new Exchange(raw, body);
        String key = raw.getRequestMethod() + " " + ex.path;
        try {
            for (Map.Entry<String, RouteHandler> r : routes.entrySet()) {
                if (key.startsWith(r.getKey())) {
                    r.getValue().handle(ex);
                    return;
                }
            }
            ex.send(404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
        } catch (ApiError e) {
            ex.fail(e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.fail("SERVER_ERROR", String.valueOf(e));
        }
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }
}
