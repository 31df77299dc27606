/*
 * Writes and reads the fixed 16-byte frame header. Outgoing frames use the public constructor and
 * toByteArray. Incoming bytes go through fromByteArray, which reads the fields in the same order,
 * so a header written and then read back gives the same values as long as each value fits its
 * field. Every byte and short field is read as unsigned, and the two flags are kept as integers.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal;

import java.nio.ByteBuffer;

/**
 * The 16-byte frame header, big-endian:
 * 0 version (2), 1 header length in 4-byte words (4), 2 message type, 3 request id,
 * 4-5 request type (module << 8 | sub-command), 6-7 response code, 8 compress flag,
 * 9 encrypt flag, 10-11 zero, 12-15 body length (before encryption padding).
 */
public class ProtocolHeader {
    public static final int LENGTH = 16;
    public static final int VERSION = 2;

    /**
     * Defaults for outgoing headers: version 2 and a length of 16 / 4 = 4 words. fromByteArray
     * overwrites them with whatever the frame carries.
     */
    private int hdrVer = VERSION;
    private int hdrLen = LENGTH / 4;
    private int messageType;
    private int id;
    private int requestType;
    private int respCode;
    private int compress;
    private int encrypt;
    private int bodyLength;

    public ProtocolHeader(int messageType, int id, int requestType, int respCode,
                          boolean compress, boolean encrypt, int bodyLength) {
        this.messageType = messageType;
        this.id = id;
        this.requestType = requestType;
        this.respCode = respCode;
        // Booleans are stored as 1 or 0, the same values isCompress and isEncrypt test for.
        this.compress = compress ? 1 : 0;
        this.encrypt = encrypt ? 1 : 0;
        this.bodyLength = bodyLength;
    }

    private ProtocolHeader() {
    }

    public static ProtocolHeader fromByteArray(byte[] b) {
        // Only the first 16 bytes are read. An array shorter than 16 bytes makes wrap throw before
        // any field is read.
        ByteBuffer buf = ByteBuffer.wrap(b, 0, LENGTH);
        ProtocolHeader h = new ProtocolHeader();
        // Masking makes each byte unsigned: a byte of 0xC8 reads as 200, not -56.
        h.hdrVer = buf.get() & 0xff;
        h.hdrLen = buf.get() & 0xff;
        h.messageType = buf.get() & 0xff;
        h.id = buf.get() & 0xff;
        h.requestType = buf.getShort() & 0xffff;
        h.respCode = buf.getShort() & 0xffff;
        h.compress = buf.get() & 0xff;
        h.encrypt = buf.get() & 0xff;
        // Skips the two reserved bytes at offsets 10 and 11.
        buf.getShort();
        h.bodyLength = buf.getInt();
        return h;
    }

    public byte[] toByteArray() {
        // The casts keep only the low bits: an id of 300 is written as 44, and a request type
        // above 0xFFFF loses its high bits. The reserved short is always written as 0.
        return ByteBuffer.allocate(LENGTH).put((byte) hdrVer).put((byte) hdrLen).put((byte) messageType)
                .put((byte) id).putShort((short) requestType).putShort((short) respCode)
                .put((byte) compress).put((byte) encrypt).putShort((short) 0).putInt(bodyLength).array();
    }

    public int getHdrVer() {
        return hdrVer;
    }

    public int getHdrLen() {
        return hdrLen;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getId() {
        return id;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getRespCode() {
        return respCode;
    }

    public int getCompress() {
        return compress;
    }

    public int getEncrypt() {
        return encrypt;
    }

    /**
     * True only for exactly 1. getCompress returns the raw byte, so some other non-zero value
     * still reads false here.
     */
    public boolean isCompress() {
        return compress == 1;
    }

    public boolean isEncrypt() {
        return encrypt == 1;
    }

    public int getBodyLength() {
        return bodyLength;
    }
}
