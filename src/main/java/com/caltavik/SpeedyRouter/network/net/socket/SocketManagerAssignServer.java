/*
 * Keeps one connection to a fixed host and port and writes each request handed to send() as a
 * frame on it. Every reset goes through the resetSocket() override, which pairs the socket reset
 * with clearing the AuthAssignServerManager state.
 */
package com.caltavik.SpeedyRouter.network.net.socket;

import com.caltavik.SpeedyRouter.network.net.AuthAssignServerManager;
import com.caltavik.SpeedyRouter.network.net.data.netutil.BaseRequestData;
import com.caltavik.SpeedyRouter.network.net.data.netutil.NetUtils;

/**
 * The socket to the cloud assign server (accounts, router list, binding, app version, push).
 */
public class SocketManagerAssignServer extends BaseSocketManager {
    /**
     * Fixed address; unlike the devices and local managers, this host is never changed.
     */
    public static final String HOST = "cloud.router-service.example";
    public static final int PORT = 9001;
    private static SocketManagerAssignServer sInstance;

    private SocketManagerAssignServer() {
        resultHandler = new SocketResultHandler(this);
    }

    /**
     * Created lazily under the class lock, so only one instance exists.
     */
    public static synchronized SocketManagerAssignServer getInstance() {
        if (sInstance == null) {
            sInstance = new SocketManagerAssignServer();
        }
        return sInstance;
    }

    @Override
    public String getSocketHost() {
        return HOST;
    }

    @Override
    public int getSocktPort() {
        return PORT;
    }

    @Override
    public void childResetSockt() {
        // Routes to the override below, so this reset also clears authentication.
        resetSocket();
    }

    /** A new socket is a new session: it must authenticate again. */
    @Override
    public void resetSocket() {
        // Cleared before the socket is reset, so no later call sees the old session's
        // authentication.
        AuthAssignServerManager.getInstance().clearAuth();
        super.resetSocket();
    }

    public void send(BaseRequestData data) {
        // Frames the request's message type, id, request type and body with this manager's
        // compression and encryption settings; the id also goes to send().
        send(NetUtils.buildFrame(data.getMessageType(), data.getId(), data.getRequestType(), 0,
                data.getBody(), isCompress(), isEncrypt()), data.getId());
    }
}
