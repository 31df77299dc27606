// Shared by the stand-ins: the one HTTP server on this machine's port 80, where both the router stand-in
// (its USB web API under /cgi-bin/) and the cloud stand-in (its documents under /app/) answer, since the
// app's URLs name no port.
package com.caltavik.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public final class StandInHttp {

    public static final int PORT = 80;
    private static HttpServer server;
    private static int users;

    private StandInHttp() {
    }

    /** Serves paths under prefix with handler, starting the server for the first one. */
    public static synchronized void add(String prefix, HttpHandler handler) throws IOException {
        if (server == null) {
            long end = System.currentTimeMillis() + BIND_WAIT_MS;
            while (server == null) {
                try {
                    server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                } catch (BindException e) {
                    pause(end, e);
                }
            }
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        server.createContext(prefix, handler);
        users++;
    }

    public static synchronized void remove(String prefix) {
        if (server == null) {
            return;
        }
        server.removeContext(prefix);
        if (--users == 0) {
            server.stop(0);
            server = null;
        }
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
