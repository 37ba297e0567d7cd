/*
 * Only DataBean is used, as the data of signetScanning. All its fields have getters and no
 * setters.
 */
package com.example.electronic.xixin.baen;

/**
 * The answer to a seal scan (com.shuige.signet.scanning): the seal and the state of the user's
 * authorisation ("0" authorised, "3" no right to use it, "-1" code not recognised, with qrString).
 */
public class SpanBean {

    public static class DataBean {
        /**
         * A primitive long, so an id absent from the answer stays 0 rather than null.
         */
        private long signetId;
        private String signetName;
        private String state;
        private String msg;
        private String qrString;

        public long getSignetId() {
            return signetId;
        }

        public String getSignetName() {
            return signetName;
        }

        public String getState() {
            return state;
        }

        public String getMsg() {
            return msg;
        }

        public String getQrString() {
            return qrString;
        }
    }
}
