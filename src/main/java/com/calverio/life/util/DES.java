package com.calverio.life.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** DES encoding (ECB, PKCS5 padding) of the play-time report; the key's first 8 bytes are used. */
public class DES {

    public static byte[] encrypt(byte[] data, String key) throws Exception {
        DESKeySpec spec = new DESKeySpec(key.getBytes("utf-8"));
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(spec);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(data);
    }
}
