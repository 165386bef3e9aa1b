package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the server stand-in (stubs/server): the in-memory store, seeded from stubs/server/seed.json
 * (path overridable with -Dstub.seed). Each top-level array of the seed is a collection of JSON objects;
 * collections that calls create (sessions, follows, likes, cart, ...) start from the seed too.
 * All handlers run synchronized on the store.
 */
public final class Store {

    private static Store instance;

    private final Map<String, List<JsonObject>> colls = new LinkedHashMap<>();
    private final Map<String, String> sms = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static synchronized Store get() {
        if (instance == null) {
            instance = new Store(load());
        }
        return instance;
    }

    /** Drops all changes: the next get() reads the seed again. */
    public static synchronized void reset() {
        instance = null;
    }

    private static JsonObject load() {
        String p = System.getProperty("stub.seed");
        List<Path> tries = new ArrayList<>();
        if (p != null) {
            tries.add(Paths.get(p));
        }
        tries.add(Paths.get("stubs/server/seed.json"));
        tries.add(Paths.get(System.getProperty("user.dir"), "stubs", "server", "seed.json"));
        for (Path t : tries) {
            if (Files.isRegularFile(t)) {
                try {
                    return JsonParser.parseString(new String(Files.readAllBytes(t), StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new IllegalStateException("seed.json not found (tried " + tries + ")");
    }

    private Store(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement x : e.getValue().getAsJsonArray()) {
                    l.add(x.getAsJsonObject());
                }
                colls.put(e.getKey(), l);
            } else if (e.getValue().isJsonObject()) {
                colls.put(e.getKey(), new ArrayList<>(Collections.singletonList(e.getValue().getAsJsonObject())));
            }
        }
    }

    static void log(String s) {
        if (!"false".equals(System.getProperty("stub.log"))) {
            System.out.println("[stub] " + s);
        }
    }

    // ---- collections ----

    public List<JsonObject> all(String coll) {
        return colls.computeIfAbsent(coll, k -> new ArrayList<>());
    }

    /** The single object of a seed entry that is an object (e.g. "appVersion"), or null. */
    public JsonObject one(String coll) {
        List<JsonObject> l = all(coll);
        return l.isEmpty() ? null : l.get(0);
    }

    public JsonObject find(String coll, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : all(coll)) {
            if (value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** Objects of coll whose fields equal the given pairs (field, value, field, value, ...). */
    public List<JsonObject> where(String coll, String... kv) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(coll)) {
            boolean m = true;
            for (int i = 0; i < kv.length; i += 2) {
                if (kv[i + 1] == null || !kv[i + 1].equals(str(o, kv[i]))) {
                    m = false;
                    break;
                }
            }
            if (m) {
                out.add(o);
            }
        }
        return out;
    }

    public boolean has(String coll, String... kv) {
        return !where(coll, kv).isEmpty();
    }

    public int removeWhere(String coll, String... kv) {
        List<JsonObject> l = where(coll, kv);
        all(coll).removeAll(l);
        return l.size();
    }

    /** Adds an object made of the pairs (field, value, ...). */
    public JsonObject addRow(String coll, String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        all(coll).add(o);
        return o;
    }

    private final Map<String, Long> lastIds = new LinkedHashMap<>();

    /** A new numeric id: one more than the largest numeric value of field in coll or handed out before (never reused). */
    public String newId(String coll, String field) {
        long max = lastIds.getOrDefault(coll + "." + field, 0L);
        for (JsonObject o : all(coll)) {
            try {
                max = Math.max(max, Long.parseLong(str(o, field)));
            } catch (RuntimeException ignored) {
                // not numeric
            }
        }
        lastIds.put(coll + "." + field, max + 1);
        return String.valueOf(max + 1);
    }

    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    public static int num(JsonObject o, String field) {
        try {
            return o.get(field).getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static void inc(JsonObject o, String field, int by) {
        o.addProperty(field, num(o, field) + by);
    }

    /** A page of a list; index counts from 0 (the app's first request sends 0). */
    public static <T> List<T> page(List<T> l, int index, int size) {
        if (size <= 0) {
            size = 10;
        }
        int from = Math.max(0, index) * size;
        if (from >= l.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    public static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) {
            a.add(o);
        }
        return a;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- uploaded files (served back under their path) ----

    private final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();

    /** Keeps an uploaded image (base64) and returns its URL on the image host. */
    public String saveUpload(String base64, String type) {
        String name = "/UploadFiles/upload/" + UUID.randomUUID().toString().replace("-", "") + "." + (type == null || type.isEmpty() ? "png" : type);
        try {
            uploads.put(name, java.util.Base64.getMimeDecoder().decode(base64));
        } catch (IllegalArgumentException e) {
            log("bad base64 upload: " + e.getMessage());
        }
        return "http://img.example" + name;
    }

    public byte[] upload(String path) {
        return uploads.get(path);
    }

    // ---- users, SMS codes, sessions ----

    public JsonObject user(String id) {
        return find("users", "id", id);
    }

    /** Generates, keeps and logs a 6-digit SMS code for mobile. */
    public String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(mobile, code);
        log("SMS code for " + mobile + ": " + code);
        return code;
    }

    public String smsCode(String mobile) {
        return mobile == null ? null : sms.get(mobile);
    }

    /** Checks and uses up the SMS code of mobile. */
    public boolean checkSms(String mobile, String code) {
        String c = smsCode(mobile);
        if (c != null && c.equals(code)) {
            sms.remove(mobile);
            return true;
        }
        return false;
    }

    /** Opens a session for the user: a new token, stored on the user (UserModel.token). */
    public String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        addRow("sessions", "userId", str(user, "id"), "token", token);
        user.addProperty("token", token);
        return token;
    }

    public JsonObject session(String userId, String token) {
        if (userId == null || token == null || !has("sessions", "userId", userId, "token", token)) {
            return null;
        }
        return user(userId);
    }

    public void endSession(String userId, String token) {
        removeWhere("sessions", "userId", userId, "token", token);
    }
}
