// Stand-in for the app's ad servers (the ad config, the app list, the exit-ad list and the click
// counter): a small HTTP server on the loopback address. It answers POSTs to get_adconfig.php,
// getalladsnew.php and getadexit.php, matched on the last path segment (so any path prefix works),
// by the form field packagename, from the data file ads.json beside this class:
// {"<package>": {"<endpoint>": [rows...]}} -> {"success":1,"data":[rows...]}; a package or endpoint not
// in the file -> {"success":0}. updatecount.php counts the click on clickedpackagename in memory and
// answers {"success":1}.
// Alone: java -cp target/classes adservice.AdService 8089 [path/to/ads.json]
// In a test: AdService s = AdService.start(0); ... s.url() ... s.stop();
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdService {

    private final HttpServer server;
    private final String data;
    private final Map<String, Integer> clicks = new ConcurrentHashMap<>();

    private AdService(HttpServer server, String data) {
        this.server = server;
        this.data = data;
    }

    /** Starts the service on 127.0.0.1:port (0 picks a free port) with the ads.json beside this class. */
    public static AdService start(int port) throws IOException {
        return start(port, null);
    }

    /** As start(port), with the given data file (null: the ads.json beside this class). */
    public static AdService start(int port, File dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final AdService service = new AdService(server, readData(dataFile));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                service.answer(exchange);
            }
        });
        server.start();
        return service;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base address to give the app's URL settings, e.g. http://127.0.0.1:8089 */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** How many clicks updatecount.php has counted for this clicked package. */
    public int clicks(String clickedPackage) {
        Integer n = clicks.get(clickedPackage);
        return n == null ? 0 : n;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        AdService service = start(port, args.length > 1 ? new File(args[1]) : null);
        System.out.println("Ad service on " + service.url());
    }

    private static String readData(File dataFile) throws IOException {
        if (dataFile == null) {
            InputStream in = AdService.class.getResourceAsStream("ads.json");
            if (in != null) {
                try (InputStream stream = in) {
                    return new String(readAll(stream), StandardCharsets.UTF_8);
                }
            }
            dataFile = new File("stubs/adservice/ads.json");
        }
        return new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> form = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), form);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), form);
        String body;
        switch (endpoint) {
            case "get_adconfig.php":
            case "getalladsnew.php":
            case "getadexit.php":
                String rows = rows(form.get("packagename"), endpoint);
                body = rows == null ? "{\"success\":0}" : "{\"success\":1,\"data\":" + rows + "}";
                break;
            case "updatecount.php":
                String clicked = form.get("clickedpackagename");
                if (clicked == null) {
                    body = "{\"success\":0}";
                } else {
                    clicks.merge(clicked, 1, Integer::sum);
                    body = "{\"success\":1}";
                }
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The JSON text of data[packageName][endpoint], or null when there is none. */
    private String rows(String packageName, String endpoint) {
        if (packageName == null) return null;
        Map<String, int[]> packages = members(data, skipSpace(data, 0));
        int[] pkg = packages.get(packageName);
        if (pkg == null || data.charAt(pkg[0]) != '{') return null;
        int[] rows = members(data, pkg[0]).get(endpoint);
        return rows == null ? null : data.substring(rows[0], rows[1]);
    }

    // A small JSON reader: only finds where each member's value of an object starts and ends.

    /** The members of the JSON object at text[start]: name -> {value start, value end}. */
    private static Map<String, int[]> members(String text, int start) {
        Map<String, int[]> members = new LinkedHashMap<>();
        if (text.charAt(start) != '{') throw new IllegalArgumentException("object expected at " + start);
        int i = skipSpace(text, start + 1);
        if (text.charAt(i) == '}') return members;
        while (true) {
            int nameEnd = skipValue(text, i);
            String name = unquote(text.substring(i, nameEnd));
            i = skipSpace(text, nameEnd);
            if (text.charAt(i) != ':') throw new IllegalArgumentException("':' expected at " + i);
            int valueStart = skipSpace(text, i + 1);
            int valueEnd = skipValue(text, valueStart);
            members.put(name, new int[]{valueStart, valueEnd});
            i = skipSpace(text, valueEnd);
            if (text.charAt(i) == '}') return members;
            if (text.charAt(i) != ',') throw new IllegalArgumentException("',' expected at " + i);
            i = skipSpace(text, i + 1);
        }
    }

    /** The index just after the JSON value that starts at text[i]. */
    private static int skipValue(String text, int i) {
        char c = text.charAt(i);
        if (c == '"') {
            for (i++; text.charAt(i) != '"'; i++) {
                if (text.charAt(i) == '\\') i++;
            }
            return i + 1;
        }
        if (c == '{' || c == '[') {
            char close = c == '{' ? '}' : ']';
            i = skipSpace(text, i + 1);
            while (text.charAt(i) != close) {
                i = skipSpace(text, skipValue(text, i));
                if (text.charAt(i) == ':' || text.charAt(i) == ',') i = skipSpace(text, i + 1);
            }
            return i + 1;
        }
        while (i < text.length() && ",}] \t\r\n".indexOf(text.charAt(i)) < 0) i++;
        return i;
    }

    private static int skipSpace(String text, int i) {
        while (i < text.length() && Character.isWhitespace(text.charAt(i))) i++;
        return i;
    }

    private static String unquote(String quoted) {
        StringBuilder out = new StringBuilder();
        for (int i = 1; i < quoted.length() - 1; i++) {
            char c = quoted.charAt(i);
            if (c == '\\') {
                c = quoted.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(quoted.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n') {
                    c = '\n';
                } else if (c == 't') {
                    c = '\t';
                } else if (c == 'r') {
                    c = '\r';
                } else if (c == 'b') {
                    c = '\b';
                } else if (c == 'f') {
                    c = '\f';
                }
            }
            out.append(c);
        }
        return out.toString();
    }
}
