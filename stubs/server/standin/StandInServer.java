/* Stand-in for the SDK maker's servers (strategy, priority, statistics): one small local HTTP server serving the
 * data files beside it (stubs/server/standin/data, read from disk relative to the working directory, the project's
 * root, or from the directory given to the constructor). Paths under the base URL of the app's manifest:
 *   strategy   ?service_ids=101,102  -> {"service_101":{...},"service_102":{...}} from data/strategy/service_<id>.json,
 *              with {SERVER_URL} in them replaced by this server's own base URL
 *   icon/<any> -> data/icon.png, a placeholder (an orange disc) for every image the strategies name
 *   priority   POST media_id=<app key> -> {"resp_code":200,"data":{"pidMapping":<data/priority/pid_mapping.json>}},
 *              XOR-encrypted with the app key (the media id) and Base64-encoded, as ByteXorCipher reads it
 *   statistics POST form fields       -> logged and kept in memory: getEvents()
 * Test controls (undone by reset()): setDown (every path answers HTTP 503), setPriorityRespCode (resp_code of the
 * priority answer), setPriorityKey (encrypt the priority answer with another key, so that it does not decrypt).
 * Run alone: java standin.StandInServer <port> */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    private final File dataDir;
    private final List<Map<String, String>> events = new ArrayList<>();
    private HttpServer server;
    private volatile boolean down;
    private volatile int priorityRespCode = 200;
    private volatile String priorityKey;

    public StandInServer() {
        this(new File("stubs/server/standin/data"));
    }

    public StandInServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: java standin.StandInServer <port>");
            System.exit(2);
        }
        new StandInServer().start(Integer.parseInt(args[0]));
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/strategy", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (answeredDown(exchange)) return;
                StringBuilder answer = new StringBuilder();
                String ids = readParams(exchange).get("service_ids");
                for (String id : ids == null ? new String[0] : ids.split(",")) {
                    File file = new File(dataDir, "strategy/service_" + id.trim() + ".json");
                    if (file.isFile()) {
                        // each file is {"service_<id>":{...}}: join their members into one object
                        String json = read(file).trim().replace("{SERVER_URL}", "http://localhost:" + getPort() + "/");
                        answer.append(answer.length() == 0 ? "" : ",").append(json, 1, json.length() - 1);
                    }
                }
                log("strategy " + ids + " -> " + answer.length() + " chars");
                respond(exchange, 200, "{" + answer + "}");
            }
        });
        server.createContext("/icon/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (answeredDown(exchange)) return;
                log("icon " + exchange.getRequestURI().getPath());
                respond(exchange, 200, "image/png", Files.readAllBytes(new File(dataDir, "icon.png").toPath()));
            }
        });
        server.createContext("/priority", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (answeredDown(exchange)) return;
                String mediaId = readParams(exchange).get("media_id");
                String answer = "{\"resp_code\":" + priorityRespCode + ",\"data\":{\"pidMapping\":" + read(new File(dataDir, "priority/pid_mapping.json")) + "}}";
                log("priority for " + mediaId);
                respond(exchange, 200, encrypt(answer, priorityKey != null ? priorityKey : mediaId == null ? "" : mediaId));
            }
        });
        server.createContext("/statistics", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (answeredDown(exchange)) return;
                Map<String, String> event = readParams(exchange);
                synchronized (events) {
                    events.add(event);
                }
                log("statistics " + event);
                respond(exchange, 200, "{\"resp_code\":200}");
            }
        });
        server.start();
        log("serving " + dataDir.getAbsolutePath() + " on http://localhost:" + getPort() + "/");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Forgets the statistics events that arrived so far and undoes the test controls.
     */
    public void reset() {
        synchronized (events) {
            events.clear();
        }
        down = false;
        priorityRespCode = 200;
        priorityKey = null;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public void setPriorityRespCode(int respCode) {
        this.priorityRespCode = respCode;
    }

    public void setPriorityKey(String key) {
        this.priorityKey = key;
    }

    private boolean answeredDown(HttpExchange exchange) throws IOException {
        if (down) {
            log("down: 503 for " + exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        }
        return down;
    }

    /**
     * The statistics events that arrived so far, each the form fields of one POST, oldest first.
     */
    public List<Map<String, String>> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    // query string and url-encoded form body together
    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    // byte-wise XOR with every byte of the key in turn, then Base64
    static String encrypt(String content, String key) {
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        for (byte k : key.getBytes(StandardCharsets.UTF_8)) {
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= k;
            }
        }
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        respond(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void respond(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void log(String msg) {
        System.out.println("[StandInServer] " + msg);
    }
}
