package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the server stand-in (stubs/server): one request with its parameters from the query string,
 * the urlencoded form or the JSON object body (looked up in that order).
 */
public final class Req {
    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();
    public final JsonElement json;
    public final String bodyText;
    /** The body's bytes as they came (multipart files). */
    public final byte[] body;

    Req(String method, String host, String path, String rawQuery, String contentType, byte[] body) {
        this.method = method;
        this.host = host;
        this.path = path;
        parse(rawQuery, query);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        this.body = body;
        bodyText = new String(body, StandardCharsets.UTF_8);
        JsonElement j = null;
        if (ct.contains("x-www-form-urlencoded")) {
            parse(bodyText, form);
        } else if (!ct.contains("multipart") && !bodyText.trim().isEmpty()) {
            try {
                j = JsonParser.parseString(bodyText);
            } catch (RuntimeException e) {
                if (bodyText.contains("=")) {
                    parse(bodyText, form);
                }
            }
        }
        json = j;
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) {
                continue;
            }
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    /** A parameter from the query, the form or the JSON object body; null when absent. */
    public String p(String name) {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        if (form.containsKey(name)) {
            return form.get(name);
        }
        if (json != null && json.isJsonObject()) {
            JsonElement e = json.getAsJsonObject().get(name);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        return null;
    }

    public String p(String name, String def) {
        String v = p(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int pInt(String name, int def) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public String action() {
        return p("action");
    }

    /** The caller's user id as the app sends it: customerId (cactus) or userId (servlet). */
    public String uid() {
        String id = p("customerId");
        if (id == null || id.isEmpty()) {
            id = p("userId");
        }
        return id == null || id.isEmpty() || "null".equals(id) ? null : id;
    }

    /** The logged-in user when customerId/userId + token match a session, else null. */
    public JsonObject user() {
        return Store.get().session(uid(), p("token"));
    }

    /** The path's last segment (ids in paths like /cactus/ucenter/follow/{id}). */
    public String last() {
        String s = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return s.substring(s.lastIndexOf('/') + 1);
    }

    Map<String, String> params() {
        Map<String, String> m = new LinkedHashMap<>(query);
        m.putAll(form);
        if (json != null && json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                m.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        m.remove("action");
        m.replaceAll((k, v) -> v != null && v.length() > 60 ? v.substring(0, 60) + "…" : v);
        return m;
    }

    /** The handler for a call that needs a login: without one, 请先登录 (no user id) or the session has expired. */
    public static StubServer.Handler loggedIn(StubServer.Handler h) {
        return r -> r.user() == null ? (r.uid() == null ? StubServer.fail("请先登录") : StubServer.expired()) : h.handle(r);
    }
}
