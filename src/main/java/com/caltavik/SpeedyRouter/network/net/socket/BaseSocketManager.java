/*
 * Keeps one TCP socket to a host and port chosen by the subclass, connects with bounded retries,
 * and frames binary packets in both directions. connect() opens the socket and starts a receive
 * thread that reads a header, checks it, reads the body, then decrypts, decompresses and parses
 * it. It posts each result to resultHandler as a Message carrying message type, id and response
 * code. send() writes bytes, reconnecting on failure. Errors reach listeners looked up by request
 * id, posted through errHandler on the main looper. On response code 18, a re-login chain takes
 * the stashed request from mTmpMessage and queues it again.
 */
package com.caltavik.SpeedyRouter.network.net.socket;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.caltavik.SpeedyRouter.network.R;
import com.caltavik.SpeedyRouter.network.net.ActivityStackManager;
import com.caltavik.SpeedyRouter.network.net.BytesUtils;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.view.CustomDialogPlus;
import com.caltavik.SpeedyRouter.view.CustomToast;
import com.caltavik.SpeedyRouter.network.net.EncryptUtils;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.NotificationUtils;
import com.caltavik.SpeedyRouter.network.net.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.LocalICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.netutil.BaseRequestData;
import com.caltavik.SpeedyRouter.network.net.data.netutil.MessageParser;
import com.caltavik.SpeedyRouter.network.net.data.netutil.NetUtils;
import com.caltavik.SpeedyRouter.network.net.data.netutil.ZLibUtils;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.ProtocolHeader;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.BaseProtoBufParser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0320Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2400Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * socket管理基类
 */
public abstract class BaseSocketManager {
    private static final String TAG = BaseSocketManager.class.getSimpleName();

    /**
     * Loop that reads and dispatches incoming packets. startReceive replaces it with a fresh
     * instance each time, and closeSocket sets its stop flag.
     */
    private StopRunable mReceiveRunnable;
    /**
     * Read timeouts in milliseconds, applied in connect: 30000 when the port equals
     * SocketManagerLocal.PORT, 45000 otherwise.
     */
    private final int sockectLocalTimeout = 30000;
    private final int sockectCloudTimeout = 45000;
    private Thread mReceiveThread;
    /**
     * Target for one Message per decoded packet. It is not assigned in this class, so it must be
     * set before packets arrive. A null handler throws NullPointerException in the receive loop,
     * which ends the loop and calls childResetSockt.
     */
    protected Handler resultHandler;
    private final int HANDLER_EMPTY_MESSAGE = 291;
    public Socket mSocket;
    /**
     * Static switch read only in connect. While true, a missing cached address starts a background
     * lookup.
     */
    private static boolean DNS = true;
    /**
     * Caps both connection attempts in connect and write retries in send.
     */
    private final int RETRY_TIME = 3;
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    /**
     * Requests parked under the decimal string of their message id. loginMeshRoute and
     * loginOldRoute remove an entry to resend it after re-login, and resetSocket drops all of
     * them.
     */
    protected Map<String, BaseRequestData> mTmpMessage = new ConcurrentHashMap<String, BaseRequestData>();
    private SocketAddress soAddress;
    /**
     * Milliseconds connect waits, via join, for the background lookup before reading its result.
     */
    private int dnsTime = 3000;
    /**
     * Reused while still alive, so repeated connect attempts join one lookup instead of starting
     * several.
     */
    private Thread mDnsShortThread;

    private boolean mCompress = false;// 本次通信的报文是否被压缩
    private boolean mEncrypt = false;// 本次通信的报文是否被加密
    /**
     * The constructor builds errHandler from this value before any subclass code can change it, so
     * error callbacks run on the main looper.
     */
    public Looper looper = Looper.getMainLooper();

    /**
     * errHandler turns a posted Message into listener.onFailure(msg.what) on the looper thread.
     * The initial Socket is unconnected, so isConnect returns false until connect succeeds.
     */
    protected BaseSocketManager() {
        errHandler = new Handler(looper) {
            public void handleMessage(Message msg) {
                ICompletionListener listener = (ICompletionListener) msg.obj;
                if (listener != null) {
                    listener.onFailure(msg.what);
                }
                super.handleMessage(msg);
            }
        };
        mReceiveRunnable = new StopRunable();
        mSocket = new Socket();
    }

    private Handler errHandler;

    /**
     * Error reports go through errHandler, so onFailure runs on the main looper and not on the
     * send or receive thread. If no listener is registered for the id, the error is dropped.
     * Example: a write failure for request 7 posts what=4097, obj=listener.
     */
    private void occurException(int listenerId, int restulCode) {
        final ICompletionListener listener = NetWorkUtils.getInstence()
                .getListenerById(listenerId);
        if (listener == null)
            return;
        Message msg = Message.obtain();
        msg.what = restulCode;
        msg.obj = listener;
        errHandler.sendMessage(msg);
    }

    /**
     * An empty host makes connect return false at once.
     */
    public abstract String getSocketHost();

    /**
     * Compared with SocketManagerLocal.PORT to pick the local header parser, the shorter timeout
     * and direct address building.
     */
    public abstract int getSocktPort();

    /**
     * Called whenever a header, a read or a connect attempt fails.
     */
    public abstract void childResetSockt();

    /**
     * Runs on mReceiveThread. It polls the input stream until a full header is buffered, reads one
     * frame, and hands the parsed result to resultHandler. It repeats until stopped, interrupted
     * or an I/O error ends it.
     */
    private class StopRunable implements Runnable {
        /**
         * Checked on every loop pass together with the thread's interrupt flag.
         */
        public boolean stopRunable = false;

        public void run() {
            try {
                // A Looper is needed because the toast and force-update dialog below may be
                // created from this background thread.
                if (Looper.myLooper() == null)
                    Looper.prepare();
                // A dialog shown from this thread lives on its looper, which must then keep running.
                boolean showsDialog = false;
                // The stream is fetched once per connection. If the socket is not connected,
                // mInputStream stays null and the loop body never runs.
                if (null != mSocket && mSocket.isConnected()
                        && null == mInputStream) {
                    mInputStream = mSocket.getInputStream();
                    LogUtil.i(TAG, "SocketMamager mInputStream");
                }

                while (null != mInputStream
                        && !Thread.interrupted() && !stopRunable) {
                    // Waits about 1 ms per pass until at least a whole header is available.
                    // parkNanos does not clear the interrupt flag, so the while condition still
                    // sees an interrupt.
                    if (mInputStream.available() < ProtocolHeader.LENGTH) {
                        java.util.concurrent.locks.LockSupport.parkNanos(1000000L);
                        continue;
                    }

                    byte[] orgBytes = new byte[ProtocolHeader.LENGTH];

                    // Both parsers also copy the raw header bytes into orgBytes, which decryption
                    // needs later.
                    ProtocolHeader header = (getSocktPort() == SocketManagerLocal.PORT) ? NetUtils
                            .getHeaderLocal(mInputStream, orgBytes) : NetUtils
                            .getHeader(mInputStream, orgBytes);

                    // No usable header means the stream can no longer be trusted to be at a frame
                    // boundary, so the socket is reset and nothing is dispatched.
                    if (null == header) {
                        LogUtil.i(TAG, "SocketMamager header == null");
                        childResetSockt();
                        continue;
                    }

                    Utils.dumpHeaderInfo(header.toByteArray());
                    // Accepts only a non-negative header version with compress and encrypt flags
                    // each 0 or 1. Any other value resets the socket.
                    if (!(header.getHdrVer() >= 0
                            && header.getCompress() >= 0
                            && header.getCompress() <= 1
                            && header.getEncrypt() >= 0 && header.getEncrypt() <= 1)) {
                        childResetSockt();
                        continue;
                    } else {
                        // Only header version 2 goes on to body parsing. Lower versions show the
                        // update toast. Higher versions show the force-update dialog over the top
                        // activity, if one exists. Both reset the socket.
                        if (header.getHdrVer() < 2) {
                            CustomToast
                                    .ShowCustomToast(NetWorkUtils.getInstence()
                                            .getMain()
                                            .getString(
                                                    R.string.router_force_update));
                            childResetSockt();
                            continue;
                        } else if (header.getHdrVer() > 2) {

                            int count = ActivityStackManager
                                    .getActivityCount();
                            if (count != 0) {
                                NotificationUtils
                                        .showAppForceUpdateDialog(ActivityStackManager
                                                .getTheLastActvity());
                                // Tells the exit path to keep this thread's looper running so the
                                // dialog created on it keeps working.
                                showsDialog = true;
                            }
                            childResetSockt();
                            continue;
                        }

                        // A header length field above 4 is handled the same way as a newer header
                        // version.
                        if (header.getHdrLen() > 4) {

                            int count = ActivityStackManager
                                    .getActivityCount();
                            if (count != 0) {
                                NotificationUtils
                                        .showAppForceUpdateDialog(ActivityStackManager
                                                .getTheLastActvity());
                                showsDialog = true;
                            }
                            childResetSockt();
                            continue;
                        }

                    }

                    // When encrypted, the body is read at the padded length from
                    // alignTheLengthByEncrypt, so the whole ciphertext is consumed from the
                    // stream.
                    int length = header.getBodyLength();
                    if (header.isEncrypt()) {
                        length = Utils.alignTheLengthByEncrypt(length);
                    }

                    LogUtil.i(TAG, "开始解析body数据");
                    byte[] bodys = NetUtils
                            .readMessageBodyByteArray(mInputStream, length);

                    // decryptInternal gets header plus padded body, with the unpadded total
                    // (header plus declared body length) as its length. The header prefix is then
                    // cut off the plaintext. Decryption comes before decompression, so the
                    // inflater always sees plaintext.
                    if (header.isEncrypt() && bodys != null) {
                        byte[] tempbodys = BytesUtils.byteArrayJoin(orgBytes,
                                bodys);
                        byte[] data = EncryptUtils
                                .decryptInternal(
                                        tempbodys,
                                        header.getBodyLength() + ProtocolHeader.LENGTH);
                        bodys = BytesUtils.subBytes(data, ProtocolHeader.LENGTH);
                    }

                    if (header.isCompress() && bodys != null) {
                        bodys = ZLibUtils.decompress(bodys);
                    }

                    // If the body read returns null, result stays null and a Message with a null
                    // obj is still dispatched.
                    BaseResult result = null;
                    if (null != bodys) {
                        result = MessageParser.parser(
                                bodys, header.getRequestType(),
                                header.getMessageType());
                    }

                    // For request type 788, any parsed body is discarded and replaced by an empty
                    // Protocal0320Parser with resp_code 0, so receivers see it as a success.
                    if (header.getRequestType() == 788) {
                        Protocal0320Parser wifiListResult = new Protocal0320Parser();
                        result = wifiListResult;
                        wifiListResult.resp_code = 0;
                    }

                    StringBuilder dumpLog = new StringBuilder();
                    if (null != header) {
                        dumpLog.append("request: return Id:"
                                + header.getId()
                                + ", RespCode:"
                                + header.getRespCode()
                                + ", Message Type:"
                                + header.getMessageType()
                                + ", Request Type:"
                                + Utils.formatHex(header.getRequestType()));
                    }
                    dumpLog.append(result != null ? ", Result:"
                            + result.toString() : ", Result: null");
                    LogUtil.i(TAG, dumpLog.toString());

                    // 发送到队列进行处理

                    Message msg = Message.obtain();
                    // Receivers must route by these fields: what is the message type, arg1 the
                    // request id, arg2 the response code.
                    msg.what = header.getMessageType();
                    msg.arg1 = header.getId();
                    msg.arg2 = header.getRespCode();
                    msg.obj = result;
                    resultHandler.sendMessage(msg);
                }
                // With no dialog shown, the looper is told to quit first so Looper.loop below
                // handles anything pending and returns. With a dialog, loop blocks and keeps the
                // thread alive to serve it.
                if (!showsDialog) {
                    Looper.myLooper().quitSafely();
                }
                Looper.loop();
                // A normal exit, whether by stop flag, interrupt or null stream, returns here and
                // skips childResetSockt. Only the caught exceptions fall through to it.
                return;
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (SocketException e) {
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            childResetSockt();
        }
    }

    /**
     * Stops the receive thread by interrupt and flag, then closes both streams and the socket. The
     * finally block nulls all three even if a close throws, so isConnect returns false and the
     * next send reconnects.
     */
    public void closeSocket() {
        LogUtil.i(TAG, "error SocketMananger closeSocket");
        if (null != mReceiveThread) {
            mReceiveThread.interrupt();
            // 通过标志位停止接收线程
            mReceiveRunnable.stopRunable = true;
            mReceiveThread = null;
        }
        if (mSocket != null) {
            try {
                if (mInputStream != null) {
                    mInputStream.close();
                }
                if (mOutputStream != null) {
                    mOutputStream.close();
                }
                if (mSocket != null) {
                    mSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } finally {
                mSocket = null;
                mInputStream = null;
                mOutputStream = null;
            }
        }
    }

    /**
     * Clears the per-session encrypt and compress flags and drops every parked request before
     * closing, so no re-login can resend requests from the old session.
     */
    protected void resetSocket() {
        mEncrypt = false;
        mCompress = false;
        mTmpMessage.clear();
        closeSocket();
    }

    /**
     * Returns at once if already connected. Otherwise it tries up to RETRY_TIME times, building a
     * new Socket for each attempt, resolving the address, connecting with a growing timeout and
     * starting the receive thread. Attempts are counted in the catch block. Any exception clears
     * the cached address so the next attempt resolves afresh.
     */
    public boolean connect() {
        if (isConnect()) {
            return true;
        }

        if (TextUtils.isEmpty(getSocketHost())) {
            return false;
        }

        int mConnectCount = 0;
        // A one-element array lets the lookup thread's anonymous Runnable write the resolved
        // address back to this method.
        final String[] ipp = new String[1];

        while (mConnectCount < RETRY_TIME) {

            try {
                if (mConnectCount != 0) {
                    LogUtil.d(TAG, "debug -- Re-connecting:" + mConnectCount);
                }

                // Closes the socket left by a previous attempt before replacing it.
                if (mSocket != null) {
                    mSocket.close();
                }

                mSocket = new Socket();// 必须有用于连接不上ip关闭时不停申请socket连接

                // The local port connects straight to the host name with the shorter read timeout.
                // Other ports go through address resolution below.
                if (getSocktPort() == SocketManagerLocal.PORT) {
                    soAddress = new InetSocketAddress(getSocketHost(), getSocktPort());
                    mSocket.setSoTimeout(sockectLocalTimeout);
                } else {
                    mSocket.setSoTimeout(sockectCloudTimeout);

                    // For this one host name, a cached address in the "DNS" preferences is used
                    // when present. Otherwise, while DNS is true, a background lookup runs,
                    // connect waits up to dnsTime ms, and the thread stores any result in the
                    // cache.
                    if (getSocketHost().equals("cloud.router-service.example")) {

                        final SharedPreferences sp = NetWorkUtils.getInstence().getMain()
                                .getSharedPreferences("DNS", Context.MODE_PRIVATE);
                        ipp[0] = sp.getString("IP", "");

                        // If the lookup has not finished within dnsTime, ipp[0] is still empty and
                        // the check below returns false without using the remaining attempts.
                        if (DNS && TextUtils.isEmpty(ipp[0])) {

                            if (mDnsShortThread == null || !mDnsShortThread.isAlive()) {

                                mDnsShortThread = new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            InetAddress address = InetAddress.getByName("cloud.router-service.example");
                                            ipp[0] = address.getHostAddress();
                                            if (!TextUtils.isEmpty(ipp[0])) {
                                                SharedPreferences.Editor edit = sp.edit();
                                                edit.putString("IP", ipp[0]);
                                                edit.apply();
                                            }
                                        } catch (UnknownHostException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                mDnsShortThread.start();
                            }
                            mDnsShortThread.join(dnsTime);
                        }

                    } else {
                        ipp[0] = getSocketHost();
                    }

                    LogUtil.e(TAG, "InetAddressaaaaaa = " + ipp[0]);
                    // No address at all ends connect with false instead of counting a failed
                    // attempt.
                    if (TextUtils.isEmpty(ipp[0])) {
                        return false;
                    }

                    soAddress = new InetSocketAddress(ipp[0], getSocktPort());
                }

                LogUtil.e(TAG, "SocketAddress = " + soAddress);

                // The connect timeout grows by 500 ms per attempt: 500, 1000 and 1500 ms for
                // attempts 0, 1 and 2.
                int millis = 500 * (mConnectCount + 1);

                mSocket.connect(soAddress, millis);

                // The receive thread starts right after the connect call, before the connected
                // check, so it can pick up the new input stream.
                startReceive();

                if (mSocket.isConnected()) {
                    LogUtil.e(TAG, "sockect重连 重连成功 soAddress=" + soAddress);
                    return true;
                } else {
                    new Thread();
                    Thread.sleep(millis);

                    if (mSocket.isConnected()) {
                        LogUtil.e(TAG, "sockect重连 重连成功 延时500");
                        return true;
                    } else {
                        LogUtil.e(TAG, "sockect重连 重连失败 延时500");
                    }

                }

            } catch (Exception e) {
                // Any exception counts as a failed attempt. A ConnectException also resets through
                // the subclass. The "DNS" preferences are wiped so the next pass reads an empty
                // address and resolves it again.
                mConnectCount++;
                LogUtil.e(TAG, "dev : " + e.toString());

                if (e instanceof ConnectException) {
                    childResetSockt();
                }

                e.printStackTrace();

                final SharedPreferences.Editor edit = NetWorkUtils.getInstence()
                        .getMain().getSharedPreferences("DNS", Context.MODE_PRIVATE).edit();
                edit.clear();
                edit.apply();
            }
        }

        return false;
    }

    /**
     * 启动接收线程
     */
    public void startReceive() {
        // Only a live previous thread is interrupted and flagged. Each call then creates a new
        // runnable so the old thread's stop flag stays set. The new thread reuses mInputStream if
        // it is still non-null.
        if (null != mReceiveThread && mReceiveThread.isAlive()) {
            mReceiveThread.interrupt();
            // 通过标志位停止接收线程
            mReceiveRunnable.stopRunable = true;
            mReceiveThread = null;

        }
        mReceiveRunnable = new StopRunable();
        mReceiveThread = new Thread(mReceiveRunnable);
        mReceiveThread.start();
    }

    public boolean isConnect() {
        if (null != mSocket) {
            return mSocket.isConnected();
        }
        return false;
    }

    /**
     * 处理网络请求返回的结果
     *
     * @param baseResult
     * @param currRequestId
     */
    protected void handleDirectInfo(final BaseResult baseResult, final int currRequestId) {
        BaseProtoBufParser result = (BaseProtoBufParser) baseResult;
        ICompletionListener listener = NetWorkUtils.getListenerById(currRequestId);

        LogUtil.e(TAG, "SocketMananger " + currRequestId + listener);
        if (result == null) {
            return;
        }
        if (listener != null) {
            if (result.resp_code == 0 || result.resp_code == 14) {
                LogUtil.e(TAG, "SocketMananger success");
                try {// 防止外层方法直接try catch 不处理异常导致崩溃
                    listener.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(546);
                }
            } else if (result.resp_code == 18 && ActivityStackManager.getTheLastActvity() != null
                    && !ActivityStackManager.getTheLastActvity().getClass().equals(NetWorkUtils.getInstence().getPersonelActivity())) {
                reLoginRouter(currRequestId, listener);
            } else {
                LogUtil.e(TAG, "SocketMananger failure");
                listener.onFailure(result.resp_code);
            }
        }
    }

    /**
     * 处理连接错误的请求
     *
     * @param errorCode
     * @param currRequestId
     */
    public void handleErrorInfo(final short errorCode, final int currRequestId) {

        ICompletionListener listener = NetWorkUtils.getListenerById(currRequestId);
        if (listener != null) {
            listener.onFailure(errorCode);
        }
    }

    /**
     * Byte forms (1 or 0) of the session's compress and encrypt flags.
     */
    public byte getCompress() {
        return (byte) (isCompress() ? 1 : 0);
    }

    public byte getEncrypt() {
        return (byte) (isEncrypt() ? 1 : 0);
    }

    public boolean isEncrypt() {
        return mEncrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.mEncrypt = encrypt;
    }

    public boolean isCompress() {
        return mCompress;
    }

    public void setCompress(boolean compress) {
        this.mCompress = compress;
    }

    /**
     * If not connected, closes stale streams and calls connect, reporting 4098 when that fails.
     * Execution then continues, and the final check reports 4097 as well. Writes are retried while
     * the socket stays connected.
     */
    public void send(byte[] message, final int requestId) {

        if (this.mSocket == null
                || (this.mSocket != null && this.mSocket.isConnected() == false)) {
            try {
                if (null != mInputStream) {
                    mInputStream.close();
                    mInputStream = null;
                }
                if (null != mOutputStream) {
                    mOutputStream.close();
                    mOutputStream = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "err: " + e.toString());
            }

            if (!connect()) {
                LogUtil.i(TAG, "Error SocketManager send 4098");
                occurException(requestId, 4098);
            }
        }
        LogUtil.e(TAG, "err send2");

        int retryCount = 0;
        try {
            // Up to RETRY_TIME writes. Each IOException resets the socket, waits 2 s and
            // reconnects. Example: two IOExceptions and then a good write leave retryCount at 2
            // with a connected socket, so nothing is reported. A third IOException brings it to 3
            // and yields 4097.
            while (this.mSocket != null && this.mSocket.isConnected()
                    && retryCount < RETRY_TIME) {

                try {
                    LogUtil.e(TAG, "err send3 id=" + requestId);
                    // The output stream is fetched once and kept until closeSocket or the
                    // disconnected branch above nulls it.
                    if (mOutputStream == null) {
                        mOutputStream = this.mSocket.getOutputStream();
                    }

                    LogUtil.i(TAG, "address send to " + this.mSocket.getInetAddress()
                            + ":" + this.mSocket.getPort());

                    mOutputStream.write(message);
                    mOutputStream.flush();
                    break;
                } catch (IOException e) { // 出现ioexception重新连接,发送.否则退出发送
                    retryCount++;
                    e.printStackTrace();
                    LogUtil.e(TAG, "Error closeSocket IOException e"
                            + retryCount);
                    childResetSockt();

                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        // Restores the interrupt flag for callers and forces the error report
                        // below by maxing retryCount.
                        Thread.currentThread().interrupt();
                        retryCount = RETRY_TIME;
                        break;
                    }
                    // A failed reconnect ends the retries at once, and the check below reports
                    // 4097.
                    if (!connect()) {
                        retryCount = RETRY_TIME;
                        break;
                    }
                } catch (Exception exx) {
                    LogUtil.i("Error", exx.toString());
                    retryCount = RETRY_TIME;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "err: " + e.toString());
            LogUtil.e(TAG, "err senderr4");
        }
        LogUtil.e(TAG, "err send4");
        // Reports 4097 whenever the socket is gone or disconnected, or retries ran out.
        if (mSocket == null || !mSocket.isConnected()
                || retryCount >= RETRY_TIME) {
            LogUtil.i(TAG,
                    "Error SocketManager send 4097"
                            + (mSocket == null ? true : false) + " retry="
                            + retryCount);
            occurException(requestId, 4097);
        }
    }

    /**
     * Returns "" when there is no socket or it has no remote address, as with an unconnected
     * socket.
     */
    public String getConnectHost() {
        if (mSocket == null) {
            return "";
        }
        InetAddress address = mSocket.getInetAddress();
        if (address == null) {
            return "";
        }
        return address.getHostAddress();
    }

    /**
     * After the login dialog reports success, takes a fresh id from mIdQueue, registers the
     * listener under it, writes its low 8 bits into byte index 3 of the message and sends it
     * again. Dialog failure is passed to the listener as is.
     */
    protected void dealNotSameDevice(final byte[] resendMessage, final ICompletionListener listener) {
        CustomDialogPlus.showSeviceLoginDialog(ActivityStackManager.getTheLastActvity(), new LocalICompletionListener() {

            @Override
            public void onFailure(int responseCode) {
                listener.onFailure(responseCode);
            }

            @Override
            public void onSuccess(BaseResult result) {
                int tmpReqid = NetWorkUtils.getInstence().mIdQueue.poll();
                NetWorkUtils.putListener(tmpReqid, listener);
                resendMessage[3] = (byte) tmpReqid;
                BaseSocketManager.this.send(resendMessage, tmpReqid);
            }
        });
    }

    /**
     * Marks the session logged out, then fetches system info to choose mesh or older login. A
     * failed fetch passes 4098 and 4097 through and reports any other code as 18.
     */
    public void reLoginRouter(final int messageId, final ICompletionListener listener) {
        NetWorkUtils.getInstence().setLoginSuccess(false);
        NetWorkUtils.getInstence().getmRequestManager().getSysBaisicInfo(new LocalICompletionListener() {

            @Override
            public void onSuccess(BaseResult baseResult) {
                Protocal0100Parser result = (Protocal0100Parser) baseResult;
                if (NetWorkUtils.getInstence().isMeshDevices(result)) {
                    BaseSocketManager.this.loginMeshRoute(result, messageId, listener);
                } else {
                    BaseSocketManager.this.loginOldRoute(result, messageId, listener);
                }
            }


            @Override
            public void onFailure(int responseCode) {
                if (responseCode != 4098 && responseCode != 4097) {
                    listener.onFailure(18);
                } else {
                    listener.onFailure(responseCode);
                }
            }
        });
    }

    /**
     * Takes the parked request out of mTmpMessage before logging in, so it is dropped even if
     * login fails. If sta is not 2, it logs in with the password stored under the serial, or under
     * mesh_id when that is empty, and an empty account. If sta is 2, it uses the MD5 of the user
     * name as account and an empty password.
     */
    public void loginMeshRoute(final Protocal0100Parser result, final int messageId, final ICompletionListener listener) {
        final BaseRequestData resendMessage = mTmpMessage
                .remove(String.valueOf(messageId));

        NetWorkUtils.getInstence().getmRequestManager()
                .requestMeshPwdSta(new LocalICompletionListener() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        Protocal2400Parser protocal2400Parser = (Protocal2400Parser) baseResult;
                        if (protocal2400Parser.sta != 2) {
                            String pwd = SharedPreferencesUtils.getSharedPrefrences(
                                    CommonKeyValue.ManageSnDir, result.sn);

                            if (TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(result.mesh_id)) {
                                pwd = SharedPreferencesUtils.getSharedPrefrences(
                                        CommonKeyValue.ManageSnDir, result.mesh_id);
                            }

                            loginRoute(resendMessage, "", pwd, listener);

                        } else {

                            String account = NetWorkUtils.getInstence().getUserName();
                            loginRoute(resendMessage, Utils.convertToMd5String(account), "", listener);
                        }
                    }

                    @Override
                    public void onFailure(int responseCode) {
                        if (responseCode == 4098 || responseCode == 4097) {
                            listener.onFailure(responseCode);
                        } else {
                            listener.onFailure(18);
                        }
                    }
                });
    }

    /**
     * On success, queues the parked request on mRequestDeque. This path does not register the
     * listener again. With nothing parked, the listener gets -1. Failures pass 4098 and 4097
     * through and report any other code as 18.
     */
    public void loginRoute(final BaseRequestData resendMessage, String account, String password, final ICompletionListener listener) {
        NetWorkUtils.getInstence().getmRequestManager()
                .requestMeshLoginRouter(account, password, new LocalICompletionListener() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        NetWorkUtils.getInstence().setLoginSuccess(true);
                        if (resendMessage != null) {
                            NetWorkUtils.mRequestDeque
                                    .offer(resendMessage);
                        } else {
                            listener.onFailure(-1);
                        }
                    }

                    @Override
                    public void onFailure(int responseCode) {
                        LogUtil.e(TAG, "dev login mesh onFailure responseCode = " + responseCode);
                        if (responseCode == 4098 || responseCode == 4097) {
                            listener.onFailure(responseCode);
                        } else {
                            listener.onFailure(18);
                        }
                    }
                });
    }

    /**
     * Logs in with a fixed account name and the password stored under the device serial; the log
     * line masks it. On success, the parked request is queued and the listener registered again
     * under the original messageId so the reply can find it.
     */
    public void loginOldRoute(Protocal0100Parser result, final int messageId, final ICompletionListener listener) {
        String pwd = SharedPreferencesUtils.getSharedPrefrences(
                CommonKeyValue.ManageSnDir, result.sn);
        LogUtil.e(TAG, "dev pwd = " + (TextUtils.isEmpty(pwd) ? "empty" : "***"));
        final BaseRequestData resendMessage = mTmpMessage
                .remove(String.valueOf(messageId));
        NetWorkUtils.getInstence().getmRequestManager()
                .requestLoginRouter("admin", pwd, new LocalICompletionListener() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        NetWorkUtils.getInstence().setLoginSuccess(true);
                        if (resendMessage != null) {
                            NetWorkUtils.mRequestDeque
                                    .offer(resendMessage);
                            NetWorkUtils.putListener(messageId,
                                    listener);
                        } else {
                            listener.onFailure(-1);
                        }
                    }

                    @Override
                    public void onFailure(int responseCode) {
                        LogUtil.i(TAG, "session time out SocketManager session time out");
                        if (responseCode == 4098 || responseCode == 4097) {
                            listener.onFailure(responseCode);
                        } else {
                            listener.onFailure(18);
                        }
                    }
                });
    }

    /**
     * A no-op when nothing is parked under the id.
     */
    public void removeTmpMessage(int messageId) {
        if (mTmpMessage.containsKey(String.valueOf(messageId))) {
            mTmpMessage.remove(String.valueOf(messageId));
        }
    }

}
