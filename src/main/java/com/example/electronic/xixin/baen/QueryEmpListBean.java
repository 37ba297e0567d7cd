/*
 * Only the nested DataBean is used, as each element of getEmpList's list; it is a plain holder of
 * one colleague's strings.
 */
package com.example.electronic.xixin.baen;

/**
 * The enterprise's colleagues (com.shuige.business.getEmpList): a list of DataBean.
 */
public class QueryEmpListBean {

    /**
     * Unlike most beans here, every field has a setter, so an entry can be built or changed on the
     * client as well as parsed from the answer.
     */
    public static class DataBean {
        private String userName;
        private String userId;
        private String mobile;
        private String deptName;
        /**
         * sex is kept as the String the answer gives; no conversion happens here.
         */
        private String sex;
        private String userEmail;
        private String userPic;
        /**
         * firstLetter is stored as given; nothing in this class derives it from userName.
         */
        private String firstLetter;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getUserEmail() {
            return userEmail;
        }

        public void setUserEmail(String userEmail) {
            this.userEmail = userEmail;
        }

        public String getUserPic() {
            return userPic;
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }
    }
}
