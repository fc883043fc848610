/*
 * Encrypts and decrypts strings with AES in CBC mode, deriving a fresh key and IV for each message
 * from an MD5 digest of a shared prefix plus a millisecond timestamp. encrypt wraps the hex
 * ciphertext in a JSON envelope that also carries the app version and that timestamp. decrypt
 * reads the timestamp back out of the envelope to rebuild the same key and IV.
 * setKeyPrefixAndVersion must be called first, because both directions read the static prefix and
 * version.
 */
package com.zenvivel.rings.linggan.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * aes加解密工具类
 *
 */

public class AesCipher {

    /**
     * Shared by every call; if it is still null, string concatenation turns it into the text
     * "null" before hashing.
     */
    private static String keyPrefix;
    private static String appVersion;
    private static String charset = "utf-8";


    public static void setKeyPrefixAndVersion(String keyPrefix, String appVersion) {
        AesCipher.keyPrefix = keyPrefix;
        AesCipher.appVersion = appVersion;
    }


    /**
     * Returns a JSON string of the form {"v":version,"t":timestamp,"c":hex}, or null if key
     * derivation fails or the cipher throws.
     */
    public static String encrypt(String toEncrypt) {
        // The timestamp is the only per-message input to the key, and it travels in plain text as
        // "t" so that decrypt can derive the same key.
        String t = System.currentTimeMillis() + "";
        String[] keyAndIv = deriveKeyAndIv(t);
        if (keyAndIv == null || keyAndIv.length != 2) return null;
        if (keyAndIv[0] == null || keyAndIv[1] == null) return null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(keyAndIv[0].getBytes(charset), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(keyAndIv[1].getBytes(charset)));
            byte[] encrypted = cipher.doFinal(toEncrypt.getBytes(charset));
            // The JSON is built by concatenation, so the version must not contain quotes or
            // backslashes.
            return "{\"v\":\"" + appVersion + "\",\"t\":\"" + t + "\",\"c\":\"" + bytesToHex(encrypted) + "\"}";
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }


    /**
     * Returns a two-element array; both entries are null unless the digest string is exactly 32
     * characters long.
     */
    private static String[] deriveKeyAndIv(String t) {
        String sKey = Md5Utils.md5(keyPrefix + t);
        if (sKey != null && sKey.length() == 32)
        //substring包括beginIndex位置的字符，不包括endIndex位置的字符
        {
            // The characters at indices 3 to 18 give 16 ASCII bytes, which makes an AES-128 key.
            String key = sKey.substring(3, 19);
            // The characters at indices 14 to 29 give the 16-byte IV; it shares characters 14 to
            // 18 with the key.
            String iv = sKey.substring(14, 30);
            return new String[]{key, iv};
        }
        return new String[]{null, null};
    }


    /**
     * Turns each pair of hex digits into one byte, for example "a1" → 10*16+1 = 161 → (byte) -95;
     * an odd trailing digit is dropped, and a non-hex digit throws NumberFormatException.
     */
    private static byte[] hexToBytes(String hexString) {
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            bytes[i] = (byte) (Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16) * 16 + Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16));
        }
        return bytes;
    }


    /**
     * Returns null for null or empty input, malformed JSON, a missing "t" or "c", or a decryption
     * failure; the "v" field is never read.
     */
    public static String decrypt(String toDecrypt) {
        if (toDecrypt == null || toDecrypt.length() == 0) return null;
        try {
            JSONObject obj = new JSONObject(toDecrypt);
            String t = obj.getString("t");
            String cString = obj.getString("c");
            String result = null;
            String[] keyAndIv = deriveKeyAndIv(t);
            if (keyAndIv == null || keyAndIv.length != 2) return null;
            if (keyAndIv[0] == null || keyAndIv[1] == null) return null;
            SecretKeySpec skeySpec = new SecretKeySpec(keyAndIv[0].getBytes(charset), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(keyAndIv[1].getBytes(charset)));
            byte[] encrypted = cipher.doFinal(hexToBytes(cString));
            result = new String(encrypted, charset);

            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * 将二进制转换成16进制
     */

    private static String bytesToHex(byte buf[]) {
        // Writes each byte as two lowercase hex digits; masking with 0xf drops the sign bits, so
        // byte -95 (0xA1) gives "a" then "1".
        StringBuilder sb = new StringBuilder(buf.length * 2);
        for (int i = 0; i < buf.length; i++) {
            sb.append(Integer.toString((buf[i] >> 4) & 0xf, 16) + Integer.toString(buf[i] & 0xf, 16));
        }
        return sb.toString();
    }

}
