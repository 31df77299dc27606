package com.caltavik.SpeedyRouter.network.net.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.BaseProtoBufParser;

/**
 * The resultHandler of the socket managers (main thread): a router answer takes the response code
 * of its header and goes through BaseSocketManager.handleDirectInfo (success, session expired,
 * failure); a cloud answer reaches its listener directly, failing with the header's code.
 */
class SocketResultHandler extends Handler {
    private final BaseSocketManager mManager;

    SocketResultHandler(BaseSocketManager manager) {
        super(Looper.getMainLooper());
        mManager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        int id = msg.arg1;
        int respCode = msg.arg2;
        BaseResult result = (BaseResult) msg.obj;
        if (respCode != 18) {
            mManager.removeTmpMessage(id);
        }
        if (result instanceof BaseProtoBufParser) {
            ((BaseProtoBufParser) result).resp_code = (short) respCode;
            mManager.handleDirectInfo(result, id);
            return;
        }
        ICompletionListener listener = NetWorkUtils.getListenerById(id);
        if (listener == null) {
            return;
        }
        if (result != null && respCode == 0) {
            listener.onSuccess(result);
        } else {
            listener.onFailure(respCode == 0 ? 4097 : respCode);
        }
    }
}
