package com.caltavik.SpeedyRouter.network.net.socket;

import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.data.netutil.BaseRequestData;
import com.caltavik.SpeedyRouter.network.net.data.netutil.NetUtils;
import com.caltavik.SpeedyRouter.network.net.data.netutil.WifiClient;

/**
 * The socket to the router on the local network: port 9000 of the phone's Wi-Fi gateway, or of
 * the address given to resetSocket(String).
 */
public class SocketManagerLocal extends BaseSocketManager {
    public static final int PORT = 9000;
    private static SocketManagerLocal sInstance;
    private String mHost;

    private SocketManagerLocal() {
        resultHandler = new SocketResultHandler(this);
    }

    public static synchronized SocketManagerLocal getInstance() {
        if (sInstance == null) {
            sInstance = new SocketManagerLocal();
        }
        return sInstance;
    }

    @Override
    public String getSocketHost() {
        if (mHost == null && NetWorkUtils.getInstence().getMain() != null) {
            return WifiClient.getGayway(NetWorkUtils.getInstence().getMain());
        }
        return mHost;
    }

    @Override
    public int getSocktPort() {
        return PORT;
    }

    @Override
    public void childResetSockt() {
        resetSocket();
    }

    @Override
    public void resetSocket() {
        super.resetSocket();
    }

    /** Points the socket (and the USB web API) at another router; null goes back to the Wi-Fi gateway. */
    public void resetSocket(String host) {
        mHost = host;
        Constants.USB_IP = "http://" + getSocketHost() + "/";
        resetSocket();
    }

    public void send(BaseRequestData data) {
        mTmpMessage.put(String.valueOf(data.getId()), data);
        send(NetUtils.buildFrame(data.getMessageType(), data.getId(), data.getRequestType(), 0,
                data.getBody(), isCompress(), isEncrypt()), data.getId());
    }
}
