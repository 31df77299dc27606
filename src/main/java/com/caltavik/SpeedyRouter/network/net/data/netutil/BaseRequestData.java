package com.caltavik.SpeedyRouter.network.net.data.netutil;

import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;

/**
 * One queued request: the whole frame (header + body), its id, message and request type, and
 * the listener of its answer.
 */
public class BaseRequestData {
    private final int id;
    private final int messageType;
    private final int requestType;
    private final byte[] body;
    private final ICompletionListener listener;

    public BaseRequestData(int id, int messageType, int requestType, byte[] body, ICompletionListener listener) {
        this.id = id;
        this.messageType = messageType;
        this.requestType = requestType;
        this.body = body;
        this.listener = listener;
    }

    public int getId() {
        return id;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getRequestType() {
        return requestType;
    }

    /** The message body, not yet compressed or encrypted. */
    public byte[] getBody() {
        return body;
    }

    public ICompletionListener getListener() {
        return listener;
    }
}
