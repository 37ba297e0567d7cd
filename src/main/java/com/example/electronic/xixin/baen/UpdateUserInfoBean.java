/*
 * Only eventMark can be read back, while message and name have setters only, so subscribers can
 * branch on eventMark alone.
 */
package com.example.electronic.xixin.baen;

/**
 * EventBus event: the user's profile changed elsewhere (eventMark "RealName" after real-name
 * verification), so the screens showing it reload.
 */
public class UpdateUserInfoBean {

    private String eventMark;
    private String message;
    private String name;

    public String getEventMark() {
        return eventMark;
    }

    public void setEventMark(String eventMark) {
        this.eventMark = eventMark;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }
}
