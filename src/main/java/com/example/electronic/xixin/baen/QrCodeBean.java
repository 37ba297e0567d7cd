/*
 * Maps only zfqk from the scanned JSON, read through its one getter.
 */
package com.example.electronic.xixin.baen;

/**
 * A scanned payment code (JSON with zfqk, the payment state "0" or "1").
 */
public class QrCodeBean {

    private String zfqk;

    public String getZfqk() {
        return zfqk;
    }
}
