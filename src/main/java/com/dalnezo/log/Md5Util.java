/*
 * Hashes a string with one shared MessageDigest created in a static block and writes the digest
 * bytes as lowercase hex through one shared builder, which is cleared at each call.
 */
package com.dalnezo.log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 相关
 */
public class Md5Util {
    private final static String TAG = "MD5Util";

    private static StringBuilder hexBuilder = new StringBuilder();

    private static MessageDigest digest;
    static {
        try {
            digest = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {}
    }

    private Md5Util() {}

    public static String md5(String txt) {
        // reset clears any data left by an earlier call before the new text is hashed.
        digest.reset();
        // getBytes without a charset uses the platform default encoding.
        digest.update(txt.getBytes());

        byte[] messageDigest = digest.digest();
        // Create Hex String
        hexBuilder.setLength(0);
        for (int i = 0; i < messageDigest.length; i++) {
            // Masking with 0xFF maps negative bytes to 0-255; values below 16 get a leading zero
            // so each byte gives two hex digits, for example 0x0a gives "0a".
            final int b = messageDigest[i] & 0xFF;
            if (b < 0x10)
                hexBuilder.append('0');
            hexBuilder.append(Integer.toHexString(b));
        }
        return hexBuilder.toString();
    }
}
