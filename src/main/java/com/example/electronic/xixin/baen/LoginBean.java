/*
 * Wraps a login answer. Only its nested beans travel on: DataBean is what login and loginByFace
 * return inside BaseEntity.
 */
package com.example.electronic.xixin.baen;

import java.util.List;

/**
 * A login's answer: the session token, the user and the enterprises the user belongs to.
 */
public class LoginBean {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The session token that later gateway calls send in their token field.
         */
        private String token;
        private String userType;
        private String loginName;
        private String userName;
        private String mobile;
        private String userId;
        /**
         * Holds EntBean entries, the same type ContractFragment reads back from EntCache to offer
         * a switch when there are two or more.
         */
        private List<EntBean> entList;

        public String getToken() {
            return token;
        }

        public String getUserType() {
            return userType;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getUserName() {
            return userName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUserId() {
            return userId;
        }

        public List<EntBean> getEntList() {
            return entList;
        }
    }

    /**
     * The switch dialog lists entName and saves the chosen entry together with its entId.
     */
    public static class EntBean {
        private String entId;
        private String entName;

        public String getEntId() {
            return entId;
        }

        public String getEntName() {
            return entName;
        }
    }
}
