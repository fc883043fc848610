/*
 * Computes MD5 digests of files and UTF-8 strings as lowercase hexadecimal text, returning null
 * when hashing fails. Each public method feeds bytes into a fresh MessageDigest and hands the
 * 16-byte result to toHex, which gives 32 characters.
 */
package com.velrario.app.linggan.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * 计算文件的md5值，出错时返回null
     */
    public static String md5File(File file) {

        byte[] buffer = new byte[1024];
        MessageDigest localMessageDigest = null;
        try {
            localMessageDigest = MessageDigest.getInstance("MD5");
            // Reads in 1024-byte chunks and updates the digest with only the bytes actually read.
            // Try-with-resources closes the stream, and any exception, such as a missing file,
            // makes the method return null.
            try (FileInputStream in = new FileInputStream(file)) {
                int len = 0;
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    localMessageDigest.update(buffer, 0, len);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return toHex(localMessageDigest.digest());
    }

    /**
     * md5截取一半
     */
    public static String md5Half(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes("utf-8"));
            String result = toHex(digest.digest());
            if (result != null && result.length() == 32) {
                // Keeps the middle 16 of the 32 hex characters, indices 8 to 23, dropping 8 from
                // each end.
                return result.substring(8, 32 - 8);
            } else {
                return result;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * MD5加密
     */
    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes("utf-8"));
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String toHex(byte[] bytes) {

        final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        StringBuilder ret = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            // The mask after shifting removes sign extension: byte 0xAB is -85, -85 >> 4 is -6,
            // and -6 & 0x0f is 10, giving 'a'; -85 & 0x0f is 11, giving 'b'.
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }

        return ret.toString();
    }

}
