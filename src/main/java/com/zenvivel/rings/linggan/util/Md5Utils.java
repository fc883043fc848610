/*
 * Computes MD5 digests as lowercase hex text, either over a file's bytes or over a string's UTF-8
 * bytes. A shorter variant keeps the 16 middle characters of the 32-character hex. All three
 * public methods share toHex, and they return null when they catch a failure.
 */
package com.zenvivel.rings.linggan.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具
 */
public class Md5Utils {

    /**
     * 获取文件MD5值
     *
     * @param file 被获取md5的文件
     * @return md5值
     */
    public static String fileMd5(File file) {
        // The file is read in blocks of up to 1024 bytes, and each block is fed to the digest as
        // it arrives.
        byte[] buffer = new byte[1024];
        int len;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            try {
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                // Closes the stream even when a read fails, before the outer catch returns null.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return toHex(digest.digest());
    }

    /**
     * 计算md5的值，并获取其中的16位
     */
    public static String shortMd5(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data.getBytes("utf-8"));
            String md5 = toHex(digest.digest());
            // An MD5 digest is 16 bytes, which is 32 hex characters. substring(8, 24) keeps
            // characters 9 to 24, so the result is 16 characters long.
            if (md5 != null && md5.length() == 32) {
                return md5.substring(8, 24);
            }
            return md5;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 计算md5的值
     */
    public static String md5(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data.getBytes("utf-8"));
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private final static char[] hexChars = new char[]{'0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Writes each byte as two hex digits, high half first. The byte is sign-extended to int, and &
     * 0x0f drops the extra bits. For example, (byte) 0xAB gives 'a' then 'b'.
     */
    private static String toHex(byte buffer[]) {
        StringBuffer buf = new StringBuffer();
        for (int j = 0; j < buffer.length; j++) {
            buf.append(hexChars[(buffer[j] >>> 4) & 0x0f]);
            buf.append(hexChars[buffer[j] & 0x0f]);
        }
        return buf.toString();
    }
}
