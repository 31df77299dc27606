/*
 * Represents one type-length-value record and encodes it as bytes. TlvType maps each kind to a
 * fixed short code. toTlvByteArray writes that code and the value length as two big-endian bytes
 * each, followed by the value. Both the constructor and setValue store the array reference without
 * copying it.
 */
package com.caltavik.SpeedyRouter.network.net.cloud;

public class Tlv {
    public enum TlvType {
        TLV_MSG_NONE(0),
        TLV_SERIAL_TYPE(1),
        TLV_MAC_TYPE(2),
        TLV_VERSION_TYPE(3),
        TLV_RAND_TYPE(4),
        TLV_NAME_TYPE(5),
        TLV_AES_MD5_TYPE(6),
        TLV_COMPRESS_TYPE(7),
        TLV_ENCRYPT_TYPE(8),
        TLV_PASSIVE_TYPE(9),
        TLV_KEEP_ALIVE_TYPE(10),
        TLV_UPLOAD_TIME_TYPE(11),
        TLV_IP_TYPE(12),
        TLV_PORT_TYPE(13),
        TLV_MSG_MAX(14);
        private final short shortValue;

        TlvType(int code) {
            // Each constant keeps its code as a short, which toTlvByteArray splits into two bytes.
            this.shortValue = (short) code;
        }

        public short parseShort() {
            return this.shortValue;
        }
    }

    /**
     * The constructor always overwrites this default with the type passed in.
     */
    private TlvType type = TlvType.TLV_MSG_NONE;
    private byte[] value;

    public Tlv(TlvType type,byte []value){
        this.type = type;
        this.value = value;
    }
    public TlvType getType() {
        return this.type;
    }

    public byte[] getValue() {
        return value;
    }

    public void setType(TlvType type) {
        this.type = type;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    // Layout: 2-byte big-endian type, 2-byte big-endian length, then the value bytes.
    public byte[] toTlvByteArray(){
        short typeShort = this.type.parseShort();
        // value must be non-null. The length is cast to short, so only lengths up to 65535 survive
        // as two unsigned bytes.
        short lengthShort = (short)(this.value.length);
        byte typeHigh = (byte)((typeShort >>> 8) & 0xFF);
        byte typeLow = (byte)(typeShort & 0xFF);
        byte lengthHigh = (byte)((lengthShort >>> 8) & 0xFF);
        byte lengthLow = (byte)(lengthShort & 0xFF);
        byte[] typeByte = {typeHigh,typeLow};
        byte[] lengthByte = {lengthHigh,lengthLow};
        // Example: TLV_RAND_TYPE (4) with a 5-byte value gives 00 04 00 05 and then the five
        // bytes, 9 bytes in all.
        byte[] tlvByte = new byte[4 + this.value.length];
        System.arraycopy(typeByte,0,tlvByte,0,2);
        System.arraycopy(lengthByte,0,tlvByte,2,2);
        System.arraycopy(this.value,0,tlvByte,4,value.length);
        return tlvByte;
    }
}
