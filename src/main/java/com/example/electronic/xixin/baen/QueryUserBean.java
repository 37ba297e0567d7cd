/*
 * Flat answer of getUserById, with code, msg and data at the top level rather than inside a
 * BaseEntity.
 */
package com.example.electronic.xixin.baen;

/**
 * The user's profile as the server gives it (com.shuige.user.getByUserId).
 */
public class QueryUserBean {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Every field is a String, flags included, so callers compare text such as "0" and "1" rather
     * than numbers or booleans.
     */
    public static class DataBean {
        private String userId;
        private String userName;
        /**
         * The phone number is named tel here, where LoginBean calls it mobile.
         */
        private String tel;
        private String sex;
        private String idCard;
        private String userPic;
        private String isReal;
        private String isAcceptMsg;
        private String jobNo;
        private String qrPersonalCard;
        private String enterpriseSwitch;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getTel() {
            return tel;
        }

        public String getSex() {
            return sex;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getUserPic() {
            return userPic;
        }

        public String getIsReal() {
            return isReal;
        }

        public String getIsAcceptMsg() {
            return isAcceptMsg;
        }

        /**
         * The only setter in this bean, so the value PushMsgBean.getData returns after the push
         * switch can be stored without another getUserById call.
         */
        public void setIsAcceptMsg(String isAcceptMsg) {
            this.isAcceptMsg = isAcceptMsg;
        }

        public String getJobNo() {
            return jobNo;
        }

        public String getQrPersonalCard() {
            return qrPersonalCard;
        }

        public String getEnterpriseSwitch() {
            return enterpriseSwitch;
        }
    }
}
