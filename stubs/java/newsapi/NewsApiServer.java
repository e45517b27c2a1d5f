// Stand-in for the news API server (https://news-api.example/apinew/...): answers every request of
// ReqResAPICallBacks from the data file stubs/news-api-data.json (system property news.api.data), and
// serves the images (/images/NAME.png, solid colour) and PDFs (/pdf/NAME.pdf) its replies name.
package newsapi;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class NewsApiServer {

    /** A request the server refuses: replied with status "1" and this message in "error". */
    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    /** Newest first: by published date, then by id. */
    private static final Comparator<JsonObject> NEWEST = Comparator
            .comparing((JsonObject o) -> text(o, "news_published_date"))
            .thenComparingLong(o -> number(o, "id")).reversed();

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject data;
    private final String userName = "YOUR_API_USERNAME";
    private final String password = "YOUR_API_PASSWORD";
    /** Registered devices by imei (fcm/store_user.php). */
    private final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    /** Path after /apinew/ to its reply: a JsonArray (the "data" list) or a whole reply object. */
    private final Map<String, Function<Map<String, String>, JsonElement>> routes = new HashMap<>();

    /**
     * Every reply is built from the JSON file read once here, so edits to that file show only
     * after a restart; only device registrations change while it runs.
     */
    public NewsApiServer(int port) {
        String path = System.getProperty("news.api.data", "stubs/news-api-data.json");
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("news API stand-in: " + path, e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "news-api");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/apinew/", this::api);
        server.createContext("/images/", this::file);
        server.createContext("/pdf/", this::file);

        routes.put("get/appversion", p -> list(data.get("appversion")));
        routes.put("get/menu/", p -> rows("menu", o -> true));
        routes.put("get/sangat/", p -> rows("sangat_categories", o -> true));
        routes.put("get/weeklyfeatures/", p -> rows("weekly_categories", o -> true));
        routes.put("get/rashifal/", p -> rows("rashis", o -> true));
        routes.put("get/competition/", p -> rows("competition", o -> true));
        routes.put("get/sangat/fetchdata.php", p -> rows("sangat", eq("sangat_category", need(p, "category_id"))));
        routes.put("get/weeklyfeaturesnewslist/", p -> rows("weekly", eq("weekly_features_category", need(p, "weekly_features"))));
        routes.put("get/rashifal/fetchdata.php", p -> rows("rashifal", eq("rashi_name_id", need(p, "rashi_id"))));
        routes.put("get/photointernationalcartoonnews/", p -> rows("photonews", eq("category", need(p, "news_type"))));
        // news_id / category_id carries the item id from the list screens, share_news_id the id from a shared link
        routes.put("get/newsdetail/", p -> rows("news", eq("id", either(p, "news_id", "share_news_id"))));
        routes.put("get/sangat/sandat_detail.php", p -> rows("sangat", eq("id", either(p, "category_id", "share_news_id"))));
        routes.put("get/weeklyfeaturesnewsdetail/", p -> rows("weekly", eq("id", either(p, "weekly_features_id", "share_news_id"))));
        routes.put("get/relatednews/", p -> {
            Predicate<JsonObject> other = eq("id", need(p, "news_id")).negate();
            return sorted(select("news", eq("category_id", need(p, "category_id")).and(other)), NEWEST);
        });
        routes.put("get/newslist/", p -> page(p, NEWEST));
        routes.put("get/newstabs/", p -> {
            switch (need(p, "type")) {
                case "0": return page(p, NEWEST);
                case "1": return page(p, Comparator.comparingLong((JsonObject o) -> number(o, "read_count")).reversed().thenComparing(NEWEST));
                case "2": return page(p, Comparator.comparingLong((JsonObject o) -> number(o, "share_count")).reversed().thenComparing(NEWEST));
                default: throw new Refused("type must be 0, 1 or 2");
            }
        });
        routes.put("get/electionbanner/", p -> {
            need(p, "mobile");
            JsonObject reply = head("", "0");
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("banner").entrySet()) reply.add(e.getKey(), e.getValue());
            return reply;
        });
        routes.put("get/janmelanu-varash/", p -> {
            // today's entry, or the latest one before today
            String today = LocalDate.now().toString();
            JsonObject day = null;
            for (JsonObject o : select("panchang", o -> text(o, "date").compareTo(today) <= 0)) {
                if (day == null || text(o, "date").compareTo(text(day, "date")) > 0) day = o;
            }
            JsonObject reply = head(day == null ? "No panchang for today" : "", "0");
            if (day == null) return reply;
            reply.addProperty("panchang_born", text(day, "panchang_born"));
            reply.addProperty("panchang_tommorow", text(day, "panchang_tommorow"));
            return reply;
        });
        routes.put("get/epaper/", this::epaper);
        routes.put("fcm/store_user.php", p -> {
            String imei = need(p, "imei");
            JsonObject device = devices.computeIfAbsent(imei, k -> new JsonObject());
            synchronized (device) {
                device.addProperty("imei", imei);
                device.addProperty("device_type", p.getOrDefault("device_type", "0"));
                if (!p.getOrDefault("device_tokan", "").isEmpty() || !device.has("device_tokan"))
                    device.addProperty("device_tokan", p.getOrDefault("device_tokan", ""));
                return list(device.deepCopy());
            }
        });
    }

    public void start() {
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The token last stored for that device by fcm/store_user.php, or null if it never registered. */
    public String getDeviceToken(String imei) {
        JsonObject device = devices.get(imei);
        return device == null ? null : text(device, "device_tokan");
    }

    public static void main(String[] args) {
        NewsApiServer server = new NewsApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8093);
        server.start();
        System.out.println("News API stand-in: http://127.0.0.1:" + server.getPort() + " (set news.api.host to it)");
    }

    // ---- requests

    private void api(HttpExchange exchange) throws IOException {
        JsonElement reply;
        int code = 200;
        try {
            String path = exchange.getRequestURI().getPath().substring("/apinew/".length());
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Function<Map<String, String>, JsonElement> route = routes.get(path);
            if (route == null) {
                code = 404;
                reply = refused("Unknown request: " + path);
            } else if (!path.equals("get/appversion")
                    && (!userName.equals(params.get("UN")) || !password.equals(params.get("PW")))) {
                reply = refused("Invalid API username or password");
            } else {
                reply = route.apply(params);
                if (reply.isJsonArray()) {
                    JsonArray list = reply.getAsJsonArray();
                    reply = list.size() == 0 ? reply("No data found", "") : reply("", list);
                }
            }
        } catch (Refused e) {
            reply = refused(e.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            reply = refused("Server error: " + e);
        }
        send(exchange, code, "application/json; charset=UTF-8",
                new GsonBuilder().disableHtmlEscaping().create().toJson(absolute(reply.deepCopy(), "http://127.0.0.1:" + getPort())).getBytes(StandardCharsets.UTF_8));
    }

    /** get/epaper/: the edition of that type on that day (dd-MM-yyyy), or the latest when no date is given. */
    private JsonElement epaper(Map<String, String> p) {
        String type = need(p, "paper_type");
        String date = p.getOrDefault("paper_date", "").trim();
        if (!date.isEmpty()) {
            try {
                date = LocalDate.parse(date, DateTimeFormatter.ofPattern("dd-MM-yyyy")).toString();
            } catch (DateTimeParseException e) {
                throw new Refused("paper_date must be dd-MM-yyyy: " + date);
            }
        }
        String day = date;
        JsonObject edition = null;
        for (JsonObject o : select("epaper", eq("paper_type", type))) {
            if ((day.isEmpty() || text(o, "paper_date").equals(day))
                    && (edition == null || text(o, "paper_date").compareTo(text(edition, "paper_date")) > 0))
                edition = o;
        }
        JsonObject reply = reply(edition == null ? "No e-paper for that day" : "", "");
        List<String> pages = new ArrayList<>();
        if (edition != null) edition.getAsJsonArray("pages").forEach(page -> pages.add(page.getAsString()));
        for (String key : new String[]{"url", "share_url", "pdf_url"})
            reply.addProperty(key, edition == null ? "" : text(edition, key));
        reply.addProperty("data", String.join(",", pages));
        return reply;
    }

    /** get/newslist/ and get/newstabs/: a category's news, of one day if a date is given, in order, paged. */
    private JsonArray page(Map<String, String> p, Comparator<JsonObject> order) {
        String date = p.getOrDefault("news_published_date", "").trim();
        List<JsonObject> items = select("news", eq("category_id", need(p, "menu_id"))
                .and(o -> date.isEmpty() || text(o, "news_published_date").startsWith(date)));
        items.sort(order);
        int offset = count(p, "offset", 0);
        int limit = count(p, "limit", Integer.MAX_VALUE);
        JsonArray page = new JsonArray();
        for (int i = offset; i < items.size() && i - offset < limit; i++) page.add(items.get(i));
        return page;
    }

    private List<JsonObject> select(String dataset, Predicate<JsonObject> filter) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(dataset)) {
            if (filter.test(e.getAsJsonObject())) items.add(e.getAsJsonObject());
        }
        return items;
    }

    private static JsonArray sorted(List<JsonObject> items, Comparator<JsonObject> order) {
        items.sort(order);
        return list(items.toArray(new JsonElement[0]));
    }

    private static JsonArray list(JsonElement... items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) array.add(item);
        return array;
    }

    private JsonArray rows(String dataset, Predicate<JsonObject> filter) {
        return list(select(dataset, filter).toArray(new JsonElement[0]));
    }

    private static Predicate<JsonObject> eq(String field, String value) {
        return o -> text(o, field).equals(value);
    }

    private static String need(Map<String, String> p, String name) {
        String value = p.getOrDefault(name, "").trim();
        if (value.isEmpty()) throw new Refused(name + " is required");
        return value;
    }

    private static String either(Map<String, String> p, String name, String other) {
        String value = p.getOrDefault(name, "").trim().isEmpty() ? p.getOrDefault(other, "").trim() : p.get(name).trim();
        if (value.isEmpty()) throw new Refused(name + " or " + other + " is required");
        return value;
    }

    private static int count(Map<String, String> p, String name, int otherwise) {
        String value = p.getOrDefault(name, "").trim();
        try {
            return value.isEmpty() ? otherwise : Math.max(0, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            throw new Refused(name + " must be a number: " + value);
        }
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long number(JsonObject o, String field) {
        try {
            return Long.parseLong(text(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject head(String error, String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", error);
        reply.addProperty("status", status);
        return reply;
    }

    private static JsonObject reply(String error, Object data) {
        JsonObject reply = head(error, "0");
        if (data instanceof JsonElement) reply.add("data", (JsonElement) data);
        else reply.addProperty("data", (String) data);
        return reply;
    }

    private static JsonObject refused(String error) {
        JsonObject reply = head(error, "1");
        reply.addProperty("data", "");
        return reply;
    }

    /** Paths the data writes relative ("/images/...", "/pdf/...") become URLs of this server. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/"))
            return new JsonPrimitive(base + e.getAsString());
        if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, absolute(array.get(i), base));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet())
                entry.setValue(absolute(entry.getValue(), base));
        }
        return e;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        if (body == null || body.isEmpty()) return params;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    // ---- generated files

    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.matches("/images/[A-Za-z0-9_.-]+\\.png"))
            send(exchange, 200, "image/png", png(name));
        else if (path.matches("/pdf/[A-Za-z0-9_.-]+\\.pdf"))
            send(exchange, 200, "application/pdf", pdf(name));
        else
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    /** A 160x120 PNG of one colour computed from the name (each channel 64..191, so never black or white). */
    private static byte[] png(String name) throws IOException {
        int w = 160, h = 120, hash = name.hashCode();
        byte[] row = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (64 + (hash >> 16 & 127));
            row[2 + 3 * x] = (byte) (64 + (hash >> 8 & 127));
            row[3 + 3 * x] = (byte) (64 + (hash & 127));
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(header);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        DataOutputStream d = new DataOutputStream(png);
        d.writeInt(body.length);
        d.write(type.getBytes(StandardCharsets.US_ASCII));
        d.write(body);
        d.writeInt((int) crc.getValue());
    }

    /** A one-page PDF that shows its own name. */
    private static byte[] pdf(String name) {
        String text = "BT /F1 24 Tf 72 720 Td (" + name + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
