/*
 * Decrypts server switch data inside a single try block, so any failure, from building the cipher
 * to decoding the Base64, comes back as a logged empty string.
 */
package com.lanrenia.sdk.util.crypto;

import android.util.Base64;

import com.lanrenia.sdk.util.Logger;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 解密 app/init 返回的开关数据：AES/ECB/PKCS5Padding，密钥为 16 位字符串的 UTF-8 字节，
 * 密文为 Base64（标准字母表）文本。
 */
public class CryptoUtil {

    /** 返回 UTF-8 明文；解密失败返回 "" */
    public static String decrypt(String key16, String cipherText) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // A key whose UTF-8 form is not 16, 24 or 32 bytes long makes init throw; the catch
            // turns that into an empty string.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key16.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.error("decrypt", e);
            return "";
        }
    }
}
