/*
 * Stand-in for the app's PHP backend and the outside services it calls (not available here).
 * One loopback HTTP (port 80) and HTTPS (port 443) server answers every host that the hosts file
 * in stubs/backend maps to 127.0.0.1, and an SMTP receiver listens on port 587. A request for
 * <name>.php (or another page name) goes to the handler registered under that name; any other
 * path gets the image stored under it in the images table. Both work on an embedded H2 database
 * created at start from stubs/backend/sql/*.sql (schema and seed data, run in name order).
 * Run it by itself with: mvn -q test-compile exec:exec
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    /** One php page: takes the posted (and query) fields, answers the reply body. */
    public interface Php {
        String handle(Map<String, String> form) throws Exception;
    }

    static final Map<String, Php> PHP = new HashMap<>();

    static {
        Accounts.register(PHP);
        SmsGateway.register(PHP);
        Students.register(PHP);
        Gallery.register(PHP);
        Timetable.register(PHP);
        Fees.register(PHP);
        Office.register(PHP);
        Exams.register(PHP);
        Marks.register(PHP);
        Media.register(PHP);
        Attendance.register(PHP);
    }

    static final String DIR = System.getProperty("backend.dir", "stubs/backend");
    /** The loopback address to listen on: the hosts file given to the app must map its hosts here. */
    static final String ADDRESS = System.getProperty("backend.address", "127.0.0.1");
    static final String KEYSTORE = System.getProperty("backend.keystore", "target/stubs.jks");

    private static Backend running;
    private static Connection db;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in listening on " + ADDRESS + " ports 80, 443 and 587 (SMTP)");
    }

    /** Starts the servers once per JVM and gives every start fresh seed data. */
    public static synchronized Backend start() throws Exception {
        if (running == null) {
            db = DriverManager.getConnection("jdbc:h2:mem:ralravel;DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE");
            running = new Backend();
            running.listen();
        }
        reset();
        return running;
    }

    /** Drops everything and loads the schema and seed files again. */
    public static synchronized void reset() throws Exception {
        try (Statement st = db.createStatement()) {
            st.execute("DROP ALL OBJECTS");
            try (Stream<Path> files = Files.list(Paths.get(DIR, "sql"))) {
                for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                    for (String sql : Files.readString(file).split(";\\s*\n")) {
                        if (!sql.isBlank()) st.execute(sql);
                    }
                }
            }
        }
    }

    private void listen() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(ADDRESS, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(ADDRESS, 443), 0);
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        SmtpReceiver.listen(ADDRESS);
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::serve);
            server.start();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        try {
            Map<String, String> form = form(exchange.getRequestURI().getRawQuery());
            form.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String path = exchange.getRequestURI().getPath();
            Php php = PHP.get(path.substring(path.lastIndexOf('/') + 1));
            Object image = php == null ? value("SELECT Image FROM images WHERE Path = ?", path) : null;
            if (image != null) {
                body = (byte[]) image;
            } else if (php == null) {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            } else {
                synchronized (Backend.class) {
                    body = php.handle(form).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> form = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return form;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    // ---- database helpers: every value goes in as a parameter ----

    public static synchronized List<Map<String, Object>> rows(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            List<Map<String, Object>> rows = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    Object value = rs.getObject(i);
                    row.put(md.getColumnLabel(i), value == null ? "" : value);
                }
                rows.add(row);
            }
            return rows;
        }
    }

    /** The first column of the first row, or null. */
    public static Object value(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> rows = rows(sql, args);
        return rows.isEmpty() ? null : rows.get(0).values().iterator().next();
    }

    public static synchronized int update(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args)) {
            return ps.executeUpdate();
        }
    }

    private static PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement ps = db.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
        return ps;
    }

    // ---- JSON, in the shapes the screens parse ----

    /** {"key":[{...},...]} */
    public static String json(String key, List<Map<String, Object>> rows) {
        return "{" + quote(key) + ":" + array(rows) + "}";
    }

    public static String array(List<Map<String, Object>> rows) {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, Object> row : rows) {
            if (sb.length() > 1) sb.append(',');
            sb.append(object(row));
        }
        return sb.append(']').toString();
    }

    public static String object(Map<String, Object> row) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(quote(e.getKey())).append(':');
            Object v = e.getValue();
            sb.append(v instanceof Number ? v.toString() : v instanceof List ? array((List<Map<String, Object>>) v) : quote(String.valueOf(v)));
        }
        return sb.append('}').toString();
    }

    public static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else if (c == '\t') sb.append("\\t");
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }
}
