/*
 * Turns hex-encoded AES ciphertext back into strings. decrypt and decryptAll wrap decryptAes,
 * which derives a key from a fixed passphrase, decodes the hex with hexToBytes and decrypts; no
 * state is kept between calls.
 */
package com.selvarel;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class StringDecryptor {
    /**
     * Any failure, such as bad hex, wrong padding or a null input, prints the stack trace and
     * yields null instead of throwing.
     */
    public static String decrypt(final String str) {
        try {
            return decryptAes(str);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decrypt using AES 256
     */
    public static String decryptAes(final String str) throws Exception {
        final String key = "Nbmv9rbZa1BqtjwjtmwVvYtoKtPGfk9J";
        final SecretKeyFactory pbeKeySpec = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // The passphrase bytes also serve as the salt, and 128 PBKDF2 rounds give a 256-bit key;
        // every call repeats this derivation.
        final KeySpec keySpec = new PBEKeySpec(key.toCharArray(), key.getBytes(), 128, 256);
        final SecretKey secretKey = pbeKeySpec.generateSecret(keySpec);
        final SecretKey secretKeySpec = new SecretKeySpec(secretKey.getEncoded(), "AES");
        final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        return new String(cipher.doFinal(hexToBytes(str)));
    }

    private static byte[] hexToBytes(final String str) {
        final int len = str.length() / 2;
        final byte[] buffer = new byte[len];
        for (int i = 0; i < len; i++)
            buffer[i] = Integer.valueOf(str.substring(i * 2, i * 2 + 2), 16).byteValue();
        return buffer;
    }

    /**
     * The result has the input's length; entries that fail to decrypt are null.
     */
    public static String[] decryptAll(final String[] strArr) {
        final String[] ret = new String[strArr.length];
        for (int i = 0; i < strArr.length; i++)
            ret[i] = decrypt(strArr[i]);
        return ret;
    }
}
