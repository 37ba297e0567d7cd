/*
 * Immutable event with the picked enterprise's name and id, both strings set once in the
 * constructor.
 */
package com.example.electronic.xixincontract.bean;

/**
 * EventBus event posted by PickerDialogs.showEntPicker with the enterprise that was picked.
 */
public class RefreshEntEvent {
    private String entName;
    private String entId;

    /**
     * Note the order: name first, then id.
     */
    public RefreshEntEvent(String entName, String entId) {
        this.entName = entName;
        this.entId = entId;
    }

    public String getEntName() {
        return entName;
    }

    public String getEntId() {
        return entId;
    }
}
