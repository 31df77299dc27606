// Stand-in for the cloud (servers that command routers): the assign server (accounts, authentication,
// router list, rename, unbind, app version, notifications, push registration) on
// cloud.router-service.example:9001, the devices server that binds a connection to one router and relays
// its router frames to that router stand-in, on devices.router-service.example:9002, and the HTTP
// documents the app fetches from and the feedback it sends to api1.cloud.vendor.example (StandInHttp), with
// the ad service's (an ad service, not rebuilt: one ad and its pages) over https at api1.cloud.router-vendor.example.
// Bodies as the app's RequestManager builds them. A router is bound to the account that its state names (RouterState.cloudAccount, which the app
// sets through the router); the cloud reaches the router stand-ins it is given in-process.
package com.caltavik.stubs.cloud;

import com.caltavik.SpeedyRouter.network.net.AuthAssignServerManager;
import com.caltavik.SpeedyRouter.network.net.EncryptUtils;
import com.caltavik.SpeedyRouter.network.net.cloud.Tlv;
import com.caltavik.SpeedyRouter.network.net.data.netutil.MessageParser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMWifi;
import com.caltavik.SpeedyRouter.network.net.socket.RequestManager;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerAssignServer;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.stubs.Frames;
import com.caltavik.stubs.StandInHttp;
import com.caltavik.stubs.router.RouterStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudStandIn {

    public static final String DEVICES_HOST = "devices.router-service.example";
    public static final int DEVICES_PORT = 9002;
    /** Cloud answer codes: 9000 + Constants.ResponseCode ordinal. */
    public static final int AUTH_FAILED = 9001, USER_NON_EXIST = 9002, USER_EXISTS = 9003,
            LOGIN_ELSEWHERE = 9004, ROUTER_OFFLINE = 9010, APP_IS_NEWEST = 9016;

    /** The flags that the assign server gives an authenticated session. */
    public boolean encrypt;
    public boolean compress;
    /** The newest app version, null when the app asking is the newest. */
    public String newestAppVersion;
    /** Accounts: lower-case name to Utils.encryptAccountPassword(name, password). */
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** Router names given by rename, by sn or mesh id. */
    public final Map<String, String> marks = new ConcurrentHashMap<>();
    public final Set<String> pushTokens = ConcurrentHashMap.newKeySet();
    public final List<RouterStandIn> routers = new CopyOnWriteArrayList<>();
    /** The feedback forms received (Feedback). */
    public final Feedback feedback = new Feedback();
    /** The ad that the ad service offers: a new id is a new ad. */
    public int adId = 1;

    private final List<ServerSocket> servers = new ArrayList<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();

    public CloudStandIn(RouterStandIn... routers) {
        this.routers.addAll(Arrays.asList(routers));
    }

    public CloudStandIn addAccount(String account, String password) {
        accounts.put(account.toLowerCase(Locale.ENGLISH), Utils.encryptAccountPassword(account, password));
        return this;
    }

    /** One app connection. */
    private static final class Session {
        byte[] rand;
        boolean authed;
        /** The authenticated or bound account, null for a version-only session. */
        String account;
        /** The account has signed in on another phone since: every request is answered LOGIN_ELSEWHERE. */
        volatile boolean elsewhere;
        RouterStandIn router;
        final RouterStandIn.Session routerSession = new RouterStandIn.Session();
    }

    /** Another phone signs in to account: the sessions open for it here are ended. */
    public void signInElsewhere(String account) {
        for (Session session : sessions) {
            if (account.equalsIgnoreCase(session.account)) {
                session.elsewhere = true;
            }
        }
    }

    public synchronized CloudStandIn start() throws IOException {
        for (int port : new int[]{SocketManagerAssignServer.PORT, DEVICES_PORT}) {
            final ServerSocket server = StandInHttp.bind(port);
            servers.add(server);
            Thread accept = new Thread(() -> {
                while (!server.isClosed()) {
                    try {
                        serve(server.accept());
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "cloud-stand-in");
            accept.setDaemon(true);
            accept.start();
        }
        StandInHttp.add("/app/", this::document);
        return this;
    }

    public synchronized void stop() {
        if (servers.isEmpty()) {
            return;
        }
        StandInHttp.remove("/app/");
        try {
            for (ServerSocket server : servers) {
                server.close();
            }
            for (Socket client : clients) {
                client.close();
            }
        } catch (IOException ignored) {
        }
        servers.clear();
        clients.clear();
    }

    private void serve(final Socket socket) {
        clients.add(socket);
        Thread thread = new Thread(() -> {
            Session session = new Session();
            sessions.add(session);
            try (InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
                Frames.Frame frame;
                while ((frame = Frames.read(in)) != null) {
                    try {
                        answer(session, frame, out);
                    } catch (RuntimeException e) {
                        Frames.answer(out, frame.header, AUTH_FAILED, null);
                    }
                }
            } catch (IOException ignored) {
            } finally {
                sessions.remove(session);
                clients.remove(socket);
            }
        }, "cloud-stand-in-client");
        thread.setDaemon(true);
        thread.start();
    }

    private void answer(Session session, Frames.Frame frame, OutputStream out) throws IOException {
        int type = frame.header.getRequestType();
        if (frame.header.getMessageType() == RequestManager.MSG_ROUTER) {
            if (session.elsewhere) {
                Frames.answer(out, frame.header, LOGIN_ELSEWHERE, null);
                return;
            }
            if (session.router == null || !session.router.isRunning()) {
                Frames.answer(out, frame.header, ROUTER_OFFLINE, null);
                return;
            }
            RouterStandIn.Answer a = session.router.answer(type, frame.body, session.routerSession);
            Frames.answer(out, frame.header, a.code, a.body);
            return;
        }
        switch (type) {
            case RequestManager.CMD_APP_CLOUD_AUTH_Q:
            case RequestManager.CMD_APP_ENCRYPT_Q:
                session.rand = new byte[16];
                random.nextBytes(session.rand);
                session.authed = false;
                Frames.answer(out, frame.header, 0, new Tlv(Tlv.TlvType.TLV_RAND_TYPE, session.rand).toTlvByteArray());
                return;
            case RequestManager.CMD_APP_CLOUD_AUTH_L:
            case RequestManager.CMD_APP_ENCRYPT_L:
                authenticate(session, frame, out);
                return;
            default:
                break;
        }
        if (session.elsewhere) {
            Frames.answer(out, frame.header, LOGIN_ELSEWHERE, null);
            return;
        }
        JsonObject body = frame.body.length == 0 ? new JsonObject()
                : JsonParser.parseString(new String(frame.body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (type == RequestManager.CMD_BIND_ROUTE || type == RequestManager.CMD_BIND_MESH_ROUTE) {
            bind(session, body, frame, out);
            return;
        }
        if (!session.authed) {
            Frames.answer(out, frame.header, AUTH_FAILED, null);
            return;
        }
        int code = 0;
        JsonObject reply = new JsonObject();
        switch (type) {
            case RequestManager.CMD_ROUTER_LIST:
                if (session.account == null) {
                    code = AUTH_FAILED;
                } else {
                    reply.add("devs", routerList(session.account));
                }
                break;
            case RequestManager.CMD_APP_NEW_VER:
                if (newestAppVersion == null) {
                    code = APP_IS_NEWEST;
                } else {
                    reply.addProperty("newest_ver", newestAppVersion);
                    JsonObject log = new JsonObject();
                    log.addProperty("version", newestAppVersion);
                    log.addProperty("description", "Bug fixes");
                    JsonArray logs = new JsonArray();
                    logs.add(log);
                    reply.add("update_logs", logs);
                }
                break;
            case RequestManager.CMD_PUSH_REGISTER:
                pushTokens.add(text(body, "token"));
                break;
            case RequestManager.CMD_PUSH_UNREGISTER:
                pushTokens.remove(text(body, "token"));
                break;
            case RequestManager.CMD_NOTIFICATION:
                reply.addProperty("notificationEnable", 1);
                reply.addProperty("notificationTimeEnable", 0);
                break;
            case RequestManager.CMD_VA_EMAIL: {
                // type 1 registers an account, 2 sets a new password of an existing one
                String email = text(body, "email").toLowerCase(Locale.ENGLISH);
                boolean exists = accounts.containsKey(email);
                boolean register = body.get("type").getAsInt() == 1;
                if (register && exists && text(body, "password").equals(accounts.get(email))) {
                    break; // the same sign-up again: its mail is sent again
                } else if (register == exists) {
                    code = register ? USER_EXISTS : USER_NON_EXIST;
                } else {
                    accounts.put(email, text(body, "password"));
                }
                break;
            }
            case RequestManager.CMD_PARTY_LOGIN: {
                // a third-party account is known by platform and id, and signs in with password "1"
                JsonObject info = JsonParser.parseString(text(body, "info")).getAsJsonObject();
                String name = info.has("email") ? text(info, "email") : text(body, "platform") + "-" + text(info, "userID");
                accounts.putIfAbsent(name.toLowerCase(Locale.ENGLISH), Utils.encryptAccountPassword(name, "1"));
                reply.addProperty("name", name);
                break;
            }
            case RequestManager.CMD_DEV_RENAME: {
                String mesh = text(body, "mesh");
                marks.put(mesh.isEmpty() ? text(body, "sn") : mesh, text(body, "name"));
                break;
            }
            case RequestManager.CMD_SN_LIST_DEL:
                for (RouterStandIn r : owned(session.account)) {
                    if (contains(body.getAsJsonArray("sn"), r.state.sn) || contains(body.getAsJsonArray("mesh"), r.state.meshId)) {
                        r.state.cloudAccount = "";
                    }
                }
                break;
            default:
                code = AUTH_FAILED;
        }
        Frames.answer(out, frame.header, code, code == 0 ? reply.toString().getBytes(StandardCharsets.UTF_8) : null);
    }

    /** Step 2 of the authentication: the proof is md5(hex(rand) + secret), secret "" for a version-only session. */
    private void authenticate(Session session, Frames.Frame frame, OutputStream out) throws IOException {
        boolean account = frame.header.getRequestType() == RequestManager.CMD_APP_CLOUD_AUTH_L;
        Tlv name = MessageParser.tlv(frame.body, Tlv.TlvType.TLV_NAME_TYPE);
        Tlv proof = MessageParser.tlv(frame.body, Tlv.TlvType.TLV_AES_MD5_TYPE);
        String user = name == null ? "" : new String(name.getValue(), StandardCharsets.UTF_8);
        String secret = account ? accounts.get(user.toLowerCase(Locale.ENGLISH)) : "";
        if (session.rand == null || proof == null || secret == null || !new String(proof.getValue(), StandardCharsets.UTF_8)
                .equals(Utils.convertToMd5String(AuthAssignServerManager.hex(session.rand) + secret))) {
            Frames.answer(out, frame.header, AUTH_FAILED, null);
            return;
        }
        session.authed = true;
        session.elsewhere = false;
        session.account = account ? user : null;
        EncryptUtils.setKey(session.rand);
        byte[] flags = new Tlv(Tlv.TlvType.TLV_ENCRYPT_TYPE, new byte[]{(byte) (encrypt ? 1 : 0)}).toTlvByteArray();
        byte[] zip = new Tlv(Tlv.TlvType.TLV_COMPRESS_TYPE, new byte[]{(byte) (compress ? 1 : 0)}).toTlvByteArray();
        byte[] body = Arrays.copyOf(flags, flags.length + zip.length);
        System.arraycopy(zip, 0, body, flags.length, zip.length);
        Frames.answer(out, frame.header, 0, body);
    }

    /** The devices server: binds this connection to the account's router, whose frames it relays from then on. */
    private void bind(Session session, JsonObject body, Frames.Frame frame, OutputStream out) throws IOException {
        String user = text(body, "user");
        if (!text(body, "password").equals(accounts.get(user.toLowerCase(Locale.ENGLISH)))) {
            Frames.answer(out, frame.header, AUTH_FAILED, null);
            return;
        }
        String mesh = text(body, "mesh");
        for (RouterStandIn r : owned(user)) {
            if (r.isRunning() && (mesh.isEmpty() ? r.state.sn.equals(text(body, "sn")) : r.state.meshId.equals(mesh))) {
                session.router = r;
                session.account = user;
                session.routerSession.loggedIn = true;
                Frames.answer(out, frame.header, 0, "{}".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        Frames.answer(out, frame.header, ROUTER_OFFLINE, null);
    }

    private List<RouterStandIn> owned(String account) {
        List<RouterStandIn> owned = new ArrayList<>();
        for (RouterStandIn r : routers) {
            if (account != null && r.state.cloudAccount.equalsIgnoreCase(account)) {
                owned.add(r);
            }
        }
        return owned;
    }

    private JsonArray routerList(String account) {
        JsonArray devs = new JsonArray();
        for (RouterStandIn r : owned(account)) {
            JsonObject d = new JsonObject();
            d.addProperty("sn", r.state.sn);
            d.addProperty("product", r.state.model);
            d.addProperty("online", r.isRunning());
            d.addProperty("type", r.state.mesh ? 1 : 0);
            d.addProperty("ip", DEVICES_HOST);
            d.addProperty("port", DEVICES_PORT);
            if (!r.state.meshId.isEmpty()) {
                d.addProperty("mesh", r.state.meshId);
            }
            d.addProperty("bindtime", 1);
            d.addProperty("shared", false);
            String key = r.state.meshId.isEmpty() ? r.state.sn : r.state.meshId;
            d.addProperty("mark", marks.containsKey(key) ? marks.get(key) : r.state.model);
            UcMWifi.proto_wifi_basic wifi = r.state.get(501);
            d.addProperty("ssid", wifi.getWifiDetail(0).getSsid());
            devs.add(d);
        }
        return devs;
    }

    /** The documents at http://api1.cloud.vendor.example/app/...: supported routers, common problems, and the feedback address. */
    private void document(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject doc = new JsonObject();
        if (path.startsWith("/app/display_document/supported_")) {
            for (String lang : new String[]{"ch", "cht", "en", "uk", "ru", "de"}) {
                doc.addProperty(lang, "R10, MW5");
            }
        } else if (path.equals("/app/display_document/common_problem/v1")) {
            doc.add("mesh", questions("How do I add a node?", "Open Settings, then Add node, and follow the steps."));
            doc.add("common", questions("I forgot the router password.", "Reset the router and set it up again."));
        } else if (path.equals("/app/feedback/v1")) {
            feedback.handle(exchange);
            return;
        } else if (path.equals("/app/ad/new_product/v1")) {
            doc.addProperty("id", adId);
            doc.addProperty("url", adPage()); // the ad, opened on a tap
            doc.addProperty("description", adPage() + "/banner"); // the banner of the router list
        } else if (path.startsWith("/app/ad/")) {
            StandInHttp.send(exchange, 200, "text/html", ("<html><body>Ad " + adId + "</body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        } else {
            StandInHttp.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        StandInHttp.sendJson(exchange, doc.toString());
    }

    /** The page of the current ad, at the ad service. */
    public String adPage() {
        return "https://api1.cloud.router-vendor.example/app/ad/" + adId;
    }

    private static JsonObject questions(String question, String answer) {
        JsonObject qa = new JsonObject();
        qa.addProperty("question", question);
        qa.addProperty("answer", answer);
        JsonArray list = new JsonArray();
        list.add(qa);
        JsonObject byLanguage = new JsonObject();
        byLanguage.add("en", list);
        return byLanguage;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean contains(JsonArray array, String value) {
        if (array == null || value.isEmpty()) {
            return false;
        }
        for (JsonElement e : array) {
            if (!e.isJsonNull() && value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
