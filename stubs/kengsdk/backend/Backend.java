// Stand-in for the SDK's backend (ApiHandler.root / rootv3): a small HTTP server on 127.0.0.1.
package kengsdk.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import rentebex.handler.ApiHandler;

/**
 * Serves JSON POSTs on a free port of 127.0.0.1. Each path is answered by a Route; each area of
 * the SDK registers its routes in its own class. Started once per process.
 */
public final class Backend {
    public interface Route {
        JSONObject handle(JSONObject body) throws Exception;
    }

    // Server time in ms; null means the machine's clock.
    public static volatile Long serverTime;
    private static final Map<String, Route> routes = new ConcurrentHashMap<>();
    private static String base;

    public static synchronized String start() throws Exception {
        if (base == null) {
            route("system/api/getServerTime", new Route() {
                public JSONObject handle(JSONObject body) throws Exception {
                    // Answers with this machine's clock unless a test sets serverTime, so the time
                    // the SDK receives comes from the test process and not from a remote server.
                    return ok(serverTime != null ? serverTime : System.currentTimeMillis());
                }
            });
            AdRoutes.register();
            PayRoutes.register();
            ScreenRoutes.register();
            AuthRoutes.register();
            // Binds only the loopback address on a port the system picks (port 0), so the SDK's
            // requests never leave the machine; start() then points ApiHandler.root and rootv3 at
            // this address.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                public void handle(HttpExchange ex) {
                    answer(ex);
                }
            });
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        ApiHandler.root = base;
        ApiHandler.rootv3 = base + "v3/";
        return base;
    }

    public static void route(String path, Route route) {
        routes.put(path, route);
    }

    public static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", 0).put("data", data);
    }

    public static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    // A data file of the stand-in, read from stubs/kengsdk/backend/data.
    public static String data(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/kengsdk/backend/data", name)), "UTF-8");
    }

    private static void answer(HttpExchange ex) {
        int status = 200;
        byte[] out;
        try {
            Route route = routes.get(ex.getRequestURI().getPath().substring(1));
            if (route == null) {
                status = 404;
                out = "{}".getBytes("UTF-8");
            } else {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; )
                    buf.write(b, 0, n);
                String text = buf.toString("UTF-8").trim();
                out = route.handle(text.isEmpty() ? new JSONObject() : new JSONObject(text)).toString().getBytes("UTF-8");
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes();
        }
        try {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception ignored) {
        }
    }
}
