// State of the backend stand-in (stubs/server): tables held in memory, seeded from seed.json, and the helpers the handlers share.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    /** The address the seed's absolute URLs are written with; replaced by the address actually served. */
    private static final String SEED_BASE = "http://127.0.0.1:8086/";

    final String base;
    final JsonObject root;
    final Path uploads;
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private long nextId = 100000;

    private Store(String base, JsonObject root, Path uploads) {
        this.base = base;
        this.root = root;
        this.uploads = uploads;
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) if (row.isJsonObject()) rows.add(row.getAsJsonObject());
            tables.put(e.getKey(), rows);
        }
    }

    static String seedPath() {
        return System.getProperty("backend.seed", "stubs/server/backend/seed.json");
    }

    static Store load(String base) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedPath())), StandardCharsets.UTF_8).replace(SEED_BASE, base);
        return new Store(base, JsonParser.parseString(text).getAsJsonObject(), Files.createTempDirectory("backend-uploads"));
    }

    List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    JsonObject byId(String table, String id) {
        for (JsonObject o : t(table)) if (s(o, "id").equals(id) && !id.isEmpty()) return o;
        return null;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : t(table)) if (p.test(o)) out.add(o);
        return out;
    }

    List<JsonObject> where(String table, String key, String value) {
        return where(table, o -> s(o, key).equals(value));
    }

    JsonObject cfg(String key) {
        return root.getAsJsonObject(key);
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    static String now() {
        return date(System.currentTimeMillis());
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** The value as text, "" when absent or null. */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String k) {
        try {
            return (int) Math.round(Double.parseDouble(s(o, k)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String k) {
        return s(o, k).equals("true");
    }

    /** Fen from a yuan text or number ("199.00" gives 19900). */
    static int fen(String yuan) {
        try {
            return new java.math.BigDecimal(yuan.trim()).movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2)
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    static Comparator<JsonObject> newestFirst() {
        return Comparator.comparing((JsonObject o) -> s(o, "createDate")).thenComparing(o -> s(o, "id")).reversed();
    }

    /** {list, total} of the page pageIndex (1-based) of pageSize rows; an empty list past the end. */
    static JsonObject page(List<JsonObject> rows, BackendServer.Req r) {
        int size = Math.max(1, r.i("pageSize", 10)), index = Math.max(1, r.i("pageIndex", 1));
        int from = Math.min(rows.size(), (index - 1) * size);
        return obj("list", arr(rows.subList(from, Math.min(rows.size(), from + size))), "total", rows.size());
    }

    static <T> T need(T value, String message) {
        if (value == null || value.equals("")) throw new BackendServer.Refused(message);
        return value;
    }
}
