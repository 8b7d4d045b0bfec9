// Stand-in for the ECB rates, commodity spot-price and CoinGecko v3 services, serving the editable files in stubs/data.
package investmentcalc.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers GET requests on 127.0.0.1:
 * /stats/eurofxref/eurofxref-daily.xml (the file eurofxref-daily.xml),
 * /spotprices/ (the file commodity.json: date yyyy-MM-dd and USD per troy ounce of gold, silver and platinum as strings),
 * /api/v3/coins/list, /api/v3/global and /api/v3/coins/{id} (built from coins.json).
 * Every file is read again on each request, so edits show at once. Query strings are ignored.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 8089;
    private static final String JSON = "application/json; charset=utf-8";

    private record Reply(int status, String type, byte[] body) {
        static Reply json(int status, Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return new Reply(status, JSON, out.toString().getBytes(StandardCharsets.UTF_8));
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
        Reply reply;
        try {
            reply = "GET".equals(exchange.getRequestMethod())
                    ? route(exchange.getRequestURI().getPath(), dataDir)
                    : Reply.json(405, Map.of("error", "method not allowed"));
        } catch (Exception e) {
            reply = Reply.json(500, Map.of("error", String.valueOf(e)));
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status());
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        exchange.sendResponseHeaders(reply.status(), reply.body().length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(reply.body());
        }
    }

    private static Reply route(String path, Path dataDir) throws IOException {
        if (path.equals("/stats/eurofxref/eurofxref-daily.xml")) {
            return new Reply(200, "text/xml; charset=utf-8", Files.readAllBytes(dataDir.resolve("eurofxref-daily.xml")));
        }
        if (path.equals("/spotprices/") || path.equals("/spotprices")) {
            return new Reply(200, JSON, Files.readAllBytes(dataDir.resolve("commodity.json")));
        }
        if (path.startsWith("/api/v3/")) {
            List<Map<String, Object>> coins = coins(dataDir);
            String rest = path.substring("/api/v3/".length());
            if (rest.equals("coins/list")) {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> coin : coins) {
                    list.add(pick(coin, "id", "symbol", "name"));
                }
                return Reply.json(200, list);
            }
            if (rest.equals("global")) {
                return Reply.json(200, Map.of("data", global(coins)));
            }
            if (rest.startsWith("coins/") && rest.indexOf('/', "coins/".length()) < 0) {
                String id = rest.substring("coins/".length());
                for (Map<String, Object> coin : coins) {
                    if (id.equals(coin.get("id"))) {
                        return Reply.json(200, details(coin));
                    }
                }
                return Reply.json(404, Map.of("error", "coin not found"));
            }
        }
        return Reply.json(404, Map.of("error", "no such path: " + path));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> coins(Path dataDir) throws IOException {
        String text = Files.readString(dataDir.resolve("coins.json"));
        return (List<Map<String, Object>>) new JsonReader(text).value();
    }

    /** Each coin's share of the summed USD market caps, in percent, largest first. */
    private static Map<String, Object> global(List<Map<String, Object>> coins) {
        List<Map<String, Object>> sorted = new ArrayList<>(coins);
        sorted.sort(Comparator.comparingDouble(StubServer::usdMarketCap).reversed());
        double total = 0;
        for (Map<String, Object> coin : sorted) {
            total += usdMarketCap(coin);
        }
        Map<String, Object> percentages = new LinkedHashMap<>();
        for (Map<String, Object> coin : sorted) {
            percentages.put((String) coin.get("symbol"), total > 0 ? usdMarketCap(coin) * 100 / total : 0.0);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("active_cryptocurrencies", coins.size());
        data.put("market_cap_percentage", percentages);
        return data;
    }

    private static double usdMarketCap(Map<String, Object> coin) {
        Object cap = coin.get("market_cap") instanceof Map<?, ?> caps ? caps.get("usd") : null;
        return cap instanceof Double value ? value : 0;
    }

    private static Map<String, Object> details(Map<String, Object> coin) {
        Map<String, Object> result = pick(coin, "id", "symbol", "name");
        result.put("image", Map.of("large", coin.getOrDefault("image", "")));
        Map<String, Object> marketData = new LinkedHashMap<>();
        marketData.put("current_price", coin.getOrDefault("current_price", Map.of()));
        marketData.put("market_cap", coin.getOrDefault("market_cap", Map.of()));
        result.put("market_data", marketData);
        return result;
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (String key : keys) {
            result.put(key, from.get(key));
        }
        return result;
    }

    private static void write(Object value, StringBuilder out) {
        if (value instanceof Map<?, ?> map) {
            out.append('{');
            String separator = "";
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                out.append(separator);
                write(String.valueOf(entry.getKey()), out);
                out.append(':');
                write(entry.getValue(), out);
                separator = ",";
            }
            out.append('}');
        } else if (value instanceof List<?> list) {
            out.append('[');
            for (int i = 0; i < list.size(); i++) {
                out.append(i > 0 ? "," : "");
                write(list.get(i), out);
            }
            out.append(']');
        } else if (value instanceof String text) {
            out.append('"');
            for (char c : text.toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        } else if (value instanceof Double number) {
            out.append(BigDecimal.valueOf(number).stripTrailingZeros().toPlainString());
        } else {
            out.append(value);
        }
    }

    /** Reads JSON text: objects become LinkedHashMaps, arrays Lists, numbers Doubles. */
    private static final class JsonReader {
        private final String text;
        private int pos;

        JsonReader(String text) {
            this.text = text;
        }

        Object value() {
            skipSpace();
            char c = text.charAt(pos);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                if (!opensEmpty('}')) {
                    do {
                        skipSpace();
                        String key = string();
                        skipSpace();
                        expect(':');
                        map.put(key, value());
                    } while (more('}'));
                }
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                if (!opensEmpty(']')) {
                    do {
                        list.add(value());
                    } while (more(']'));
                }
                return list;
            }
            if (c == '"') {
                return string();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (text.startsWith(word, pos)) {
                    pos += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = pos;
            while (pos < text.length() && "+-.eE0123456789".indexOf(text.charAt(pos)) >= 0) {
                pos++;
            }
            if (start == pos) {
                throw new IllegalArgumentException("Bad JSON at " + pos);
            }
            return Double.parseDouble(text.substring(start, pos));
        }

        /** Steps over the opening bracket; true if the closing one follows at once. */
        private boolean opensEmpty(char close) {
            pos++;
            skipSpace();
            if (text.charAt(pos) == close) {
                pos++;
                return true;
            }
            return false;
        }

        private boolean more(char close) {
            skipSpace();
            char c = text.charAt(pos++);
            if (c != ',' && c != close) {
                throw new IllegalArgumentException("Bad JSON at " + (pos - 1));
            }
            return c == ',';
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            for (char c = text.charAt(pos++); c != '"'; c = text.charAt(pos++)) {
                if (c == '\\') {
                    char escaped = text.charAt(pos++);
                    switch (escaped) {
                        case 'u' -> {
                            c = (char) Integer.parseInt(text.substring(pos, pos + 4), 16);
                            pos += 4;
                        }
                        case 'n' -> c = '\n';
                        case 't' -> c = '\t';
                        case 'r' -> c = '\r';
                        case 'b' -> c = '\b';
                        case 'f' -> c = '\f';
                        default -> c = escaped;
                    }
                }
                out.append(c);
            }
            return out.toString();
        }

        private void expect(char c) {
            if (text.charAt(pos++) != c) {
                throw new IllegalArgumentException("Expected '" + c + "' at " + (pos - 1));
            }
        }

        private void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }
    }
}
