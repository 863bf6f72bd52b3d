/*
 * Stand-in for the distributor's servers, which cannot be reached here. Its own small program:
 *   java stubs/server/StandInServer.java KEYSTORE.p12 PASSWORD ACCOUNTS.csv
 * serves on 127.0.0.1, HTTPS on 443 and HTTP on 80:
 *   /hc/logincheck.jsp?bid=&user=&password=             {uid, bid, flag, logopath, headeline}
 *   /mobileWS.svc/getPassword/{user or email}/{bid}     {getPasswordResult}
 * flag is "Y" only when distributor id, user and password match an account of ACCOUNTS.csv.
 * A distributor id that is not a number is refused with 400.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    record Account(String bid, String user, String email, String password, String logo, String header) {
    }

    private static final List<Account> accounts = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        for (String line : Files.readAllLines(Path.of(args[2]))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split(",", -1);
            accounts.add(new Account(f[0], f[1], f[2], f[3], f[4], f[5]));
        }

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, args[1].toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, args[1].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/hc/logincheck.jsp", StandInServer::loginCheck);
            server.createContext("/mobileWS.svc/getPassword/", StandInServer::getPassword);
            server.start();
        }
        System.out.println("stand-in server ready");
    }

    private static void loginCheck(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        String bid = query.getOrDefault("bid", ""), user = query.getOrDefault("user", "");
        if (!bid.matches("\\d+")) {
            send(exchange, 400, "text/plain", "Bad distributor id");
            return;
        }
        Account match = null;
        for (Account account : accounts) {
            if (account.bid.equals(bid) && account.user.equals(user) && account.password.equals(query.get("password"))) {
                match = account;
            }
        }
        send(exchange, 200, "application/json", json("uid", user, "bid", bid, "flag", match != null ? "Y" : "N",
                "logopath", match != null ? match.logo : "", "headeline", match != null ? match.header : ""));
    }

    private static void getPassword(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getRawPath().split("/");
        if (parts.length != 5 || !decode(parts[4]).matches("\\d+")) {
            send(exchange, 400, "text/plain", "Bad distributor id");
            return;
        }
        String userOrEmail = decode(parts[3]), bid = decode(parts[4]);
        String result = "No account for " + userOrEmail + " with distributor " + bid;
        for (Account account : accounts) {
            if (account.bid.equals(bid) && (account.user.equals(userOrEmail) || account.email.equalsIgnoreCase(userOrEmail))) {
                result = "Your password has been sent to " + account.email;
            }
        }
        send(exchange, 200, "application/json", json("getPasswordResult", result));
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static String json(String... keysAndValues) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            out.append(i == 0 ? "" : ",").append(quote(keysAndValues[i])).append(':').append(quote(keysAndValues[i + 1]));
        }
        return out.append('}').toString();
    }

    private static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
