/*
 * Holds the user's signet list; each ListBean gives the seal image's address and its width and
 * height as ints.
 */
package com.example.electronic.xixincontract.bean;

import java.util.List;

/**
 * The signets (seal images) a user may place on a contract (com.shuige.flow.getElecSignetList).
 */
public class UserSignCertificateBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        /**
         * id and signetId are two separate strings for each signet.
         */
        private String signetId;
        /** The seal image's address (the server's spelling). */
        private String signetIamge;
        /**
         * Width and height are ints, so a size missing from the answer reads as 0.
         */
        private int signetWidth;
        private int signetHeight;

        public String getId() {
            return id;
        }

        public String getSignetId() {
            return signetId;
        }

        public String getSignetIamge() {
            return signetIamge;
        }

        public int getSignetWidth() {
            return signetWidth;
        }

        public int getSignetHeight() {
            return signetHeight;
        }
    }
}
