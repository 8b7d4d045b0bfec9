// Stand-in for the ECB rates, commodity spot-price and CoinGecko v3 services, serving the editable files in stubs/data.
package investmentcalc.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Answers GET requests on 127.0.0.1:
 * /stats/eurofxref/eurofxref-daily.xml (the file eurofxref-daily.xml),
 * /spotprices/ (the file commodity.json: date yyyy-MM-dd and USD per troy ounce of gold, silver and platinum as strings),
 * /api/v3/coins/list, /api/v3/global and /api/v3/coins/{id} (built from coins.csv; 404 for an unknown id).
 * Every file is read again on each request, so edits show at once. Query strings are ignored.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 8089;

    private record Coin(String id, String symbol, String name, double marketCapUsd, double usd, double eur) {
        String basics() {
            return "\"id\":" + quote(id) + ",\"symbol\":" + quote(symbol) + ",\"name\":" + quote(name);
        }
    }

    /** Usage: java stubs/server/investmentcalc/stubs/StubServer.java [port] [dataDir]; port 0 takes any free port. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        HttpServer server = start(port, dataDir);
        System.out.println("StubServer listening on http://127.0.0.1:" + server.getAddress().getPort()
                + "/ serving " + dataDir.toAbsolutePath().normalize());
    }

    /** Starts the server on the loopback address; the caller stops it with {@code stop(0)}. */
    public static HttpServer start(int port, Path dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> handle(exchange, dataDir));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path dataDir) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String type = "application/json", body;
        try {
            if (path.equals("/stats/eurofxref/eurofxref-daily.xml")) {
                type = "text/xml";
                body = Files.readString(dataDir.resolve("eurofxref-daily.xml"));
            } else if (path.equals("/spotprices/") || path.equals("/spotprices")) {
                body = Files.readString(dataDir.resolve("commodity.json"));
            } else {
                body = coinService(path, coins(dataDir));
                if (body == null) {
                    status = 404;
                    body = "{\"error\":\"not found: " + path + "\"}";
                }
            }
        } catch (Exception e) {
            status = 500;
            body = "{\"error\":" + quote(String.valueOf(e)) + "}";
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The coin service's answer to a path, or null when it has none. */
    private static String coinService(String path, List<Coin> coins) {
        if (path.equals("/api/v3/coins/list")) {
            return coins.stream().map(coin -> "{" + coin.basics() + "}").collect(Collectors.joining(",", "[", "]"));
        }
        // The real global endpoint's data also carries totals such as total_market_cap and
        // total_volume; here only the coin count and shares are given.
        if (path.equals("/api/v3/global")) {
            // each coin's share of the summed USD market caps, in percent, largest first
            double total = coins.stream().mapToDouble(Coin::marketCapUsd).sum();
            String shares = coins.stream().sorted(Comparator.comparingDouble(Coin::marketCapUsd).reversed())
                    .map(coin -> quote(coin.symbol) + ":" + (total > 0 ? coin.marketCapUsd * 100 / total : 0))
                    .collect(Collectors.joining(","));
            return "{\"data\":{\"active_cryptocurrencies\":" + coins.size() + ",\"market_cap_percentage\":{" + shares + "}}}";
        }
        for (Coin coin : coins) {
            if (path.equals("/api/v3/coins/" + coin.id)) {
                // The real coin endpoint gives current_price in many currencies and much more
                // market data; here only usd and eur.
                return "{" + coin.basics() + ",\"market_data\":{\"current_price\":{\"usd\":" + coin.usd + ",\"eur\":" + coin.eur + "}}}";
            }
        }
        return null;
    }

    /** coins.csv: one coin a line (id, symbol, name, USD market cap, USD price, EUR price); # starts a comment. */
    private static List<Coin> coins(Path dataDir) throws IOException {
        List<Coin> coins = new ArrayList<>();
        for (String line : Files.readAllLines(dataDir.resolve("coins.csv"))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split(",");
            coins.add(new Coin(f[0].trim(), f[1].trim(), f[2].trim(), Double.parseDouble(f[3]), Double.parseDouble(f[4]),
                    Double.parseDouble(f[5])));
        }
        return coins;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
