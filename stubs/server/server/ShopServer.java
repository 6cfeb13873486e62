/*
 * Stand-in for the shop's backend: the server behind the placeholder hosts that the app calls
 * (www.shop.example, www.store.example, stats.vendor.example, ...). It listens on 127.0.0.1,
 * TLS on port 443 and plain HTTP on port 80, routes on the path only (the hosts file in
 * stubs/server points every placeholder host here) and answers from ShopData.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer implements HttpHandler {

    /** One endpoint: what a call to its path gets. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** The route table: path -> handler. "/dir/*" answers the paths under dir with no own route. */
    private static final Map<String, Handler> ROUTES = new HashMap<>();

    static {
        StartApi.register();
        OrderApi.register();
        CartApi.register();
        ProductApi.register();
        BrowseApi.register();
        StatsApi.register();
        OrdersApi.register();
        AccountApi.register();
        SocialApi.register();
        MyApi.register();
        LinkApi.register();
        route("/upload/*", ShopData::image);
    }

    private static HttpsServer https;

    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void startOnce() throws Exception {
        if (https != null) {
            return;
        }
        ShopServer handler = new ShopServer();
        HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        tls.createContext("/", handler);
        tls.setExecutor(Executors.newCachedThreadPool());
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        plain.createContext("/", handler);
        plain.setExecutor(Executors.newCachedThreadPool());
        tls.start();
        plain.start();
        https = tls;
    }

    public static void main(String[] args) throws Exception {
        startOnce();
        System.out.println("Shop server on https://127.0.0.1:443 and http://127.0.0.1:80; seeded member "
                + ShopData.SEED_MOBILE + " / " + ShopData.SEED_PASSWORD);
    }

    /** The key store is the same file that the JVM trusts (javax.net.ssl.trustStore). */
    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("javax.net.ssl.trustStore", "stubs/server/shop.p12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "shopstub").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            Handler handler = ROUTES.get(call.path);
            for (String dir = call.path; handler == null && dir.lastIndexOf('/') >= 0; ) {
                dir = dir.substring(0, dir.lastIndexOf('/'));
                handler = ROUTES.get(dir + "/*");
            }
            if (handler == null) {
                reply = Reply.notFound();
            } else {
                // One call at a time changes the shop's data.
                synchronized (ShopData.get()) {
                    reply = handler.handle(call);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail("服务器错误：" + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }
}
