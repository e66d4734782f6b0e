// Replacement for the app's backend, which cannot be had here: a small HTTP server that answers each
// call the app makes by its path, whatever host the URL names. It serves as the app's HTTP proxy
// (http.proxyHost/http.proxyPort), so no URL in the app changes. Its data is loaded from
// backend.json (stubs/data) and the changes the app makes are kept while it runs.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
    /** One backend call: its reply is a String as it is, or any other object as JSON. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
    private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    final JSONObject data;

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend.json")) {
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        route("/files", this::file);
        new AccountApi(this);
        new ReportApi(this);
        new OrderApi(this);
        new MessageApi(this);
        new ProjectApi(this);
        new ShopApi(this);
    }

    /** Starts the replacement on 127.0.0.1 (port 0: any free port) and points the JVM's HTTP at it. */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers the call whose path is name, or starts with name + "/". */
    public void route(String name, Route route) {
        routes.put(name, route);
    }

    /** The rows of a table of the data. */
    public JSONArray table(String name) {
        JSONArray rows = data.getJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            data.put(name, rows);
        }
        return rows;
    }

    /** The first row of a table whose key holds value, or null. */
    public JSONObject find(String table, String key, Object value) {
        for (JSONObject row : rows(table, key, value)) {
            return row;
        }
        return null;
    }

    /** The rows of a table whose key holds value (compared as text). */
    List<JSONObject> rows(String table, String key, Object value) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object row : table(table)) {
            JSONObject object = (JSONObject) row;
            if (String.valueOf(value).equals(object.getString(key))) {
                found.add(object);
            }
        }
        return found;
    }

    /** 1 + the largest id of a table, for a new row. */
    String nextId(String table, String key) {
        long max = 0;
        for (Object row : table(table)) {
            max = Math.max(max, ((JSONObject) row).getLongValue(key));
        }
        return String.valueOf(max + 1);
    }

    /** Keeps a picture and returns the address it is served at. */
    String keepFile(String name, byte[] content) {
        String path = "/files/" + name;
        files.put(path, content);
        return "http://files.homedecor.example" + path;
    }

    /** A picture the app uploaded, or one that the data names. */
    private byte[] file(Request request) throws IOException {
        byte[] kept = files.get(request.path);
        if (kept != null) {
            return kept;
        }
        try (InputStream in = BackendServer.class.getResourceAsStream(request.path)) {
            return in == null ? null : readAll(in);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        try {
            Request request = new Request(exchange, readAll(exchange.getRequestBody()));
            Route route = findRoute(request.path);
            Object answer = route == null ? null : route.handle(request);
            if (answer == null) {
                status = 404;
                reply = ("no such call: " + request.path).getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof byte[]) {
                reply = (byte[]) answer;
                exchange.getResponseHeaders().set("Content-Type", "image/png");
            } else {
                reply = (answer instanceof String ? (String) answer : JSON.toJSONString(answer))
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private Route findRoute(String path) {
        Route found = null;
        int length = -1;
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            String name = entry.getKey();
            if ((path.equals(name) || path.startsWith(name + "/")) && name.length() > length) {
                found = entry.getValue();
                length = name.length();
            }
        }
        return found;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the replacement on its own: java backend.BackendServer [port] */
    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("backend replacement on 127.0.0.1:" + backend.port());
    }
}
