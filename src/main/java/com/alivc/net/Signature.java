/*
 * Signs data with HMAC-SHA1 under a string key, with both taken as UTF-8 bytes, and returns the
 * raw 20-byte MAC in Base64.
 */
package com.alivc.net;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SignatureException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** HMAC-SHA1 request signature (RFC 2104), Base64 encoded. */
public class Signature {
    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

    public static String calculateRFC2104HMAC(String data, String key) throws SignatureException {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC_SHA1_ALGORITHM);
            Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the 28-character result on one line.
            return Base64.encodeToString(rawHmac, Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, including a null data or key, is rethrown as the checked
            // SignatureException carrying only the cause's message.
            throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
        }
    }
}
