/*
 * Builds request signatures. encode copies the params into key order, drops any old sign and adds
 * an MD5 over the "key=value&" pairs plus the app secret. sign and its wrappers instead hash plain
 * values joined in argument order, plus the same secret. Every path ends in md5, which gives 32
 * lowercase hex digits, so the receiving side must join the values in the same order to get a
 * match.
 */
package com.example.electronic.xixin.uitl;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs gateway requests: the sign is the MD5 of the values (for a map, its entries sorted by key)
 * followed by the app secret.
 */
public class RequestEncoder {

    /**
     * Appended after the last value of every signed string, in both encode and sign.
     */
    private static final String APP_SECRET = "xixin_android_secret";

    /** The params with their sign added, ready for the gateway. */
    public static Map<String, String> encode(Map<String, String> params) {
        // TreeMap orders by key, so {b=2, a=1} is hashed as "a=1&b=2&" followed by the secret; the
        // copy leaves the caller's map untouched, and a null key makes the copy throw.
        Map<String, String> encoded = new TreeMap<>(params);
        // Dropping a sign already present keeps a re-encoded map from hashing its old sign into
        // the new one.
        encoded.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : encoded.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        encoded.put("sign", md5(sb.append(APP_SECRET).toString()));
        return encoded;
    }

    public static Map<String, String> encodeParams(Map<String, String> params) {
        return encode(params);
    }

    /**
     * Values are joined with no separator and a null counts as empty: sign("a", null, "b") hashes
     * "ab" followed by the secret.
     */
    public static String sign(String... values) {
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            sb.append(v == null ? "" : v);
        }
        return md5(sb.append(APP_SECRET).toString());
    }

    public static String makeSign(String method, String appKey, String timestamp, String token, String version) {
        return sign(method, appKey, timestamp, token, version);
    }

    public static String signPushMessage(String action, String timestamp, String nonceStr, String token, String version) {
        return sign(action, timestamp, nonceStr, token, version);
    }

    public static String signPushMessageParams(String msgType, String timestamp, String sign, String token, String appKey) {
        return sign(msgType, timestamp, sign, token, appKey);
    }

    public static String signUserInfoParams(String method, String timestamp, String sign, String token, String appKey) {
        return sign(method, timestamp, sign, token, appKey);
    }

    /**
     * applyId goes first and the rest follow in order, so signWithApplyId("7", "a", "b") equals
     * sign("7", "a", "b").
     */
    public static String signWithApplyId(String applyId, String... values) {
        String[] all = new String[values.length + 1];
        all[0] = applyId;
        System.arraycopy(values, 0, all, 1, values.length);
        return sign(all);
    }

    public static String signWithExtra(String... values) {
        return sign(values);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // Masking to 0..255 stops a negative byte from printing as eight hex digits, so
                // each byte gives exactly two.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
