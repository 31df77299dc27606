package com.caltavik.SpeedyRouter.network.net.socket;

import com.caltavik.SpeedyRouter.network.net.data.netutil.BaseRequestData;
import com.caltavik.SpeedyRouter.network.net.data.netutil.NetUtils;

/**
 * The socket to the cloud devices server that relays to one router; its address comes from the
 * cloud router list (CmdRouterListAResult.DevInfo.addr). The server binds a connection to the
 * router, so each new connection (after a reset, e.g. while the router was offline) is bound again.
 */
public class SocketManagerDevicesServer extends BaseSocketManager {
    private static SocketManagerDevicesServer sInstance;
    private String mHost;
    private int mPort;
    private BaseRequestData mBind;

    private SocketManagerDevicesServer() {
        resultHandler = new SocketResultHandler(this);
    }

    public static synchronized SocketManagerDevicesServer getInstance() {
        if (sInstance == null) {
            sInstance = new SocketManagerDevicesServer();
        }
        return sInstance;
    }

    public void setCloudHost(String host) {
        mHost = host;
    }

    public void setCloudPort(int port) {
        mPort = port;
    }

    @Override
    public String getSocketHost() {
        return mHost;
    }

    @Override
    public int getSocktPort() {
        return mPort;
    }

    @Override
    public void childResetSockt() {
        resetSocket();
    }

    @Override
    public void resetSocket() {
        super.resetSocket();
    }

    public void resetSocket(String host, int port) {
        mHost = host;
        mPort = port;
        resetSocket();
    }

    @Override
    public boolean connect() {
        boolean connected = isConnect();
        if (!super.connect()) {
            return false;
        }
        if (!connected && mBind != null) {
            // Request id 0 is no listener's, so the answer to the re-bind is dropped.
            send(frame(mBind, 0), 0);
        }
        return true;
    }

    public void send(BaseRequestData data) {
        if (data.getRequestType() == RequestManager.CMD_BIND_ROUTE || data.getRequestType() == RequestManager.CMD_BIND_MESH_ROUTE) {
            mBind = data;
        }
        mTmpMessage.put(String.valueOf(data.getId()), data);
        send(frame(data, data.getId()), data.getId());
    }

    private byte[] frame(BaseRequestData data, int id) {
        return NetUtils.buildFrame(data.getMessageType(), id, data.getRequestType(), 0, data.getBody(), isCompress(), isEncrypt());
    }
}
