package com.caltavik.SpeedyRouter.network.net;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * AES-128 of an encrypted frame: the body, padded with zeros to the block size, is CBC-encrypted
 * with the plain 16-byte header as its IV (so decrypting header + body with a zero IV and dropping
 * the first block gives the body). The key is the MD5 of the random number
 * of the last cloud authentication (AuthAssignServerManager).
 */
public class EncryptUtils {
    private static byte[] sKey;

    public static void setKey(byte[] randNum) {
        try {
            sKey = MessageDigest.getInstance("MD5").digest(randNum);
        } catch (Exception e) {
            sKey = null;
        }
    }

    /** Decrypts header + padded body; returns the first length bytes (header + body). */
    public static byte[] decryptInternal(byte[] data, int length) {
        return Arrays.copyOf(crypt(Cipher.DECRYPT_MODE, data), length);
    }

    /** Encrypts the body of header + body: the plain header, then the padded body, chained on it. */
    public static byte[] encryptInternal(byte[] data) {
        byte[] body = Arrays.copyOfRange(data, 16, 16 + (data.length - 1) / 16 * 16);
        byte[] sealed = Arrays.copyOf(data, 16 + body.length);
        System.arraycopy(crypt(Cipher.ENCRYPT_MODE, body, Arrays.copyOf(data, 16)), 0, sealed, 16, body.length);
        return sealed;
    }

    private static byte[] crypt(int mode, byte[] data) {
        return crypt(mode, data, new byte[16]);
    }

    private static byte[] crypt(int mode, byte[] data, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(mode, new SecretKeySpec(sKey, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
