package com.example.electronic.xixin.uitl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QrContentCheckerTest {

    @Test
    public void paymentCodesAreIgnored() {
        assertTrue(QrContentChecker.matches("wxp://f2f0abcDEF123"));
        assertTrue(QrContentChecker.matches("https://qr.alipay.com/bax01234"));
        assertTrue(QrContentChecker.matches("https://qr.95516.com/00010000/123"));
    }

    @Test
    public void theAppsOwnCodesAreNot() {
        assertFalse(QrContentChecker.matches("GZ0001&QR7F3A9C"));
        assertFalse(QrContentChecker.matches("{\"type\":\"004\",\"uuid\":\"L8K2P9\"}"));
        assertFalse(QrContentChecker.matches("个人信息?http://127.0.0.1/qr/E002"));
        assertFalse(QrContentChecker.matches("https://example.com/pay?to=alipay"));
    }
}
