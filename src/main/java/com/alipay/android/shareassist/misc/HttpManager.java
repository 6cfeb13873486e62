/*
 * Builds and sends one blocking HttpURLConnection request from WeiboParameters: encode URL-encodes
 * the key/value pairs, request attaches them to the URL or body, reads the whole response as UTF-8
 * and either returns it or throws with the status and body.
 */
package com.alipay.android.shareassist.misc;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 同步HTTP请求：GET把参数拼到url上，POST以表单提交；非2xx抛异常
 */
class HttpManager {

    static String request(String url, String method, WeiboParameters params) throws Exception {
        String query = encode(params);
        boolean post = "POST".equalsIgnoreCase(method);
        if (!post && query.length() > 0) {
            // Appends with & if the URL already has a query: "a?x=1" plus k=v becomes "a?x=1&k=v",
            // while plain "a" becomes "a?k=v".
            url = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(post ? "POST" : "GET");
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                // A preset params.body takes precedence over the encoded form fields.
                out.write(params.body != null ? params.body : query.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            // Error responses are read from the error stream, which may be null; the body then
            // stays empty.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, read);
                }
                in.close();
            }
            String body = bytes.toString("UTF-8");
            if (code < 200 || code >= 300) {
                throw new Exception("HTTP " + code + ": " + body);
            }
            return body;
        } finally {
            conn.disconnect();
        }
    }

    private static String encode(WeiboParameters params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (int i = 0; i < params.keys.size(); i++) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // URLEncoder uses form encoding, so "a b" is sent as "a+b"; each value must be a
            // String.
            sb.append(URLEncoder.encode(params.getKey(i), "UTF-8")).append('=')
                    .append(URLEncoder.encode((String) params.values.get(i), "UTF-8"));
        }
        return sb.toString();
    }
}
