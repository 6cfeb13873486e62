/*
 * Stand-in for the shop's backend: one request as the app sends it. The app posts its fields
 * as application/x-www-form-urlencoded UTF-8 (xUtils RequestParams, okhttp FormBody), a few
 * GETs carry a query string; both end up in params. A multipart/form-data body (a file upload)
 * puts its text parts in params and its file parts in files. Identity travels only in form fields:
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Call {
    public final String method;
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    /** The file parts of a multipart body, by field name. */
    public final Map<String, Upload> files = new HashMap<>();

    /** A file part: the file's name, its content type and its bytes. */
    public static class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    Call(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        try (InputStream in = exchange.getRequestBody()) {
            byte[] body = in.readAllBytes();
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, attribute(type, "boundary"));
            } else {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }
    }

    /** Each part between the boundary lines: its headers, a blank line, its content. */
    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.UTF_8);
        int from = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (from >= 0) {
            from += delimiter.length - 2;
            if (from + 2 > body.length || body[from] == '-' && body[from + 1] == '-') {
                return;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), from);
            int end = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (end < 0) {
                return;
            }
            String headers = new String(body, from, headersEnd - from, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, end);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\s;]+)").matcher(headers);
            if (fileName != null) {
                files.put(name, new Upload(fileName, type.find() ? type.group(1) : "application/octet-stream", content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            from = end + 2;
        }
    }

    /** The value of attribute name (quoted or not) in a header; else null. */
    private static String attribute(String header, String name) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + name + "=(?:\"([^\"]*)\"|([^;\\s]*))").matcher(header);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i + pattern.length <= data.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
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
