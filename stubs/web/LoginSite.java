/*
 * Stand-in for the outside login site that edu.valtarix.tools.web.WebClient signs in to. That site
 * can't be had here, so this small server on the JDK's com.sun.net.httpserver answers its login
 * path instead: WebClient reaches it through the proxy settings -Dhttp.proxyHost/-Dhttp.proxyPort,
 * and keeps its own URL.
 *
 * A login request (parameters u and owb223) gets a session cookie and a page naming the user; a
 * later request that sends the cookie back gets a page naming the user of that session.
 *
 * Run: java stubs/web/LoginSite.java [port]    (default port 8099)
 */
package web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LoginSite {
    public static final String SESSION = "SESSION";

    /** Session id to user name. */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    HttpServer server;

    public static LoginSite start(int port) throws IOException {
        LoginSite site = new LoginSite();
        site.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        site.server.createContext("/", site::handle);
        site.server.start();
        return site;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = query(ex.getRequestURI().getRawQuery());
        String user = params.get("u");
        String page;
        int status = 200;
        if (ex.getRequestURI().getPath().endsWith("/login.owb220") && user != null
                && params.get("owb223") != null) {
            String id = UUID.randomUUID().toString();
            sessions.put(id, user);
            ex.getResponseHeaders().add("Set-Cookie", SESSION + "=" + id + "; Path=/");
            page = "<html><body>Signed in: " + user + "</body></html>";
        } else {
            String id = cookie(ex.getRequestHeaders().getFirst("Cookie"));
            String sessionUser = id == null ? null : sessions.get(id);
            if (sessionUser != null) {
                page = "<html><body>Session of " + sessionUser + "</body></html>";
            } else {
                status = 401;
                page = "<html><body>Not signed in</body></html>";
            }
        }
        byte[] body = page.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static String cookie(String header) {
        if (header == null)
            return null;
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(SESSION))
                return kv[1];
        }
        return null;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null)
            return map;
        for (String part : raw.split("&")) {
            String[] kv = part.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        start(port);
        System.out.println("login site stand-in listening on 127.0.0.1:" + port);
    }
}
