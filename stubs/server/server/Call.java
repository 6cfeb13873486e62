/*
 * Stand-in for the shop's backend: one request as the app sends it. The app posts its fields
 * as application/x-www-form-urlencoded UTF-8 (xUtils RequestParams, okhttp FormBody), a few
 * GETs carry a query string; both end up in params. Identity travels only in form fields:
 * the Session JSON in appSession (or session, or json), with uid, sid and key.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Call {
    public final String method;
    public final String path;
    public final Map<String, String> params = new HashMap<>();

    Call(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        parse(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private void parse(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    /** The field parsed as a JSON object, or null when it is absent or blank. */
    public JSONObject json(String name) {
        String value = params.get(name);
        return value == null || value.trim().isEmpty() ? null : JSON.parseObject(value);
    }

    /** The caller's Session JSON (appSession, else session); empty when neither is sent. */
    public JSONObject session() {
        JSONObject session = json("appSession");
        if (session == null) {
            session = json("session");
        }
        return session == null ? new JSONObject() : session;
    }

    /** True when the session names no member (uid absent or -1). */
    public static boolean guest(JSONObject session) {
        Long uid = session.getLong("uid");
        return uid == null || uid < 0;
    }
}
