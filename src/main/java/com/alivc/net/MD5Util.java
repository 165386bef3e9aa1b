/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as hex text through
 * HexUtil.
 */
package com.alivc.net;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of a string as lower-case hex. */
public class MD5Util {
    public static String digestByMD5(String string) {
        // Null input, and a platform without MD5, both give null instead of an exception.
        if (string == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
            return HexUtil.toHexStr(digest, false);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
