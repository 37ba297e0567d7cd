/*
 * Checks that QrContentChecker.matches accepts a payment host only where it directly follows a URL
 * scheme, not where the same host appears later in a query string.
 */
package com.example.electronic.xixin.uitl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QrContentCheckerTest {

    /** CaptureActivityTest.otherCodes drives a scheme's own code (wxp://) through the screen. */
    @Test
    public void aPaymentHostCountsRightAfterAScheme() {
        assertTrue(QrContentChecker.matches("https://qr.alipay.com/bax01234"));
        assertFalse(QrContentChecker.matches("https://example.com/?next=qr.alipay.com"));
    }
}
