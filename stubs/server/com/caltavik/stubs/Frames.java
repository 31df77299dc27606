// Shared by the router and cloud stand-ins: reads and writes the app's frames (ProtocolHeader, then the
// body, zlib-compressed and/or AES-encrypted as the header says) with the app's own classes.
package com.caltavik.stubs;

import com.caltavik.SpeedyRouter.network.net.BytesUtils;
import com.caltavik.SpeedyRouter.network.net.EncryptUtils;
import com.caltavik.SpeedyRouter.network.net.data.netutil.NetUtils;
import com.caltavik.SpeedyRouter.network.net.data.netutil.ZLibUtils;
import com.caltavik.SpeedyRouter.network.net.data.protocal.ProtocolHeader;
import com.caltavik.SpeedyRouter.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Frames {

    private Frames() {
    }

    /** One frame from the app: its header and its plain body. */
    public static final class Frame {
        public final ProtocolHeader header;
        public final byte[] body;

        Frame(ProtocolHeader header, byte[] body) {
            this.header = header;
            this.body = body;
        }
    }

    /** The next frame, null at the end of the stream. */
    public static Frame read(InputStream in) throws IOException {
        byte[] raw = new byte[ProtocolHeader.LENGTH];
        ProtocolHeader header = NetUtils.getHeader(in, raw);
        if (header == null) {
            return null;
        }
        int length = header.isEncrypt() ? Utils.alignTheLengthByEncrypt(header.getBodyLength()) : header.getBodyLength();
        byte[] body = NetUtils.readMessageBodyByteArray(in, length);
        if (body == null) {
            return null;
        }
        if (header.isEncrypt()) {
            body = BytesUtils.subBytes(EncryptUtils.decryptInternal(BytesUtils.byteArrayJoin(raw, body),
                    header.getBodyLength() + ProtocolHeader.LENGTH), ProtocolHeader.LENGTH);
        }
        if (header.isCompress()) {
            body = ZLibUtils.decompress(body);
        }
        return new Frame(header, body);
    }

    /** Answers request with code and body, compressed and encrypted as the request was. */
    public static void answer(OutputStream out, ProtocolHeader request, int code, byte[] body) throws IOException {
        answer(out, request, code, body, ProtocolHeader.VERSION);
    }

    /** The same, in frames of header version version (an app that doesn't know the version reads no further than the header). */
    public static synchronized void answer(OutputStream out, ProtocolHeader request, int code, byte[] body, int version) throws IOException {
        byte[] frame = NetUtils.buildFrame(request.getMessageType(), request.getId(), request.getRequestType(), code,
                body, request.isCompress(), request.isEncrypt());
        frame[0] = (byte) version;
        out.write(frame);
        out.flush();
    }
}
