// Shared by the stand-ins: the one HTTP server on this machine's port 80, where both the router stand-in
// (its USB web API under /cgi-bin/) and the cloud stand-in (its documents under /app/) answer, since the
// app's URLs name no port; the same over TLS on port 443 for the app's https URLs, with the JVM's default
// key (javax.net.ssl.keyStore: stubs/tls.p12, made with keytool for the host names there).
package com.caltavik.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

public final class StandInHttp {

    public static final int PORT = 80, TLS_PORT = 443;
    private static HttpServer server, tlsServer;
    private static int users;

    private StandInHttp() {
    }

    /** Serves paths under prefix with handler, starting the server for the first one. */
    public static synchronized void add(String prefix, HttpHandler handler) throws IOException {
        if (server == null) {
            server = start(HttpServer.create(), PORT);
            HttpsServer tls = HttpsServer.create();
            try {
                tls.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            } catch (NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
            tlsServer = start(tls, TLS_PORT);
        }
        server.createContext(prefix, handler);
        tlsServer.createContext(prefix, handler);
        users++;
    }

    public static synchronized void remove(String prefix) {
        if (server == null) {
            return;
        }
        server.removeContext(prefix);
        tlsServer.removeContext(prefix);
        if (--users == 0) {
            server.stop(0);
            tlsServer.stop(0);
            server = null;
        }
    }

    private static HttpServer start(HttpServer s, int port) throws IOException {
        long end = System.currentTimeMillis() + BIND_WAIT_MS;
        while (true) {
            try {
                s.bind(new InetSocketAddress("127.0.0.1", port), 0);
                break;
            } catch (BindException e) {
                pause(end, e);
            }
        }
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
        return s;
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Another run on this machine may hold a port for a while: wait for it rather than fail. (Runs side
     * by side keep apart best in their own network namespace: unshare -n sh -c 'ip link set lo up; mvn ...'.)
     */
    public static final long BIND_WAIT_MS = 60_000;

    public static ServerSocket bind(int port) throws IOException {
        long end = System.currentTimeMillis() + BIND_WAIT_MS;
        while (true) {
            ServerSocket socket = new ServerSocket();
            socket.setReuseAddress(true);
            try {
                socket.bind(new InetSocketAddress("127.0.0.1", port));
                return socket;
            } catch (BindException e) {
                socket.close();
                pause(end, e);
            }
        }
    }

    private static void pause(long end, BindException e) throws BindException {
        if (System.currentTimeMillis() > end) {
            throw e;
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
            throw e;
        }
    }
}
