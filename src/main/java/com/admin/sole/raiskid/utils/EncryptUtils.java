/*
 * Encrypts a string with DES in ECB mode with PKCS5 padding and returns Base64 text without line
 * breaks.
 */
package com.admin.sole.raiskid.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 分享注册链接中用户 ID 的加密
 */
public class EncryptUtils {

    /**
     * DES 加密（密钥取 key 的前 8 个字节，DES/ECB/PKCS5Padding），结果 Base64 编码（不换行）
     */
    public static String encrypt(String data, String key) {
        try {
            // DESKeySpec uses the first 8 bytes of the UTF-8 key. A key shorter than 8 bytes
            // throws InvalidKeyException, which ends up wrapped below.
            DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] result = cipher.doFinal(data.getBytes("UTF-8"));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            // Every checked failure, such as a bad key or missing algorithm, becomes an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
