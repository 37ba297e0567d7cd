/*
 * DataBean is the data of getUserByQrUrl; its three fields have no accessors in this class.
 */
package com.example.electronic.xixin.baen;

/**
 * The person a scanned personal code names (com.shuige.user.getByQrUrl).
 */
public class ScanPersonageinfo {

    public static class DataBean {
        private String userId;
        private String userName;
        private String jobNo;
    }
}
