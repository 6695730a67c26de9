/*
 * Hashes text with SHA-1 over its UTF-8 bytes and spells the 20-byte digest as 40 lower-case hex
 * digits, two per byte.
 */
package com.yc.pedometer.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 of a text, 40 lower-case hex digits.
 */
public class Sha1 {

    public static String shaEncrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff passes each byte as 0 to 255, and %02x pads it to two digits, e.g. 10
                // becomes 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Callers get an empty string when the platform has no SHA-1.
            return "";
        }
    }
}
