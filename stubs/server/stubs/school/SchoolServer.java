package stubs.school;

import com.garnedor.intellinectsschool.ischool.retrofit.APIClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the school backend (schoolAdminApi, hmcs_angular_api, TestApi, superadmin and the
 * portal's PHP services), which this machine cannot reach. One HTTP server on 127.0.0.1 serves
 * every path the app calls; its state is loaded from stubs/seed.json and kept in memory, and
 * each answer is computed from the request and that state. Files are served from stubs/files/;
 * a path under dropped/ gives a download that breaks off midway.
 * start() sets the app's server-root setting (APIClient.SERVER_ROOT) to this server.
 */
public final class SchoolServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static SchoolServer instance;

    /** Answers one request: a JSON element, or a {@link Reply} for another status or body. */
    public interface Route {
        Object handle(Request request) throws IOException;
    }

    /** A non-JSON or non-200 answer. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, Object body) {
            return new Reply(status, "application/json", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One uploaded file of a multipart request. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final byte[] data;

        Part(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }
    }

    /** A request: its query and form fields together, and its uploaded files. */
    public static final class Request {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final List<Part> files = new ArrayList<>();

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    public final JsonObject state;
    public final File filesDir;
    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Issued session tokens and the mobile number each belongs to. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    /** The running server of this class loader; the first call starts it. */
    public static synchronized SchoolServer start() {
        if (instance == null) {
            try {
                instance = new SchoolServer(stubsDir());
            } catch (IOException e) {
                throw new IllegalStateException("school server stand-in could not start", e);
            }
        }
        System.setProperty(APIClient.SERVER_ROOT, instance.root());
        return instance;
    }

    static File stubsDir() {
        File dir = new File("stubs");
        if (!new File(dir, "seed.json").exists()) {
            throw new IllegalStateException("run from the project root: stubs/seed.json not found");
        }
        return dir;
    }

    private SchoolServer(File stubs) throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(new File(stubs, "seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        filesDir = new File(stubs, "files");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "school-server");
            t.setDaemon(true);
            return t;
        }));
        Routes.registerAll(this);
        server.start();
    }

    /** The server root, e.g. "http://127.0.0.1:40123/". */
    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A route that answers only a request with a valid session token; any other is {@link #refused()}. */
    public void signedInRoute(String path, Route route) {
        route(path, r -> user(r) == null ? refused() : route.handle(r));
    }

    // ---- state helpers used by the routes ----

    public JsonArray list(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    public String issueToken(String mobile) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, mobile);
        return token;
    }

    /** The mobile number the request's "token" belongs to, or null for a missing or unknown one. */
    public String user(Request request) {
        return tokens.get(request.param("token"));
    }

    public void revoke(String mobile) {
        tokens.values().removeIf(mobile::equals);
    }

    /** The refusal of a call without a valid token, in the shape the app checks: 401, success false. */
    public static Reply refused() {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("message", "Invalid or expired session token");
        return Reply.json(401, body);
    }

    /** The absolute URL of a server path from the seed data, such as "files/logo.png". */
    public String url(String path) {
        return path.startsWith("http") ? path : root() + path;
    }

    // ---- HTTP ----

    /** Requests being answered now; a test waits for none before the next one starts. */
    private final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();

    /** Waits until the running server (if any) answers no request, at most [millis]. */
    public static void awaitIdle(long millis) throws InterruptedException {
        SchoolServer server;
        synchronized (SchoolServer.class) {
            server = instance;
        }
        long end = System.currentTimeMillis() + millis;
        while (server != null && server.busy.get() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/dropped/")) {
            // A download the network drops midway: some bytes of an open-ended body, then the
            // connection ends (a handler's exception makes the server close it).
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[4096]);
            exchange.getResponseBody().flush();
            throw new IOException("dropped midway");
        }
        busy.incrementAndGet();
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            Request request = new Request();
            parseForm(exchange.getRequestURI().getRawQuery(), request);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), request);
            }
            Reply reply;
            if (path.startsWith("files/")) {
                reply = file(path.substring(6));
            } else {
                // A portal page also answers anything below its path, e.g. portal/lms/SHARDA/V.
                Route route = routes.get(path.replaceAll("^(portal/[^/]+)/.*", "$1"));
                reply = route == null ? Reply.json(404, message(false, "No route " + path))
                        : toReply(route.handle(request));
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] text = ("stand-in error: " + e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, text.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(text);
            }
        } finally {
            exchange.close();
            busy.decrementAndGet();
        }
    }

    private static Reply toReply(Object answer) {
        if (answer instanceof Reply) {
            return (Reply) answer;
        }
        if (answer instanceof String) {
            return new Reply(200, "text/plain; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
        }
        return Reply.json(200, answer instanceof JsonElement ? answer : GSON.toJsonTree(answer));
    }

    private Reply file(String name) throws IOException {
        File file = new File(filesDir, URLDecoder.decode(name, "UTF-8"));
        if (!file.isFile() || !file.getCanonicalPath().startsWith(filesDir.getCanonicalPath())) {
            return Reply.json(404, message(false, "No file " + name));
        }
        String lower = file.getName().toLowerCase();
        String type = lower.endsWith(".pdf") ? "application/pdf" : lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(file.toPath()));
    }

    public static JsonObject message(boolean success, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        body.addProperty("message", message);
        return body;
    }

    /** A {@link #message} that also carries [value] under [key]. */
    public static JsonObject answer(boolean success, String message, String key, JsonElement value) {
        JsonObject body = message(success, message);
        body.add(key, value);
        return body;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Request request) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            request.params.put(key, value);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                request.files.add(new Part(name, fileName, data));
            } else if (name != null) {
                request.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
