/*
 * Read-only holder of three strings with getters and no setters; a field that was never filled
 * stays null, so rowKey may be null as well as empty or "0".
 */
package com.example.electronic.sealsignbao.realname.model;

/**
 * A user's stored face: rowKey is empty or "0" where none is stored; the statuses are "0" or "1".
 */
public class AdminUserFaceBean {

    private String rowKey;
    private String loginStatus;
    private String switchStatus;

    public String getRowKey() {
        return rowKey;
    }

    public String getLoginStatus() {
        return loginStatus;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }
}
