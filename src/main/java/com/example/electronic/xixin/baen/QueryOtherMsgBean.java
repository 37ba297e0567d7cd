/*
 * Only DataBean is used, as each element of getCar's list. Its two fields are readable but have no
 * setters.
 */
package com.example.electronic.xixin.baen;

/**
 * The user's cars (com.shuige.user.getCar): licence plate and certificate number of each.
 */
public class QueryOtherMsgBean {

    public static class DataBean {
        private String licensePlate;
        private String certNo;

        public String getLicensePlate() {
            return licensePlate;
        }

        public String getCertNo() {
            return certNo;
        }
    }
}
