/*
 * Holds the list of role users: elements, each with a string role-user id, a numeric user id, a
 * name and a picture. The fields have no setters, so they are filled only from the response.
 * ElementsBean is Serializable, so an item can go into an Intent or a Bundle.
 */
package com.example.electronic.xixincontract.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The people who may approve for one role of a flow (com.shuige.flow.getRoleUserList).
 */
public class ApproveBean {

    private List<ElementsBean> elements;

    public List<ElementsBean> getElements() {
        return elements;
    }

    public static class ElementsBean implements Serializable {
        private String roleUserId;
        private int userId;
        private String userName;
        private String userPic;

        public String getRoleUserId() {
            return roleUserId;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPic() {
            return userPic;
        }
    }
}
