/*
 * Computes MD5 and SHA-256 digests as lowercase hex text; the String overloads encode the text as
 * UTF-8 and pass the bytes to the byte overloads.
 */
package com.quasalin.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class HashUtils {

    /**
     * md5 字符串散列
     */
    public static String getMD5(String target) {
        return getMD5(target.getBytes(StandardCharsets.UTF_8));
    }

    public static String getSHA256(String target) {
        return getSHA256(target.getBytes(StandardCharsets.UTF_8));
    }

    public static String getMD5(byte[] b) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(b);
            StringBuilder buf = new StringBuilder();
            for(byte x : bytes) {
                // Masking turns the signed byte into 0..255, and one-digit results get a leading
                // zero so every byte takes two characters: byte -1 gives ff, byte 10 gives 0a, so
                // an MD5 result is 32 characters.
                int i = x & 0xff;
                String hex = Integer.toHexString(i);
                if(hex.length() == 1) buf.append('0');
                buf.append(hex);
            }
            return buf.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String getSHA256(byte[] b) {
        try {
            byte[] bytes = MessageDigest.getInstance("SHA-256").digest(b);
            StringBuilder buf = new StringBuilder();
            for(byte x : bytes) {
                // Same two-digit encoding, giving 64 characters for the 32-byte SHA-256 result.
                int i = x & 0xff;
                String hex = Integer.toHexString(i);
                if(hex.length() == 1) buf.append('0');
                buf.append(hex);
            }
            return buf.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
