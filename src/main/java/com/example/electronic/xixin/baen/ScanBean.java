/*
 * Only type is mapped, so other keys of the scanned JSON have no field here.
 */
package com.example.electronic.xixin.baen;

/**
 * A scanned code that is JSON with a type; type "004" is a code for logging in on another screen.
 */
public class ScanBean {

    private String type;

    public String getType() {
        return type;
    }
}
