// Stand-in for the union's server (the real one can't be had): a small working HTTP server that
// answers every call the app makes, from its own data file (stubs/server/data.json).
package unionserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Routes, all under /gh/:
 * <ul>
 * <li>POST (or GET) /gh/{controller}.do?{action} with a form-encoded UTF-8 body: the app's calls
 * (see {@link Api}); every answer is JSON {success, msg, obj, attributes};</li>
 * <li>GET /gh/files/{name}: the files in stubs/server/files/;</li>
 * <li>GET /gh/uploads/{name}: what the app uploaded (avatars, message-wall images), kept in
 * target/server-uploads/ (system property union.server.uploads);</li>
 * <li>GET /gh/page/...: HTML pages (see {@link Pages}).</li>
 * </ul>
 * URLs in answers are absolute, built from the request's Host header.
 */
public class UnionServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService workers;
    private final Store store;
    private final Api api;
    private final File filesDir, uploadsDir;
    private volatile boolean log;
    /** Calls that answer HTTP 500 with no JSON, as a failing server does; see {@link #failing}. */
    private final Set<String> failing = ConcurrentHashMap.newKeySet();

    private UnionServer(int port, File dataFile, File uploadsDir) throws IOException {
        store = new Store(dataFile);
        filesDir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        this.uploadsDir = uploadsDir;
        api = new Api(store, filesDir, uploadsDir);
        http = HttpServer.create(new InetSocketAddress(port), 0);
        workers = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "union-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(workers);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) { serve(ex); }
        });
        http.start();
    }

    /**
     * Starts a server on port (0 = a free port) with the data file named by the system property
     * union.server.data (default stubs/server/data.json, relative to the working directory).
     */
    public static UnionServer start(int port) {
        File data = new File(System.getProperty("union.server.data", "stubs/server/data.json"));
        File uploads = new File(System.getProperty("union.server.uploads", "target/server-uploads"));
        try {
            return new UnionServer(port, data, uploads);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() { return http.getAddress().getPort(); }

    /** Tests: from now on these calls ("controller.do?action" or "files/name") answer HTTP 500; none given, all answer again. */
    public void failing(String... endpoints) {
        failing.clear();
        failing.addAll(java.util.Arrays.asList(endpoints));
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
    }

    /** java unionserver.UnionServer [port]: port defaults to 8080. */
    public static void main(String[] args) {
        UnionServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.log = true;
        System.out.println("Union stand-in server: http://localhost:" + server.getPort() + "/gh/");
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isEmpty() ? "localhost:" + getPort() : host) + "/gh/";
            if (log) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
            if (path.startsWith("/gh/files/")) {
                if (refused(ex, path.substring("/gh/".length()))) return;
                sendFile(ex, filesDir, path.substring("/gh/files/".length()));
            } else if (path.startsWith("/gh/uploads/")) {
                sendFile(ex, uploadsDir, path.substring("/gh/uploads/".length()));
            } else if (path.equals("/gh/page") || path.startsWith("/gh/page/")) {
                String html = Pages.render(store, path.substring("/gh/page".length()), new Api.Req(null, null, base));
                if (html == null) send(ex, 404, "text/html;charset=UTF-8", "<h1>页面不存在</h1>".getBytes("UTF-8"));
                else send(ex, 200, "text/html;charset=UTF-8", html.getBytes("UTF-8"));
            } else if (path.startsWith("/gh/") && path.endsWith(".do")) {
                Map<String, String> form = new HashMap<>();
                String action = "";
                String query = ex.getRequestURI().getRawQuery();
                if (query != null) for (String part : query.split("&")) {
                    if (part.isEmpty()) continue;
                    if (part.indexOf('=') < 0 && action.isEmpty()) action = URLDecoder.decode(part, "UTF-8");
                    else parseForm(part, form);
                }
                parseForm(new String(readAll(ex.getRequestBody()), "UTF-8"), form);
                String endpoint = path.substring("/gh/".length()) + "?" + action;
                if (refused(ex, endpoint)) return;
                Api.Reply reply = api.call(endpoint, new Api.Req(form, ex.getRequestHeaders().getFirst("token"), base));
                if (reply == null) sendJson(ex, 404, Api.fail("接口不存在"));
                else sendJson(ex, reply.status, reply.body);
            } else {
                sendJson(ex, 404, Api.fail("接口不存在"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                sendJson(ex, 500, Api.fail("服务器错误：" + e));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    /** Answers HTTP 500 with no JSON when the call ("controller.do?action" or "files/name") is set failing. */
    private boolean refused(HttpExchange ex, String call) throws IOException {
        if (!failing.contains(call)) return false;
        send(ex, 500, "text/plain;charset=UTF-8", "服务器错误".getBytes("UTF-8"));
        return true;
    }

    private static void parseForm(String body, Map<String, String> form) throws IOException {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void sendFile(HttpExchange ex, File dir, String name) throws IOException {
        File f = new File(dir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !f.isFile()) {
            send(ex, 404, "text/plain;charset=UTF-8", "文件不存在".getBytes("UTF-8"));
            return;
        }
        byte[] bytes;
        try (InputStream in = new FileInputStream(f)) {
            bytes = readAll(in);
        }
        send(ex, 200, contentType(name), bytes);
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".doc")) return "application/msword";
        if (n.endsWith(".docx")) return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        if (n.endsWith(".txt")) return "text/plain;charset=UTF-8";
        return "application/octet-stream";
    }

    private static void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", GSON.toJson(body).getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
        }
    }
}
