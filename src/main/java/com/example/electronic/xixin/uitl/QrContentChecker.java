/*
 * Tells whether scanned text is a payment code of one of the listed payment apps, by prefix or by
 * a listed host after a scheme.
 */
package com.example.electronic.xixin.uitl;

/**
 * Recognises scanned content that the scanner leaves alone: payment codes of the payment apps
 * (WeChat Pay, Alipay, UnionPay), which are not meant for this app. The scanner checks it right
 * after its own JSON payment codes, before any lookup.
 */
public class QrContentChecker {

    /**
     * Both URI schemes and bare hosts; the hosts are matched either at the start or right after
     * "://".
     */
    private static final String[] PAYMENT_CODES = {
            "wxp://", "weixin://", "alipays://", "alipay://", "qr.alipay.com", "wx.tenpay.com", "qr.95516.com"
    };

    public static boolean matches(String text) {
        if (text == null) {
            // Null never matches.
            return false;
        }
        // Trimmed and lowercased, so leading spaces or capital letters in a scanned code still
        // match.
        String lower = text.trim().toLowerCase();
        for (String code : PAYMENT_CODES) {
            if (lower.startsWith(code) || lower.contains("://" + code)) {
                return true;
            }
        }
        return false;
    }
}
