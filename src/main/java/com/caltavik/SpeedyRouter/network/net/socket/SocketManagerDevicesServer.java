package com.caltavik.SpeedyRouter.network.net.socket;

import com.caltavik.SpeedyRouter.network.net.data.netutil.BaseRequestData;
import com.caltavik.SpeedyRouter.network.net.data.netutil.NetUtils;

/**
 * The socket to the cloud devices server that relays to one router; its address comes from the
 * cloud router list (CmdRouterListAResult.DevInfo.addr).
 */
public class SocketManagerDevicesServer extends BaseSocketManager {
    private static SocketManagerDevicesServer sInstance;
    private String mHost;
    private int mPort;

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

    public void send(BaseRequestData data) {
        mTmpMessage.put(String.valueOf(data.getId()), data);
        send(NetUtils.buildFrame(data.getMessageType(), data.getId(), data.getRequestType(), 0,
                data.getBody(), isCompress(), isEncrypt()), data.getId());
    }
}
