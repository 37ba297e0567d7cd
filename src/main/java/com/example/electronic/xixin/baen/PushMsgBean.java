/*
 * Flat answer of updatePushMessage, not wrapped in BaseEntity. msg is mapped but has no getter.
 */
package com.example.electronic.xixin.baen;

/**
 * Answer of the push switch: data is the new isAcceptMsg ("0" on, "1" off).
 */
public class PushMsgBean {

    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
