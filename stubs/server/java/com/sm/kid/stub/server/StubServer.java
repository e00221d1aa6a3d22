// Stand-in for the school's back end, which can't be had: a plain local server that lets the app run.
package com.sm.kid.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in school server on 127.0.0.1: routes by path whatever the host, JSON in and out.
 * Its data is in memory, loaded from stubs/server/seed.json (relative to the working folder, the
 * project's root). It also takes the Qiniu SDK's uploads and serves the kept files.
 */
public class StubServer {

    public static final String SEED = "stubs/server/seed.json";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store;
    private final QiniuUploads uploads = new QiniuUploads();
    /** The endpoints by path; each module's endpoints add theirs. */
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private volatile RecordedRequest lastRequest;

    private StubServer(Store store) {
        this.store = store;
        new StartEndpoints(store).addTo(routes);
        new ChatEndpoints(store).addTo(routes);
        new HomeEndpoints(store).addTo(routes);
        new QueueEndpoints(store).addTo(routes);
        new FeedEndpoints(store).addTo(routes);
        new TeacherDutyEndpoints(store).addTo(routes);
        new MessageEndpoints(store).addTo(routes);
        new ClassDailyEndpoints(store).addTo(routes);
        new ChildManageEndpoints(store).addTo(routes);
        new AcademyEndpoints(store).addTo(routes);
        new MoreEndpoints(store).addTo(routes);
    }

    /** Loads the seed and starts on 127.0.0.1 at the port (0 = a free one). */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer(Store.load(new File(SEED)));
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        stub.server.setExecutor(stub.executor);
        stub.server.createContext("/", stub::serve);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The data the server keeps (what the endpoints stored). */
    public Store store() {
        return store;
    }

    /** The last request that reached the server, or null. */
    public RecordedRequest lastRequest() {
        return lastRequest;
    }

    /** Port from args[0], else the system property stub.port, else 8080. */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8080"));
        StubServer stub = start(port);
        System.out.println("Stand-in school server: http://127.0.0.1:" + stub.port());
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            lastRequest = new RecordedRequest(method, path, exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders(), body);
            Handler handler = routes.get(path);
            // A route ending in "/*" takes the rest of the path as its parameters ("_params").
            String params = null;
            for (int slash = path.lastIndexOf('/'); handler == null && slash > 0; slash = path.lastIndexOf('/', slash - 1)) {
                handler = routes.get(path.substring(0, slash) + "/*");
                params = path.substring(slash + 1);
            }
            if (handler != null) {
                JsonObject rqt = request(exchange, body);
                if (params != null) {
                    rqt.addProperty("_params", params);
                }
                Object rsp;
                synchronized (store) {
                    rsp = checkSession(path, rqt);
                    if (rsp == null) {
                        rsp = handler.handle(rqt);
                    }
                }
                sendJson(exchange, 200, rsp);
            } else if ("POST".equals(method) && "/".equals(path)
                    && contentType != null && contentType.startsWith("multipart/form-data")) {
                JsonObject rsp = uploads.put(contentType, body);
                if (rsp == null) {
                    sendJson(exchange, 400, Reply.fail(400, "没有上传文件"));
                } else {
                    sendJson(exchange, 200, rsp);
                }
            } else if ("GET".equals(method) && path.length() > 1 && uploads.get(path.substring(1)) != null) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(exchange, 200, type == null ? "application/octet-stream" : type, uploads.get(path.substring(1)));
            } else {
                sendJson(exchange, 404, Reply.fail(404, "接口不存在：" + path));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, 500, Reply.fail(500, "服务器错误：" + e));
        } finally {
            exchange.close();
        }
    }

    /**
     * The school API's session check: a request on /kid4/ (but the login) from a teacher whose token
     * isn't the one last issued to that teacher answers flag 1005 (logged in elsewhere, or session
     * invalid); null when it passes.
     */
    private Object checkSession(String path, JsonObject rqt) {
        if (!path.startsWith("/kid4/") || path.equals("/kid4/teacher/login")) {
            return null;
        }
        JsonObject teacher = store.find("teachers", "userId", Store.str(rqt, "userId"));
        String token = Store.str(rqt, "token");
        if (teacher == null || (token != null && token.equals(Store.str(teacher, "token")))) {
            return null;
        }
        return Reply.fail(1005, "您的账号已在其他设备登录");
    }

    /** The request's fields: the query parameters (as text), then the JSON body's fields over them. */
    private static JsonObject request(HttpExchange exchange, byte[] bodyBytes) throws IOException {
        JsonObject rqt = new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    rqt.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        String body = new String(bodyBytes, StandardCharsets.UTF_8).trim();
        if (!body.isEmpty()) {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    rqt.add(e.getKey(), e.getValue());
                }
            }
        }
        return rqt;
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** What reached the server: method, path, raw query, headers and body (as UTF-8 text). */
    public static final class RecordedRequest {
        public final String method;
        public final String path;
        public final String query;
        public final Headers headers;
        public final String body;

        RecordedRequest(String method, String path, String query, Headers headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = new String(body, StandardCharsets.UTF_8);
        }
    }

    private static void sendJson(HttpExchange exchange, int status, Object rsp) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(rsp).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
