// Stand-in for the router (a device): listens on 127.0.0.1 (port 9000 by default), speaks the app's frame
// format (Frames, with the app's ProtocolHeader/NetUtils), keeps the router's state in memory (RouterState)
// and answers each command that the app's IRequestService sends, as a classic router or as a mesh system.
// It also serves the router's USB web API over HTTP (RouterUsbApi).
//
// Adding commands: a handler answers one request type; register it in register() below (or in a
// register(RouterStandIn) method of your own file, called from there). on(cmd, ...) takes the decimal
// command number MMSS that the app uses (RequestManager.requestType makes the header's type of it); a test
// may also replace one, e.g. router.on(501, (body, session) -> RouterStandIn.fail(1)).
package com.caltavik.stubs.router;

import com.caltavik.SpeedyRouter.network.net.socket.RequestManager;
import com.caltavik.stubs.Frames;
import com.caltavik.stubs.StandInHttp;
import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RouterStandIn {

    public static final int PORT = 9000;
    /** The header's response codes the stand-in answers with. */
    public static final int OK = 0, FAILED = 1, SESSION_EXPIRED = 18;

    /** Answers one command: the request's plain body in, the answer out. */
    public interface Handler {
        Answer handle(byte[] body, Session session) throws Exception;
    }

    /** One answer: the header's response code and the body (empty for none). */
    public static final class Answer {
        public final int code;
        public final byte[] body;

        public Answer(int code, byte[] body) {
            this.code = code;
            this.body = body == null ? new byte[0] : body;
        }
    }

    /** One app connection; a login holds for the connection. */
    public static final class Session {
        public boolean loggedIn;
    }

    public static Answer ok(MessageLite body) {
        return new Answer(OK, body == null ? null : body.toByteArray());
    }

    public static Answer fail(int code) {
        return new Answer(code, null);
    }

    public final RouterState state;
    private final int port;
    private final Map<Integer, Handler> handlers = new ConcurrentHashMap<>();
    /** Request types that need no login. */
    private final Map<Integer, Boolean> open = new ConcurrentHashMap<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private ServerSocket server;

    public RouterStandIn(RouterState state) {
        this(state, PORT);
    }

    public RouterStandIn(RouterState state, int port) {
        this.state = state;
        this.port = port;
        register();
    }

    /** Every command the stand-in answers: add yours here. */
    private void register() {
        RouterCommands.register(this);
    }

    /** Answers command cmd (decimal MMSS) after the router login. */
    public void on(int cmd, Handler handler) {
        handlers.put(RequestManager.requestType(cmd), handler);
    }

    /** Answers command cmd (decimal MMSS) also before the login. */
    public void onOpen(int cmd, Handler handler) {
        on(cmd, handler);
        open.put(RequestManager.requestType(cmd), true);
    }

    /** The request types answered, in a new list. */
    public List<Integer> requestTypes() {
        return new ArrayList<>(handlers.keySet());
    }

    /** The answer to one request: unknown commands fail, closed ones before the login expire the session. */
    public Answer answer(int requestType, byte[] body, Session session) {
        Handler handler = handlers.get(requestType);
        if (handler == null) {
            return fail(FAILED);
        }
        if (state.password.length() > 0 && !session.loggedIn && !open.containsKey(requestType)) {
            return fail(SESSION_EXPIRED);
        }
        try {
            return handler.handle(body, session);
        } catch (Exception e) {
            e.printStackTrace();
            return fail(FAILED);
        }
    }

    public synchronized RouterStandIn start() throws IOException {
        server = StandInHttp.bind(port);
        StandInHttp.add("/", new RouterUsbApi(state));
        final ServerSocket listening = server;
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!listening.isClosed()) {
                    try {
                        serve(listening.accept());
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "router-stand-in");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public synchronized boolean isRunning() {
        return server != null;
    }

    public synchronized void stop() {
        if (server == null) {
            return;
        }
        StandInHttp.remove("/");
        try {
            server.close();
            for (Socket client : clients) {
                client.close();
            }
        } catch (IOException ignored) {
        }
        clients.clear();
        server = null;
    }

    private void serve(final Socket socket) {
        clients.add(socket);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Session session = new Session();
                try (InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
                    Frames.Frame frame;
                    while ((frame = Frames.read(in)) != null) {
                        Answer answer = answer(frame.header.getRequestType(), frame.body, session);
                        Frames.answer(out, frame.header, answer.code, answer.body, state.frameVersion);
                    }
                } catch (IOException ignored) {
                } finally {
                    clients.remove(socket);
                }
            }
        }, "router-stand-in-client");
        thread.setDaemon(true);
        thread.start();
    }
}
