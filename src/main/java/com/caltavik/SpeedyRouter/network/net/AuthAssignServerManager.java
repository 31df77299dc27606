package com.caltavik.SpeedyRouter.network.net;

import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppCloudAuthAResult;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppCloudAuthLResult;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppEncryptAResult;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppEncryptLResult;
import com.caltavik.SpeedyRouter.network.net.cloud.Tlv;
import com.caltavik.SpeedyRouter.network.net.data.CloudICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.socket.RequestManager;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerAssignServer;
import com.caltavik.SpeedyRouter.util.Utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Authenticates the session with the cloud assign server in two steps: the app asks (Q) and gets
 * a random number (A), then proves the account (or only the app version) with an MD5 over that
 * number (L) and gets the session's compress / encrypt flags. Until the assign socket is reset
 * the session stays authenticated in that mode.
 */
public class AuthAssignServerManager {
    private static final AuthAssignServerManager INSTANCE = new AuthAssignServerManager();

    public enum AuthMode {
        /** Signed in with the cloud account (NetWorkUtils' user name and password). */
        CLOUD_ACCOUNT_AUTH,
        /** Only the app and its version are known to the cloud. */
        VERSION_AUTH
    }

    public interface OnAuthSuccessListener {
        void onAuthSuccess();

        void onAuthFailed(int responseCode);
    }

    private volatile AuthMode mAuthedMode;
    /**
     * Listeners waiting for the handshake in progress; force starts a new one (its answer serves all).
     * Without force, a request in the other mode waits for that handshake to end, then
     * authenticates in its own.
     */
    private final List<OnAuthSuccessListener> mWaiting = new ArrayList<>();
    private AuthMode mPendingMode;

    public static AuthAssignServerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Forgets the authentication and the handshake in progress, whose answer the reset socket
     * lost; SocketManagerAssignServer calls it when its socket resets.
     */
    public void clearAuth() {
        mAuthedMode = null;
        synchronized (mWaiting) {
            mPendingMode = null;
        }
    }

    public void doAuth(AuthMode mode, boolean force, OnAuthSuccessListener listener) {
        if (!force && mode == mAuthedMode && SocketManagerAssignServer.getInstance().isConnect()) {
            listener.onAuthSuccess();
            return;
        }
        synchronized (mWaiting) {
            if (mPendingMode != null && mPendingMode != mode && !force) {
                mWaiting.add(new OnAuthSuccessListener() {
                    @Override
                    public void onAuthSuccess() {
                        doAuth(mode, force, listener);
                    }

                    @Override
                    public void onAuthFailed(int responseCode) {
                        doAuth(mode, force, listener);
                    }
                });
                return;
            }
            mWaiting.add(listener);
            if (mPendingMode == mode && !force) {
                return;
            }
            mPendingMode = mode;
        }
        requestRand(mode, new OnAuthSuccessListener() {
            @Override
            public void onAuthSuccess() {
                for (OnAuthSuccessListener l : finish()) {
                    l.onAuthSuccess();
                }
            }

            @Override
            public void onAuthFailed(int responseCode) {
                for (OnAuthSuccessListener l : finish()) {
                    l.onAuthFailed(responseCode);
                }
            }
        });
    }

    private List<OnAuthSuccessListener> finish() {
        synchronized (mWaiting) {
            List<OnAuthSuccessListener> waiting = new ArrayList<>(mWaiting);
            mWaiting.clear();
            mPendingMode = null;
            return waiting;
        }
    }

    /** The cloud knows a third-party account by its name and the password "1" set after cloudPartyLogin. */
    public void doAuth(AuthMode mode, boolean force, boolean thirdParty, OnAuthSuccessListener listener) {
        doAuth(mode, force, listener);
    }

    private void requestRand(final AuthMode mode, final OnAuthSuccessListener listener) {
        boolean account = mode == AuthMode.CLOUD_ACCOUNT_AUTH;
        byte[] body = tlv(Tlv.TlvType.TLV_VERSION_TYPE, Utils.getPackageVersionName());
        RequestManager.getRequestManager().sendCloud(account ? RequestManager.CMD_APP_CLOUD_AUTH_Q
                : RequestManager.CMD_APP_ENCRYPT_Q, body, new CloudICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                Tlv rand = result instanceof CmdAppCloudAuthAResult ? ((CmdAppCloudAuthAResult) result).randNum
                        : ((CmdAppEncryptAResult) result).randNum;
                sendProof(mode, rand.getValue(), listener);
            }

            @Override
            public void onFailure(int responseCode) {
                listener.onAuthFailed(responseCode);
            }
        });
    }

    private void sendProof(final AuthMode mode, final byte[] rand, final OnAuthSuccessListener listener) {
        boolean account = mode == AuthMode.CLOUD_ACCOUNT_AUTH;
        String secret = "";
        byte[] body = tlv(Tlv.TlvType.TLV_VERSION_TYPE, Utils.getPackageVersionName());
        if (account) {
            String user = NetWorkUtils.getInstence().getUserName();
            String pwd = NetWorkUtils.getInstence().getPassWord();
            user = user == null ? "" : user;
            secret = Utils.encryptAccountPassword(user, pwd == null ? "" : pwd);
            body = BytesUtils.byteArrayJoin(body, tlv(Tlv.TlvType.TLV_NAME_TYPE, user));
        }
        body = BytesUtils.byteArrayJoin(body, tlv(Tlv.TlvType.TLV_AES_MD5_TYPE,
                Utils.convertToMd5String(hex(rand) + secret)));
        RequestManager.getRequestManager().sendCloud(account ? RequestManager.CMD_APP_CLOUD_AUTH_L
                : RequestManager.CMD_APP_ENCRYPT_L, body, new CloudICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                boolean encrypt, compress;
                if (result instanceof CmdAppCloudAuthLResult) {
                    encrypt = ((CmdAppCloudAuthLResult) result).encrypt;
                    compress = ((CmdAppCloudAuthLResult) result).compress;
                } else {
                    encrypt = ((CmdAppEncryptLResult) result).encrypt;
                    compress = ((CmdAppEncryptLResult) result).compress;
                }
                EncryptUtils.setKey(rand);
                SocketManagerAssignServer.getInstance().setEncrypt(encrypt);
                SocketManagerAssignServer.getInstance().setCompress(compress);
                mAuthedMode = mode;
                listener.onAuthSuccess();
            }

            @Override
            public void onFailure(int responseCode) {
                listener.onAuthFailed(responseCode);
            }
        });
    }

    private static byte[] tlv(Tlv.TlvType type, String value) {
        return new Tlv(type, (value == null ? "" : value).getBytes(StandardCharsets.UTF_8)).toTlvByteArray();
    }

    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
