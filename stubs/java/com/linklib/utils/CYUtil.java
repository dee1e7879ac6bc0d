/*
 * Stand-in for the outside library com.linklib (CYUtil): genVS(method) gives {sign, time} for a
 * request. The rule is this stand-in's own (the real one isn't in the code): time is the Unix time
 * in seconds, sign the hex SHA-256 of method + "|" + time + "|" + a shared key. The VOD server
 * stand-in checks a request's sign with sign(method, time).
 */
package com.linklib.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CYUtil {
    private static final String KEY = "vod-stand-in";

    public static String[] genVS(String method) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        return new String[]{sign(method, time), time};
    }

    public static String sign(String method, String time) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256")
                    .digest((method + "|" + time + "|" + KEY).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
