/*
 * Carries the picked colleague's id, name and mobile over EventBus. All three are set only by the
 * constructor and have no setters, so no receiver can change what the others see.
 */
package com.example.electronic.xixincontract.bean;

/**
 * EventBus event: a colleague was picked in SelectPersonActivity.
 */
public class ApplyCommentRefreshEvent {

    private String userId;
    private String userName;
    private String mobile;

    public ApplyCommentRefreshEvent(String userId, String userName, String mobile) {
        this.userId = userId;
        this.userName = userName;
        this.mobile = mobile;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }
}
