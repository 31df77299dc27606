/*
 * Small byte-array helpers that return new arrays and leave their inputs unchanged.
 */
package com.caltavik.SpeedyRouter.network.net;

import java.util.Arrays;

public class BytesUtils {
    public static byte[] byteArrayJoin(byte[] a, byte[] b) {
        // copyOf makes a zero-filled array of the combined size, and arraycopy then fills the
        // tail. For example, 3 bytes joined with 2 bytes gives 5 bytes, with b starting at index
        // 3.
        byte[] joined = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, joined, a.length, b.length);
        return joined;
    }

    /** The bytes from index from to the end. */
    public static byte[] subBytes(byte[] src, int from) {
        // A from equal to the length gives an empty array, while a negative from or one past the
        // length throws.
        return Arrays.copyOfRange(src, from, src.length);
    }
}
