/*
 * Tlv writes two bytes of type, then two bytes of length, high byte first, then the value; an
 * 8-byte value gives length bytes 0, 8.
 */
package com.caltavik.SpeedyRouter.network.net.cloud;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class TlvTest {
    @Test
    public void encodesTypeAndLengthBigEndianBeforeTheValue() {
        byte[] rand = {1, 2, 3, 4, 5, 6, 7, 8};
        byte[] wire = new Tlv(Tlv.TlvType.TLV_RAND_TYPE, rand).toTlvByteArray();
        assertArrayEquals(new byte[]{0, 4, 0, 8, 1, 2, 3, 4, 5, 6, 7, 8}, wire);
    }
}
