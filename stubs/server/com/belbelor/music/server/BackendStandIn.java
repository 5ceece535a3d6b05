package com.belbelor.music.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend: an HTTP server on this machine (JDK com.sun.net.httpserver, no
 * framework) that serves every UrlConfig endpoint relative to the base URL {@code api.base}
 * (default http://localhost:18080/), plus WeChat's sign-in API and Qiniu's form upload. Replies are
 * always HTTP 200 with the result in the JSON "code", as the app's presenters read them. State is
 * kept in memory ({@link Store}); the seed data is seed.json beside this file.
 *
 * <p>Tests call {@link #start(int)} once per JVM (with {@link #portOf(String)} of api.base); the
 * README's start command runs {@link #main(String[])} as a process.
 */
public class BackendStandIn {

    /** The default base URL when the system property api.base is not set. */
    public static final String DEFAULT_BASE = "http://localhost:18080/";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static BackendStandIn running;

    final Store store;
    private final HttpServer server;
    private final String prefix;
    private final List<Route> routes = new ArrayList<>();

    /** A handler for one route; it returns the reply to send. */
    interface Handler {
        Reply handle(Req q) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/", -1);
            this.handler = handler;
        }
    }

    private BackendStandIn(int port, String prefix) throws IOException {
        this.store = Store.load();
        this.prefix = prefix;
        Accounts.routes(this);
        QuestionBank.routes(this);
        Study.routes(this);
        Home.routes(this);
        Member.routes(this);
        Teacher.routes(this);
        Yun.routes(this);
        Pages.routes(this);
        WeChatApi.routes(this);
        QiniuUpload.routes(this);
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::dispatch);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /**
     * Starts the stand-in on the given port (base path "/"), or returns the one already running in
     * this JVM.
     */
    public static synchronized BackendStandIn start(int port) {
        if (running == null) {
            try {
                String base = System.getProperty("api.base", DEFAULT_BASE);
                String prefix = portOf(base) == port ? pathOf(base) : "/";
                running = new BackendStandIn(port, prefix);
                log("listening on http://localhost:" + port + prefix);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in could not start on port " + port, e);
            }
        }
        return running;
    }

    /** Starts the stand-in on the port that the system property api.base names. */
    public static BackendStandIn start() {
        return start(portOf(System.getProperty("api.base", DEFAULT_BASE)));
    }

    /** The port of a base URL such as http://localhost:18080/ (80 when it names none). */
    public static int portOf(String base) {
        int port = URI.create(base).getPort();
        return port == -1 ? 80 : port;
    }

    /** The path of a base URL, always ending with "/". */
    static String pathOf(String base) {
        String path = URI.create(base).getPath();
        if (path == null || path.isEmpty()) {
            return "/";
        }
        return path.endsWith("/") ? path : path + "/";
    }

    /** The base URL this stand-in serves, e.g. http://localhost:18080/. */
    public String base() {
        return "http://localhost:" + server.getAddress().getPort() + prefix;
    }

    /** Runs the stand-in as a process: {@code java ... BackendStandIn [port]}. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : portOf(System.getProperty("api.base", DEFAULT_BASE));
        start(port);
    }

    /** The last SMS code sent to a phone (as printed in the log), or null. */
    public static String smsCode(String phone) {
        Store s = start().store;
        synchronized (s) {
            Store.Code c = s.codes.get(phone);
            return c == null ? null : c.code;
        }
    }

    /**
     * WeChat's side of a sign-in: the WeChat user named weChatUser approves the app's request and
     * WeChat issues the one-time code it hands to the app. Only tests call this (they play WeChat).
     */
    public static String weChatCode(String weChatUser) {
        Store s = start().store;
        synchronized (s) {
            return WeChatApi.issueCode(s, weChatUser);
        }
    }

    static void log(String line) {
        System.out.println("[backend stand-in] " + line);
    }

    // ---------------------------------------------------------------- routing

    /**
     * Adds a route; "{}" in the pattern matches one path segment, passed on as q.arg(n). Patterns
     * without "{}" are tried first, so /question/title wins over /question/{}.
     */
    void route(String method, String pattern, Handler handler) {
        Route r = new Route(method, pattern.startsWith("/") ? pattern.substring(1) : pattern, handler);
        if (pattern.contains("{}")) {
            routes.add(r);
        } else {
            routes.add(0, r);
        }
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath();
            if (!path.startsWith(prefix)) {
                reply = Reply.status(404, "not under " + prefix);
            } else {
                reply = dispatch(ex, path.substring(prefix.length()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, "服务器错误：" + e, null);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        byte[] body = reply.body;
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Reply dispatch(HttpExchange ex, String path) throws Exception {
        String[] segs = path.split("/", -1);
        boolean pathKnown = false;
        for (Route r : routes) {
            List<String> args = match(r.parts, segs);
            if (args == null) {
                continue;
            }
            pathKnown = true;
            if (!r.method.equals(ex.getRequestMethod())) {
                continue;
            }
            Req q = new Req(ex, args);
            synchronized (store) {
                return r.handler.handle(q);
            }
        }
        return pathKnown ? Reply.status(405, "method not allowed") : Reply.status(404, "no such endpoint: /" + path);
    }

    private static List<String> match(String[] parts, String[] segs) {
        if (parts.length != segs.length) {
            return null;
        }
        List<String> args = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals("{}")) {
                if (segs[i].isEmpty()) {
                    return null;
                }
                args.add(decode(segs[i]));
            } else if (!parts[i].equals(segs[i])) {
                return null;
            }
        }
        return args;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- requests

    /** One request: path arguments, query and form parameters, headers and the raw body. */
    static final class Req {
        final HttpExchange ex;
        final List<String> args;
        final Map<String, String> params = new HashMap<>();
        final byte[] body;

        Req(HttpExchange ex, List<String> args) throws IOException {
            this.ex = ex;
            this.args = args;
            parseForm(ex.getRequestURI().getRawQuery(), params);
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
        }

        String arg(int n) {
            return args.get(n);
        }

        int argInt(int n) {
            return Store.toInt(args.get(n), -1);
        }

        /** A query or form parameter, or "" when absent. */
        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int pInt(String key, int def) {
            return Store.toInt(p(key), def);
        }

        boolean has(String key) {
            return !p(key).isEmpty();
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The token of the Authorization header, with or without "Bearer ", or "". */
        String token() {
            String h = header("Authorization");
            if (h == null) {
                return "";
            }
            h = h.trim();
            if (h.regionMatches(true, 0, "Bearer", 0, 6)) {
                h = h.substring(6).trim();
            }
            return h;
        }

        String remoteIp() {
            return ex.getRemoteAddress().getAddress().getHostAddress();
        }

        private static void parseForm(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(decode(k), decode(v));
            }
        }
    }

    // ---------------------------------------------------------------- replies

    /** What goes back: an HTTP status, a content type and the bytes. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply status(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Reply raw(JsonElement body) {
            return new Reply(200, "application/json; charset=utf-8",
                    GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The app's envelope, always HTTP 200: {code, msg, Msg, data}. */
    static Reply json(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("Msg", msg);
        o.add("data", el(data));
        return Reply.raw(o);
    }

    static Reply ok(Object data) {
        return json(200, "success", data);
    }

    static Reply ok(String msg, Object data) {
        return json(200, msg, data);
    }

    static Reply fail(int code, String msg) {
        return json(code, msg, null);
    }

    static Reply unauthorized() {
        return fail(401, "请先登录");
    }

    /** {data:[...]}, the page shape the app reads. */
    static JsonObject page(List<? extends JsonElement> items) {
        return obj("data", items);
    }

    /**
     * One page of a list, or null when it is empty. Pages start at 1.
     */
    static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (page < 1 || from >= all.size()) {
            return null;
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A JSON object from key/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) {
            o.add((String) kv[n], el(kv[n + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof String) {
            return new JsonPrimitive((String) v);
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object e : (Collection<?>) v) {
                a.add(el(e));
            }
            return a;
        }
        throw new IllegalArgumentException("not JSON: " + v.getClass());
    }
}
