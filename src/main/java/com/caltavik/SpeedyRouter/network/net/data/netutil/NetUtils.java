package com.caltavik.SpeedyRouter.network.net.data.netutil;

import com.caltavik.SpeedyRouter.network.net.EncryptUtils;
import com.caltavik.SpeedyRouter.network.net.data.protocal.ProtocolHeader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reading and writing frames: a 16-byte ProtocolHeader, then the body, zlib-compressed when the
 * compress flag is set, then AES-encrypted (EncryptUtils) when the encrypt flag is set.
 */
public class NetUtils {
    /** Reads the header of a frame from the router; raw receives its 16 bytes. */
    public static ProtocolHeader getHeaderLocal(InputStream in, byte[] raw) throws IOException {
        return getHeader(in, raw);
    }

    /** Reads the header of a frame from the cloud; raw receives its 16 bytes. Null at end of stream. */
    public static ProtocolHeader getHeader(InputStream in, byte[] raw) throws IOException {
        if (!readFully(in, raw, ProtocolHeader.LENGTH)) {
            return null;
        }
        return ProtocolHeader.fromByteArray(raw);
    }

    public static byte[] readMessageBodyByteArray(InputStream in, int length) throws IOException {
        byte[] body = new byte[length];
        return readFully(in, body, length) ? body : null;
    }

    private static boolean readFully(InputStream in, byte[] buf, int length) throws IOException {
        int off = 0;
        while (off < length) {
            int n = in.read(buf, off, length - off);
            if (n < 0) {
                return false;
            }
            off += n;
        }
        return true;
    }

    /** The frame of a message: header, then the body compressed and/or encrypted as flagged. */
    public static byte[] buildFrame(int messageType, int id, int requestType, int respCode, byte[] body,
                                    boolean compress, boolean encrypt) {
        if (body == null) {
            body = new byte[0];
        }
        if (compress) {
            body = ZLibUtils.compress(body);
        }
        byte[] header = new ProtocolHeader(messageType, id, requestType, respCode, compress, encrypt, body.length).toByteArray();
        byte[] frame = new byte[header.length + body.length];
        System.arraycopy(header, 0, frame, 0, header.length);
        System.arraycopy(body, 0, frame, header.length, body.length);
        if (encrypt) {
            return EncryptUtils.encryptInternal(frame);
        }
        return frame;
    }
}
