/*
 * Runs a JDK HttpServer on the loopback address at a system-chosen port, answering each request
 * path from a map that put fills; tests use the URL put returns and close the server when done.
 * md5 gives the lowercase hex digest the tests compare with.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A download server for the tests: serves the bytes put under a path, 404 for anything else. */
public final class FileServer implements AutoCloseable {
    private final HttpServer server;
    /**
     * Concurrent because the server's dispatcher thread reads it while the test thread writes.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

    public FileServer() throws Exception {
        // Port 0 lets the system pick a free port, read back in put through getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            if (body == null) {
                // A length of -1 sends the status with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /** Serves the bytes at the path; returns their URL. */
    public String put(String path, byte[] body) {
        files.put(path, body);
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    public static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            // %02x pads each byte to two digits, e.g. 0x0a gives "0a", so the digest is always 32
            // characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
