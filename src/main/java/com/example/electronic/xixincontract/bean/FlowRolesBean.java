/*
 * Carries the approval flows of a contract. ElementsBean is one flow with its list of roles, and
 * each RoleOModelsBean is one role slot whose approver fields the app fills in with setters once a
 * user is chosen. Both nested classes are Serializable, so a flow can be serialized together with
 * its roles.
 */
package com.example.electronic.xixincontract.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Approval flows of a contract (com.shuige.flow.getcontractSigningFlow): each flow has roles, each
 * role gets one approver (userId 0 until chosen).
 */
public class FlowRolesBean {

    public static class ElementsBean implements Serializable {
        private String flowId;
        private String flowName;
        private List<RoleOModelsBean> roleList;

        public String getFlowId() {
            return flowId;
        }

        public String getFlowName() {
            return flowName;
        }

        public List<RoleOModelsBean> getRoleList() {
            return roleList;
        }

        public static class RoleOModelsBean implements Serializable {
            private String roleId;
            private String roleName;
            private String roleUserId;
            /**
             * 0 marks a role with no approver yet; a chosen user replaces it through setUserId.
             */
            private int userId;
            /**
             * userName and userPicPath describe the chosen approver and are set alongside userId.
             */
            private String userName;
            private String userPicPath;

            public String getRoleId() {
                return roleId;
            }

            public String getRoleName() {
                return roleName;
            }

            public void setRoleUserId(String roleUserId) {
                this.roleUserId = roleUserId;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserPicPath() {
                return userPicPath;
            }

            public void setUserPicPath(String userPicPath) {
                this.userPicPath = userPicPath;
            }
        }
    }
}
