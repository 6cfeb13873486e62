/*
 * Stand-in for xUtils 2's HttpUtils (not served by any registry). It does the real request:
 * send() posts the parameters (none when not given) as a UTF-8 form body (multipart/form-data when
 * they hold a file) over HttpURLConnection
 * on a worker thread and hands the answer to the callback on the main looper: onSuccess with the
 * body, onFailure on an HTTP error status (300 and above) or an I/O error.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each request runs on a shared pool of daemon threads with fixed 15-second connect and read
 * timeouts, and the answer is read whole and always decoded as UTF-8.
 */
public class HttpUtils {

    private static final int TIMEOUT_MS = 15000;

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "xutils-http");
        thread.setDaemon(true);
        return thread;
    });

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Only onSuccess or onFailure is ever called here, unlike xUtils 2, which also calls the
        // callback's onStart before the request.
        WORKERS.execute(() -> {
            Runnable outcome;
            try {
                final String body = request(method, url, params);
                outcome = () -> callBack.onSuccess(new ResponseInfo<T>((T) body));
            } catch (final HttpException e) {
                outcome = () -> callBack.onFailure(e, e.getMessage());
            } catch (final Exception e) {
                final HttpException error = new HttpException(e);
                outcome = () -> callBack.onFailure(error, e.toString());
            }
            mainHandler.post(outcome);
        });
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method.name());
            boolean multipart = params != null && params.hasFiles();
            String boundary = "xutils" + Long.toHexString(System.nanoTime());
            byte[] form = multipart ? params.toMultipartBody(boundary)
                    : (params == null ? "" : params.toFormBody()).getBytes(StandardCharsets.UTF_8);
            // Every method, GET included, writes a request body here, even an empty one.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                    : "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(form.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form);
            }
            int status = connection.getResponseCode();
            if (status >= 300) {
                throw new HttpException(status, connection.getResponseMessage());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
