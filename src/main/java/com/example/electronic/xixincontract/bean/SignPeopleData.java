/*
 * Answers a phone-number lookup with the matched user's profile and the enterprises that user
 * belongs to, each held in a nested read-only class.
 */
package com.example.electronic.xixincontract.bean;

import java.util.List;

/**
 * A user found by phone number (searchUserInfo): the user and the enterprises the user belongs to.
 */
public class SignPeopleData {
    private UserInfoDtoBean userInfoDto;
    private List<EntListBean> entList;

    public UserInfoDtoBean getUserInfoDto() {
        return userInfoDto;
    }

    public List<EntListBean> getEntList() {
        return entList;
    }

    public static class UserInfoDtoBean {
        private String userName;
        private String loginName;
        private String userPic;
        /**
         * userId is a string here, while EntListBean.entId is a long, so code that stores both as
         * text must convert the enterprise id.
         */
        private String userId;
        /**
         * isReal is a string flag, kept as the server sends it.
         */
        private String isReal;

        public String getUserName() {
            return userName;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getUserPic() {
            return userPic;
        }

        public String getUserId() {
            return userId;
        }

        public String getIsReal() {
            return isReal;
        }
    }

    public static class EntListBean {
        private String entName;
        private long entId;

        public String getEntName() {
            return entName;
        }

        public long getEntId() {
            return entId;
        }
    }
}
