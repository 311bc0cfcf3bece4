/*
 * Stand-in for the app's backend server, which cannot be had: a small HTTP server (JDK only) on
 * 127.0.0.1:80 that answers by path whatever host the URL names, from the in-memory Store.
 * Each group of paths lives in its own *Paths class and is installed in start().
 */
package stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Backend {

    /** A request: its form fields (query, url-encoded or multipart) and its uploaded files. */
    public static class Call {
        public final Map<String, String> form = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        public String get(String name) {
            return form.get(name);
        }

        public int getInt(String name, int dflt) {
            try {
                return Integer.parseInt(form.get(name).trim());
            } catch (RuntimeException e) {
                return dflt;
            }
        }
    }

    /** Answers a call: a String is sent as text, byte[] as a JPEG picture, anything else as JSON. */
    public interface Handler {
        Object answer(Call call);
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Gson GSON = new Gson();
    private static HttpServer server;

    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /** Starts the server once per JVM and seeds the store anew. */
    public static synchronized void start() throws IOException {
        Store.reset();
        if (server != null) {
            return;
        }
        AccountPaths.install();
        SearchPaths.install();
        ProfilePaths.install();
        TimelinePaths.install();
        ComposePaths.install();
        SentPaths.install();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        server.createContext("/", Backend::serve);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        server.start();
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            Call call = new Call();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                parseForm(query, call);
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, call);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), call);
            }
            Handler handler = ROUTES.get(ex.getRequestURI().getPath());
            Object answer;
            synchronized (Store.class) {
                answer = handler == null ? null : handler.answer(call);
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                send(ex, 200, "image/jpeg", (byte[]) answer);
            } else if (answer instanceof String) {
                send(ex, 200, "text/plain; charset=UTF-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String text, Call call) {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                call.form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
