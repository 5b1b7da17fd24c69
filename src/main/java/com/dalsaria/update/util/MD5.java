package com.dalsaria.update.util;

import java.security.MessageDigest;

/**
 * MD5 of a text, as 32 lower-case hex digits (the update request's token).
 */
public class MD5 {

    public static String encode(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
